/*
 * Holds the fixed strings a SOAP client needs to call the back-office web services and two payment
 * gateways: endpoint file names, operation names and SOAP action strings, plus default timeouts
 * and response-type codes. A private static map is filled once by the static initializer when the
 * class loads and ties each operation name to the endpoint file that serves it.
 * containsSoapAddress and getSoapAddress only read that map, so every instance answers the same
 * way. The map keys are written as string literals rather than taken from the operation-name
 * constants, so the two lists have to be kept matching by hand. Most mapped values are bare file
 * names that need a base address in front; the two gateway operations are mapped to an empty
 * string and to a full address instead.
 */
package com.talrero.parafaithhlibrary.framework;

import java.util.HashMap;

/**
 * Every field is static and the only instance methods read the shared static map, so an instance
 * carries no state of its own and any instance can be used for lookups.
 */
public class TalreroServer {
	
         /**
          * A complete address with scheme, host and path, unlike the relative endpoint names
          * further down. Its path is the same text as SOAP_ADDRESS_SHORT, so it is that short path
          * fixed to one host. Nothing in this class reads it, and no map entry returns it.
          */
         public static final String SOAP_ADDRESS = "http://192.168.1.13/TalreroMicroPOSWebService/TalreroMicroPOSWS.asmx";
         /**
          * The second complete address, over https and in the gateway namespace's domain. No map
          * entry holds this value: the CreditTransaction operation is mapped to an empty string,
          * so a caller has to get the gateway address from here and not from getSoapAddress.
          */
         public static final String SOAP_ADDRESS_MERCURY = "https://w1.mercurydev.net/ws/ws.asmx";
         
         /**
          * A relative path with no scheme or host, in a different directory from
          * SOAP_ADDRESS_SHORT. It only works once a caller puts a base address in front of it.
          */
         public static final String SOAP_ADDRESS_SHORT_FOR_GATEWAY = "Parafaitgateway/TalreroGateway.asmx";
         /**
          * Relative form of the path in SOAP_ADDRESS. A caller joins it to a host of its choosing
          * instead of using the fixed host baked into SOAP_ADDRESS.
          */
         public static final String SOAP_ADDRESS_SHORT = "TalreroMicroPOSWebService/TalreroMicroPOSWS.asmx";
         
         
	/**
	 * General default timeout. The code gives no unit, and nothing in this class reads it; the
	 * value is handed to whatever client sets up the call.
	 */
	public static final int TIMEOUT_DEFAULT = 30000;
	/**
	 * A separate default at twice the general one (60000 against 30000). It is its own literal, so
	 * changing TIMEOUT_DEFAULT leaves it at 60000.
	 */
	public static final int TRX_TIMEOUT_DEFAULT = 60000;
	
	// Server response types
	public static final int SERVER_RESPONSE_SOAP_OBJECT = 0;
	/**
	 * The three codes 0, 1 and 2 only need to be distinct, because callers compare against these
	 * constants. A new response kind needs a number not already taken, or two kinds become
	 * indistinguishable.
	 */
	public static final int SERVER_RESPONSE_SOAP_PRIMITIVE = 1;
	public static final int SERVER_RESPONSE_RESPONSEDUMP = 2;
	 
	/**
	 * This namespace ends in a slash, so each SOAP action built on it is the namespace followed
	 * directly by the operation name, with no separator added. For example, the action for
	 * GetCardDetails is this string plus "GetCardDetails".
	 */
	public static final String WSDL_TARGET_NAMESPACE_SEMNOX = "http://semnox.com/";
	/**
	 * Unlike WSDL_TARGET_NAMESPACE_SEMNOX, this namespace has no trailing slash. The one action in
	 * this domain, SOAP_ACTION_WSCREDITTRANSACTION, therefore puts a slash between the namespace
	 * and CreditTransaction.
	 */
	public static final String WSDL_TARGET_NAMESPACE_MERCURY = "http://www.mercurypay.com";
         
	
	/**
	 * POSMessage has no entry in soapAddressMapper. For it, containsSoapAddress returns false and
	 * getSoapAddress returns null, so its endpoint has to come from SOAP_ADDRESS or
	 * SOAP_ADDRESS_SHORT.
	 */
	public static final String WS_POSMESSAGE_OPERATION_NAME = "POSMessage";
          /**
           * The constant's name says create, but its value is UpdateCCRequestPGW. The map key and
           * SOAP_ACTION_CREATECCREQUESTPGW both use that value, and the key resolves to the
           * generic utilities endpoint.
           */
          public static final String WS_CREATECCREQUESTPGW_OPERATION_NAME = "UpdateCCRequestPGW";
 
	
	/**
	 * This action uses a different base from WSDL_TARGET_NAMESPACE_SEMNOX. It cannot be rebuilt by
	 * appending POSMessage to either namespace constant, so it has to be kept as a whole string.
	 */
	public static final String SOAP_ACTION_POSMESSAGE = "http://talrero.com/webservices/POSMessage";
	
	//WebService Operation Names
	public static final String WS_VALIDATION_OPERATION_NAME = "ValidateWebService";
	/**
	 * ValidateLogin resolves to the user services endpoint, along with the shift, logout,
	 * printed-report and user-list operations.
	 */
	public static final String WS_LOGINCHECK_OPERATION_NAME = "ValidateLogin";
	
	
        // Service endpoints
        public static final String SOAP_ADDRESS_GENERIC_UTILITIES = "GenericUtilities.asmx";
        /**
         * Each endpoint below is a bare file name with no host or directory. These are the values
         * getSoapAddress returns, so the caller supplies everything in front of them.
         */
        public static final String SOAP_ADDRESS_POS_SERVICES = "POSService.asmx";
        /**
         * Shared by all user, shift and end-of-day operations in the map. Renaming this file means
         * changing only this constant, because the map refers to it rather than repeating the
         * text.
         */
        public static final String SOAP_ADDRESS_USER_SERVICES = "UserServices.asmx";
        /**
         * The card endpoint serves balance, refund, load, transfer, fingerprint and
         * redemption-detail lookups. It does not serve the redemption save, which goes to the game
         * machine endpoint.
         */
        public static final String SOAP_ADDRESS_CARD_SERVICES = "CardServices.asmx";
        /**
         * Besides product lookups, every inventory, job and asset operation in the map resolves
         * here. Product services therefore cover updates as well as reads.
         */
        public static final String SOAP_ADDRESS_PRODUCT_SERVICES = "ProductServices.asmx";
        public static final String SOAP_ADDRESS_TRANSACTION_SERVICES = "TransactionServices.asmx";
        public static final String SOAP_ADDRESS_CUSTOMER_SERVICES = "CustomerServices.asmx";
        /**
         * The largest group in the map: machine lists, game plays, access-point restarts and every
         * out-of-service report resolve to this file.
         */
        public static final String SOAP_ADDRESS_GAME_MACHINE_SERVICES = "GameMachineServices.asmx";
        public static final String SOAP_ADDRESS_RESERVATION_SERVICES = "ReservationServices.asmx";
        /**
         * Only the facility, table-status, table-availability and order operations resolve here.
         */
        public static final String SOAP_ADDRESS_TABLEMANAGEMENT_SERVICES = "TableManagementServices.asmx";
        /**
         * The one endpoint ending in .aspx instead of .asmx, and only imageUpload resolves to it.
         */
        public static final String SOAP_ADDRESS_FILEUPLOAD_SERVICES = "FileUpload.aspx";
        /**
         * Only ValidateClient, RegisterClientAppUser and ValidateClientAppUser resolve to this
         * endpoint.
         */
        public static final String SOAP_ADDRESS_CLIENT_SERVICES = "ClientAppServices.asmx";
        /**
         * Only the two weekly-collection operations and GetTableauDashboardURL resolve here.
         */
        public static final String SOAP_ADDRESS_DASHBOARD_SERVICES = "DashBoardReportServices.asmx";
        /**
         * Only GetPanelTheme resolves to this endpoint.
         */
        public static final String SOAP_ADDRESS_DIGITAL_SIGNAGE_SERVICES = "DigitalSignageService.asmx";
        
        
        // Payment gateway operation names
        public static final String WS_MERCURY_CREDITTRANSACTION = "CreditTransaction";
        /**
         * The generic name Request is a map key whose final value is a complete address, the same
         * text as SOAP_ACTION_FD_REQUEST, rather than an endpoint file name.
         */
        public static final String WS_FD_REQUEST_OPERATION_NAME = "Request";
        
	/**
	 * Resolves to the game machine endpoint, not the card endpoint.
	 */
	public static final String WS_SAVEMIFAREGAMEPLAY_OPERATION_NAME = "SaveMifareGameDetails";
	
          /**
           * ValidatePOS is the only operation mapped to SOAP_ADDRESS_POS_SERVICES.
           */
          public static final String WS_POS_VALIDATION_OPERATION_NAME = "ValidatePOS";
          
        public static final String WS_PLAYGAME_OPERATION_NAME = "PlayGame";
        public static final String WS_GAMEDETAILS_OPERATION_NAME = "GetGameDetails";
	
	public static final String WS_TRANSACTIONDETAILS_OPERATION_NAME = "GetTransactionDetails";
	/**
	 * SaveTransaction, SaveTrxPayment and both debit-payment variants below are separate keys, and
	 * all of them resolve to the transaction endpoint. Each has its own SOAP action, so a caller
	 * must pick the matching pair.
	 */
	public static final String WS_TRANSACTIONSAVE_OPERATION_NAME = "SaveTransaction";
	public static final String WS_TRXSAVE_OPERATION_NAME = "SaveTrxPayment";
	public static final String WS_TRANSACTIONSAVEDEBITCARDPAYMENT_OPERATION_NAME = "SaveTransactionWithDebitPayment";
	public static final String WS_TRXSAVEDEBITCARDPAYMENT_OPERATION_NAME = "SaveTrxWithDebitPayment";
	
	/**
	 * GetMachineList here and GetMachinesList further down differ by one letter and are two
	 * different keys. Both resolve to the game machine endpoint, but each has its own SOAP action.
	 */
	public static final String WS_MACHINELIST_OPERATION_NAME = "GetMachineList";
	

	public static final String WS_CHANGETRANSACTIONSTATUS_OPERATION_NAME = "ChangeTransactionStatus";
	
	/**
	 * Although it concerns reports, this operation resolves to the user services endpoint,
	 * together with the shift operations.
	 */
	public static final String WS_GETPOSPRINTEDREPORTSLIST_OPERATION_NAME = "GetPOSPrintedReportsList";
	public static final String WS_SITE_MACHINELIST_OPERATION_NAME = "GetSiteMachineList";
	/**
	 * Resolves to the transaction endpoint and pairs with SOAP_ACTION_FETCH_TRX_DETAILS.
	 */
	public static final String WS_FETCH_TRX_DETAILS_OPERATION_NAME = "FetchTransaction";
	
	public static final String WS_UPDATETIPAMOUNT_OPERATION_NAME = "UpdateTipAmount";
	
	/**
	 * The five shift and end-of-day operations from here on all resolve to the user services
	 * endpoint.
	 */
	public static final String WS_OPENSHIFT_OPERATION_NAME = "HandleOpenShift";
	public static final String WS_ENDOFDAY_OPERATION_NAME = "HandleEndOfDay";
	public static final String WS_GENERATEANDPRINTSHIFTREPORTS_OPERATION_NAME = "GenerateAndPrintShiftReports";
	public static final String WS_GETSHIFTSTATUS_OPERATION_NAME = "GetShiftStatus";
	public static final String WS_GETSHIFTDETAILS_OPERATION_NAME = "GetShiftDetails";
	
	//Inventory
	public static final String WS_GETPRODUCTBARCODEITEMS_OPERATION_NAME = "GetProductBarCodeItems";
	public static final String WS_LOCATIONDETAILS_OPERATION_NAME = "GetLocations";
	public static final String WS_PODETAILS_OPERATION_NAME = "GetPurchaseOrders";
	public static final String WS_ITEMDETAILS_OPERATION_NAME = "GetItems";
	public static final String WS_STOCKDETAILS_OPERATION_NAME = "GetInventoryStockList";
          public static final String WS_GETPRODUCTS_OPERATION_NAME = "GetProducts";
          public static final String WS_GETINVENTORYLOT_OPERATION_NAME = "GetInventoryLots";
          public static final String WS_GETSTOCKCOUNTNAME_OPERATION_NAME = "GetStockCountName";
          public static final String WS_UPDATEINVENTORYLOT_OPERATION_NAME = "UpdateInventoryLot";
          public static final String WS_UPDATESTOCK_OPERATION_NAME = "UpdateStock";
          public static final String WS_UPDATERECEIPTS_OPERATION_NAME = "UpdateReceipts";
          public static final String WS_UPDATEMOVEORDER_OPERATION_NAME = "UpdateMoveOrders";
          public static final String WS_GETDOCUMENTTYPE_OPERATION_NAME = "GetInventoryDocumentType";
	
	//Loadvalue
	public static final String WS_CARDDETAILS_OPERATION_NAME = "GetCardDetails";
	public static final String WS_LOADVALUE_OPERATION_NAME = "LoadValueToCard";
	
	/**
	 * Access-point operations resolve to the game machine endpoint, not the generic utilities
	 * endpoint.
	 */
	public static final String WS_GETAPLIST_OPERATION_NAME = "GetAPList";
	public static final String WS_RESTARTAP_OPERATION_NAME = "RestartAP";
	
	/**
	 * GetCustomer, GetCustomers and GetCustomerDTO are three distinct keys. All three resolve to
	 * the customer endpoint, and each has its own SOAP action.
	 */
	public static final String WS_GETCUSTOMER_OPERATION_NAME = "GetCustomer";
	/**
	 * Despite the constant's name, the value is PlayGameWithMachineIdAndCardNumber. That key
	 * resolves to the game machine endpoint, while GetRedemptionDetails goes to the card endpoint.
	 */
	public static final String WS_SAVE_REDEMPTION_OPERATION_NAME = "PlayGameWithMachineIdAndCardNumber";
	public static final String WS_PRINTTRXRECEIPT_OPERATION_NAME = "PrintTrxReceipt";
	public static final String WS_TRANSFERBALANCETOCARD_OPERATION_NAME = "TransferBalanceToCard";
	public static final String WS_GETCARDSLIST_OPERATION_NAME = "GetCardsList";
	public static final String WS_REFUNDCARD_OPERATION_NAME = "RefundCard";
	public static final String WS_DEACTIVATEFINGERPRINT_OPERATION_NAME = "DeactivateFingerprint";
	public static final String WS_REFUNDGAMEONCARD_OPERATION_NAME = "RefundGamesOnCard";
	/**
	 * Resolves to product services, while GetDiscounts and GetCouponDiscount resolve to the
	 * transaction endpoint.
	 */
	public static final String WS_GETUPSELLPRODUCT_OPERATION_NAME = "GetUpSellProduct";
	public static final String WS_GET_DISCOUNTS_OPERATION_NAME = "GetDiscounts";
     /**
      * The schedule lookup resolves to product services. GetTnCImage, two lines down, resolves to
      * generic utilities.
      */
     public static final String WS_GET_CURRENT_SCHEDULE_OPERATION_NAME = "GetCurrentScheduleDetails";
     public static final String WS_GET_COUPON_DISCOUNT_OPERATION_NAME = "GetCouponDiscount";
     public static final String WS_GET_TNC_IMAGE_OPERATION_NAME = "GetTnCImage";
     public static final String WS_GET_TRANSACTION_LIST_OPERATION_NAME = "GetTransactionList";
     
     /**
      * The value is GetTransactionProfile. Its SOAP action is SOAP_ACTION_GET_TRANSACTION_LIST,
      * whose value ends in that same name.
      */
     public static final String WS_GET_TRANSCATIONPROFILE_OPERATION_NAME = "GetTransactionProfile";
     /**
      * Pairs with SOAP_ACTION_GETCUSTOMERDETAILS, whose value ends in GetCustomerUIMetadata.
      */
     public static final String WS_GET_CUSTOMER_UI_METADATA_OPERATION_NAME = "GetCustomerUIMetadata";
	public static final String WS_GET_STATE_LIST_OPERATION_NAME = "GetStateDTOList";
	public static final String WS_GET_COUNTRY_TYPE_LIST_OPERATION_NAME = "GetCountryDTOList";
	public static final String WS_GET_CONTACT_TYPE_LIST_OPERATION_NAME = "GetContactTypeDTOList";
	public static final String WS_SAVE_CUSTOMERDTO_OPERATION_NAME = "SaveCustomerDTO";
	public static final String WS_VALIDATEPHONE_OPERATION_NAME = "ValidatePhoneNumber";
	public static final String WS_VALIDATEEMAIL_OPERATION_NAME = "ValidateEmail";
	/**
	 * Resolves to the transaction endpoint, not the customer endpoint.
	 */
	public static final String WS_GETPAYMENTMODES_OPERATION_NAME = "GetPaymentModeList";
	/**
	 * Resolves to the client app endpoint and pairs with SOAP_ACTION_REGCLIENTUSER.
	 */
	public static final String WS_REGISTERCLIENTAPPUSER_OPERATION_NAME = "RegisterClientAppUser";
	public static final String WS_GET_ADDRESS_TYPE_LIST_OPERATION_NAME = "GetAddressTypeDTOList";
	public static final String WS_GET_REDEMPTION_OPERATION_NAME = "GetRedemptionDetails";
          /**
           * The value starts with a lowercase letter, and HashMap keys are case-sensitive. No key
           * spelled verifyUser is stored, so getSoapAddress returns null for it.
           */
          public static final String WS_VERIFYUSER_OPERATION_NAME = "verifyUser";
          public static final String WS_GETCUSTOMERS_OPERATION_NAME = "GetCustomers";
          /**
           * linkParentToChild has no map entry, so containsSoapAddress is false for it and
           * getSoapAddress returns null.
           */
          public static final String WS_LINKPARENTTOCHILD_OPERATION_NAME = "linkParentToChild";
	public static final String WS_FETCHSURVEYMAPPING_OPERATION_NAME = "FetchSurveyMapping";
    	public static final String WS_FETCHNEXTSURVEYQUESTION_OPERATION_NAME = "FetchNextSurveyQuestion";
   	public static final String WS_UPDATESURVEYQUESTION_OPERATION_NAME = "UpdateSurveyQuestion";
   	/**
   	 * These three constants lack the _OPERATION_NAME suffix, but their values are still map keys
   	 * and resolve to the customer endpoint.
   	 */
   	public static final String WS_SENDVERIFICATIONCODE = "SendVerificationCode";
   	public static final String WS_UPDATEVERIFICATIONCODE = "UpdateVerificationCode";
   	public static final String WS_VERIFYCUSTOMERCODE = "VerifyCustomerCode";
   	/**
   	 * Although it is declared among the customer operations, CheckTableAvailability resolves to
   	 * the table management endpoint.
   	 */
   	public static final String WS_CHECKTABLEAVAILABILITY_OPERATION_NAME = "CheckTableAvailability";
   	public static final String WS_GETUSERS_OPERATION_NAME = "GetUsers";
   	/**
   	 * getChildDetails has no map entry, so getSoapAddress returns null for it. Its action
   	 * SOAP_ACTION_WSGETCHILDDETAILS keeps the same lowercase first letter.
   	 */
   	public static final String WS_GETCHILDDETAILS_OPERATION_NAME = "getChildDetails";
   	/**
   	 * Job operations resolve to product services, not to the customer endpoint near which they are
   	 * declared.
   	 */
   	public static final String WS_SAVEJOBDETAILS_OPERATION_NAME = "SaveJobDetails";
    	public static final String WS_GETJOBDETAILS_OPERATION_NAME = "GetJobDetails";
    	public static final String WS_GETCUSTOMERSDTO_OPERATION_NAME = "GetCustomerDTO";
    	/**
    	 * Resolves to the customer endpoint.
    	 */
    	public static final String WS_INCREMENTVISITCOUNT_OPERATION_NAME = "IncrementVisitCount";
     public static final String WS_GETMACHINESLIST_OPERATION_NAME = "GetMachinesList";
     public static final String WS_GETGAMESLIST_OPERATION_NAME = "GetGamesList";
     /**
      * The out-of-service and coin-drop reports from here to the tech reports all resolve to the
      * game machine endpoint.
      */
     public static final String WS_GETOUTOFSERVICEMACHINES_OPERATION_NAME = "GetOutofServiceMachines";
   	public static final String WS_GETNOGAMEPLAYMARKEDOUTOFSERVICE_OPERATION_NAME = "GetNoGamePlayMarkedOutOfServiceMachines";
     public static final String WS_GETNOGAMEPLAYNOTMARKEDOUTOFSERVICE_OPERATION_NAME = "GetNoGamePlayNotMarkedOutOfServiceMachines";
     public static final String WS_GETMACHINESWITHNOCOINDROPS_OPERATION_NAME = "GetMachinesWithNoCoinDrops";
     /**
      * The value ends in the singular Drop while its neighbours end in Drops. The map key and the
      * SOAP action use the same singular text, so they still match.
      */
     public static final String WS_GETMACHINESWITHONECOINDROPS_OPERATION_NAME = "GetMachinesWithOneCoinDrop";
     public static final String WS_GETMACHINESWITHTWOCOINDROPS_OPERATION_NAME = "GetMachinesWithTwoCoinDrops";
     public static final String WS_GETOOSREASONCODES_OPERATION_NAME = "GetOOSReasonCodes";
     public static final String WS_UPDATEMACHINESTATUS_OPERATION_NAME = "UpdateMachineStatus";
     public static final String WS_UPDATEMACHINEDETAILS_OPERATION_NAME = "UpdateMachineDetails";
     public static final String WS_GETTECHREPORTS_OPERATION_NAME = "GetTechReports";
     /**
      * Resolves to the reservation endpoint, not table management.
      */
     public static final String WS_CANCELRESERVATION_OPERATION_NAME = "CancelReservation";
     public static final String WS_GETREADERTHEMES_OPERATION_NAME = "GetReaderThemesList";
     /**
      * Resolves to generic utilities.
      */
     public static final String WS_GETSERVERSTATUS_OPERATION_NAME = "GetServerStatus";
     public static final String WS_GETMACHINELOOKUPVALUESDTOLIST_OPERATION_NAME = "GetMachineLookupValuesDTOList";
     public static final String WS_GETREFUNDDETAILS_OPERATION_NAME = "GetRefundDetails";
	/**
	 * GetPurchaseTransactions resolves to the transaction endpoint, while GetPurchases resolves to
	 * the card endpoint. The two are separate keys.
	 */
	public static final String WS_GETPURCHASETRANSACTION_OPERATION_NAME = "GetPurchaseTransactions";
	public static final String WS_GETREFUNDGAMEDETAILS_OPERATION_NAME = "GetRefundGameDetails";
	public static final String WS_GAMEPLAY_OPERATION_NAME = "GetGamePlays";
	public static final String WS_PURCHASES_OPERATION_NAME = "GetPurchases";
	public static final String WS_GETASSETTYPE_OPERATION_NAME = "GetAssetType";
	public static final String WS_GETASSETS_OPERATION_NAME = "GetAssets";
	/**
	 * Resolves to the dashboard endpoint, not game machine services.
	 */
	public static final String WS_GETTABLEAUDASHBOARDURL_OPERATION_NAME = "GetTableauDashboardURL";
     public static final String WS_GETWEEKLYCOLLECTION_OPERATION_NAME = "GetWeeklyCollection";
     public static final String WS_GETWEEKLYCOLLECTIONPOS_OPERATION_NAME = "GetWeeklyCollectionPOS";
     
     
     /**
      * Both list and lookup fetches resolve to generic utilities.
      */
     public static final String WS_GETLISTVALUES_OPERATION_NAME = "GetListValues";
     public static final String WS_GETLOOKUPS_OPERATION_NAME = "GetLookUps";
	/**
	 * The name has a lowercase l, but the value GetPackageList is an exact map key and resolves to
	 * the reservation endpoint.
	 */
	public static final String WS_GETPACKAGElIST_OPERATION_NAME = "GetPackageList";
     
     //Online Ordering
     public static final String WS_GETSPLASHSCREENDETAILS_OPERATION_NAME = "GetSplashScreenDetails";
     public static final String WS_GETPACKAGEDETAILS_OPERATION_NAME = "GetPackageDetails";
     /**
      * The value GetConfiguredFacility resolves to the table management endpoint, not the
      * reservation endpoint used by the other booking operations.
      */
     public static final String WS_GETFACILITIES_OPERATION_NAME = "GetConfiguredFacility";
     /**
      * The value GetConfiguredDisplayGroupList resolves to product services.
      */
     public static final String WS_GETDISPLAYGROUPS_OPERATION_NAME = "GetConfiguredDisplayGroupList";
     public static final String WS_GETBOOKINGPRODUCTS_OPERATION_NAME = "GetBookingProducts";
     public static final String WS_GETBOOKINGAVAILABILITY_OPERATION_NAME = "GetBookingAvailability";
     public static final String WS_VALIDATEBOOKINGAVAILABILITY_OPERATION_NAME = "ValidateBookingAvailability";
     /**
      * The value MakeBookingReservation resolves to the reservation endpoint and pairs with
      * SOAP_ACTION_WSMAKERESERVATIONANDCONFIRMATION.
      */
     public static final String WS_MAKERESERVATIONANDCONFIRMATION_OPERATION_NAME = "MakeBookingReservation";

     
     public static final String WS_GETRESERVATIONS_OPERATION_NAME = "GetReservations";
     public static final String WS_GETRESERVATIONDETAILS_OPERATION_NAME = "GetReservationDetails";
     public static final String WS_GETRESERVATIONDEATILSCUSTOMEDATA_OPERATION_NAME = "GetReservationDetailsCustomData";
     public static final String WS_GETBOOKINGATTENDEES_OPERATION_NAME = "GetBookingAttendees";
     public static final String WS_UPDATEBOOKINGATTENDEES_OPERATION_NAME = "UpdateBookingAttendees";
     public static final String WS_SENDBOOKINGEMAIL_OPERATION_NAME = "SendBookingEmail";
     public static final String WS_CONFIRMRESERVATIONBOOKINGWITHPAYMENT_OPERATION_NAME = "ConfirmBookingWithPayment";
     public static final String WS_GETADDITIONALBOOKINGPRODUCTS_OPERATION_NAME = "GetAdditionalBookingProducts";

     
     
	/**
	 * The order operations resolve to the table management endpoint.
	 */
	public static final String WS_CREATEORDER_OPERATION_NAME = "CreateOrder";
	public static final String WS_ADDTOORDER_OPERATION_NAME = "AddToOrder";
	/**
	 * Unlike its neighbours, PerformLogout resolves to the user services endpoint.
	 */
	public static final String WS_PERFORMLOGOUT_OPERATION_NAME = "PerformLogout";
	public static final String WS_GETOPENORDERS_OPERATION_NAME = "GetOpenOrders";
	public static final String WS_GETTABLESTATUS_OPERATION_NAME = "GetTableStatus";
	/**
	 * imageUpload starts with a lowercase letter, and the map key matches it exactly. It resolves
	 * to the .aspx upload endpoint, and no SOAP action constant exists for it.
	 */
	public static final String WS_IMAGEUPLOAD_OPERATION_NAME = "imageUpload";
	public static final String WS_VALIDATECLIENT_OPERATION_NAME = "ValidateClient";
	public static final String WS_VALIDATECLIENTAPPUSER_OPERATION_NAME = "ValidateClientAppUser";
	/**
	 * Both resolve to generic utilities.
	 */
	public static final String WS_GETAPKINFO_OPERATION_NAME = "GetApkInfo";
	public static final String WS_UPDATE_FIRST_DATA_KEY_OPERATION_NAME = "UpdateFirstDataKey";
	/**
	 * GetFnBProducts has no map entry, so getSoapAddress returns null for it, even though
	 * SOAP_ACTION_WSGETFNBPRODUCTS exists.
	 */
	public static final String WS_GETFNBPRODUCTS_OPERATION_NAME = "GetFnBProducts";
	/**
	 * GetPanelTheme is the only key mapped to the digital signage endpoint.
	 */
	public static final String WS_GETPANELTHEME_OPERATION_NAME = "GetPanelTheme";
     

	/**
	 * Every action in this block is WSDL_TARGET_NAMESPACE_SEMNOX's text followed by an operation
	 * name, written out in full. Renaming an operation means changing its operation constant, its
	 * action and its map key together.
	 */
	public static final String SOAP_ACTION_WSVALIDATION = "http://semnox.com/ValidateWebService";
	public static final String SOAP_ACTION_LOGINVALIDATION = "http://semnox.com/ValidateLogin";
	public static final String SOAP_ACTION_POSVALIDATION = "http://semnox.com/ValidatePOS";
	public static final String SOAP_ACTION_CARDDETAILS = "http://semnox.com/GetCardDetails";
	public static final String SOAP_ACTION_GAMEDETAILS = "http://semnox.com/GetGameDetails";
	public static final String SOAP_ACTION_GAMEPLAYDETAILS = "http://semnox.com/GetGamePlays";
	public static final String SOAP_ACTION_FETCH_TRX_DETAILS = "http://semnox.com/FetchTransaction";
	
	
	public static final String SOAP_ACTION_GETAPLIST = "http://semnox.com/GetAPList";
	public static final String SOAP_ACTION_MACHINELIST = "http://semnox.com/GetMachineList";
	
	public static final String SOAP_ACTION_PRINTTRXRECEIPT = "http://semnox.com/PrintTrxReceipt";
	public static final String SOAP_ACTION_PODETAILS = "http://semnox.com/GetPurchaseOrders";
	public static final String SOAP_ACTION_LOCATIONDETAILS = "http://semnox.com/GetLocations";
	public static final String SOAP_ACTION_STOCKDETAILS = "http://semnox.com/GetInventoryStockList";
	public static final String SOAP_ACTION_ITEMDETAILS = "http://semnox.com/GetItems";
	public static final String SOAP_ACTION_GETPRODUCTBARCODEITEMS = "http://semnox.com/GetProductBarCodeItems";
	
	public static final String SOAP_ACTION_RESTARTAP = "http://semnox.com/RestartAP";
	/**
	 * An operation-name constant declared among the actions. Its action is
	 * SOAP_ACTION_VALIDATEGAMECARDBALANCE, and the key resolves to the card endpoint.
	 */
	public static final String WS_VALIDATEGAMECARDBALANCE_OPERATION_NAME = "ValidateGameCardBalance";
	   
	
	public static final String SOAP_ACTION_LOADVALUE = "http://semnox.com/LoadValueToCard";
	
	public static final String SOAP_ACTION_SAVEMIFAREGAMEPLAYDETAILS = "http://semnox.com/SaveMifareGameDetails";
	
	public static final String SOAP_ACTION_PLAYGAME = "http://semnox.com/PlayGame";
	
	public static final String SOAP_ACTION_TRANSACTIONDETAILS = "http://semnox.com/GetTransactionDetails";
	public static final String SOAP_ACTION_TRANSACTIONSAVE = "http://semnox.com/SaveTransaction";
	/**
	 * The action for SaveTrxPayment. SOAP_ACTION_TRANSACTIONSAVE on the line above belongs to
	 * SaveTransaction, and the two must not be swapped.
	 */
	public static final String SOAP_ACTION_TRXSAVE = "http://semnox.com/SaveTrxPayment";
	public static final String SOAP_ACTION_GETPOSPRINTEDREPORTSLIST = "http://semnox.com/GetPOSPrintedReportsList";
	public static final String SOAP_ACTION_SITE_MACHINELIST = "http://semnox.com/GetSiteMachineList";
	public static final String SOAP_ACTION_UPDATETIPAMOUNT = "http://semnox.com/UpdateTipAmount";
	
        public static final String SOAP_ACTION_PURCHASES = "http://semnox.com/GetPurchases";
          
          public static final String SOAP_ACTION_REGCLIENTUSER = "http://semnox.com/RegisterClientAppUser";
	
	public static final String SOAP_ACTION_WSGETFNBPRODUCTS = "http://semnox.com/GetFnBProducts"; 
	
	public static final String SOAP_ACTION_VALIDATEGAMECARDBALANCE = "http://semnox.com/ValidateGameCardBalance";
	public static final String SOAP_ACTION_GETCARDSLIST = "http://semnox.com/GetCardsList";
	public static final String SOAP_ACTION_REFUNDCARD = "http://semnox.com/RefundCard";
	public static final String SOAP_ACTION_DEACTIVATEFINGERPRINT = "http://semnox.com/DeactivateFingerprint";
	public static final String SOAP_ACTION_REFUNDGAMESONCARD = "http://semnox.com/RefundGamesOnCard";
	public static final String SOAP_ACTION_WSTRANSFERBALANCETOCARD = "http://semnox.com/TransferBalanceToCard";
          public static final String SOAP_ACTION_VALIDATECLIENTAPPUSER = "http://semnox.com/ValidateClientAppUser";
	public static final String SOAP_ACTION_GETCUSTOMERS = "http://semnox.com/GetCustomers";
	/**
	 * The action keeps the lowercase first letter of verifyUser, so it matches the operation
	 * constant exactly.
	 */
	public static final String SOAP_ACTION_VERIFYUSER = "http://semnox.com/verifyUser";
          public static final String SOAP_ACTION_UPDATERECEIPTS = "http://semnox.com/UpdateReceipts";
          public static final String SOAP_ACTION_UPDATESTOCK = "http://semnox.com/UpdateStock";
          public static final String SOAP_ACTION_GETINVENTORYLOT = "http://semnox.com/GetInventoryLots";
          public static final String SOAP_ACTION_GETPRODUCTS = "http://semnox.com/GetProducts";
          public static final String SOAP_ACTION_GETSTOCKCOUNTNAME = "http://semnox.com/GetStockCountName";
          public static final String SOAP_ACTION_UPDATEINVENTORYLOT = "http://semnox.com/UpdateInventoryLot";
          public static final String SOAP_ACTION_UPDATEMOVEORDER = "http://semnox.com/UpdateMoveOrders";
          
        /**
         * The lowercase operation name is kept here as well. The operation has no map entry, so
         * only its action and name are defined.
         */
        public static final String SOAP_ACTION_WSLINKPARENTTOCHILD = "http://semnox.com/linkParentToChild";
        public static final String SOAP_ACTION_FETCHSURVEYMAPPING = "http://semnox.com/FetchSurveyMapping";
	public static final String SOAP_ACTION_FETCHNEXTSURVEYQUESTION = "http://semnox.com/FetchNextSurveyQuestion";
	public static final String SOAP_ACTION_UPDATESURVEYQUESTION = "http://semnox.com/UpdateSurveyQuestion";
	public static final String SOAP_ACTION_GETDOCUMENTTYPE = "http://semnox.com/GetInventoryDocumentType";
        public static final String SOAP_ACTION_GETPURCHASETRANSACTIONS = "http://semnox.com/GetPurchaseTransactions";
	public static final String SOAP_ACTION_ENDOFDAY = "http://semnox.com/HandleEndOfDay";
	public static final String SOAP_ACTION_OPENSHIFT = "http://semnox.com/HandleOpenShift";
	public static final String SOAP_ACTION_GETSHIFTSTATUS = "http://semnox.com/GetShiftStatus";
	public static final String SOAP_ACTION_GENERATEANDPRINTSHIFTREPORTS = "http://semnox.com/GenerateAndPrintShiftReports";
	public static final String SOAP_ACTION_GETSHIFTDETAILS = "http://semnox.com/GetShiftDetails";
	public static final String SOAP_ACTION_PERFORMLOGOUT = "http://semnox.com/PerformLogout";
	public static final String SOAP_ACTION_VALIDATEPHONE = "http://semnox.com/ValidatePhoneNumber";
	public static final String SOAP_ACTION_VALIDATEEMAIL = "http://semnox.com/ValidateEmail";
	public static final String SOAP_ACTION_WSUPDATEVERIFICATIONCODE = "http://semnox.com/UpdateVerificationCode";
	public static final String SOAP_ACTION_WSVERIFYCUSTOMERCODE = "http://semnox.com/VerifyCustomerCode";
	public static final String SOAP_ACTION_GETLISTVALUES = "http://semnox.com/GetListValues";
	public static final String SOAP_ACTION_WSSENDVERIFICATIONCODE = "http://semnox.com/SendVerificationCode";
	public static final String SOAP_ACTION_SAVEJOBDETAILS = "http://semnox.com/SaveJobDetails";
	public static final String SOAP_ACTION_GETJOBDETAILS = "http://semnox.com/GetJobDetails";
	public static final String SOAP_ACTION_GETCUSTOMERSDTO = "http://semnox.com/GetCustomerDTO";
	public static final String SOAP_ACTION_INCREMENTVISITCOUNT = "http://semnox.com/IncrementVisitCount";
// Maintenance and Tech Scheduler
    public static final String SOAP_ACTION_GETMACHINESLIST = "http://semnox.com/GetMachinesList";
    public static final String SOAP_ACTION_GETGAMESLIST = "http://semnox.com/GetGamesList";
    public static final String SOAP_ACTION_GETOUTOFSERVICEMACHINES = "http://semnox.com/GetOutofServiceMachines";
    public static final String SOAP_ACTION_GETNOGAMEPLAYMARKEDOUTOFSERVICE = "http://semnox.com/GetNoGamePlayMarkedOutOfServiceMachines";
    public static final String SOAP_ACTION_GETNOGAMEPLAYNOTMARKEDOUTOFSERVICE = "http://semnox.com/GetNoGamePlayNotMarkedOutOfServiceMachines";
    public static final String SOAP_ACTION_GETMACHINESWITHNOCOINDROPS = "http://semnox.com/GetMachinesWithNoCoinDrops";
    /**
     * The value ends in the singular Drop, matching WS_GETMACHINESWITHONECOINDROPS_OPERATION_NAME
     * and its map key.
     */
    public static final String SOAP_ACTION_GETMACHINESWITHONECOINDROPS = "http://semnox.com/GetMachinesWithOneCoinDrop";
    public static final String SOAP_ACTION_GETMACHINESWITHTWOCOINDROPS = "http://semnox.com/GetMachinesWithTwoCoinDrops";
    /**
     * The constant name is singular, but the value ends in the plural GetOOSReasonCodes, the same
     * as the operation constant.
     */
    public static final String SOAP_ACTION_GETOOSREASONCODE = "http://semnox.com/GetOOSReasonCodes";
    public static final String SOAP_ACTION_UPDATEMACHINESTATUS = "http://semnox.com/UpdateMachineStatus";
    public static final String SOAP_ACTION_UPDATEMACHINEDETAILS = "http://semnox.com/UpdateMachineDetails";
    public static final String SOAP_ACTION_GETTECHREPORTS = "http://semnox.com/GetTechReports";
    public static final String SOAP_ACTION_WSCANCELRESERVATION = "http://semnox.com/CancelReservation";
    public static final String SOAP_ACTION_GETREADERTHEMES = "http://semnox.com/GetReaderThemesList";
    public static final String SOAP_ACTION_GETMACHINELOOKUPVALUESDTOLIST = "http://semnox.com/GetMachineLookupValuesDTOList";
    public static final String SOAP_ACTION_GETREFUNDDETAILS = "http://semnox.com/GetRefundDetails";
    public static final String SOAP_ACTION_GETREFUNDGAMEDETAILS = "http://semnox.com/GetRefundGameDetails";
    /**
     * The constant name is plural, but the value ends in GetAssetType, matching
     * WS_GETASSETTYPE_OPERATION_NAME.
     */
    public static final String SOAP_ACTION_GETASSETTYPES = "http://semnox.com/GetAssetType";
    public static final String SOAP_ACTION_GETASSETS = "http://semnox.com/GetAssets";
    public static final String SOAP_ACTION_GETTABLEAUDASHBOARDURL = "http://semnox.com/GetTableauDashboardURL";
    public static final String SOAP_ACTION_VALIDATECLIENT = "http://semnox.com/ValidateClient";
    public static final String SOAP_ACTION_WSGETCHILDDETAILS = "http://semnox.com/getChildDetails";
    public static final String SOAP_ACTION_GETPANELTHEME = "http://semnox.com/GetPanelTheme";
    public static final String SOAP_ACTION_GETWEEKLYCOLLECTION = "http://semnox.com/GetWeeklyCollection";
    public static final String SOAP_ACTION_GETWEEKLYCOLLECTIONPOS = "http://semnox.com/GetWeeklyCollectionPOS";




// Online Ordering
    public static final String SOAP_ACTION_WSGETSPLASHSCREENDETAILS = "http://semnox.com/GetSplashScreenDetails";
    /**
     * The only action that does not end in its operation name, Request. Its text is the same as
     * the final map value for Request.
     */
    public static final String SOAP_ACTION_FD_REQUEST = "http://securetransport.dw/rcservice";
    /**
     * Built from WSDL_TARGET_NAMESPACE_MERCURY's text plus a slash and CreditTransaction, not from
     * the other namespace.
     */
    public static final String SOAP_ACTION_WSCREDITTRANSACTION = "http://www.mercurypay.com/CreditTransaction";
    public static final String SOAP_ACTION_GET_DISCOUNTS = "http://semnox.com/GetDiscounts";
    public static final String SOAP_ACTION_GET_SCHEDULE_DETAILS = "http://semnox.com/GetCurrentScheduleDetails";
    public static final String SOAP_ACTION_GET_REDEMPTION_DETAILS = "http://semnox.com/GetRedemptionDetails";
    public static final String SOAP_ACTION_GET_COUPON_DISCOUNT = "http://semnox.com/GetCouponDiscount";
    public static final String SOAP_ACTION_GET_TNC_IMAGE = "http://semnox.com/GetTnCImage";
    /**
     * Going by value, this is the action for GetTransactionList and pairs with
     * WS_GET_TRANSACTION_LIST_OPERATION_NAME.
     */
    public static final String SOAP_ACTION_GET_TRX_LIST = "http://semnox.com/GetTransactionList";
     
     /**
      * Despite its name, the value ends in GetTransactionProfile, so it pairs with
      * WS_GET_TRANSCATIONPROFILE_OPERATION_NAME, not with the transaction list operation.
      */
     public static final String SOAP_ACTION_GET_TRANSACTION_LIST = "http://semnox.com/GetTransactionProfile";
     /**
      * The value ends in GetCustomerUIMetadata and pairs with
      * WS_GET_CUSTOMER_UI_METADATA_OPERATION_NAME.
      */
     public static final String SOAP_ACTION_GETCUSTOMERDETAILS = "http://semnox.com/GetCustomerUIMetadata";
    public static final String SOAP_ACTION_GET_ADDRESS_TYPE_LIST = "http://semnox.com/GetAddressTypeDTOList";
    public static final String SOAP_ACTION_GET_STATE_LIST = "http://semnox.com/GetStateDTOList";
    public static final String SOAP_ACTION_GET_COUNTRY_TYPE_LIST = "http://semnox.com/GetCountryDTOList";
    public static final String SOAP_ACTION_GET_CONTACT_TYPE_LIST = "http://semnox.com/GetContactTypeDTOList";
    public static final String SOAP_ACTION_SAVE_CUSTOMERDTO = "http://semnox.com/SaveCustomerDTO";
    public static final String SOAP_ACTION_WS_VALIDATEBOOKINGAVAILABILITY = "http://semnox.com/ValidateBookingAvailability";
    /**
     * Pairs with WS_SAVE_REDEMPTION_OPERATION_NAME. Both hold PlayGameWithMachineIdAndCardNumber.
     */
    public static final String SOAP_ACTION_SAVE_REDEMPTION_DETAILS = "http://semnox.com/PlayGameWithMachineIdAndCardNumber";
    public static final String SOAP_ACTION_WSGETPACKAGELIST = "http://semnox.com/GetPackageList";
    public static final String SOAP_ACTION_WSGETPACKAGEDETAILS = "http://semnox.com/GetPackageDetails";
    public static final String SOAP_ACTION_WSPAYMENTMODES = "http://semnox.com/GetPaymentModeList";
    public static final String SOAP_ACTION_WSGETBOOKINGAVAILABILITY = "http://semnox.com/GetBookingAvailability";
    public static final String SOAP_ACTION_WSMAKERESERVATIONANDCONFIRMATION = "http://semnox.com/MakeBookingReservation";
    public static final String SOAP_ACTION_WSGETRESERVATIONS = "http://semnox.com/GetReservations";
    public static final String SOAP_ACTION_WSGETRESERVATIONDETAILS = "http://semnox.com/GetReservationDetails";
    public static final String SOAP_ACTION_WSGETRESERVATIONDETAILSCUSTOMEDATA = "http://semnox.com/GetReservationDetailsCustomData";
    public static final String SOAP_ACTION_WSUPDATEBOOKINGATTENDEES = "http://semnox.com/UpdateBookingAttendees";
    /**
     * The value ends in GetConfiguredFacility, whose key resolves to table management even though
     * this action is listed with the online ordering ones.
     */
    public static final String SOAP_ACTION_WSGETFACILITIES = "http://semnox.com/GetConfiguredFacility";
    public static final String SOAP_ACTION_WSDISPLAYGROUPS = "http://semnox.com/GetConfiguredDisplayGroupList";
    public static final String SOAP_ACTION_WSGETBOOKINGPRODUCTS = "http://semnox.com/GetBookingProducts";
    public static final String SOAP_ACTION_WSGETBOOKINGATTENDEES = "http://semnox.com/GetBookingAttendees";
    public static final String SOAP_ACTION_WSGETADDITIONALBOOKINGPRODUCTS = "http://semnox.com/GetAdditionalBookingProducts";
    public static final String SOAP_ACTION_WSSENDBOOKINGEMAIL = "http://semnox.com/SendBookingEmail";
    public static final String SOAP_ACTION_WSCONFIRMRESERVATIONBOOKINGWITHPAYMENT = "http://semnox.com/ConfirmBookingWithPayment";
     
     // Table management
     public static final String SOAP_ACTION_WSGETTABLESTATUS = "http://semnox.com/GetTableStatus";
     /**
      * The action for the table-availability operation, which resolves to the table management
      * endpoint.
      */
     public static final String SOAP_ACTION_WSCHECKTABLEAVAILABILITY = "http://semnox.com/CheckTableAvailability";
     public static final String SOAP_ACTION_WSCREATEORDER = "http://semnox.com/CreateOrder";
     public static final String SOAP_ACTION_WSADDTOORDER = "http://semnox.com/AddToOrder";
     public static final String SOAP_ACTION_WSGETOPENORDERS = "http://semnox.com/GetOpenOrders";
     
     public static final String SOAP_ACTION_WSGETSERVERSTATUS = "http://semnox.com/GetServerStatus";
     public static final String SOAP_ACTION_WSGETUPSELLPRODUCT = "http://semnox.com/GetUpSellProduct";
     
     
    public static final String SOAP_ACTION_CHANGETRANSACTIONSTATUS = "http://semnox.com/ChangeTransactionStatus";
    /**
     * The name says create, but the value ends in UpdateCCRequestPGW, the same text as
     * WS_CREATECCREQUESTPGW_OPERATION_NAME.
     */
    public static final String SOAP_ACTION_CREATECCREQUESTPGW = "http://semnox.com/UpdateCCRequestPGW";
    
    public static final String SOAP_ACTION_GETUSERS = "http://semnox.com/GetUsers";
          
          public static final String SOAP_ACTION_GETLOOKUPS = "http://semnox.com/GetLookUps";
          public static final String SOAP_ACTION_WSUPDATEFIRSTDATAKEY = "http://semnox.com/UpdateFirstDataKey";



          public static final String SOAP_ACTION_WSGETAPKINFO = "http://semnox.com/GetApkInfo";
          /**
           * The Trx and Transaction debit-payment actions differ only in that word. Each pairs
           * with the operation constant of the same spelling.
           */
          public static final String SOAP_ACTION_TRXSAVE_DEBITPAYMENT = "http://semnox.com/SaveTrxWithDebitPayment";
          public static final String SOAP_ACTION_TRANSACTIONSAVE_DEBITPAYMENT = "http://semnox.com/SaveTransactionWithDebitPayment";
          public static final String SOAP_ACTION_GETCUSTOMER = "http://semnox.com/GetCustomer";

          // Operation name -> service endpoint
          private static HashMap<String, String> soapAddressMapper = new HashMap<String, String>(); 
          

	
          static {      
              // The static initializer runs once, when the class is initialised and before any
              // lookup can be made. Each key is a literal that must equal the matching operation
              // constant's value exactly, including case. A later put with the same key replaces
              // the earlier value, so the order of puts decides the result.
              soapAddressMapper.put("ValidateWebService", SOAP_ADDRESS_GENERIC_UTILITIES);  
              soapAddressMapper.put("GetListValues", SOAP_ADDRESS_GENERIC_UTILITIES);  
              soapAddressMapper.put("GetSplashScreenDetails", SOAP_ADDRESS_GENERIC_UTILITIES);  
              soapAddressMapper.put("UpdateFirstDataKey", SOAP_ADDRESS_GENERIC_UTILITIES);  
              soapAddressMapper.put("GetApkInfo", SOAP_ADDRESS_GENERIC_UTILITIES);  
              soapAddressMapper.put("GetServerStatus", SOAP_ADDRESS_GENERIC_UTILITIES);  
              soapAddressMapper.put("UpdateCCRequestPGW", SOAP_ADDRESS_GENERIC_UTILITIES);  
              soapAddressMapper.put("GetTnCImage", SOAP_ADDRESS_GENERIC_UTILITIES);  
              soapAddressMapper.put("GetLookUps", SOAP_ADDRESS_GENERIC_UTILITIES);  
              
              // The only entry that uses SOAP_ADDRESS_POS_SERVICES.
              soapAddressMapper.put("ValidatePOS", SOAP_ADDRESS_POS_SERVICES);  
              
              
              // From here to GetUsers, every key resolves to UserServices.asmx, login validation
              // included.
              soapAddressMapper.put("ValidateLogin", SOAP_ADDRESS_USER_SERVICES);  
              soapAddressMapper.put("GetShiftStatus", SOAP_ADDRESS_USER_SERVICES);  
              soapAddressMapper.put("GetShiftDetails", SOAP_ADDRESS_USER_SERVICES);  
              soapAddressMapper.put("PerformLogout", SOAP_ADDRESS_USER_SERVICES);  
              soapAddressMapper.put("HandleOpenShift", SOAP_ADDRESS_USER_SERVICES);  
              soapAddressMapper.put("HandleEndOfDay", SOAP_ADDRESS_USER_SERVICES);  
              soapAddressMapper.put("GetPOSPrintedReportsList", SOAP_ADDRESS_USER_SERVICES);  
              soapAddressMapper.put("GenerateAndPrintShiftReports", SOAP_ADDRESS_USER_SERVICES);  
              soapAddressMapper.put("GetUsers", SOAP_ADDRESS_USER_SERVICES);  
              
              
              
              // The card group. For example, getSoapAddress("LoadValueToCard") returns
              // CardServices.asmx.
              soapAddressMapper.put("GetCardDetails", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("GetRefundDetails", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("GetRefundGameDetails", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("RefundGamesOnCard", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("RefundCard", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("GetPurchases", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("GetGamePlays", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("TransferBalanceToCard", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("LoadValueToCard", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("GetCardsList", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("DeactivateFingerprint", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("ValidateGameCardBalance", SOAP_ADDRESS_CARD_SERVICES);  
              soapAddressMapper.put("GetRedemptionDetails", SOAP_ADDRESS_CARD_SERVICES);  
              
              
              
              // The product group also takes the inventory, asset and job keys, including every
              // update operation among them.
              soapAddressMapper.put("GetProducts", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetUpSellProduct", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetCurrentScheduleDetails", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetConfiguredDisplayGroupList", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetItems", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetLocations", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetPurchaseOrders", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetProductBarCodeItems", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetInventoryLots", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetInventoryStockList", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetInventoryDocumentType", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("UpdateReceipts", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("UpdateMoveOrders", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("UpdateStock", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("UpdateInventoryLot", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetStockCountName", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetAssetType", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetAssets", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("GetJobDetails", SOAP_ADDRESS_PRODUCT_SERVICES);  
              soapAddressMapper.put("SaveJobDetails", SOAP_ADDRESS_PRODUCT_SERVICES);  
              
              
              
              // The transaction group. Both SaveTrxWithDebitPayment and
              // SaveTransactionWithDebitPayment are present as separate keys.
              soapAddressMapper.put("GetTransactionDetails", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("SaveTransaction", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("SaveTrxPayment", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("SaveTrxWithDebitPayment", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("GetDiscounts", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("GetCouponDiscount", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("FetchTransaction", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("GetTransactionList", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("SaveTransactionWithDebitPayment", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("GetPaymentModeList", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("PrintTrxReceipt", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("GetTransactionProfile", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("ChangeTransactionStatus", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("UpdateTipAmount", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              soapAddressMapper.put("GetPurchaseTransactions", SOAP_ADDRESS_TRANSACTION_SERVICES);  
              
              
              
              // The customer group includes the survey and verification-code keys, and
              // GetCustomer, GetCustomers and GetCustomerDTO as three separate keys.
              soapAddressMapper.put("GetCustomerUIMetadata", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("GetAddressTypeDTOList", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("GetStateDTOList", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("GetCountryDTOList", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("GetContactTypeDTOList", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("SaveCustomerDTO", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("ValidatePhoneNumber", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("ValidateEmail", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("SendVerificationCode", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("VerifyCustomerCode", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("UpdateVerificationCode", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("GetCustomers", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("FetchNextSurveyQuestion", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("FetchSurveyMapping", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("GetCustomerDTO", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("UpdateSurveyQuestion", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("IncrementVisitCount", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              soapAddressMapper.put("GetCustomer", SOAP_ADDRESS_CUSTOMER_SERVICES);  
              
              
              
              // The game machine group also holds PlayGameWithMachineIdAndCardNumber and both
              // access-point keys.
              soapAddressMapper.put("GetMachineList", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetGameDetails", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("SaveMifareGameDetails", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("PlayGame", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetSiteMachineList", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("PlayGameWithMachineIdAndCardNumber", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetOutofServiceMachines", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetNoGamePlayMarkedOutOfServiceMachines", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetNoGamePlayNotMarkedOutOfServiceMachines", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetMachinesWithNoCoinDrops", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetMachinesWithOneCoinDrop", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetMachinesWithTwoCoinDrops", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetAPList", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetMachinesList", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("UpdateMachineStatus", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("RestartAP", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetOOSReasonCodes", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetGamesList", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("UpdateMachineDetails", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetTechReports", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetReaderThemesList", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              soapAddressMapper.put("GetMachineLookupValuesDTOList", SOAP_ADDRESS_GAME_MACHINE_SERVICES);  
              
              
              
              // The reservation group, which also takes GetPackageList and CancelReservation.
              soapAddressMapper.put("GetPackageList", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("GetAdditionalBookingProducts", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("ValidateBookingAvailability", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("MakeBookingReservation", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("UpdateBookingAttendees", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("CancelReservation", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("ConfirmBookingWithPayment", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("SendBookingEmail", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("GetBookingProducts", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("GetBookingAttendees", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("GetReservations", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("GetPackageDetails", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("GetBookingAvailability", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("GetReservationDetails", SOAP_ADDRESS_RESERVATION_SERVICES);  
              soapAddressMapper.put("GetReservationDetailsCustomData", SOAP_ADDRESS_RESERVATION_SERVICES);  
              
              
              
              // Stored with an empty string, so containsSoapAddress("CreditTransaction") is true,
              // yet getSoapAddress returns that empty string rather than a file name.
              soapAddressMapper.put("CreditTransaction", "");
              // the second "Request" entry replaces the first
              soapAddressMapper.put("Request", "");
              // This put replaces the earlier value for Request. getSoapAddress("Request")
              // therefore returns a value that already carries scheme and host, unlike the
              // file-name entries.
              soapAddressMapper.put("Request", "http://securetransport.dw/rcservice");
              
              
              
              // GetConfiguredFacility sits with the table and order keys, not with the reservation
              // group.
              soapAddressMapper.put("GetConfiguredFacility", SOAP_ADDRESS_TABLEMANAGEMENT_SERVICES);  
              soapAddressMapper.put("GetTableStatus", SOAP_ADDRESS_TABLEMANAGEMENT_SERVICES);  
              soapAddressMapper.put("CheckTableAvailability", SOAP_ADDRESS_TABLEMANAGEMENT_SERVICES);  
              soapAddressMapper.put("CreateOrder", SOAP_ADDRESS_TABLEMANAGEMENT_SERVICES);  
              soapAddressMapper.put("AddToOrder", SOAP_ADDRESS_TABLEMANAGEMENT_SERVICES);  
              soapAddressMapper.put("GetOpenOrders", SOAP_ADDRESS_TABLEMANAGEMENT_SERVICES);  
              
              
              // Key and operation constant both begin with a lowercase i. A capitalised lookup
              // finds no entry.
              soapAddressMapper.put("imageUpload", SOAP_ADDRESS_FILEUPLOAD_SERVICES);
              
              
              // The three client app keys.
              soapAddressMapper.put("ValidateClient", SOAP_ADDRESS_CLIENT_SERVICES); 
              soapAddressMapper.put("RegisterClientAppUser", SOAP_ADDRESS_CLIENT_SERVICES); 
              soapAddressMapper.put("ValidateClientAppUser", SOAP_ADDRESS_CLIENT_SERVICES); 
              
              
              // The dashboard keys, including GetTableauDashboardURL.
              soapAddressMapper.put("GetWeeklyCollection", SOAP_ADDRESS_DASHBOARD_SERVICES); 
              soapAddressMapper.put("GetWeeklyCollectionPOS", SOAP_ADDRESS_DASHBOARD_SERVICES); 
              soapAddressMapper.put("GetTableauDashboardURL", SOAP_ADDRESS_DASHBOARD_SERVICES); 
              
              
              // The last entry. Any new operation needs its own put in this block, or lookups for
              // it return null.
              soapAddressMapper.put("GetPanelTheme", SOAP_ADDRESS_DIGITAL_SIGNAGE_SERVICES); 
              
              
	}
          
           /**
            * A plain key test. It is true for CreditTransaction even though that value is empty,
            * and false for names such as POSMessage that have no entry. No stored value is null,
            * so this is the same as checking getSoapAddress for non-null; a null key gives false
            * because none is stored.
            */
           public boolean containsSoapAddress(String key) {
            return soapAddressMapper.containsKey(key);
        }
           
           
            /**
             * Returns what the static block stored: an endpoint file name such as
             * CardServices.asmx for GetCardDetails, an empty string for CreditTransaction, a full
             * address for Request, or null when the name has no entry, as for verifyUser. Callers
             * that join the result to a base address need to handle the empty, full-address and
             * null cases first.
             */
            public String getSoapAddress(String operationName) {
                return soapAddressMapper.get(operationName);
        }
}
