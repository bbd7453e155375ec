/*
 * Carries one item record as text fields, plus an ItemState marking it read, saved or not saved.
 * Every value, including price, quantities and barcodes, is kept as a String with no parsing or
 * checks, so format rules belong to whoever fills it. It is Serializable, and all its fields are
 * Strings or an enum, so a whole instance can be serialized.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import java.io.Serializable;

public class ItemModel implements Serializable{
    /**
     * Tax group letters; index 0 is A and index 6 is G, seven groups in all.
     */
    public static final  String[] taxGr = { "A", "B", "C", "D", "E", "F", "G"};
    private String itemID;
    private String itemName;
    /**
     * Read and written through two accessor pairs, getItemVat/setItemVat and
     * getItemVAT/setItemVAT; both pairs touch this one field.
     */
    private String itemVat;
    private String itemDept;
    private String itemPriceType;
    private String itemPrice;
    private String itemUnit;
    private String itemStock;
    private String itemAddQTY;
    private String itemTurnover;
    private String itemSoldQTY;
    private String itemStockQTY;
    /**
     * Up to four barcodes per item, each in its own field; any of them may be null, as nothing
     * checks them.
     */
    private String itemBarcode1;
    private String itemBarcode2;
    private String itemBarcode3;
    private String itemBarcode4;
    
    /**
     * Changed only by the constructor and setState; editing other fields does not touch it, so a
     * caller that edits the item must update it as well.
     */
    private ItemState state;

    public String getItemVat() {
        return itemVat;
    }

    public void setItemVat(String itemVat) {
        this.itemVat = itemVat;
    }

    public String getItemAddQTY() {
        return itemAddQTY;
    }

    public void setItemAddQTY(String itemAddQTY) {
        this.itemAddQTY = itemAddQTY;
    }
    
    
    /**
     * Stores all seventeen arguments as given, with null or empty values accepted. Argument order
     * matters: many are adjacent Strings, so swapping two, such as itemSoldQTY and itemStockQTY,
     * still compiles and silently mixes them up.
     */
    public ItemModel(String itemID, String itemName, 
            String itemVat, String itemDept,
            String itemPriceType, String itemPrice,
            String itemUnit, String itemStock, String itemAddQTY,
            String itemTurnover, String itemSoldQTY,
            String itemStockQTY, String itemBarcode1, String itemBarcode2,
            String itemBarcode3, String itemBarcode4 , ItemState state) {
        this.itemID = itemID;
        this.itemName = itemName;
        this.itemVat = itemVat;
        this.itemDept = itemDept;
        this.itemPriceType = itemPriceType;
        this.itemPrice = itemPrice;
        this.itemUnit = itemUnit;
        this.itemStock = itemStock;
        this.itemAddQTY = itemAddQTY;
        this.itemTurnover = itemTurnover;
        this.itemSoldQTY = itemSoldQTY;
        this.itemStockQTY = itemStockQTY;
        this.itemBarcode1 = itemBarcode1;
        this.itemBarcode2 = itemBarcode2;
        this.itemBarcode3 = itemBarcode3;
        this.itemBarcode4 = itemBarcode4;
        this.state = state;
    }

    public ItemState getState() {
        return state;
    }

    public void setState(ItemState state) {
        this.state = state;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Same field as getItemVat; the two getters return the same value.
     */
    public String getItemVAT() {
        return itemVat;
    }

    public void setItemVAT(String itemVAT) {
        this.itemVat = itemVAT;
    }

    public String getItemDept() {
        return itemDept;
    }

    public void setItemDept(String itemDept) {
        this.itemDept = itemDept;
    }

    public String getItemPriceType() {
        return itemPriceType;
    }

    public void setItemPriceType(String itemPriceType) {
        this.itemPriceType = itemPriceType;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getItemStock() {
        return itemStock;
    }

    public void setItemStock(String itemStock) {
        this.itemStock = itemStock;
    }

   

    public String getItemTurnover() {
        return itemTurnover;
    }

    public void setItemTurnover(String itemTurnover) {
        this.itemTurnover = itemTurnover;
    }

    public String getItemSoldQTY() {
        return itemSoldQTY;
    }

    public void setItemSoldQTY(String itemSoldQTY) {
        this.itemSoldQTY = itemSoldQTY;
    }

    public String getItemStockQTY() {
        return itemStockQTY;
    }

    public void setItemStockQTY(String itemStockQTY) {
        this.itemStockQTY = itemStockQTY;
    }

    public String getItemBarcode1() {
        return itemBarcode1;
    }

    public void setItemBarcode1(String itemBarcode1) {
        this.itemBarcode1 = itemBarcode1;
    }

    public String getItemBarcode2() {
        return itemBarcode2;
    }

    public void setItemBarcode2(String itemBarcode2) {
        this.itemBarcode2 = itemBarcode2;
    }

    public String getItemBarcode3() {
        return itemBarcode3;
    }

    public void setItemBarcode3(String itemBarcode3) {
        this.itemBarcode3 = itemBarcode3;
    }

    public String getItemBarcode4() {
        return itemBarcode4;
    }

    public void setItemBarcode4(String itemBarcode4) {
        this.itemBarcode4 = itemBarcode4;
    }
    
    
    
    /**
     * The three states an item can be in; ItemModel itself never moves an item between them.
     */
    public enum ItemState{
        ITEM_IS_READ,
        ITEM_SAVED,
        ITEM_NOT_SAVED
    }
}
