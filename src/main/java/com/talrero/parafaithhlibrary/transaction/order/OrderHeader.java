/*
 * Holds one order's header and exposes it two ways: as a plain bean, and through ksoap2's
 * KvmSerializable so the object can travel as a SOAP property set. The constructors fill the
 * fields directly, and one of them derives its values from a FacilityTable row. getProperty,
 * setProperty and getPropertyInfo share one index map, 0 to 12, which ties each field to a wire
 * name and type. facilityId, tableStatus and tableName are outside that map, so they are kept in
 * memory only and are never serialized.
 */
package com.talrero.parafaithhlibrary.transaction.order;

import com.talrero.parafaithhlibrary.facility.FacilityTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class OrderHeader implements Serializable, KvmSerializable
	{
		/**
		 * Pattern used to stamp orderDate when a header is built from a FacilityTable; it gives a
		 * ten-character day value of year, month and day with no time part.
		 */
		public static final String ORDER_DATE_FORMAT = "yyyy-MM-dd";

        private int facilityId;
		private int orderId = -1;
		/**
		 * Stays -1 unless it is set by the constructor that takes cardId, by setCardId, or by
		 * setProperty index 1.
		 */
		private int cardId = -1;
		private String tableNumber = "";
		private String customerName = "";
		private String waiterName = "";
		private String remarks = "";
		/**
		 * Default when no status is given; the FacilityTable constructor also passes "OPEN"
		 * explicitly.
		 */
		private String orderStatus = "OPEN";
		private String orderDate = "";
		/**
		 * The amount is kept as text, for example "0.0", and is sent as a string property named
		 * "Amount" rather than a number.
		 */
		private String orderAmount = "0.0";
		private int tableId = -1;
		private int trxId = -1;
		private String posMachine;
		private String cardNumber = "";
		private String tableStatus = "";
		/**
		 * No default; every constructor except the no-argument one copies tableNumber into it, so
		 * both hold the same text until setTableName or setTableNumber changes one of them.
		 */
		private String tableName;
		
		public OrderHeader()
		{

		}
		
		/**
		 * Eleven-argument form used by both list loaders; it leaves cardId at -1 and cardNumber
		 * and tableStatus at "".
		 */
		public OrderHeader(int orderId, String tableNumber,
                                  String customerName, String waiterName,
                                  String remarks, String orderStatus,
                                  String orderDate, String orderAmount,
                                  int tableId, int trxId, String posMachine)
		{
		    // this() adds nothing beyond the field initializers, which run for every constructor
		    // anyway.
		    this();
            this.orderId = orderId;
			this.tableNumber = tableNumber;
			this.tableName          = tableNumber;
			this.customerName = customerName;
			this.waiterName = waiterName;
			this.remarks = remarks;
			this.orderStatus = orderStatus;
			this.orderDate = orderDate;
			this.orderAmount = orderAmount;
			this.tableId = tableId;
			this.trxId = trxId;
		    this.posMachine = posMachine;
		}

		/**
		 * Same as the eleven-argument form but also sets cardId.
		 */
		public OrderHeader(int orderId, int cardId, String tableNumber,
						   String customerName, String waiterName,
						   String remarks, String orderStatus,
						   String orderDate, String orderAmount,
						   int tableId, int trxId, String posMachine)
		{
			this();
			this.orderId = orderId;
			this.cardId = cardId;
			this.tableNumber = tableNumber;
			this.tableName = tableNumber;
			this.customerName = customerName;
			this.waiterName = waiterName;
			this.remarks = remarks;
			this.orderStatus = orderStatus;
			this.orderDate = orderDate;
			this.orderAmount = orderAmount;
			this.tableId = tableId;
			this.trxId = trxId;
			this.posMachine = posMachine;
		}

		/**
		 * Adds tableStatus; the FacilityTable constructor delegates here.
		 */
		public OrderHeader(int orderId, String tableNumber,
						   String customerName, String waiterName,
						   String remarks, String orderStatus,
						   String orderDate, String orderAmount,
						   int tableId, int trxId, String posMachine, String tableStatus)
		{
			this();
            this.orderId = orderId;
            this.tableNumber = tableNumber;
            this.tableName          = tableNumber;
            this.customerName = customerName;
            this.waiterName = waiterName;
            this.remarks = remarks;
            this.orderStatus = orderStatus;
            this.orderDate = orderDate;
            this.orderAmount = orderAmount;
            this.tableId = tableId;
            this.trxId = trxId;
            this.posMachine = posMachine;
            this.tableStatus = tableStatus;
		}
		
		/**
		 * Builds an open, zero-amount order for a table. Integer.parseInt on the table's orderId
		 * and trxId throws NumberFormatException for non-numeric text such as "" or "abc". The
		 * literal "anyType{}" in customer name or remarks becomes "", and any other text is kept
		 * as is. The date is today in the device's default time zone, formatted with
		 * ORDER_DATE_FORMAT.
		 */
		public OrderHeader(FacilityTable tableInfo, String waiterName, String posMachine)
		{
			this(
					Integer.parseInt(tableInfo.getOrderId()),
                    tableInfo.getTableName(),
					(tableInfo.getCustomerName().compareTo("anyType{}") == 0 ? "" : tableInfo.getCustomerName()),
                    waiterName,
					(tableInfo.getOrderRemarks().compareTo("anyType{}") == 0 ? "" : tableInfo.getOrderRemarks()),
					"OPEN",
					new SimpleDateFormat(ORDER_DATE_FORMAT).format(new Date()),
                    "0.0",
                    tableInfo.getTableId(),
                    Integer.parseInt(tableInfo.getTrxId()),
                    posMachine,
					tableInfo.getTableStatus()
			);
		}

		public int getOrderId()
		{
			return orderId;
		}
	
		public int getCardId()
		{
			return cardId;
		}
		
		public String getTableNumber()
		{
			return tableNumber;
		}
		
		public String getCustomerName()
		{
			return customerName;
		}
		
		public String getWaiterName()
		{
			return waiterName;
		}
		
		public String getRemarks()
		{
			return remarks;
		}
		
		public String getOrderDate()
		{
			return orderDate;
		}
		
		public int getTableId()
		{
			return tableId;
		}
		
		public int getTrxId()
		{
			return trxId;
		}

		public String getOrderStatus()
		{
			return orderStatus;
		}
		
		public String getOrderAmount()
		{
			return orderAmount;
		}

	public String getPosMachine()
	{
		return posMachine;
	}

        /**
         * Defaults to 0 and changes only through setFacilityId; no constructor or SOAP property
         * touches it.
         */
        public int getFacilityId()
        {
            return facilityId;
        }

        public void setFacilityId(int facilityId)
        {
            this.facilityId = facilityId;
        }

        public String getTableName()
        {
            return tableName;
        }

        /**
         * Does not change tableNumber, which is what getProperty sends at index 2.
         */
        public void setTableName(String tableName)
        {
            this.tableName = tableName;
        }

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		public void setRemarks(String remarks) {
			this.remarks = remarks;
		}

		public void setCardId(int cardId) {
			this.cardId = cardId;
		}

		public String getTableStatus() {
			return tableStatus;
		}

		public void setTableStatus(String tableStatus) {
			this.tableStatus = tableStatus;
		}

		public String getCardNumber() {
			return cardNumber;
		}

		public void setCardNumber(String cardNumber) {
			this.cardNumber = cardNumber;
		}

	/**
	 * Only tableNumber changes; tableName keeps its earlier value.
	 */
	public void setTableNumber(String tableNumber) {
		this.tableNumber = tableNumber;
	}


		/**
		 * Returns the field at a wire index, with int fields autoboxed to Integer. The order must
		 * match setProperty and getPropertyInfo; for example, index 10 is orderAmount, named
		 * "Amount". Any index outside 0 to 12 returns null.
		 */
		@Override
		public Object getProperty(int index) {
			switch (index)
	        {
	            case 0:
	                return orderId;

	            case 1:
	                return cardId;

	            case 2:
	                return tableNumber;

	            case 3:
	                return customerName;

	            case 4:
	                return waiterName;

	            case 5:
	                return remarks;

	            case 6:
	                return orderStatus;

	            case 7:
	                return orderDate;

	            case 8:
	                return tableId;

	            case 9:
	                return trxId;

	            case 10:
	                return orderAmount;

				case 11:
					return posMachine;

				case 12:
					return cardNumber;

	            default:
	                return null;
	        }
		}

		@Override
		public int getPropertyCount() {
	        // Must equal the number of indices, 0 to 12, that the three switch methods handle;
	        // raising it without adding cases makes getProperty return null for the new index.
	        return 13;
		}

		/**
		 * Casts value to the field's type. Giving an int field anything but an Integer, for
		 * example setProperty(0, "5"), throws ClassCastException, and so does giving a String
		 * field a non-String. Unknown indices are ignored.
		 */
		@Override
		public void setProperty(int index, Object value) {
			switch (index)
	        {
	            case 0:
	            	orderId = (Integer)value;
	                break;

	            case 1:
	            	cardId = (Integer)value;
	                break;

	            case 2:
	            	tableNumber = (String)value;
	                break;

	            case 3:
	            	customerName = (String)value;
	                break;

	            case 4:
	            	waiterName = (String)value;
	                break;

	            case 5:
	            	remarks = (String)value;
	                break;

	            case 6:
	            	orderStatus = (String)value;
	                break;

	            case 7:
	            	orderDate = (String)value;
	                break;

	            case 8:
	            	tableId = (Integer)value;
	                break;

	            case 9:
	            	trxId = (Integer)value;
	                break;

	            case 10:
					orderAmount = (String) value;
					break;
			case 11:
						posMachine = (String) value;
						break;
				case 12:
					cardNumber = (String)value;
	        		break;

				default:
					break;
	        }

		}

		/**
		 * Sets only name and type for each index; an unknown index leaves info unchanged. The wire
		 * name "Amount" at index 10 is what OrderHeadersList reads back.
		 */
		@Override
		public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
			switch (index)
	        {
	            case 0:
	                info.type = PropertyInfo.INTEGER_CLASS;
	                info.name = "OrderId";
	                break;
	            case 1:
	                info.type = PropertyInfo.INTEGER_CLASS;
	                info.name = "CardId";
	                break;

	            case 2:
	                info.type = PropertyInfo.STRING_CLASS;
	                info.name = "TableNumber";
	                break;

	            case 3:
	                info.type = PropertyInfo.STRING_CLASS;
	                info.name = "CustomerName";
	                break;

	            case 4:
	                info.type = PropertyInfo.STRING_CLASS;
	                info.name = "WaiterName";
	                break;

	            case 5:
	                info.type = PropertyInfo.STRING_CLASS;
	                info.name = "Remarks";
	                break;

	            case 6:
	                info.type = PropertyInfo.STRING_CLASS;
	                info.name = "OrderStatus";
	                break;

	            case 7:
	                info.type = PropertyInfo.STRING_CLASS;
	                info.name = "OrderDate";
	                break;

	            case 8:
	                info.type = PropertyInfo.INTEGER_CLASS;
	                info.name = "TableId";
	                break;

	            case 9:
	                info.type = PropertyInfo.INTEGER_CLASS;
	                info.name = "TrxId";
	                break;

	            case 10:
	                info.type = PropertyInfo.STRING_CLASS;
	                info.name = "Amount";
                    break;
				case 11:
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "PosMachine";
					break;
				case 12:
					info.type = PropertyInfo.STRING_CLASS;
					info.name = "CardNumber";
					break;
	        }
		}
		
	}
