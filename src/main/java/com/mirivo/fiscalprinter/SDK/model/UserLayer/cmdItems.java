/*
 * Wraps the item (PLU) commands of the connected fiscal device: reading one item or summary
 * counts, programming an item, deleting a range, and scanning for programmed or free item numbers.
 * Each working method sends one command through getConnectedModel(), passes the response to
 * checkErrorCode, and maps named response fields into an ItemModel, a String array or an int. The
 * item readers build their ItemModel from the same response fields in the same order, with an
 * empty ninth argument and state ITEM_IS_READ. Several methods only throw
 * UnsupportedOperationException.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;

public class cmdItems extends MirivoFiscalDevice {

    /**
     * Get data for item
     *
     * @param itemID
     * @return
     */
    public ItemModel GetItemData(int itemID) throws Exception {

        // The placeholder response is replaced by the command result; "R" selects reading the
        // single item whose number is given.
        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command107Variant5Version0("R", String.valueOf(itemID));

        // -111004: item not found, not treated as an error
        if (R.getInt("ErrorCode") != -111004) {
            checkErrorCode(R);
        }
        // Because checkErrorCode is skipped for -111004, a missing item still yields an ItemModel
        // built from the response fields instead of an exception.
        return new ItemModel(R.get("PLU"), R.get("Name"), R.get("TaxGr"), R.get("Dep"), R.get("PriceType"),
                R.get("Price"), R.get("Unit"), R.get("Group"), "",
                R.get("Turnover"), R.get("SoldQty"), R.get("StockQty"),
                R.get("Bar1"), R.get("Bar2"), R.get("Bar3"), R.get("Bar4"), ItemModel.ItemState.ITEM_IS_READ);
    }

    /**
     * Get info for all items
     *
     */
    public String[] GetItemsInformation() throws Exception {
        // items sum, the number of programmed items, length of the item name
        String[] res = new String[3];

        FiscalResponse R = new FiscalResponse(0);
        // The command takes no arguments and returns the item summary that is copied into the
        // fixed three-slot array below.
        R = getConnectedModel().command107Variant0Version0();
        checkErrorCode(R);

        // Slot order is Total, Prog, NameLen; callers index the array by these positions.
        res[0] = R.get("Total");
        res[1] = R.get("Prog");
        res[2] = R.get("NameLen");

        return res;
    }


    /**
     * Program item in device
     *
     * @param item
     * @throws IOException
     * @throws FiscalException
     */
    public void SetItem(ItemModel item) throws IOException, FiscalException {

        FiscalResponse R = new FiscalResponse(0);
        // Arguments must follow the command's order: VAT before department, then stock, price type
        // and price, quantities, four barcodes, and name and unit last.
        R = getConnectedModel().command107Variant1Version0(item.getItemID(), item.getItemVAT(),
                item.getItemDept(), item.getItemStock(), item.getItemPriceType(), item.getItemPrice(),
                item.getItemAddQTY(), item.getItemStockQTY(), item.getItemBarcode1(),
                item.getItemBarcode2(), item.getItemBarcode3(), item.getItemBarcode4(),
                item.getItemName(), item.getItemUnit());
        checkErrorCode(R);


    }

    /**
     * Program item in device
     *
     * @throws Exception
     */
    public void SetItem(String itemID, String itemName, String itemVat, String itemStock,
                        String itemDept, String itemPriceType, String itemPrice, String itemAddQty,
                        String itemStockQTY, String itemUnit, String itemBarcode1, String itemBarcode2,
                        String itemBarcode3, String itemBarcode4) throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        // This overload's parameter order differs from the command's: itemName is the second
        // parameter but is passed thirteenth, so keep this mapping aligned with the other SetItem.
        R = getConnectedModel().command107Variant1Version0(itemID, itemVat, itemDept, itemStock,
                itemPriceType, itemPrice, itemAddQty, itemStockQTY, itemBarcode1, itemBarcode2,
                itemBarcode3, itemBarcode4, itemName, itemUnit);
        checkErrorCode(R);

    }


    /**
     * Not implemented; any call throws.
     */
    public void SetItemQuantity() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    /**
     * Deletion of items in range
     *
     * @throws IOException
     * @throws FiscalException
     */
    public boolean DelItemsInRange(int fromItem, int toItem) throws Exception {
        boolean res = false;

        FiscalResponse R = new FiscalResponse(0);

        String sFromItem = String.valueOf(fromItem);
        String sToItem = String.valueOf(toItem);

        // An equal start and end sends an empty end number, so DelItemsInRange(5, 5) sends "5" and
        // "".
        if (fromItem == toItem) {
            sToItem = "";//If we delete only one Item !!!
        }

        R = getConnectedModel().command107Variant3Version0(sFromItem, sToItem);

        // -111004 (item not found) is treated as a successful deletion; any other code goes
        // through checkErrorCode before res is set.
        if (R.getInt("ErrorCode") != -111004) {
            checkErrorCode(R);
            res = true;
        } else {
            //Item not exist: -111004
            res = true;
        }

        // res is set to true on both branches above, so a normal return is always true.
        return res;

    }

    /**
     * Searching first programmed item
     *
     * @param startItem
     * @return
     * @throws Exception
     */
    public ItemModel GetFirstFoundProgrammed(int startItem) throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        // "F" searches from startItem; unlike GetItemData, -111004 is not exempted here and goes
        // through checkErrorCode.
        R = getConnectedModel().command107Variant5Version0("F", String.valueOf(startItem));
        checkErrorCode(R);

        return new ItemModel(R.get("PLU"), R.get("Name"), R.get("TaxGr"), R.get("Dep"), R.get("PriceType"),
                R.get("Price"), R.get("Unit"), R.get("Group"), "",
                R.get("Turnover"), R.get("SoldQty"), R.get("StockQty"),
                R.get("Bar1"), R.get("Bar2"), R.get("Bar3"), R.get("Bar4"), ItemModel.ItemState.ITEM_IS_READ);

    }

    /**
     * Searching last programmed item
     *
     * @return
     * @throws Exception
     */
    public ItemModel GetLastFoundProgrammed() throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        // "L" needs no item number, so an empty second argument is sent.
        R = getConnectedModel().command107Variant5Version0("L", "");
        checkErrorCode(R);

        return new ItemModel(R.get("PLU"), R.get("Name"), R.get("TaxGr"), R.get("Dep"), R.get("PriceType"),
                R.get("Price"), R.get("Unit"), R.get("Group"), "",
                R.get("Turnover"), R.get("SoldQty"), R.get("StockQty"),
                R.get("Bar1"), R.get("Bar2"), R.get("Bar3"), R.get("Bar4"), ItemModel.ItemState.ITEM_IS_READ);

    }

    /**
     * get item data of next programmed item
     *
     * @return
     * @throws Exception
     */
    public ItemModel GetNextProgrammed() throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        // No position argument is passed; the item returned depends on what the device reports for
        // this command, not on input here.
        R = getConnectedModel().command107Variant6Version0();
        checkErrorCode(R);

        return new ItemModel(R.get("PLU"), R.get("Name"), R.get("TaxGr"), R.get("Dep"), R.get("PriceType"),
                R.get("Price"), R.get("Unit"), R.get("Group"), "",
                R.get("Turnover"), R.get("SoldQty"), R.get("StockQty"),
                R.get("Bar1"), R.get("Bar2"), R.get("Bar3"), R.get("Bar4"), ItemModel.ItemState.ITEM_IS_READ);
    }

    /**
     * The sales-based searches and GetLastNotProgrammed are not implemented and throw on any call.
     */
    public void GetFirstFoundWithSales() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetLastFoundWithSales() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    public void GetNextFoundWithSales() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    /**
     * GetFirstNotProgrammed
     *
     * @param itemID
     * @return
     * @throws Exception
     */
    public int GetFirstNotProgrammed(int itemID) throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        // Sends itemID as the starting point of the search for an unprogrammed item number.
        R = getConnectedModel().command107Variant9ersion0(String.valueOf(itemID));
        checkErrorCode(R);

        // -1 is passed to getInt as the fallback for the PLU field.
        return R.getInt("PLU", -1);

    }

    public void GetLastNotProgrammed() {
        throw new UnsupportedOperationException("Not supported yet.");
    }



}
