package com.mirivo.fiscalprinter.SDK.model.UserLayerV2;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;
import java.io.Serializable;

public class cmdItems extends MirivoFiscalDevice {

    // <editor-fold defaultstate="collapsed" desc="V2 commands">


    /**
     * 107(0). Returns information about number of items, of programmed items,
     * of maximal length of item name
     *
     * @return items information, empty if no V2 device is connected
     */
    public ItemsInfo GetItemsInformation() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        ItemsInfo res = new ItemsInfo();
        if (isConnectedDeviceV2()) {
            R = getConnectedModelV2().command107Variant0Version0();
            checkErrorCode(R);
            // Fields missing from the response default to 0. Without a V2 device, all three stay
            // 0.
            res.setMaximumLengthOfItemName(R.getInt("nameLen", 0));
            res.setTotalCountOfProgrammableItems(R.getInt("total", 0));
            res.setTotalCountOfProgrammedItems(R.getInt("prog", 0));
        }
        return res;
    }

    /**
     * 107(1). Sets item
     *
     * @param PLU Items lookup
     * @param taxGr Tax group index
     * @param dep Department
     * @param group Items group
     * @param priceType Price type
     * @param price Price in group
     * @param addQty additional quantity
     * @param quantity Quantity in stock
     * @param bar1 Barcode 1
     * @param bar2 Barcode 2
     * @param bar3 Barcode 3
     * @param bar4 Barcode 4
     * @param name Item name
     */
    public void SetItem(String PLU, String taxGr, String dep, String group, String priceType, String price,
        String addQty, String quantity, String bar1, String bar2, String bar3, String bar4, String name) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        // Unlike most commands here, this one has no isConnectedDeviceV2 check. The call goes
        // straight to getConnectedModelV2.
        R = getConnectedModelV2().command107Variant1Version0(PLU, taxGr, dep, group, priceType, price, addQty, quantity,
            bar1, bar2, bar3, bar4, name);
        checkErrorCode(R);
    }

    /**
     * Sends an ItemModel to the device, choosing the variant by unit. Items built by the read
     * methods carry the response's unitIndex as their unit. So a read item with a non-empty
     * unitIndex is saved back through the variant that has a unit field.
     */
    public void SetItem(ItemModel item) throws Exception {
        // items without a unit name use the command variant that has no unit field
        if (item.unit == null || item.unit.length() == 0) {
            SetItem(item.PLU, item.taxGr, item.dep, item.group, item.priceType, item.price, item.addQty,
                item.quantity, item.bar1, item.bar2, item.bar3, item.bar4, item.name);
        } else {
            SetItem(item.PLU, item.taxGr, item.dep, item.group, item.priceType, item.price, item.addQty,
                item.quantity, item.bar1, item.bar2, item.bar3, item.bar4, item.name, item.unit);
        }

        // This is reached only when the device call returns normally. An exception leaves the
        // item's previous state unchanged.
        item.setState(ItemModel.ItemState.ITEM_SAVED);
    }

    /**
     * Item data exchanged with command 107. All values are kept as strings in the form the device
     * sends or takes them. The state records whether the item was read from the device or saved to
     * it.
     */
    public static class ItemModel implements Serializable {

        private String PLU;
        private String taxGr;
        private String dep;
        private String group;
        private String priceType;
        private String price;
        private String addQty;
        private String quantity;
        private String bar1;
        private String bar2;
        private String bar3;
        private String bar4;
        private String name;
        private String turnover;
        private String soldQty;
        private String unit;
        private ItemModel.ItemState state;

        public ItemModel(String PLU, String taxGr, String dep, String group, String priceType, String price, String addQty,
            String quantity, String bar1, String bar2, String bar3, String bar4, String name, String turnover, String soldQty,
            String unitName, ItemModel.ItemState state) {
            this.PLU = PLU;
            this.taxGr = taxGr;
            this.dep = dep;
            this.group = group;
            this.priceType = priceType;
            this.price = price;
            this.addQty = addQty;
            this.quantity = quantity;
            this.bar1 = bar1;
            this.bar2 = bar2;
            this.bar3 = bar3;
            this.bar4 = bar4;
            this.name = name;
            this.turnover = turnover;
            this.soldQty = soldQty;
            this.unit = unitName;
            this.state = state;
        }

        /**
         * Leaves unit null, so SetItem(ItemModel) uses the command variant without a unit field.
         */
        public ItemModel(String PLU, String taxGr, String dep, String group, String priceType, String price, String addQty,
            String quantity, String bar1, String bar2, String bar3, String bar4, String name, String turnover, String soldQty,
            ItemModel.ItemState state) {
            this.PLU = PLU;
            this.taxGr = taxGr;
            this.dep = dep;
            this.group = group;
            this.priceType = priceType;
            this.price = price;
            this.addQty = addQty;
            this.quantity = quantity;
            this.bar1 = bar1;
            this.bar2 = bar2;
            this.bar3 = bar3;
            this.bar4 = bar4;
            this.name = name;
            this.turnover = turnover;
            this.soldQty = soldQty;
            this.state = state;
        }

        /**
         * Sets only the stock and sales fields. dep, priceType, addQty, the barcodes, name, unit
         * and state stay null.
         */
        public ItemModel(String PLU, String taxGr, String group, String price, String quantity, String turnover, String soldQty) {
            this.PLU = PLU;
            this.taxGr = taxGr;
            this.group = group;
            this.price = price;
            this.quantity = quantity;
            this.turnover = turnover;
            this.soldQty = soldQty;
        }

        /**
         * Every field, including state, starts as null.
         */
        public ItemModel() {
        }

        public ItemModel.ItemState getState() {
            return state;
        }

        public void setState(ItemModel.ItemState state) {
            this.state = state;
        }

        public enum ItemState {

            ITEM_IS_READ, ITEM_SAVED, ITEM_NOT_SAVED
        }

	public enum PriceType {
	   FIXED_PRICE, FREE_PRICE, MAX_PRICE;
	   /**
	    * values() returns a new array on each call, so it is taken once and reused by fromOrdinal.
	    */
	   private static PriceType[] allValues = values();
	   /**
	    * Ordinals 0, 1 and 2 map to FIXED_PRICE, FREE_PRICE and MAX_PRICE. Any other n throws
	    * ArrayIndexOutOfBoundsException.
	    */
	   public static PriceType fromOrdinal(int n) {return allValues[n];}
	}
        
        public String getPLU() {
            return PLU;
        }

        public void setPLU(String PLU) {
            this.PLU = PLU;
        }

        public String getTaxGr() {
            return taxGr;
        }

        public void setTaxGr(String taxGr) {
            this.taxGr = taxGr;
        }

        public String getDep() {
            return dep;
        }

        public void setDep(String dep) {
            this.dep = dep;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAddQty() {
            return addQty;
        }

        public void setAddQty(String addQty) {
            this.addQty = addQty;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getBar1() {
            return bar1;
        }

        public void setBar1(String bar1) {
            this.bar1 = bar1;
        }

        public String getBar2() {
            return bar2;
        }

        public void setBar2(String bar2) {
            this.bar2 = bar2;
        }

        public String getBar3() {
            return bar3;
        }

        public void setBar3(String bar3) {
            this.bar3 = bar3;
        }

        public String getBar4() {
            return bar4;
        }

        public void setBar4(String bar4) {
            this.bar4 = bar4;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTurnover() {
            return turnover;
        }

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        public String getSoldQty() {
            return soldQty;
        }

        public void setSoldQty(String soldQty) {
            this.soldQty = soldQty;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing cmdItems. Unlike
     * ItemModel, it is not Serializable.
     */
    public class ItemsInfo {

        private int TotalCountOfProgrammableItems;
        private int TotalCountOfProgrammedItems;
        private int MaximumLengthOfItemName;

        public ItemsInfo(int totalCountOfProgrammableItems, int totalCountOfProgrammedItems, int maximumLengthOfItemName) {
            this.TotalCountOfProgrammableItems = totalCountOfProgrammableItems;
            this.TotalCountOfProgrammedItems = totalCountOfProgrammedItems;
            this.MaximumLengthOfItemName = maximumLengthOfItemName;
        }

        public ItemsInfo() {
        }

        public int getTotalCountOfProgrammableItems() {
            return TotalCountOfProgrammableItems;
        }

        public void setTotalCountOfProgrammableItems(int totalCountOfProgrammableItems) {
            TotalCountOfProgrammableItems = totalCountOfProgrammableItems;
        }

        public int getTotalCountOfProgrammedItems() {
            return TotalCountOfProgrammedItems;
        }

        public void setTotalCountOfProgrammedItems(int totalCountOfProgrammedItems) {
            TotalCountOfProgrammedItems = totalCountOfProgrammedItems;
        }

        public int getMaximumLengthOfItemName() {
            return MaximumLengthOfItemName;
        }

        public void setMaximumLengthOfItemName(int maximumLengthOfItemName) {
            MaximumLengthOfItemName = maximumLengthOfItemName;
        }
    }

    /**
     * 107(1). Sets item with unit name
     *
     * @param PLU Items lookup
     * @param taxGr Tax group index
     * @param dep Department
     * @param group Items group
     * @param priceType Price type
     * @param price Price in group
     * @param addQty additional quantity
     * @param quantity Quantity in stock
     * @param bar1 Barcode 1
     * @param bar2 Barcode 2
     * @param bar3 Barcode 3
     * @param bar4 Barcode 4
     * @param name Item name
     * @param unit Unit name
     */
    private void SetItem(String plu, String taxGr, String dep, String group, String priceType, String price,
        String addQty, String quantity, String bar1, String bar2, String bar3, String bar4, String name,
        String unit) throws IOException, FiscalException {
        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModelV2().command107Variant1Version1(plu, taxGr, dep, group, priceType, price, addQty, quantity, bar1,
            bar2, bar3, bar4, name, unit);
        checkErrorCode(R);
    }

    /**
     * 107(2). Sets Items quantity in stock
     *
     * @param itemID Item ID
     * @param quantity Quantity in stock
     */
    public void SetItemQuantity(int itemID, Double quantity) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        if (isConnectedDeviceV2()) {
            // The Double goes through String.valueOf(Object). So 2.5 becomes "2.5", 3 becomes
            // "3.0", 12000000 becomes "1.2E7", and a null quantity becomes "null".
            R = getConnectedModelV2().command107Variant2Version0(String.valueOf(itemID), String.valueOf(quantity));
        }
        // This check also runs when no V2 device is connected. In that case it checks the initial
        // FiscalResponse(0), because no command was sent.
        checkErrorCode(R);
    }

    /**
     * 107(3). Deletes a range of items
     *
     * @param fromItem Start item ID
     * @param toItem Final item ID
     * @return true if the command was sent, false if no V2 device is connected
     */
    public boolean DelItemsInRange(int fromItem, int toItem) throws Exception {
        // false is returned only when no V2 device is connected. A device error ends the method
        // with an exception instead.
        boolean res = false;
        if (fromItem > toItem) {
            // An inverted range is not swapped. The end is dropped instead, so DelItemsInRange(10,
            // 5) sends "10" with an empty end parameter. Any end below 1 is also sent as an empty
            // parameter.
            toItem = 0;
        }
        FiscalResponse R = new FiscalResponse(0);
        if (isConnectedDeviceV2()) {
            R = getConnectedModelV2().command107Variant3Version0(String.valueOf(fromItem), toItem < 1 ? "" : String.valueOf(toItem));
            // This is set before the error check. If checkErrorCode throws, the exception leaves
            // the method and no value is returned.
            res = true;
            checkErrorCode(R);
        }
        return res;
    }

    /**
     * 107(3). Deletes all items
     *
     * @return always true
     */
    public boolean DelAllItems() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        if (isConnectedDeviceV2()) {
            R = getConnectedModelV2().command107Variant3Version1();
        }
        // This check runs on both paths. With no V2 device, no command is sent, the initial
        // FiscalResponse(0) is checked, and true is still returned.
        checkErrorCode(R);
        return true;
    }

    /**
     * 107(5)(R). Reads Item data for exact Item ID
     *
     * @param itemID ID to read item
     * @return ItemModel or null if no V2 device is connected
     */
    public ItemModel ReadItem(int itemID) throws Exception {
        FiscalResponse R = new FiscalResponse(0);

        if (isConnectedDeviceV2()) {
            // itemID is sent as is, so 0 or a negative ID reaches the device as "0" or "-3". The
            // search readers instead send values below 1 as an empty parameter.
            R = getConnectedModelV2().command107Variant5Version0("R", String.valueOf(itemID));
            checkErrorCode(R);
            // Response keys map onto the model as follows: department to dep, stockGroup to group,
            // stockQty to quantity, and unitIndex to unit. The read data has no addQty, so an
            // empty string is stored. The other item readers repeat this mapping.
            return new ItemModel(R.get("PLU"), R.get("taxGr"), R.get("department"), R.get("stockGroup"), R.get("priceType"),
                R.get("price"), "", R.get("stockQty"), R.get("bar1"), R.get("bar2"), R.get("bar3"), R.get("bar4"),
                R.get("itemName"), R.get("turnover"), R.get("soldQty"), R.get("unitIndex"), ItemModel.ItemState.ITEM_IS_READ);
        } else {
            return null;
        }
    }

    /**
     * 107(5)(F). Reads first found Programmed item.
     *
     * @see ItemModel
     * @param startItem ID to start search
     * @return ItemModel or null if no V2 device is connected
     */
    public ItemModel GetFirstFoundProgrammed(int startItem) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        if (isConnectedDeviceV2()) {
            // A startItem below 1 is sent as an empty parameter. For example, 0 gives "" and 25
            // gives "25".
            R = getConnectedModelV2().command107Variant5Version0("F", String.valueOf(startItem < 1 ? "" : startItem));
            checkErrorCode(R);
            return new ItemModel(R.get("PLU"), R.get("taxGr"), R.get("department"), R.get("stockGroup"), R.get("priceType"),
                R.get("price"), "", R.get("stockQty"), R.get("bar1"), R.get("bar2"), R.get("bar3"), R.get("bar4"),
                R.get("itemName"), R.get("turnover"), R.get("soldQty"), R.get("unitIndex"), ItemModel.ItemState.ITEM_IS_READ);
        } else {
            return null;
        }
    }

    /**
     * 107(5)(L). Reads last found Programmed item.
     *
     * @see ItemModel
     * @param startItem ID to start search from
     * @return ItemModel or null if no V2 device is connected
     */
    public ItemModel GetLastFoundProgrammed(int startItem) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        if (isConnectedDeviceV2()) {
            // A startItem below 1 is sent as an empty parameter, as in GetFirstFoundProgrammed.
            R = getConnectedModelV2().command107Variant5Version0("L", String.valueOf(startItem < 1 ? "" : startItem));
            checkErrorCode(R);
            return new ItemModel(R.get("PLU"), R.get("taxGr"), R.get("department"), R.get("stockGroup"), R.get("priceType"),
                R.get("price"), "", R.get("stockQty"), R.get("bar1"), R.get("bar2"), R.get("bar3"), R.get("bar4"),
                R.get("itemName"), R.get("turnover"), R.get("soldQty"), R.get("unitIndex"), ItemModel.ItemState.ITEM_IS_READ);
        } else {
            return null;
        }
    }

    /**
     * 107(6)(N). Reads next found Programmed item.
     *
     * @see ItemModel
     * @return ItemModel or null if no V2 device is connected
     */
    public ItemModel GetNextProgrammed() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        if (isConnectedDeviceV2()) {
            R = getConnectedModelV2().command107Variant6Version0("N");
            checkErrorCode(R);
            return new ItemModel(R.get("PLU"), R.get("taxGr"), R.get("department"), R.get("stockGroup"), R.get("priceType"),
                R.get("price"), "", R.get("stockQty"), R.get("bar1"), R.get("bar2"), R.get("bar3"), R.get("bar4"),
                R.get("itemName"), R.get("turnover"), R.get("soldQty"), R.get("unitIndex"), ItemModel.ItemState.ITEM_IS_READ);
        } else {
            return null;
        }
    }

    /**
     * 107(5)(f). Reads first found Programmed items with Sales Data
     *
     * @see ItemModel
     * @param startItem ID to start search
     * @return ItemModel or null if no V2 device is connected
     */
    public ItemModel GetFirstFoundWithSales(int startItem) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        if (isConnectedDeviceV2()) {
            // A startItem below 1 is sent as an empty parameter. The lowercase search letters are
            // distinct from the uppercase ones used for programmed items.
            R = getConnectedModelV2().command107Variant5Version0("f", String.valueOf(startItem < 1 ? "" : startItem));
            checkErrorCode(R);
            return new ItemModel(R.get("PLU"), R.get("taxGr"), R.get("department"), R.get("stockGroup"), R.get("priceType"),
                R.get("price"), "", R.get("stockQty"), R.get("bar1"), R.get("bar2"), R.get("bar3"), R.get("bar4"),
                R.get("itemName"), R.get("turnover"), R.get("soldQty"), R.get("unitIndex"), ItemModel.ItemState.ITEM_IS_READ);
        } else {
            return null;
        }

    }

    /**
     * 107(5)(l). Reads last found Programmed items with Sales Data
     *
     * @see ItemModel
     * @param startItem ID to start search from
     * @return ItemModel or null if no V2 device is connected
     */
    public ItemModel GetLastFoundWithSales(int startItem) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        if (isConnectedDeviceV2()) {
            R = getConnectedModelV2().command107Variant5Version0("l", String.valueOf(startItem < 1 ? "" : startItem));
            checkErrorCode(R);
            return new ItemModel(R.get("PLU"), R.get("taxGr"), R.get("department"), R.get("stockGroup"), R.get("priceType"),
                R.get("price"), "", R.get("stockQty"), R.get("bar1"), R.get("bar2"), R.get("bar3"), R.get("bar4"),
                R.get("itemName"), R.get("turnover"), R.get("soldQty"), R.get("unitIndex"), ItemModel.ItemState.ITEM_IS_READ);
        } else {
            return null;
        }
    }

    /**
     * 107(6)(n). Reads next found Programmed item with Sales Data.
     *
     * @see ItemModel
     * @return ItemModel or null if no V2 device is connected
     */
    public ItemModel GetNextFoundWithSales() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        if (isConnectedDeviceV2()) {
            R = getConnectedModelV2().command107Variant6Version0("n");
            checkErrorCode(R);
            return new ItemModel(R.get("PLU"), R.get("taxGr"), R.get("department"), R.get("stockGroup"), R.get("priceType"),
                R.get("price"), "", R.get("stockQty"), R.get("bar1"), R.get("bar2"), R.get("bar3"), R.get("bar4"),
                R.get("itemName"), R.get("turnover"), R.get("soldQty"), R.get("unitIndex"), ItemModel.ItemState.ITEM_IS_READ);
        } else {
            return null;
        }
    }

    /**
     * 107(5)(X). Reads first found not-programmed item index.
     *
     * @param itemID start Item ID to find Lowest Free Item
     * @return found item ID or 0 if no V2 device is connected
     */
    public int GetFirstNotProgrammed(int itemID) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        if (isConnectedDeviceV2()) {
            // An itemID below 1 is sent as an empty parameter.
            R = getConnectedModelV2().command107Variant5Version0("X", itemID < 1 ? "" : String.valueOf(itemID));
            checkErrorCode(R);
            // A missing PLU field yields 0, which is also the result without a V2 device. A return
            // of 0 cannot tell the two apart.
            return R.getInt("PLU", 0);
        } else {
            return 0;
        }
    }

    /**
     * 107(5)(x). Reads last found not-programmed item index.
     *
     * @param itemID Item ID to start search from
     * @return found item ID or 0 if no V2 device is connected
     */
    public int GetLastNotProgrammed(int itemID) throws Exception {
        FiscalResponse R = new FiscalResponse(0);

        if (isConnectedDeviceV2()) {

            R = getConnectedModelV2().command107Variant5Version0("x", itemID < 1 ? "" : String.valueOf(itemID));
            checkErrorCode(R);
            // A missing PLU field yields 0, the same as the no-device result.
            return R.getInt("PLU", 0);
        } else {
            return 0;
        }
    }
    // </editor-fold>

}
