/*
 * Holds an in-memory product catalogue, loaded from a SOAP GetProducts reply, from a JSON REST
 * endpoint, or from a string made by getGsonString, and answers lookups over it. Each loader
 * converts rows into ComboProduct or ProductWithModifier entries, appends them to productList, and
 * records every waiver set id other than -1 in waiverSetIdList. After appending, the loaders run
 * two passes over the whole list. The first fills each modifier skeleton from the catalogue
 * product with the same id, and the second copies names, categories and modifier sets onto combo
 * children. That order matters because the second pass copies some modifier data by value. Lookups
 * either hand out the stored entries or build fresh copies, and waiver sets passed in by the
 * caller are attached to products and filtered against signatures.
 */
package com.talrero.parafaithhlibrary.product;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talrero.parafaithhlibrary.R;
import com.talrero.parafaithhlibrary.framework.PreferencesHandler;
import com.talrero.parafaithhlibrary.framework.Server;
import com.talrero.parafaithhlibrary.framework.ServerCallHandler;
import com.talrero.parafaithhlibrary.framework.Utilities;
import com.talrero.parafaithhlibrary.product.category.ComboProductCategory;
import com.talrero.parafaithhlibrary.product.category.ProductCategory;
import com.talrero.parafaithhlibrary.product.modifier.PurchasableModifierSet;
import com.talrero.parafaithhlibrary.waiver.AuthenticateUserParams;
import com.talrero.parafaithhlibrary.waiver.WaiverSetDTO;
import com.talrero.parafaithhlibrary.waiver.WaiverSetDetailsDTO;
import com.talrero.parafaithhlibrary.waiver.WaiverSignatureDTO;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * This class represents the list of products
 */

public class ProductList {

    /**
     * Relative path of the REST product query. It ends in '?' because fetchProductListUsingAPI
     * puts the configured base URL in front of it and appends the filter's query string straight
     * after it.
     */
    private final String getProductsAPICall = "Product/ProductPrice?";

    /**
     * Waiver set ids met while converting products, in the order they were seen. The value -1 is
     * never stored. An id shared by several products is added once per product, and every load
     * appends to the list without clearing it first.
     */
    private ArrayList<Integer> waiverSetIdList = new ArrayList<>();
    /**
     * Catalogue shared by all loaders and lookups. Loaders only ever append, so loading twice
     * keeps both batches. The population passes stop at the first id match, so they then resolve
     * ids against the older entries.
     */
    private List<Product> productList = new ArrayList<>();

    /**
     * Starts with an empty catalogue; products arrive through one of the fetch methods or through
     * parseProductDetailDTO.
     */
    public ProductList() {
    }

    /**
     * Rebuilds a catalogue from the text getGsonString produces: an outer JSON array holding two
     * JSON strings, plain products first and combos second. A null or empty string leaves the list
     * empty. Only productList is restored, so waiverSetIdList stays empty. All plain products are
     * placed ahead of all combos, whatever order they had before serialization.
     */
    public ProductList(String productsString) {
        this();
        if (productsString != null && productsString.compareTo("") != 0) {
            // The outer array is decoded into its two inner JSON texts first, because each inner
            // text is then decoded with its own element type.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> productsGsonData = new Gson().fromJson(productsString, type);

            Type ProductWithModifierType = new TypeToken<ArrayList<ProductWithModifier>>() {
            }.getType();
            Type ComboProductType = new TypeToken<ArrayList<ComboProduct>>() {
            }.getType();
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            // Index 0 is taken as the plain-product list and index 1 as the combo list, matching
            // the order getGsonString writes them in. An outer array with fewer than two strings
            // fails here.
            ArrayList<ProductWithModifier> selectedProductsList =
                    (ArrayList<ProductWithModifier>) gson.fromJson(productsGsonData.get(0), ProductWithModifierType);
            ArrayList<ComboProduct> selectedCombosList =
                    (ArrayList<ComboProduct>) gson.fromJson(productsGsonData.get(1), ComboProductType);
            // Because plain products are added before combos, an index taken from get() after a
            // round trip may point at a different product than it did before serialization.
            productList.addAll(selectedProductsList);
            productList.addAll(selectedCombosList);
        }
    }


    /**
     * Asks the SOAP operation GetUpSellProduct for one product that matches the filter. A reply
     * whose ProductId is -1 means there is none; in that case a bare Product built from that id
     * text and two empty strings is returned instead of null. Any other reply row is converted
     * like a catalogue row but is not added to productList. Its waiver set id, if it has one,
     * still goes into waiverSetIdList, because convertToProduct records it.
     */
    public Product fetchUpSellProduct(Server server, ProductsFilterParams productsFilterParams) throws ProductListException {
        try {
            LinkedHashMap<String, Object> productDetailsFetchParams = new LinkedHashMap<>();
            productDetailsFetchParams.put("productsFilterParams", productsFilterParams);
            LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();

            mapping.put("ProductsFilterParams", new ProductsFilterParams());

            // The reply body is cast to SoapObject, so a primitive reply fails here and is
            // reported through the catch below.
            SoapObject responseFromWS = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(
                    server,
                    "GetUpSellProduct",
                    "http://semnox.com/GetUpSellProduct",
                    productDetailsFetchParams,
                    mapping);
            String productId = responseFromWS.getPrimitivePropertyAsString("ProductId");
            // The check compares text, so only the exact reply text -1 is read as 'no upsell
            // product'.
            return productId.compareTo("-1") == 0 ? new Product(productId, "", "") : convertToProduct(responseFromWS);
        } catch (Exception ex) {
            // Every failure becomes a ProductListException. This includes a number that does not
            // parse, a reply part that is not a SoapObject, or an error in the call itself. The
            // new exception carries the original message after the prefix 'Exception : ' and does
            // not keep the original exception as its cause.
            throw new ProductListException("Exception : " + ex.getMessage());
        }
    }

    /*
     * Example response
     * <diffgr:diffgram xmlns:msdata="urn:schemas-microsoft-com:xml-msdata" xmlns:diffgr="urn:schemas-microsoft-com:xml-diffgram-v1">
         <NewDataSet xmlns="">
           <Table diffgr:id="Table1" msdata:rowOrder="0" diffgr:hasChanges="inserted">
             <ProductId>1</ProductId>
             <ProductName>Flat Product</ProductName>
             <ProductType>MANUAL</ProductType>
             <Price>0.0000</Price>
             <CategoryId>1</CategoryId>
             <CategoryName>Category-1</CategoryName>
             <DisplayInPos>Y</DisplayInPos>
             <CardSale>N</CardSale>
             <AutoGenerateCardNumber />
             <IsGroupMeal>false</IsGroupMeal>
             <QuantityPrompt>N</QuantityPrompt>
             <AllowPriceOverride>false</AllowPriceOverride>
             <TrxHeaderRemarksMandatory>N</TrxHeaderRemarksMandatory>
             <TrxRemarksMandatory>N</TrxRemarksMandatory>
           </Table>
         </NewDataSet>
       </diffgr:diffgram>
     */
    public void fetchProductList(Server server, ProductsFilterParams productsFilterParams) throws ProductListException {
        // Loads the catalogue through the SOAP operation GetProducts. Each top-level property of
        // the reply is one product row, shaped like the sample above. Each row is converted by
        // convertToProduct and appended. The population passes run only after every row has been
        // added, because a modifier may refer to a product that appears later in the reply.
        try {
            LinkedHashMap<String, Object> productDetailsFetchParams = new LinkedHashMap<>();
            productDetailsFetchParams.put("productsFilterParams", productsFilterParams);
            LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();

            mapping.put("ProductsFilterParams", new ProductsFilterParams());

            SoapObject responseFromWS = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(
                    server,
                    "GetProducts",
                    "http://semnox.com/GetProducts",
                    productDetailsFetchParams,
                    mapping);
            // An empty reply just adds nothing. Unlike fetchFnBProductList, this method does not
            // treat an empty reply as an error.
            int numberOfProp = responseFromWS.getPropertyCount();
            for (int i = 0; i < numberOfProp; i++) {
                // Each child of the reply must itself be a SoapObject row. A row that fails to
                // convert aborts the load through the catch, but the rows appended before it stay
                // in productList and the population passes are skipped.
                SoapObject element = (SoapObject) responseFromWS.getProperty(i);
                Product product = convertToProduct(element);
                if ( product != null)
                    productList.add(product);
            }
            // Manual products are resolved first because the combo pass copies parent-set
            // modifiers by value: it takes their name, description, price and image at that
            // moment. With the two calls swapped, those copies would keep blank names and
            // unresolved prices.
            populateManualProductModifiers();
            populateComboMainProductModifiers();

        } catch (Exception ex) {
            throw new ProductListException("Exception : " + ex.getMessage());
        }
    }

    /**
     * Turns one SOAP product row into a ComboProduct, into a ProductWithModifier with modifier
     * sets for MANUAL, or into a plain ProductWithModifier for any other type. Optional text
     * fields equal to anyType{} keep their defaults: empty text, or 'Others' for the display
     * group. ProductId and CategoryId must parse as integers. DisplayGroupId, Barcode,
     * WaiverSetId, ComboProducts and ModifierSets are the only row properties tested for presence
     * before they are read.
     */
    private Product convertToProduct(SoapObject element) throws Exception
    {
        int productId = Integer.parseInt(element.getPropertyAsString("ProductId"));
        String productName = element.getPropertyAsString("ProductName");

        String productDescription = "";
        if ( element.getPropertyAsString("ProductDescription").compareTo("anyType{}") != 0) {
            productDescription = element.getPropertyAsString("ProductDescription");
        }
        String productType = element.getPropertyAsString("ProductType");

        String displayGroup = "Others";
        if ( element.getPropertyAsString("DisplayGroup").compareTo("anyType{}") != 0) {
            displayGroup = element.getPropertyAsString("DisplayGroup");
        }

        // CategoryId has no empty check, so a row without a numeric category id throws here and
        // aborts the whole load.
        int categoryId = Integer.parseInt(element.getPropertyAsString("CategoryId"));
        String categoryName = "";
        if ( element.getPropertyAsString("CategoryName").compareTo("anyType{}") != 0) {
            categoryName = element.getPropertyAsString("CategoryName");
        }
        String displayInPos = element.getPropertyAsString("DisplayInPos");
        String cardProduct = element.getPropertyAsString("CardSale");
        // Boolean.parseBoolean gives true only for the text true, in any letter case. Every other
        // value, including anyType{}, gives false.
        boolean isGroupMeal = Boolean.parseBoolean(element.getPropertyAsString("IsGroupMeal"));
        String quantityPrompt = element.getPropertyAsString("QuantityPrompt");
        boolean allowOverridePrice = Boolean.parseBoolean(element.getPropertyAsString("AllowPriceOverride"));

        // QuantityPrompt and CardSale are Y/N flags. Only an exact capital Y turns them on, so y
        // or Yes count as off.
        boolean isQuantityPrompt = false;
        if (quantityPrompt.compareTo("Y") == 0)
            isQuantityPrompt = true;

        boolean isCardProduct = false;
        if (cardProduct.compareTo("Y") == 0)
            isCardProduct = true;

        String imageFileName = "";
        if ( element.getPropertyAsString("ProductImage").compareTo("anyType{}") != 0) {
            imageFileName = element.getPropertyAsString("ProductImage");
        }

        // This value is read without the anyType{} check. Whatever text the reply holds, even for
        // an empty element like the one in the sample, is passed on for products that are neither
        // COMBO nor MANUAL.
        String autoGenerateCardNumber = element.getPropertyAsString("AutoGenerateCardNumber");
        boolean isInvokeCustomerRegistration = Boolean.parseBoolean(element.getPropertyAsString("IsInvokeCustomerRegistration"));

        String buttonColor = "";
        if ( element.getPropertyAsString("ButtonColor").compareTo("anyType{}") != 0) {
            buttonColor = element.getPropertyAsString("ButtonColor");
        }

        String textColor = "";
        if ( element.getPropertyAsString("TextColor").compareTo("anyType{}") != 0) {
            textColor = element.getPropertyAsString("TextColor");
        }

        // -1 marks a product with no display group id. getDisplayGroupProducts compares against
        // this number directly, so passing -1 there selects these products.
        int displayGroupId = -1;
        if (element.hasProperty("DisplayGroupId")) {
            displayGroupId = Integer.parseInt(element.getProperty("DisplayGroupId").toString());
        }

        // Price defaults to 0 and is handed to the constructors as text through String.valueOf. So
        // a reply of 12.5000 becomes the text 12.5, and an anyType{} price becomes 0.0.
        double price = 0;
        if ( element.getPropertyAsString("Price").compareTo("anyType{}") != 0) {
            price = Double.parseDouble(element.getProperty("Price").toString());
        }
        String trxHeaderRemarksMandatory = element.getPropertyAsString("TrxHeaderRemarksMandatory");
        String trxRemarksMandatory = element.getPropertyAsString("TrxRemarksMandatory");

        String barcode = "";
        // Barcode may be missing from the row entirely. Both a missing barcode and anyType{} leave
        // empty text.
        if (element.hasProperty("Barcode") && element.getPropertyAsString("Barcode").compareTo("anyType{}") != 0 ) {
            barcode = element.getPropertyAsString("Barcode");
        }

        // -1 means the product has no waiver set. Any other parsed id is stored on the product and
        // also appended to waiverSetIdList, which getWaiverSetIdList hands out.
        int waiverSetId = -1;

        if (element.hasProperty("WaiverSetId")) {
            waiverSetId = Integer.parseInt(element.getPropertyAsString("WaiverSetId"));
            if (waiverSetId != -1) {
                waiverSetIdList.add(waiverSetId);
            }
        }

        Product product;
        // ProductType is compared case-sensitively. Only COMBO and MANUAL get their own branches;
        // every other value, including a lower-case spelling, takes the plain branch at the end.
        if ( element.getPropertyAsString("ProductType").compareTo("COMBO") == 0 ) {
            ArrayList<ComboProductWithModifier> comboProductList = null;
            ArrayList<ComboProductCategory> comboProductCategories = null;
            // Combo children come in two kinds. A ComboProduct entry becomes a fixed child that
            // keeps only its id and quantity here; its blank fields are filled later by
            // populateComboMainProductModifiers. A ComboCategory entry becomes a
            // ComboProductCategory with its id, name and quantity. Entries of any other kind are
            // ignored, and each list stays null until an entry of its kind appears.
            if (element.hasProperty("ComboProducts")) {
                SoapObject comboProductsObject = (SoapObject) element.getProperty("ComboProducts");
                int noOfCombos = comboProductsObject.getPropertyCount();
                for (int j = 0; j < noOfCombos; j++) {
                    SoapObject combo = (SoapObject) comboProductsObject.getProperty(j);
                    if ( combo.getPropertyAsString("ProductType").compareTo("ComboProduct") == 0 ) {
                        if (comboProductList == null)
                            comboProductList = new ArrayList<>();

                        // ProductQuantity is parsed as a double here, so 1.5 is accepted. The
                        // category branch below parses the same field as an int, so a quantity
                        // text of 2.0 there throws and aborts the load.
                        comboProductList.add(new ComboProductWithModifier(Integer.parseInt(combo.getPropertyAsString("ProductId")),
                                "",
                                "",
                                "",
                                "",
                                "0",
                                new ProductCategory(-1, ""),
                                "",
                                null,
                                null,
                                Double.parseDouble(combo.getPropertyAsString("ProductQuantity"))));
                    } else if ( combo.getPropertyAsString("ProductType").compareTo("ComboCategory") == 0 ) {
                        if (comboProductCategories == null)
                            comboProductCategories = new ArrayList<>();
                        comboProductCategories.add(new ComboProductCategory( Integer.parseInt(combo.getPropertyAsString("ProductId")),
                                combo.getPropertyAsString("ProductName"),
                                Integer.parseInt(combo.getPropertyAsString("ProductQuantity"))));
                    }
                }
            }

            // 'N' is passed where the plain branch passes the row's AutoGenerateCardNumber, so
            // combos and manual products never take that value from the reply.
            product = new ComboProduct(productId, productName, productDescription, productType, String.valueOf(price),
                    displayGroup, displayGroupId, new ProductCategory(categoryId, categoryName),
                    buttonColor, textColor, displayInPos, isCardProduct, imageFileName,
                    isInvokeCustomerRegistration, "N", trxHeaderRemarksMandatory,
                    trxRemarksMandatory,
                    barcode,
                    isGroupMeal,
                    isQuantityPrompt,
                    comboProductList, comboProductCategories, allowOverridePrice);
        } else if ( element.getPropertyAsString("ProductType").compareTo("MANUAL") == 0 ){
            // modifierSets stays null, not empty, when the row has no ModifierSets property. The
            // population passes and the copy-building lookups test for null before walking the
            // list.
            ArrayList<PurchasableModifierSet> modifierSets = null;
            if ( element.hasProperty("ModifierSets") ) {
                modifierSets = new ArrayList<>();
                SoapObject modifierSetsObject = (SoapObject) element.getProperty("ModifierSets");
                int noOfModifierSets = modifierSetsObject.getPropertyCount();
                for (int msIterator = 0; msIterator < noOfModifierSets; msIterator++) {
                    SoapObject modifierSetObject = (SoapObject) modifierSetsObject.getProperty(msIterator);
                    PurchasableModifierSet modifierSet = convertToModifierSet(modifierSetObject);
                    // When a set names a parent, the converted set is replaced by a new instance.
                    // That instance is built with the eight-argument constructor from the set's
                    // own fields plus the converted parent.
                    if ( modifierSetObject.hasProperty("parentModifierSet") ) {
                        SoapObject parentModifierSetObject = (SoapObject) modifierSetObject.getProperty("parentModifierSet");
                        PurchasableModifierSet parentModifierSet = convertToModifierSet(parentModifierSetObject);
                        modifierSet = new PurchasableModifierSet(modifierSet.getModifierSetName(),
                                modifierSet.getModifierSetId(),
                                modifierSet.getModifierShowInPos(),
                                modifierSet.getMinSelectableModsCount(),
                                modifierSet.getMaxSelectableModsCount(),
                                modifierSet.getFreeModsCount(),
                                parentModifierSet,
                                modifierSet.getModifierProductList());
                    }

                    modifierSets.add(modifierSet);
                }
            }

            // The trailing arguments are the waiver set id, then true in the slot where the JSON
            // path passes the product's IsActive flag, then empty strings where the JSON path
            // passes font name and font size.
            product = new ProductWithModifier(productId, productName, productDescription, productType, String.valueOf(price),
                    displayGroup, displayGroupId, new ProductCategory(categoryId, categoryName),
                    buttonColor, textColor, displayInPos, isCardProduct, imageFileName,
                    isInvokeCustomerRegistration, "N", trxHeaderRemarksMandatory,
                    trxRemarksMandatory,
                    barcode,
                    modifierSets, allowOverridePrice, waiverSetId, true, "", "");
        } else {
            // Types other than COMBO and MANUAL get no modifier sets. This is the only branch that
            // passes on the reply's AutoGenerateCardNumber text.
            product = new ProductWithModifier(productId, productName, productDescription, productType, String.valueOf(price),
                    displayGroup, displayGroupId, new ProductCategory(categoryId, categoryName),
                    buttonColor, textColor, displayInPos, isCardProduct, imageFileName,
                    isInvokeCustomerRegistration, autoGenerateCardNumber, trxHeaderRemarksMandatory,
                    trxRemarksMandatory,
                    barcode,
                    null, allowOverridePrice, waiverSetId, true, "", "");
        }

        return product;
    }

    /**
     * Converts one SOAP modifier set. Each modifier becomes a skeleton ProductWithModifier holding
     * only its product id and the reply's price text. populateModifiers later fills its details
     * and replaces the price when that text is exactly -1. MinQuantity, MaxQuantity and
     * FreeQuantity must parse as integers, and unlike the JSON variant, -1 is stored unchanged.
     * The Modifiers property is read without a presence test.
     */
    private PurchasableModifierSet convertToModifierSet(SoapObject modifierSetObject) throws Exception
    {
        PurchasableModifierSet modifierSet;
        String modifierSetName = modifierSetObject.getPropertyAsString("ModifierSetName");
        String modifierSetId = modifierSetObject.getPropertyAsString("ModifierSetId");
        String modifierSetShowInPOS = modifierSetObject.getPropertyAsString("ModifierSetShowInPOS");
        int minSelectableModsCount = Integer.parseInt(modifierSetObject.getPropertyAsString("MinQuantity"));
        int maxSelectableModsCount = Integer.parseInt(modifierSetObject.getPropertyAsString("MaxQuantity"));
        int freeModsCount = Integer.parseInt(modifierSetObject.getPropertyAsString("FreeQuantity"));
        SoapObject modifiersObject = (SoapObject) modifierSetObject.getProperty("Modifiers");
        ArrayList<ProductWithModifier> modifiers = new ArrayList<>();
        int noOfModifiers = modifiersObject.getPropertyCount();
        for (int m = 0; m < noOfModifiers; m++) {
            SoapObject modifierElement = (SoapObject) modifiersObject.getProperty(m);
            ProductWithModifier modifier = new ProductWithModifier(Integer.parseInt(modifierElement.getPropertyAsString("ProductId")),
                    "", modifierElement.getPropertyAsString("Price"));

            modifiers.add(modifier);
        }

        modifierSet = new PurchasableModifierSet(modifierSetName, modifierSetId, modifierSetShowInPOS,
                minSelectableModsCount, maxSelectableModsCount, freeModsCount, modifiers);

        return modifierSet;
    }

    /**
     * Second population pass. For every combo, each fixed child is filled from the catalogue
     * product with the same id: name, description, type, category, and a fresh list of modifier
     * sets when that product has any. The new sets hold the same modifier objects as the catalogue
     * product. Parent-set modifiers, by contrast, are rebuilt as new objects. A child whose id is
     * not in the catalogue keeps the blanks it was built with.
     */
    private void populateComboMainProductModifiers()
    {
        for (int pIterator = 0; pIterator < productList.size(); pIterator++) {
            if ( productList.get(pIterator) instanceof ComboProduct ) {
                ComboProduct comboProduct = (ComboProduct) productList.get(pIterator);
                ArrayList<ComboProductWithModifier> comboProducts = comboProduct.getComboProducts();
                if ( comboProducts != null ) {
                    for (int cpIterator = 0; cpIterator < comboProducts.size(); cpIterator++) {
                        ComboProductWithModifier comboMainProduct = comboProducts.get(cpIterator);
                        boolean mainProductFound = false;
                        // The search stops at the first product whose id matches, so with
                        // duplicate ids the earliest entry supplies the child's details.
                        for (int plIterator = 0; plIterator < productList.size() && !mainProductFound; plIterator++) {
                            if (productList.get(plIterator).getProductId() == comboMainProduct.getProductId()) {
                                ProductWithModifier actualProduct = (ProductWithModifier) productList.get(plIterator);
                                comboMainProduct.setProductName(actualProduct.getProductName());
                                comboMainProduct.setProductDescription(actualProduct.getProductDescription());
                                comboMainProduct.setProductType(actualProduct.getProductType());
                                comboMainProduct.setProductCategory(actualProduct.getCategoryId(),
                                        actualProduct.getCategoryName());
                                // If the matched product has no modifier sets, the child keeps
                                // whatever modifier set list it already had.
                                if (actualProduct.getModifierSetList() != null) {
                                    ArrayList<PurchasableModifierSet> populatedModifierSet = new ArrayList<>();
                                    for (int msIterator = 0; msIterator < actualProduct.getModifierSetList().size(); msIterator++) {
                                        PurchasableModifierSet modifierSet = actualProduct.getModifierSetList().get(msIterator);
                                        ArrayList<ProductWithModifier> modifiers = modifierSet.getModifierProductList();
                                        ArrayList<ProductWithModifier> populatedModifiers = new ArrayList<>();
                                        for (int mIterator = 0; mIterator < modifiers.size(); mIterator++) {
                                            ProductWithModifier modifier = modifiers.get(mIterator);
                                            populatedModifiers.add(modifier);
                                        }

                                        PurchasableModifierSet parentModifierSet = null;
                                        if ( modifierSet.hasParent() ) {
                                            PurchasableModifierSet existingParentMSet = modifierSet.getParentModifierSet();
                                            ArrayList<ProductWithModifier> parentModifiers = existingParentMSet.getModifierProductList();
                                            ArrayList<ProductWithModifier> populatedParentModifiers = new ArrayList<>();
                                            for (int mIterator = 0; mIterator < parentModifiers.size(); mIterator++) {
                                                ProductWithModifier parentModifier = parentModifiers.get(mIterator);
                                                // Parent modifiers are rebuilt with the ten-argument
                                                // constructor. Only id, name, description, price and
                                                // image file come from the source modifier; the
                                                // remaining arguments are fixed blanks, false and a
                                                // -1 category with an empty name.
                                                populatedParentModifiers.add(new ProductWithModifier(parentModifier.getProductId(),
                                                        parentModifier.getProductName(),
                                                        parentModifier.getProductDescription(),
                                                        "",
                                                        "",
                                                        new ProductCategory(-1, ""),
                                                        "",
                                                        parentModifier.getProductPrice(),
                                                        false,
                                                        parentModifier.getProductImageFileName()));
                                            }
                                            // The copied parent set is built with the
                                            // seven-argument constructor and so has no parent of
                                            // its own. Only one level of parent nesting reaches
                                            // the combo child.
                                            parentModifierSet = new PurchasableModifierSet(existingParentMSet.getModifierSetName(),
                                                    existingParentMSet.getModifierSetId(),
                                                    existingParentMSet.getModifierShowInPos(),
                                                    existingParentMSet.getMinSelectableModsCount(),
                                                    existingParentMSet.getMaxSelectableModsCount(),
                                                    existingParentMSet.getFreeModsCount(),
                                                    populatedParentModifiers);
                                        }

                                        populatedModifierSet.add(new PurchasableModifierSet(modifierSet.getModifierSetName(),
                                                modifierSet.getModifierSetId(),
                                                modifierSet.getModifierShowInPos(),
                                                modifierSet.getMinSelectableModsCount(),
                                                modifierSet.getMaxSelectableModsCount(),
                                                modifierSet.getFreeModsCount(),
                                                parentModifierSet,
                                                populatedModifiers));
                                    }

                                    comboMainProduct.setModifierSetList(populatedModifierSet);
                                }
                                mainProductFound = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * First population pass. It walks every ProductWithModifier entry and resolves its modifier
     * sets against the catalogue. A set list handed to a modifier by populateModifiers can be met
     * again here through the product that owns it. Resolving it twice writes the same values
     * again, because a price already replaced is no longer -1.
     */
    private void populateManualProductModifiers()
    {
        for (int pIterator = 0; pIterator < productList.size(); pIterator++) {
            if ( productList.get(pIterator) instanceof  ProductWithModifier ) {
                ProductWithModifier productWithModifier = (ProductWithModifier) productList.get(pIterator);
                ArrayList<PurchasableModifierSet> modifierSets = productWithModifier.getModifierSetList();
                if ( modifierSets != null ) {
                    populateModifierSets(modifierSets);
                }
            }
        }
    }

    /**
     * Resolves the modifiers of each set and of its parent set, if it has one. Null entries are
     * skipped. This matters for lists built by the JSON parser, which adds a null for each product
     * modifier entry that has no set object.
     */
    private void populateModifierSets(ArrayList<PurchasableModifierSet> modifierSets)
    {
        for (int msIterator = 0; msIterator < modifierSets.size(); msIterator++) {
            PurchasableModifierSet modifierSet = modifierSets.get(msIterator);
            if ( modifierSet != null ) {
                ArrayList<ProductWithModifier> modifiers = modifierSet.getModifierProductList();
                if ( modifiers != null ) {
                    populateModifiers(modifiers);
                }
                if ( modifierSet.hasParent() ) {
                    PurchasableModifierSet parentModifierSet = modifierSet.getParentModifierSet();
                    populateModifiers(parentModifierSet.getModifierProductList());
                }
            }
        }
    }

    /**
     * Fills each skeleton modifier from the first catalogue product with the same id. Name, type,
     * description and colours are always copied; the price is copied only when the modifier's
     * price text is exactly -1. For example, a modifier with price -1 that points at a product
     * priced 2.5 takes 2.5, while one priced 0 or -1.00 keeps its own text. A modifier whose id is
     * not in the catalogue keeps its blank name.
     */
    private void populateModifiers(ArrayList<ProductWithModifier> modifiers)
    {
        for (int mIterator = 0; mIterator < modifiers.size(); mIterator++) {
            Product modifier = modifiers.get(mIterator);
            boolean productFound = false;
            for (int plIterator = 0; plIterator < productList.size() && !productFound; plIterator++) {
                Product elementProduct = productList.get(plIterator);
                if ( elementProduct.getProductId() == modifier.getProductId() ) {
                    modifier.setProductName(elementProduct.getProductName());
                    modifier.setProductType(elementProduct.getProductType());
                    // The price check compares text, so only the literal -1 means 'use the
                    // catalogue price'. Any other text, including the 0 that fetchFnBProductList
                    // gives every modifier, is kept.
                    if ( modifier.getProductPrice().compareTo("-1") == 0 )
                        modifier.setProductPrice(elementProduct.getProductPrice());
                    modifier.setProductDescription(elementProduct.getProductDescription());
                    modifier.setButtonColor(elementProduct.getButtonColor());
                    modifier.setTextColor(elementProduct.getTextColor());
                    // If the matched product has modifier sets of its own, the modifier receives
                    // that list, which is then resolved in turn. Nested modifier chains are
                    // therefore filled depth-first.
                    if ( elementProduct instanceof ProductWithModifier ) {
                        ProductWithModifier productWithModifier = (ProductWithModifier) elementProduct;
                        ArrayList<PurchasableModifierSet> modifierSets = productWithModifier.getModifierSetList();
                        if ( modifierSets != null ) {
                            ProductWithModifier modifierWithModifier = (ProductWithModifier) modifier;
                            modifierWithModifier.setModifierSetList(modifierSets);
                            populateModifierSets(modifierSets);
                        }
                    }
                    productFound = true;
                }
            }
        }
    }

    /**
     * A second SOAP load through the same GetProducts operation. It parses rows inline instead of
     * through convertToProduct. It also reads TaxPercentage, which must be present and numeric,
     * and uses the constructors that take a tax percentage. Only COMBO and MANUAL rows are kept.
     * Barcodes, waiver set ids and parent modifier sets are not read, so waiverSetIdList does not
     * grow during this load.
     */
    public void fetchFnBProductList(Server server, ProductsFilterParams productsFilterParams) throws ProductListException {
        try {
            LinkedHashMap<String, Object> productDetailsFetchParams = new LinkedHashMap<>();
            productDetailsFetchParams.put("productsFilterParams", productsFilterParams);
            LinkedHashMap<String, Object> mapping = new LinkedHashMap<>();

            mapping.put("ProductsFilterParams", new ProductsFilterParams());

            SoapObject responseFromWS = (SoapObject) ServerCallHandler.performGenericComplexParamsWSCall(
                    server,
                    "GetProducts",
                    "http://semnox.com/GetProducts",
                    productDetailsFetchParams,
                    mapping);

            // An empty or missing reply is an error here. The exception thrown is caught by the
            // catch below and thrown again with a prefix, so callers see 'Exception : Product list
            // empty, please check setups..'.
            if ( responseFromWS == null || responseFromWS.getPropertyCount() == 0 ) {
                throw new ProductListException("Product list empty, please check setups..");
            }
            int numberOfProp = responseFromWS.getPropertyCount();
            for (int i = 0; i < numberOfProp; i++) {
                SoapObject element = (SoapObject) responseFromWS.getProperty(i);
                Product product = null;
                int productId = Integer.parseInt(element.getPropertyAsString("ProductId"));
                String productName = element.getPropertyAsString("ProductName");
                String productDescription = "";
                if ( element.getPropertyAsString("ProductDescription").compareTo("anyType{}") != 0) {
                    productDescription = element.getPropertyAsString("ProductDescription");
                }
                String productType = element.getPropertyAsString("ProductType");
                double price = 0;
                if ( element.getPropertyAsString("Price").compareTo("anyType{}") != 0) {
                    price = Double.parseDouble(element.getProperty("Price").toString());
                }

                // TaxPercentage is read with no presence or anyType{} check, so every row must
                // carry a numeric value for the load to succeed.
                double taxPercentage = Double.parseDouble(element.getProperty("TaxPercentage").toString());

                String buttonColor = "";
                if ( element.getPropertyAsString("ButtonColor").compareTo("anyType{}") != 0) {
                    buttonColor = element.getPropertyAsString("ButtonColor");
                }
                String textColor = "";
                if ( element.getPropertyAsString("TextColor").compareTo("anyType{}") != 0) {
                    textColor = element.getPropertyAsString("TextColor");
                }
                int displayGroupId = -1;
                if (element.hasProperty("DisplayGroupId")) {
                    displayGroupId = Integer.parseInt(element.getProperty("DisplayGroupId").toString());
                }
                String displayGroup = "Others";
                if ( element.getPropertyAsString("DisplayGroup").compareTo("anyType{}") != 0) {
                    displayGroup = element.getPropertyAsString("DisplayGroup");
                }
                int categoryId = Integer.parseInt(element.getPropertyAsString("CategoryId"));
                String categoryName = "";
                if ( element.getPropertyAsString("CategoryName").compareTo("anyType{}") != 0) {
                    categoryName = element.getPropertyAsString("CategoryName");
                }
                String displayInPos = element.getPropertyAsString("DisplayInPos");
                String cardProduct = element.getPropertyAsString("CardSale");

                boolean isCardProduct = false;
                if (cardProduct.compareTo("Y") == 0)
                    isCardProduct = true;

                String imageFileName = "";
                if ( element.getPropertyAsString("ProductImage").compareTo("anyType{}") != 0) {
                    imageFileName = element.getPropertyAsString("ProductImage");
                }

                // Combo children are split as in convertToProduct: fixed ComboProduct entries and
                // ComboCategory entries, with any other kind ignored.
                if ( element.getPropertyAsString("ProductType").compareTo("COMBO") == 0 ) {
                    ArrayList<ComboProductWithModifier> comboProductList = null;
                    ArrayList<ComboProductCategory> comboProductCategories = null;
                    if (element.hasProperty("ComboProducts")) {
                        SoapObject comboProductsObject = (SoapObject) element.getProperty("ComboProducts");
                        int noOfCombos = comboProductsObject.getPropertyCount();
                        for (int j = 0; j < noOfCombos; j++) {
                            SoapObject combo = (SoapObject) comboProductsObject.getProperty(j);
                            if ( combo.getPropertyAsString("ProductType").compareTo("ComboProduct") == 0 ) {
                                if (comboProductList == null)
                                    comboProductList = new ArrayList<>();

                                // populateComboMainProductModifiers later overwrites only name,
                                // description, type, category and modifier sets. The other values
                                // given in this constructor stay as they are.
                                comboProductList.add(new ComboProductWithModifier(Integer.parseInt(combo.getPropertyAsString("ProductId")),
                                        "",
                                        "",
                                        "",
                                        "0.0",
                                        0.0,
                                        "",
                                        "",
                                        -1,
                                        "",
                                        new ProductCategory(-1, ""),
                                        "",
                                        false,
                                        null,
                                        null,
                                        Double.parseDouble(combo.getPropertyAsString("ProductQuantity"))));
                            } else if ( combo.getPropertyAsString("ProductType").compareTo("ComboCategory") == 0 ) {
                                if (comboProductCategories == null)
                                    comboProductCategories = new ArrayList<>();
                                comboProductCategories.add(new ComboProductCategory( Integer.parseInt(combo.getPropertyAsString("ProductId")),
                                        combo.getPropertyAsString("ProductName"),
                                        Integer.parseInt(combo.getPropertyAsString("ProductQuantity"))));
                            }
                        }
                    }

                    product = new ComboProduct(productId, productName, productDescription, productType, String.valueOf(price),
                            taxPercentage, buttonColor, textColor, displayGroupId, displayGroup,
                            new ProductCategory(categoryId, categoryName),
                            displayInPos, isCardProduct, imageFileName, comboProductList, comboProductCategories);
                } else if ( element.getPropertyAsString("ProductType").compareTo("MANUAL") == 0 ){
                    ArrayList<PurchasableModifierSet> modifierSets = null;
                    if ( element.hasProperty("ModifierSets") ) {
                        modifierSets = new ArrayList<>();
                        SoapObject modifierSetsObject = (SoapObject) element.getProperty("ModifierSets");
                        int noOfModifierSets = modifierSetsObject.getPropertyCount();
                        for (int msIterator = 0; msIterator < noOfModifierSets; msIterator++) {
                            SoapObject modifierSetObject = (SoapObject) modifierSetsObject.getProperty(msIterator);
                            String modifierSetName = modifierSetObject.getPropertyAsString("ModifierSetName");
                            String modifierSetId = modifierSetObject.getPropertyAsString("ModifierSetId");
                            String modifierSetShowInPOS = modifierSetObject.getPropertyAsString("ModifierSetShowInPOS");
                            int minSelectableModsCount = Integer.parseInt(modifierSetObject.getPropertyAsString("MinQuantity"));
                            int maxSelectableModsCount = Integer.parseInt(modifierSetObject.getPropertyAsString("MaxQuantity"));
                            int freeModsCount = Integer.parseInt(modifierSetObject.getPropertyAsString("FreeQuantity"));
                            SoapObject modifiersObject = (SoapObject) modifierSetObject.getProperty("Modifiers");
                            ArrayList<ProductWithModifier> modifiers = new ArrayList<>();
                            int noOfModifiers = modifiersObject.getPropertyCount();
                            for (int m = 0; m < noOfModifiers; m++) {
                                SoapObject modifierElement = (SoapObject) modifiersObject.getProperty(m);
                                // FnB modifiers start with the price text 0, never -1, so
                                // populateModifiers keeps 0 and does not copy the catalogue price.
                                ProductWithModifier modifier = new ProductWithModifier(Integer.parseInt(modifierElement.getPropertyAsString("ProductId")),
                                        "",
                                        "0");

                                modifiers.add(modifier);
                            }

                            // Sets built here never have a parent set, because this loader does
                            // not read parentModifierSet.
                            PurchasableModifierSet modifierSet = new PurchasableModifierSet(modifierSetName, modifierSetId,
                                    modifierSetShowInPOS, minSelectableModsCount, maxSelectableModsCount,
                                    freeModsCount, modifiers);
                            modifierSets.add(modifierSet);
                        }
                    }

                    product = new ProductWithModifier(productId, productName, productDescription, productType, String.valueOf(price),
                            taxPercentage, buttonColor, textColor, displayGroupId, displayGroup,
                            new ProductCategory(categoryId, categoryName),
                            displayInPos, isCardProduct, imageFileName, modifierSets);
                }

                // product is still null for any type other than COMBO or MANUAL, so those rows are
                // dropped.
                if (product != null)
                    productList.add(product);
            }
            // These passes run over the whole catalogue, including products left by any earlier
            // load.
            populateManualProductModifiers();
            populateComboMainProductModifiers();
        } catch (Exception ex) {
            throw new ProductListException("Exception : " + ex.getMessage());
        }
    }

    /**
     * Rounds half up to the given number of places. BigDecimal.valueOf works from the double's
     * shortest decimal text, so 2.345 with 2 places gives 2.35, not the 2.34 that the exact binary
     * value would give. A negative place count rounds to tens, hundreds and so on. A null argument
     * fails when it is unboxed.
     */
    public Double round(Double d, int decimalPlaces){
        return BigDecimal.valueOf(d).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * Returns the stored entry itself, so changes to it affect the catalogue. An index at or past
     * the size gives null instead of throwing.
     */
    public Product get(int index) {
        return index < productList.size() ? productList.get(index) :
                    null;
    }

    /**
     * Looks up a product by id and returns a newly built copy, including new modifier sets,
     * modifiers, combo children and categories, instead of the stored entry. Returns null when
     * nothing matches or when the match is neither of the two handled types. The loop does not
     * stop at a match, so if two entries share the id, the later one is copied.
     */
    public Product getProductById(int productId) {
        Product product = null;
        for (int pIterator = 0; pIterator < productList.size(); pIterator++) {
            if (productList.get(pIterator).getProductId() == productId) {
                if ( productList.get(pIterator) instanceof ProductWithModifier ) {
                    ProductWithModifier productElement = (ProductWithModifier) productList.get(pIterator);
                    ArrayList<PurchasableModifierSet> modifierSets = null;
                    // Empty lists become null in the copy, so callers see null both for 'no sets'
                    // and for 'zero sets'. The same holds for each set's modifiers below.
                    if  (productElement.getModifierSetList() != null && productElement.getModifierSetList().size() > 0) {
                        modifierSets = new ArrayList<>();
                        for (int mSIterator = 0; mSIterator < productElement.getModifierSetList().size(); mSIterator++) {
                            ArrayList<ProductWithModifier> modifiers = null;
                            PurchasableModifierSet elementModifierSet = productElement.getModifierSetList().get(mSIterator);
                            if ( elementModifierSet.getModifierProductList() != null &&
                                    elementModifierSet.getModifierProductList().size() > 0 ) {

                                modifiers = new ArrayList<>();
                                for (int mIterator = 0; mIterator < elementModifierSet.getModifierProductList().size(); mIterator++) {
                                    Product modifier = elementModifierSet.getModifierProductList().get(mIterator);
                                    // Modifier copies take id, name, description, price and image
                                    // file. The other arguments are fixed blanks, false and a -1
                                    // category.
                                    modifiers.add(new ProductWithModifier(modifier.getProductId(),
                                            modifier.getProductName(),
                                            modifier.getProductDescription(),
                                            "",
                                            "",
                                            new ProductCategory(-1, ""),
                                            "",
                                            modifier.getProductPrice(),
                                            false,
                                            modifier.getProductImageFileName()));
                                }
                            }

                            // A parent set is copied with its own modifiers, again turning an
                            // empty modifier list into null. The copied parent has no parent of
                            // its own.
                            PurchasableModifierSet parentModifierSet = null;
                            if ( elementModifierSet.hasParent() ) {
                                ArrayList<ProductWithModifier> parentModifiers = null;
                                PurchasableModifierSet parentModifierSetElement = elementModifierSet.getParentModifierSet();
                                if ( parentModifierSetElement.getModifierProductList() != null &&
                                        parentModifierSetElement.getModifierProductList().size() > 0 ) {
                                    parentModifiers = new ArrayList<>();
                                    for (int mIterator = 0; mIterator < parentModifierSetElement.getModifierProductList().size(); mIterator++) {
                                        Product modifier = parentModifierSetElement.getModifierProductList().get(mIterator);
                                        parentModifiers.add(new ProductWithModifier(modifier.getProductId(),
                                                modifier.getProductName(),
                                                modifier.getProductDescription(),
                                                "",
                                                "",
                                                new ProductCategory(-1, ""),
                                                "",
                                                modifier.getProductPrice(),
                                                false,
                                                modifier.getProductImageFileName()));
                                    }
                                }
                                parentModifierSet = new PurchasableModifierSet(parentModifierSetElement.getModifierSetName(),
                                        parentModifierSetElement.getModifierSetId(),
                                        parentModifierSetElement.getModifierShowInPos(),
                                        parentModifierSetElement.getMinSelectableModsCount(),
                                        parentModifierSetElement.getMaxSelectableModsCount(),
                                        parentModifierSetElement.getFreeModsCount(),
                                        parentModifiers);
                            }

                            modifierSets.add(new PurchasableModifierSet(elementModifierSet.getModifierSetName(),
                                    elementModifierSet.getModifierSetId(),
                                    elementModifierSet.getModifierShowInPos(),
                                    elementModifierSet.getMinSelectableModsCount(),
                                    elementModifierSet.getMaxSelectableModsCount(),
                                    elementModifierSet.getFreeModsCount(),
                                    parentModifierSet,
                                    modifiers));
                        }
                    }

                    // The copy is built with the constructor that takes a tax percentage. Fields
                    // outside its argument list, such as barcode, waiver set id and the
                    // price-override flag, are not taken from the original.
                    product = new ProductWithModifier(productElement.getProductId(),
                            productElement.getProductName(),
                            productElement.getProductDescription(),
                            productElement.getProductType(),
                            productElement.getProductPrice(),
                            productElement.getTaxPercentage(),
                            productElement.getButtonColor(),
                            productElement.getTextColor(),
                            productElement.getDisplayGroupId(),
                            productElement.getDisplayGroup(),
                            new ProductCategory(productElement.getCategoryId(), productElement.getCategoryName()),
                            productElement.getDisplayInPos(),
                            productElement.isCardProduct(),
                            productElement.getProductImageFileName(),
                            modifierSets);
                } else if ( productList.get(pIterator) instanceof ComboProduct ) {
                    // Each fixed combo child is rebuilt with its quantity and its modifier sets.
                    // Those sets are copied with the seven-argument constructor, so any parent set
                    // on a child's set is not carried into the copy.
                    ComboProduct productElement = (ComboProduct) productList.get(pIterator);
                    ArrayList<ComboProductWithModifier> comboProducts = null;
                    if (productElement.getComboProducts() != null && productElement.getComboProducts().size() > 0) {
                        comboProducts = new ArrayList<>();
                        for (int mPIterator = 0; mPIterator < productElement.getComboProducts().size(); mPIterator++) {
                            ComboProductWithModifier comboMainProduct = productElement.getComboProducts().get(mPIterator);
                            ArrayList<PurchasableModifierSet> modifierSetList = null;
                            if ( comboMainProduct.getModifierSetList() != null &&
                                    comboMainProduct.getModifierSetList().size() > 0 ) {

                                modifierSetList = new ArrayList<>();
                                for (int mMSIterator = 0; mMSIterator < comboMainProduct.getModifierSetList().size(); mMSIterator++) {
                                    PurchasableModifierSet elementModifierSet = comboMainProduct.getModifierSetList().get(mMSIterator);
                                    ArrayList<ProductWithModifier> modifiers = null;
                                    if ( elementModifierSet.getModifierProductList() != null &&
                                            elementModifierSet.getModifierProductList().size() > 0 ) {

                                        modifiers = new ArrayList<>();
                                        for (int mIterator = 0; mIterator < elementModifierSet.getModifierProductList().size(); mIterator++) {
                                            Product modifier = elementModifierSet.getModifierProductList().get(mIterator);
                                            modifiers.add(new ProductWithModifier(modifier.getProductId(),
                                                    modifier.getProductName(),
                                                    modifier.getProductDescription(),
                                                    "",
                                                    "",
                                                    new ProductCategory(-1, ""),
                                                    "",
                                                    modifier.getProductPrice(),
                                                    false,
                                                    modifier.getProductImageFileName()));
                                        }
                                    }
                                    modifierSetList.add(new PurchasableModifierSet(elementModifierSet.getModifierSetName(),
                                            elementModifierSet.getModifierSetId(),
                                            elementModifierSet.getModifierShowInPos(),
                                            elementModifierSet.getMinSelectableModsCount(),
                                            elementModifierSet.getMaxSelectableModsCount(),
                                            elementModifierSet.getFreeModsCount(),
                                            modifiers));
                                }
                            }
                            comboProducts.add(new ComboProductWithModifier(comboMainProduct.getProductId(),
                                    comboMainProduct.getProductName(),
                                    comboMainProduct.getProductDescription(),
                                    comboMainProduct.getProductType(),
                                    comboMainProduct.getProductPrice(),
                                    comboMainProduct.getTaxPercentage(),
                                    comboMainProduct.getButtonColor(),
                                    comboMainProduct.getTextColor(),
                                    comboMainProduct.getDisplayGroupId(),
                                    comboMainProduct.getDisplayGroup(),
                                    new ProductCategory(comboMainProduct.getCategoryId(),
                                            comboMainProduct.getCategoryName()),
                                    comboMainProduct.getDisplayInPos(),
                                    comboMainProduct.isCardProduct(),
                                    comboMainProduct.getProductImageFileName(),
                                    modifierSetList,
                                    comboMainProduct.getPurchasableQuantity()));

                        }
                    }

                    // Category choices are copied with their id, name and quantity. An empty list
                    // becomes null, as with the other lists.
                    ArrayList<ComboProductCategory> comboCategories = null;
                    if ( productElement.getComboSelectionList() != null &&
                         productElement.getComboSelectionList().size() > 0 ) {

                        comboCategories = new ArrayList<>();
                        for (int cIterator = 0; cIterator < productElement.getComboSelectionList().size(); cIterator++) {
                            ComboProductCategory productCategory = productElement.getComboSelectionList().get(cIterator);
                            comboCategories.add(new ComboProductCategory(productCategory.getCategoryId(),
                                                                            productCategory.getCategoryName(),
                                                                            productCategory.getPurchasableQuantity()));
                        }
                    }

                    product = new ComboProduct(productElement.getProductId(),
                            productElement.getProductName(),
                            productElement.getProductDescription(),
                            productElement.getProductType(),
                            productElement.getProductPrice(),
                            productElement.getTaxPercentage(),
                            productElement.getButtonColor(),
                            productElement.getTextColor(),
                            productElement.getDisplayGroupId(),
                            productElement.getDisplayGroup(),
                            new ProductCategory(productElement.getCategoryId(), productElement.getCategoryName()),
                            productElement.getDisplayInPos(),
                            productElement.isCardProduct(),
                            productElement.getProductImageFileName(),
                            comboProducts,
                            comboCategories);
                }
            }
        }
        return product;
    }

    public int size() {
        return productList != null ? productList.size() :
                    0;
    }

    public int indexOf(Product product) {
        return productList == null ? -1 : productList.indexOf(product);
    }

    /**
     * Collects copies of every ProductWithModifier entry in the given category. Each copy gets
     * rebuilt modifier sets, modifiers and parent sets. Returns null rather than an empty list
     * when nothing matches, unlike getDisplayGroupProducts.
     */
    public ArrayList<ProductWithModifier> getCategoryProducts(int categoryId) {
        ArrayList<ProductWithModifier> categoryProductsList = new ArrayList<>();
        for (int pIterator = 0; pIterator < productList.size(); pIterator++) {
            if ( productList.get(pIterator) instanceof ProductWithModifier &&
                    productList.get(pIterator).getCategoryId() == categoryId ) {
                ProductWithModifier actualProduct = (ProductWithModifier) productList.get(pIterator);
                ArrayList<PurchasableModifierSet> modifierSetList = null;
                if (actualProduct.getModifierSetList() != null) {
                    modifierSetList = new ArrayList<>();
                    for (int msIterator = 0; msIterator < actualProduct.getModifierSetList().size(); msIterator++) {
                        PurchasableModifierSet modifierSet = actualProduct.getModifierSetList().get(msIterator);
                        ArrayList<ProductWithModifier> modifiers = modifierSet.getModifierProductList();
                        ArrayList<ProductWithModifier> populatedModifiers = new ArrayList<>();
                        for (int mIterator = 0; mIterator < modifiers.size(); mIterator++) {
                            ProductWithModifier modifier = modifiers.get(mIterator);
                            // Modifiers here are copied with the fourteen-argument constructor, so
                            // type, tax, colours, display group, category, POS flag and card flag
                            // also carry over. Parent-set modifiers below use the shorter
                            // ten-argument copy.
                            populatedModifiers.add(new ProductWithModifier(modifier.getProductId(),
                                    modifier.getProductName(),
                                    modifier.getProductDescription(),
                                    modifier.getProductType(),
                                    modifier.getProductPrice(), modifier.getTaxPercentage(),
                                    modifier.getButtonColor(), modifier.getTextColor(),
                                    modifier.getDisplayGroupId(), modifier.getDisplayGroup(),
                                    new ProductCategory(modifier.getCategoryId(), modifier.getCategoryName()),
                                    modifier.getDisplayInPos(), modifier.isCardProduct(), modifier.getProductImageFileName()));
                        }

                        PurchasableModifierSet parentModifierSet = null;
                        if ( modifierSet.hasParent() ) {
                            PurchasableModifierSet existingParentMSet = modifierSet.getParentModifierSet();
                            ArrayList<ProductWithModifier> parentModifiers = existingParentMSet.getModifierProductList();
                            ArrayList<ProductWithModifier> populatedParentModifiers = new ArrayList<>();
                            for (int mIterator = 0; mIterator < parentModifiers.size(); mIterator++) {
                                ProductWithModifier parentModifier = parentModifiers.get(mIterator);
                                populatedParentModifiers.add(new ProductWithModifier(parentModifier.getProductId(),
                                        parentModifier.getProductName(),
                                        parentModifier.getProductDescription(),
                                        "",
                                        "",
                                        new ProductCategory(-1, ""),
                                        "",
                                        parentModifier.getProductPrice(),
                                        false,
                                        parentModifier.getProductImageFileName()));
                            }
                            parentModifierSet = new PurchasableModifierSet(existingParentMSet.getModifierSetName(),
                                    existingParentMSet.getModifierSetId(),
                                    existingParentMSet.getModifierShowInPos(),
                                    existingParentMSet.getMinSelectableModsCount(),
                                    existingParentMSet.getMaxSelectableModsCount(),
                                    existingParentMSet.getFreeModsCount(),
                                    populatedParentModifiers);
                        }

                        modifierSetList.add(new PurchasableModifierSet(modifierSet.getModifierSetName(),
                                modifierSet.getModifierSetId(),
                                modifierSet.getModifierShowInPos(),
                                modifierSet.getMinSelectableModsCount(),
                                modifierSet.getMaxSelectableModsCount(),
                                modifierSet.getFreeModsCount(),
                                parentModifierSet,
                                populatedModifiers));
                    }
                }

                categoryProductsList.add(new ProductWithModifier(actualProduct.getProductId(),
                        actualProduct.getProductName(),
                        actualProduct.getProductDescription(),
                        actualProduct.getProductType(),
                        actualProduct.getProductPrice(), actualProduct.getTaxPercentage(),
                        actualProduct.getButtonColor(), actualProduct.getTextColor(),
                        actualProduct.getDisplayGroupId(), actualProduct.getDisplayGroup(),
                        new ProductCategory(actualProduct.getCategoryId(), actualProduct.getCategoryName()),
                        actualProduct.getDisplayInPos(), actualProduct.isCardProduct(),
                        actualProduct.getProductImageFileName(), modifierSetList));
            }
        }

        // Callers must handle null for a category with no matching products.
        if ( categoryProductsList.size() <= 0 )
            categoryProductsList = null;

        return categoryProductsList;
    }

    /**
     * Serializes the catalogue as a JSON array of two JSON strings, plain products first and
     * combos second; the string constructor reads this format back. For example, one manual
     * product and no combos give an outer array whose first string is a one-element array and
     * whose second string is []. Entries of neither type are left out.
     */
    public String getGsonString() {
        ArrayList<ProductWithModifier> productWithModifiersList = new ArrayList<>();
        ArrayList<ComboProduct> comboProductsList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            // The ProductWithModifier test runs first, so an entry that is an instance of both
            // types goes into the first list and is read back as ProductWithModifier.
            if ( productList.get(i) instanceof  ProductWithModifier)
                productWithModifiersList.add((ProductWithModifier) productList.get(i));
            else if ( productList.get(i) instanceof  ComboProduct)
                comboProductsList.add((ComboProduct) productList.get(i));
        }
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        String products = gson.toJson(productWithModifiersList);
        String comboProducts = gson.toJson(comboProductsList);
        ArrayList<String> allProducts = new ArrayList<>();
        allProducts.add(products);
        allProducts.add(comboProducts);
        return gson.toJson(allProducts);
    }

    /**
     * Returns the stored entries themselves, in catalogue order, whose display group id matches
     * and whose DisplayInPos is exactly Y. Returns an empty list, never null, when none match.
     * Passing -1 selects products that had no display group id.
     */
    public ArrayList<Product> getDisplayGroupProducts(int displayGroupId) {
        ArrayList<Product> displayGroupProductsList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            Product productItem = productList.get(i);
            if ( productItem.getDisplayGroupId() == displayGroupId
                    &&
                 productItem.getDisplayInPos().compareTo("Y") == 0 )
                displayGroupProductsList.add(productItem);
        }

        return displayGroupProductsList;
    }

    /**
     * Returns the first entry whose compareBarcode accepts the text, or null if none does. The
     * loop condition stops the scan as soon as one is found.
     */
    public Product getProduct(String barcode) {
        Product matchingProduct = null;
        for (int pIterator = 0; matchingProduct == null && pIterator < productList.size(); pIterator++) {
            Product productItem = productList.get(pIterator);
            if (productItem.compareBarcode(barcode))
                matchingProduct = productItem;
        }

        return matchingProduct;
    }

    /**
     * Attaches to each product the first waiver set whose id equals the product's waiverSetId.
     * Products without a match are left unchanged, so a waiver set attached by an earlier call
     * stays. A product with no waiver (-1) matches only a set whose id is also -1.
     */
    public void assignWaiversToTheProduct(ArrayList<WaiverSetDTO> waiverSetDTOList) {
        for(int i=0; i<productList.size(); i++) {
            Product product = productList.get(i);
            boolean waiverfound = false;
            for(int j=0; j<waiverSetDTOList.size() && !waiverfound; j++) {
                if(product.waiverSetId == waiverSetDTOList.get(j).getWaiverSetId()) {
                    product.setWaiverSetDTOToProduct(waiverSetDTOList.get(j));
                    waiverfound = true;
                }
            }
        }
    }

    /**
     * Returns the list itself, not a copy. A caller that adds or clears entries changes what later
     * calls see, and later loads keep appending to it.
     */
    public ArrayList<Integer> getWaiverSetIdList() {
        return waiverSetIdList;
    }

    /**
     * This method is to fetch the products using API
     */
    public void fetchProductListUsingAPI(PreferencesHandler preferencesHandler, Activity activity,
                                     ProductsFilterParams productsFilterParams) throws Exception {

        // REST load. It joins the base URL, the product path and the filter's query string, checks
        // for a network, and sends a request carrying the stored security token. On HTTP 200 it
        // passes the body's data array to parseProductDetailDTO. Any other status reads the error
        // body instead. Every failure is thrown again as a plain Exception prefixed 'Fetch
        // Products', with the status code included when one was received.
        HttpsURLConnection urlConnection = null;
        // Stays 0 until a response code arrives. The catch uses this to tell a failure before any
        // reply, such as no network or a bad URL, from one after a reply.
        int statusCode = 0;
        try {
            String queryString = productsFilterParams.generateQueryStringForGetProductsAPICall();
            final String fetchProductsCompleteAPIUrl = AuthenticateUserParams.getBaseUrl(preferencesHandler, true) +
                                                        getProductsAPICall + queryString;
            // The network check runs after the URL is built but before any connection is opened.
            // Its message comes from the app's string resources.
            if (Utilities.isNetworkAvailable(activity) == false) {
                throw new Exception(activity.getResources().getString(R.string.networkUnavailableMsg));
            }
            URL uri = new URL(fetchProductsCompleteAPIUrl);
            // The base URL must use https, because the opened connection is cast to
            // HttpsURLConnection.
            urlConnection = (HttpsURLConnection) uri.openConnection();
            String authoziationToken = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.SECURITY_TOKEN);
            statusCode = openHTTPSConnectionAndGetStatusCode(urlConnection,
                    AuthenticateUserParams.getMethodRequestProperty, authoziationToken);
            // The body must be a JSON object. A 200 reply without a data key adds nothing and
            // raises no error.
            if (statusCode == HttpsURLConnection.HTTP_OK) {
                String response = getResponseFromInputStream(urlConnection);
                JSONObject productsListDTOJSONObject = new JSONObject(response);
                if(productsListDTOJSONObject.has("data")) {
                    JSONArray jsonArray = productsListDTOJSONObject.getJSONArray("data");
                    if(productsListDTOJSONObject.length() > 0) {
                        parseProductDetailDTO(jsonArray);
                    }
                }
            }else {
                // handleServerErrorResponse always throws. For example, a 401 whose body has data
                // 'Invalid token' reaches the catch below and comes out as 'Fetch Products 401,
                // Message: Invalid token'.
                InputStream it = new BufferedInputStream(urlConnection.getErrorStream());
                handleServerErrorResponse(it);
            }
        } catch (Exception e) {
            if (statusCode != 0){
                throw new Exception("Fetch Products " + String.valueOf(statusCode) + ", Message: " + e.getMessage());
            }
            // Reached when no status code was received, for example with no network. The message
            // is 'Fetch Products: ' followed by the cause's message.
            throw new Exception("Fetch Products: " + e.getMessage());
        }
        finally {
            // Runs on success and on failure alike, after the body or the error stream has been
            // read.
            if(urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }

    /**
     * This method is used to open the HTTPS connection and get the status code.
     *
     * @param urlConnection   The URL connection object.
     * @param requestMethod   The request method (e.g. GET, POST, etc.).
     * @param authorization   The authorization token to be used in the request.
     * @return The status code returned by the server.
     * @throws Exception if any error occurs during the connection and response retrieval process.
     */
    private int openHTTPSConnectionAndGetStatusCode(HttpsURLConnection urlConnection, String requestMethod,
                                                    String authorization) throws Exception {
        // Headers and method must be set before connect(), because HttpURLConnection rejects
        // request changes once connected. getResponseCode then blocks until the server's status
        // line has been read.
        urlConnection.setRequestProperty(AuthenticateUserParams.contentType, AuthenticateUserParams.applicationJSON);
        urlConnection.setRequestProperty(AuthenticateUserParams.authorizationKey, authorization);
        urlConnection.setRequestMethod(requestMethod);
        urlConnection.connect();
        int statusCode = urlConnection.getResponseCode();
        return statusCode;
    }

    /**
     * This method is used to convert API response object to String
     */
    private String getResponseFromInputStream(HttpsURLConnection urlConnection) throws IOException {
        // readLine drops line breaks, so a multi-line body is joined into one line. JSON parsing
        // is unaffected, because line breaks in JSON are only whitespace between tokens.
        InputStream it = new BufferedInputStream(urlConnection.getInputStream());
        InputStreamReader read = new InputStreamReader(it);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        while((chunks = buff.readLine()) != null)
        {
            dta.append(chunks);
        }
        return dta.toString();
    }

     /**
     * Handles the server error response.
     *
     * This method is called when the server returns an error response.
     * It reads the error message from the response and throws an exception with the error message.
     *
     * @param inputStream The input stream of the server response.
     * @throws Exception Always, carrying the "data" value of the response or an empty message.
     */
    private void handleServerErrorResponse(InputStream inputStream) throws Exception {
        // Reads the error stream in the same line-joining way. A body that is not a JSON object
        // makes the JSONObject constructor throw its own parse error instead, which the caller
        // wraps the same way. The data value goes through String.valueOf, so an object or array
        // value becomes its JSON text.
        InputStreamReader read = new InputStreamReader(inputStream);
        BufferedReader buff = new BufferedReader(read);
        StringBuilder dta = new StringBuilder();
        String chunks;
        while((chunks = buff.readLine()) != null)
        {
            dta.append(chunks);
        }
        String response = dta.toString();
        JSONObject jsonObject = new JSONObject(response);
        String s = jsonObject.has("data") ? String.valueOf(jsonObject.get("data")) : "";
        throw new Exception(s);
    }

    /*
    * This method is to parse the API response of fetch products call, keeping only active products
    * */
    public void parseProductDetailDTO(JSONArray productListJSONArray) throws Exception
    {
        // IsActive is read with getString and Boolean.parseBoolean, so only the text true, in any
        // case, keeps a product, and a missing IsActive key aborts the parse. Products are
        // appended one at a time. If one fails to convert, the earlier ones remain in productList
        // and the population passes do not run.
        for (int i = 0; i < productListJSONArray.length(); i++) {
            JSONObject productJSONObject = productListJSONArray.getJSONObject(i);
            if ((Boolean.parseBoolean(productJSONObject.getString("IsActive")))) {
                Product product = convertToProductFromJSONObject(productJSONObject);
                productList.add(product);
            }
        }

        // The same two passes, in the same order as in the SOAP loaders, resolving modifier ids
        // against the JSON-built catalogue.
        populateManualProductModifiers();
        populateComboMainProductModifiers();
    }

    /**
     * This method is to converts the JSON element to product object
     */
    public Product convertToProductFromJSONObject(JSONObject productJSONObject) throws Exception {
        // Turns one REST product object into a ComboProduct, into a ProductWithModifier with
        // modifier sets for MANUAL, or into a plain ProductWithModifier otherwise. It mirrors
        // convertToProduct but uses the REST field names Description, DisplayInPOS, ImageFileName
        // and InvokeCustomerRegistration. Where the SOAP path tests for anyType{}, this path keeps
        // the default when the text is empty. ProductId and CategoryId must parse as integers.
        int productId = Integer.parseInt(productJSONObject.getString("ProductId"));
        String productName = productJSONObject.getString("ProductName");
        String productDescription = "";
        if ( productJSONObject.getString("Description").compareTo("") != 0) {
            productDescription = productJSONObject.getString("Description");
        }
        String productType = productJSONObject.getString("ProductType");

        String displayGroup = "Others";
        int displayGroupId = -1;
        // Only the first display group entry is used, so a present but empty array fails at
        // getJSONObject(0). A missing or null list leaves the name 'Others' and the id -1.
        if(productJSONObject.has("ProductsDisplayGroupContainerDTOList") && !productJSONObject.isNull("ProductsDisplayGroupContainerDTOList")) {
            JSONArray displayGroupJSONArray = productJSONObject.getJSONArray("ProductsDisplayGroupContainerDTOList");
            displayGroup = displayGroupJSONArray.getJSONObject(0).getString("DisplayGroup");
            displayGroupId = Integer.parseInt(displayGroupJSONArray.getJSONObject(0).getString("DisplayGroupId"));
        }

        int categoryId = Integer.parseInt(productJSONObject.getString("CategoryId"));
        String categoryName = "";
        if ( productJSONObject.getString("CategoryName").compareTo("") != 0) {
            categoryName = productJSONObject.getString("CategoryName");
        }
        String displayInPos = productJSONObject.getString("DisplayInPOS");
        String cardProduct = productJSONObject.getString("CardSale");
        boolean isGroupMeal = Boolean.parseBoolean(productJSONObject.getString("IsGroupMeal"));
        String quantityPrompt = productJSONObject.getString("QuantityPrompt");
        boolean allowOverridePrice = Boolean.parseBoolean(productJSONObject.getString("AllowPriceOverride"));

        boolean isQuantityPrompt = false;
        if (quantityPrompt.compareTo("Y") == 0)
            isQuantityPrompt = true;

        boolean isCardProduct = false;
        if (cardProduct.compareTo("Y") == 0)
            isCardProduct = true;

        String imageFileName = "";
        if ( productJSONObject.getString("ImageFileName").compareTo("") != 0) {
            imageFileName = productJSONObject.getString("ImageFileName");
        }

        String autoGenerateCardNumber = productJSONObject.getString("AutoGenerateCardNumber");
        boolean isInvokeCustomerRegistration = Boolean.parseBoolean(productJSONObject.getString("InvokeCustomerRegistration"));

        String buttonColor = "";
        if ( productJSONObject.getString("ButtonColor").compareTo("") != 0) {
            buttonColor = productJSONObject.getString("ButtonColor");
        }

        String textColor = "";
        if ( productJSONObject.getString("TextColor").compareTo("") != 0) {
            textColor = productJSONObject.getString("TextColor");
        }

        double price = 0;
        if ( productJSONObject.getString("Price").compareTo("") != 0) {
            price = Double.parseDouble(productJSONObject.getString("Price").toString());
        }
        String trxHeaderRemarksMandatory = productJSONObject.getString("TrxHeaderRemarksMandatory");
        String trxRemarksMandatory = productJSONObject.getString("TrxRemarksMandatory");

        String barcode = "";
        if (productJSONObject.has("Barcode") && productJSONObject.getString("Barcode").compareTo("") != 0 ) {
            barcode = productJSONObject.getString("Barcode");
        }

        int waiverSetId = -1;

        if (productJSONObject.has("WaiverSetId")) {
            waiverSetId = Integer.parseInt(productJSONObject.getString("WaiverSetId"));
            if (waiverSetId != -1) {
                waiverSetIdList.add(waiverSetId);
            }
        }

        // Unlike the SOAP path, the real IsActive flag is passed to the product.
        // parseProductDetailDTO calls this method only for active products, so the flag is true
        // there, but a direct caller can pass in an inactive product.
        boolean isActive = Boolean.parseBoolean(productJSONObject.getString("IsActive"));
        // Font name and size are always empty when products come from this parser.
        String fontSize = "";
        String fontName = "";

        Product product;

        if ( productJSONObject.getString("ProductType").compareTo("COMBO") == 0 ) {
            ArrayList<ComboProductWithModifier> comboProductList = null;
            ArrayList<ComboProductCategory> comboProductCategories = null;
            // Only children whose ChildProductType is MANUAL become fixed children. This parser
            // never creates category entries, so comboProductCategories is always null for REST
            // combos.
            if (productJSONObject.has("ComboProductContainerDTOList") && !productJSONObject.isNull("ComboProductContainerDTOList")) {
                JSONArray comboProductsObject = productJSONObject.getJSONArray("ComboProductContainerDTOList");
                for (int j = 0; j < comboProductsObject.length(); j++) {
                    JSONObject combo = comboProductsObject.getJSONObject(j);
                    if ( combo.getString("ChildProductType").compareTo("MANUAL") == 0 ) {
                        if (comboProductList == null)
                            comboProductList = new ArrayList<>();
                        // Quantity is parsed as a double. The child's other fields are filled
                        // later by populateComboMainProductModifiers from the catalogue product
                        // with ChildProductId.
                        comboProductList.add(new ComboProductWithModifier(Integer.parseInt(combo.getString("ChildProductId")),
                                "",
                                "",
                                "",
                                "",
                                "0",
                                new ProductCategory(-1, ""),
                                "",
                                null,
                                null,
                                Double.parseDouble(combo.getString("Quantity"))));
                    }
                }
            }

            product = new ComboProduct(productId, productName, productDescription, productType, String.valueOf(price),
                    displayGroup, displayGroupId, new ProductCategory(categoryId, categoryName),
                    buttonColor, textColor, displayInPos, isCardProduct, imageFileName,
                    isInvokeCustomerRegistration, "N", trxHeaderRemarksMandatory,
                    trxRemarksMandatory,
                    barcode,
                    isGroupMeal,
                    isQuantityPrompt,
                    comboProductList, comboProductCategories, allowOverridePrice);
        } else if ( productJSONObject.getString("ProductType").compareTo("MANUAL") == 0 ){
            ArrayList<PurchasableModifierSet> modifierSets = null;
            if ( productJSONObject.has("ProductModifierContainerDTOList") && !productJSONObject.isNull("ProductModifierContainerDTOList") ) {
                JSONArray productModifierContainerDTOList = productJSONObject.getJSONArray("ProductModifierContainerDTOList");
                // An empty ProductModifierContainerDTOList leaves modifierSets null, just as a
                // missing one does.
                if(productModifierContainerDTOList.length() > 0) {
                    modifierSets = new ArrayList<>();
                    for (int prodModDtoListIterator = 0; prodModDtoListIterator < productModifierContainerDTOList.length(); prodModDtoListIterator++) {
                        JSONObject productModifierContainerDTO = productModifierContainerDTOList.getJSONObject(prodModDtoListIterator);
                        // AutoShoInPOS supplies the set's show-in-POS value, which the SOAP path
                        // reads from the set itself as ModifierSetShowInPOS. A missing or null
                        // value gives empty text.
                        String modifierSetShowInPOS = productModifierContainerDTO.has("AutoShoInPOS") && !productModifierContainerDTO.isNull("AutoShoInPOS")
                                ? productModifierContainerDTO.getString("AutoShoInPOS") : "";
                        PurchasableModifierSet modifierSet = null;
                        if (productModifierContainerDTO.has("ModifierSetContainerDTO") && !productModifierContainerDTO.isNull("ModifierSetContainerDTO")) {
                            JSONObject modifierSetContainerDTOJSONObject = productModifierContainerDTO.getJSONObject("ModifierSetContainerDTO");
                            modifierSet = convertToModifierSet(modifierSetContainerDTOJSONObject, modifierSetShowInPOS);
                        }
                        // A null is added for an entry without ModifierSetContainerDTO, so this
                        // list can contain nulls. populateModifierSets skips them.
                        modifierSets.add(modifierSet);
                    }

                }
            }

            product = new ProductWithModifier(productId, productName, productDescription, productType, String.valueOf(price),
                    displayGroup, displayGroupId, new ProductCategory(categoryId, categoryName),
                    buttonColor, textColor, displayInPos, isCardProduct, imageFileName,
                    isInvokeCustomerRegistration, "N", trxHeaderRemarksMandatory,
                    trxRemarksMandatory,
                    barcode,
                    modifierSets, allowOverridePrice, waiverSetId, isActive, fontName, fontSize);
        } else {
            product = new ProductWithModifier(productId, productName, productDescription, productType, String.valueOf(price),
                    displayGroup, displayGroupId, new ProductCategory(categoryId, categoryName),
                    buttonColor, textColor, displayInPos, isCardProduct, imageFileName,
                    isInvokeCustomerRegistration, autoGenerateCardNumber, trxHeaderRemarksMandatory,
                    trxRemarksMandatory,
                    barcode,
                    null, allowOverridePrice, waiverSetId, isActive, fontName, fontSize);
        }

        return product;
    }


    /**
     * This method is to convert the Json to product modifier set object.
     * A quantity of -1 means no limit: min and free become 0, max becomes 999.
     */
    private PurchasableModifierSet convertToModifierSet(JSONObject modifierSetContainerDTOJSONObject,
                                                        String modifierSetShowInPOS) throws Exception
    {
        PurchasableModifierSet modifierSet;
        String modifierSetName = modifierSetContainerDTOJSONObject.getString("SetName");
        String modifierSetId = modifierSetContainerDTOJSONObject.getString("ModifierSetId");
        // Example: MinQuantity 2, MaxQuantity -1 and FreeQuantity -1 give min 2, max 999 and free
        // 0. A field that is not -1 is parsed twice, once for the test and once to store it.
        int minSelectableModsCount;
        if (Integer.parseInt(modifierSetContainerDTOJSONObject.getString("MinQuantity")) == -1){
            minSelectableModsCount = 0;
        }
        else {
            minSelectableModsCount = Integer.parseInt(modifierSetContainerDTOJSONObject.getString("MinQuantity"));
        }
        int maxSelectableModsCount;
        if(Integer.parseInt(modifierSetContainerDTOJSONObject.getString("MaxQuantity")) == -1) {
            maxSelectableModsCount = 999;
        }
        else {
            maxSelectableModsCount = Integer.parseInt(modifierSetContainerDTOJSONObject.getString("MaxQuantity"));
        }
        int freeModsCount;
        if (Integer.parseInt(modifierSetContainerDTOJSONObject.getString("FreeQuantity")) == -1) {
            freeModsCount = 0;
        }
        else {
            freeModsCount = Integer.parseInt(modifierSetContainerDTOJSONObject.getString("FreeQuantity"));
        }

        // ModifierSetDetailsContainerDTOList must be present. Each detail becomes a skeleton
        // modifier with its ModifierProductId and Price text. populateModifiers resolves it later
        // and replaces the price only when that text is exactly -1.
        JSONArray modifierSetDetailsContainerDTOList = modifierSetContainerDTOJSONObject.getJSONArray("ModifierSetDetailsContainerDTOList");
        ArrayList<ProductWithModifier> modifiersSetDetailsDTOList = new ArrayList<>();
        for(int m = 0; m < modifierSetDetailsContainerDTOList.length(); m++) {
            JSONObject modifierSetDetails = modifierSetDetailsContainerDTOList.getJSONObject(m);
            ProductWithModifier modifier = new ProductWithModifier(Integer.parseInt(modifierSetDetails.getString("ModifierProductId")),
                    "", modifierSetDetails.getString("Price"));

            modifiersSetDetailsDTOList.add(modifier);
        }

        modifierSet = new PurchasableModifierSet(modifierSetName, modifierSetId, modifierSetShowInPOS,
                minSelectableModsCount, maxSelectableModsCount, freeModsCount, modifiersSetDetailsDTOList);

        return modifierSet;
    }

    /**
     * This method is to get the waiver set of the supplied productId, keeping only the
     * waiver set details that have a matching waiver signature
     */
    public WaiverSetDTO getWaiverSetFromProduct(int productId, ArrayList<WaiverSignatureDTO> waiverSignatureDTOArrayList) {
        // Finds every product with the given id, takes its waiver set, and keeps the details whose
        // WaiverSetDetailId appears in the signature list. For example, details 10, 11 and 12 with
        // signatures for 11 and 12 keep 11 and 12. If several products share the id, the last
        // one's waiver set is returned, but the details kept from all of them collect in one list.
        // Returns null when no product matches or when the last match has no waiver set.
        WaiverSetDTO waiverSetDTO = null;
        ArrayList<WaiverSetDetailsDTO> waiverSetDetailsDTOList = new ArrayList<>();
        for(int i=0; i<productList.size(); i++) {
            if(productId == productList.get(i).getProductId()) {
                waiverSetDTO = productList.get(i).getWaiverSetDTO();
                if(waiverSetDTO != null) {
                    for(int j=0; j<waiverSetDTO.getWaiverSetDetailsDTOList().size(); j++) {
                        int waiverSetDetailId = waiverSetDTO.getWaiverSetDetailsDTOList().get(j).getWaiverSetDetailId();
                        boolean waiverSetDetailIdFound = false;
                        for(int k=0; k<waiverSignatureDTOArrayList.size() && !waiverSetDetailIdFound; k++) {
                            if(waiverSetDetailId == waiverSignatureDTOArrayList.get(k).getWaiverSetDetailId()) {
                                waiverSetDetailsDTOList.add(waiverSetDTO.getWaiverSetDetailsDTOList().get(j));
                                waiverSetDetailIdFound = true;
                            }
                        }
                    }
                }
            }
        }
        // setWaiverDetailsDTOList is called on the object the product returned and replaces its
        // detail list with the filtered one. An empty signature list leaves an empty detail list.
        if(waiverSetDTO != null) {
            waiverSetDTO.setWaiverDetailsDTOList(waiverSetDetailsDTOList);
        }
        return waiverSetDTO;
    }

    /**
     * An inner custom exception class, specific for product list.
     */
    public class ProductListException extends Exception {
        /**
         * ProductListException is a non-static inner class, so every instance is bound to an
         * enclosing ProductList, and code outside this class needs one to construct it. The SOAP
         * fetch methods throw it from their catch blocks with the 'Exception : ' prefix.
         */
        private static final long serialVersionUID = 1L;
        /**
         * The no-argument form leaves the message null.
         */
        public ProductListException() {
            super();
        }
        public ProductListException(String excepMessage) {
            super(excepMessage);
        }
    }

}
