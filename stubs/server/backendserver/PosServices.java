/*
 * Back-end server replacement (stubs/server): the point-of-sale lookups: products (with modifier
 * sets and combos), up-sell, display groups, discounts and coupons, payment modes, transaction
 * profiles, facilities and their tables.
 */
package backendserver;

import static backendserver.BackEndServer.element;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class PosServices {
    private static final String[] PRODUCT_FIELDS = {"ProductId", "ProductName", "ProductDescription", "ProductType",
            "Price", "TaxPercentage", "DisplayGroupId", "DisplayGroup", "CategoryId", "CategoryName", "CardSale",
            "IsGroupMeal", "QuantityPrompt", "AllowPriceOverride", "ProductImage", "AutoGenerateCardNumber",
            "IsInvokeCustomerRegistration", "ButtonColor", "TextColor", "DisplayInPos", "TrxHeaderRemarksMandatory",
            "TrxRemarksMandatory", "Barcode", "WaiverSetId"};
    private final DataStore store;

    PosServices(BackEndServer server) {
        store = server.store;
        server.register("GetProducts", call -> {
            StringBuilder xml = new StringBuilder();
            for (Map<String, String> product : store.rows("Products")) {
                if (offered(product, call)) {
                    xml.append("<Product>").append(product(product)).append("</Product>");
                }
            }
            return xml.toString();
        });
        server.register("GetUpSellProduct", call -> {
            Map<String, String> upSell = store.find("Products", "UpSellOf", call.param("ProductId"));
            return upSell == null ? element("ProductId", -1) : product(upSell);
        });
        server.register("GetConfiguredDisplayGroupList", call -> {
            StringBuilder xml = new StringBuilder();
            for (Map<String, String> group : store.rows("DisplayGroups")) {
                xml.append("<ProductDisplayGroupFormat>").append(element("Id", group.get("DisplayGroupId")));
                for (String field : new String[]{"DisplayGroup", "ButtonColor", "TextColor", "Font", "SortOrder", "Guid",
                        "SiteId", "ImageFileName"}) {
                    xml.append(element(field, group.get(field)));
                }
                xml.append(element("SynchStatus", "true")).append("</ProductDisplayGroupFormat>");
            }
            return xml.toString();
        });
        server.register("GetDiscounts", call -> {
            StringBuilder xml = new StringBuilder();
            for (Map<String, String> discount : store.rows("Discounts")) {
                if (discount.get("DiscountType").equals(call.param("discountType")) && "Y".equals(discount.get("IsActive"))) {
                    xml.append("<DiscountsDTO>").append(fields(discount)).append("</DiscountsDTO>");
                }
            }
            return xml.toString();
        });
        server.register("GetCouponDiscount", call -> {
            Map<String, String> coupon = store.find("Coupons", "CouponNumber", call.param("couponNumber"));
            if (coupon == null) {
                throw new BackEndServer.Fault("Invalid coupon number " + call.param("couponNumber"));
            }
            return fields(store.find("Discounts", "DiscountId", coupon.get("DiscountId")));
        });
        server.register("GetPaymentModeList", call -> {
            StringBuilder xml = new StringBuilder();
            for (Map<String, String> mode : store.rows("PaymentModes")) {
                if (mode.get("PaymentModeType").equals(call.param("PaymentModeType"))) {
                    xml.append("<PaymentModeDTO>").append(fields(mode)).append("</PaymentModeDTO>");
                }
            }
            return xml.toString();
        });
        server.register("GetTransactionProfile", call -> {
            List<String> ids = Arrays.asList(call.param("transactionProfileIds").split(","));
            StringBuilder xml = new StringBuilder();
            for (Map<String, String> profile : store.rows("TransactionProfiles")) {
                if (ids.contains(profile.get("TransactionProfileId"))) {
                    xml.append("<TransactionProfileDTO>").append(fields(profile)).append("</TransactionProfileDTO>");
                }
            }
            return xml.toString();
        });
        server.register("GetConfiguredFacility", call -> rows("Facilities", "Facility"));
        server.register("GetTableStatus", call -> {
            StringBuilder xml = new StringBuilder();
            for (Map<String, String> table : store.rows("Tables")) {
                if (!table.get("FacilityId").equals(call.param("facilityId"))) {
                    continue;
                }
                Map<String, String> order = TransactionServices.openOrderOn(store, table.get("TableId"));
                xml.append("<FacilityTable>").append(element("TableId", table.get("TableId")))
                        .append(element("TableName", table.get("TableName")))
                        .append(element("RowIndex", table.get("RowIndex")))
                        .append(element("ColumnIndex", table.get("ColumnIndex")))
                        .append(element("TableStatus", order == null ? "AVAILABLE" : "OCCUPIED"))
                        .append(element("CustomerName", order == null ? "" : order.get("CustomerName")))
                        .append(element("TrxId", order == null ? "-1" : order.get("TrxId")))
                        .append(element("Remarks", order == null ? "" : order.get("Remarks")))
                        .append(element("OrderId", order == null ? "-1" : order.get("OrderId")))
                        .append(element("UserId", order == null ? "-1" : "1")).append("</FacilityTable>");
            }
            return xml.toString();
        });
    }

    /** Whether the product passes the filters the caller set: its id, its type or the type excluded, card products only. */
    private static boolean offered(Map<String, String> product, BackEndServer.Call call) {
        String id = call.param("ProductId");
        String type = call.param("ProductType");
        return (id.isEmpty() || id.equals("-1") || id.equals(product.get("ProductId")))
                && (type.isEmpty() || type.equals(product.get("ProductType")))
                && !call.param("ProductTypeExclude").equals(product.get("ProductType"))
                && (!"true".equals(call.param("RequiresCardProduct")) || "Y".equals(product.get("CardSale")));
    }

    private static String fields(Map<String, String> row) {
        StringBuilder xml = new StringBuilder();
        row.forEach((name, value) -> xml.append(element(name, value)));
        return xml.toString();
    }

    private String rows(String table, String rowName) {
        StringBuilder xml = new StringBuilder();
        for (Map<String, String> row : store.rows(table)) {
            xml.append('<').append(rowName).append('>').append(fields(row)).append("</").append(rowName).append('>');
        }
        return xml.toString();
    }

    /** A product's fields, with its modifier sets and combo contents. */
    private String product(Map<String, String> product) {
        StringBuilder xml = new StringBuilder();
        for (String field : PRODUCT_FIELDS) {
            xml.append(element(field, product.get(field)));
        }
        Map<String, String> modifierSet = store.find("ModifierSets", "ModifierSetId", product.get("ModifierSetId"));
        if (modifierSet != null) {
            xml.append("<ModifierSets><ModifierSet>").append(element("ModifierSetName", modifierSet.get("ModifierSetName")))
                    .append(element("ModifierSetId", modifierSet.get("ModifierSetId")))
                    .append(element("ModifierSetShowInPOS", "Y"))
                    .append(element("MinQuantity", modifierSet.get("MinQuantity")))
                    .append(element("MaxQuantity", modifierSet.get("MaxQuantity")))
                    .append(element("FreeQuantity", modifierSet.get("FreeQuantity"))).append("<Modifiers>");
            for (String modifier : modifierSet.get("Modifiers").split(",")) {
                String[] idAndPrice = modifier.split(":");
                xml.append("<Modifier>").append(element("ProductId", idAndPrice[0]))
                        .append(element("Price", idAndPrice[1])).append("</Modifier>");
            }
            xml.append("</Modifiers></ModifierSet></ModifierSets>");
        }
        if (!product.get("ComboOf").isEmpty()) {
            xml.append("<ComboProducts>");
            for (String part : product.get("ComboOf").split(",")) {
                String[] idAndQuantity = part.split(":");
                Map<String, String> item = store.find("Products", "ProductId", idAndQuantity[0]);
                xml.append("<ComboProduct>").append(element("ProductId", idAndQuantity[0]))
                        .append(element("ProductName", item.get("ProductName")))
                        .append(element("ProductType", "ComboProduct"))
                        .append(element("ProductQuantity", idAndQuantity[1])).append("</ComboProduct>");
            }
            xml.append("</ComboProducts>");
        }
        return xml.toString();
    }
}
