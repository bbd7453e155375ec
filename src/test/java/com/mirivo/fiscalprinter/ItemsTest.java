/*
 * Programs, reads, searches and deletes items through the UserLayer cmdItems and the UserLayerV2
 * cmdItems, which both work on the device's item database. program sets up items with fixed
 * fields, and remaining lists the items left by walking the V2 search cursor. The tests compare
 * how the two layers treat missing items and inverted delete ranges, and how the V2 layer searches
 * for items with sales.
 */
package com.mirivo.fiscalprinter;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.ItemModel;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdItems;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReceipt;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The item database through both user layers.
 */
public class ItemsTest extends StandInSession {
	private final cmdItems items = new cmdItems();
	private final com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdItems itemsV2 =
			new com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdItems();

	/**
	 * Each PLU n gets the name Item n, VAT group A, department 3 and the price n.50, so item 2
	 * costs 2.50 and item 4 costs 4.50.
	 */
	private void program(int... plus) throws Exception {
		for (int plu : plus) {
			items.SetItem(String.valueOf(plu), "Item " + plu, "A", "2", "3", "0", plu + ".50", "", "10", "pcs", "", "", "",
					"");
		}
	}

	/**
	 * The walk starts at PLU 0 and asks for exactly as many next items as the programmed count; an
	 * empty database gives an empty array without any search.
	 */
	private int[] remaining() throws Exception {
		int count = itemsV2.GetItemsInformation().getTotalCountOfProgrammedItems();
		int[] plus = new int[count];
		if (count > 0) {
			plus[0] = Integer.parseInt(itemsV2.GetFirstFoundProgrammed(0).getPLU());
			for (int i = 1; i < count; i++) {
				plus[i] = Integer.parseInt(itemsV2.GetNextProgrammed().getPLU());
			}
		}
		return plus;
	}

	@Test
	public void itemsThroughUserLayer() throws Exception {
		program(3, 5);
		items.SetItem(new ItemModel("9", "Cheese", "B", "4", "0", "7.20", "kg", "6", "", "", "", "12", "590123", "", "",
				"", ItemModel.ItemState.ITEM_NOT_SAVED));
		// The three strings are the number of programmable items, the programmed count (3, 5 and
		// 9) and the longest name allowed, the same figures that ItemsInfo gives in the V2 layer.
		assertArrayEquals(new String[] { "100000", "3", "32" }, items.GetItemsInformation());
		ItemModel cheese = items.GetItemData(9);
		assertEquals("Cheese", cheese.getItemName());
		assertEquals("B", cheese.getItemVAT());
		assertEquals("4", cheese.getItemDept());
		assertEquals("6", cheese.getItemStock());
		assertEquals("7.20", cheese.getItemPrice());
		assertEquals("kg", cheese.getItemUnit());
		assertEquals("590123", cheese.getItemBarcode1());
		// The stock quantity given as 12 reads back as 12.0.
		assertEquals("12.0", cheese.getItemStockQTY());
		assertEquals("3", items.GetItemData(3).getItemDept());
		// Searches run upward from the given PLU: from 1 the first is 3, the next is 5 and the
		// last programmed is 9, and from 3 the first free PLU is 4.
		assertEquals("3", items.GetFirstFoundProgrammed(1).getItemID());
		assertEquals("5", items.GetNextProgrammed().getItemID());
		assertEquals("9", items.GetLastFoundProgrammed().getItemID());
		assertEquals(4, items.GetFirstNotProgrammed(3));
		// Deleting 4 to 6 removes only 5 here, leaving 3 and 9.
		assertTrue(items.DelItemsInRange(4, 6));
		assertArrayEquals(new int[] { 3, 9 }, remaining());
	}

	@Test
	public void userLayerRangesAndMissingItems() throws Exception {
		program(4, 5, 6, 10);
		try {
			// 7 lies in the gap between 6 and 10, so the read fails.
			items.GetItemData(7);
			fail("a missing item was read");
		} catch (FiscalException e) {
			assertEquals(-111004, e.getErrorCode());
		}
		try {
			// This layer refuses an inverted range with -111004, while the V2 layer deletes the
			// range's start instead.
			items.DelItemsInRange(10, 5);
			fail("an inverted range was deleted");
		} catch (FiscalException e) {
			assertEquals(-111004, e.getErrorCode());
		}
		// A one-PLU range deletes just that item.
		assertTrue(items.DelItemsInRange(5, 5));
		assertArrayEquals(new int[] { 4, 6, 10 }, remaining());
		assertEquals("10", items.GetLastFoundProgrammed().getItemID());
		// Even with both flags off, reading past the last item still throws.
		device.setThrowErrorCode(false);
		device.setThrowErrorMessage(false);
		try {
			items.GetNextProgrammed();
			fail("an item was read past the last");
		} catch (FiscalException e) {
			assertEquals(-111004, e.getErrorCode());
		}
	}

	@Test
	public void itemsThroughUserLayerV2() throws Exception {
		// The V2 SetItem takes the name last; Soap gets the quantity 5 and no unit.
		itemsV2.SetItem("2", "C", "1", "2", "0", "3.10", "", "5", "", "", "", "", "Soap");
		com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdItems.ItemModel rice =
				new com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdItems.ItemModel("8", "A", "1", "2", "0", "2.40", "",
						"20", "", "", "", "", "Rice", "", "", "3", null);
		// SetItem marks the model it is passed as saved.
		itemsV2.SetItem(rice);
		assertEquals(com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdItems.ItemModel.ItemState.ITEM_SAVED, rice.getState());
		// The quantity is added to the stock: Rice's 20 plus 2.5 reads back as 22.5.
		itemsV2.SetItemQuantity(8, 2.5);

		com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdItems.ItemsInfo info = itemsV2.GetItemsInformation();
		assertEquals(100000, info.getTotalCountOfProgrammableItems());
		assertEquals(2, info.getTotalCountOfProgrammedItems());
		assertEquals(32, info.getMaximumLengthOfItemName());
		com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdItems.ItemModel read = itemsV2.ReadItem(8);
		assertEquals("Rice", read.getName());
		assertEquals("3", read.getUnit());
		assertEquals("22.5", read.getQuantity());
		assertEquals("", itemsV2.ReadItem(2).getUnit());
		assertEquals("2", itemsV2.GetFirstFoundProgrammed(0).getPLU());
		assertEquals("8", itemsV2.GetNextProgrammed().getPLU());
		// With 0, the downward search starts from the top and finds 8, while from 7 it finds 2;
		// the free-PLU searches go up from 2 and down from 8 and find 3 and 7.
		assertEquals("8", itemsV2.GetLastFoundProgrammed(0).getPLU());
		assertEquals("2", itemsV2.GetLastFoundProgrammed(7).getPLU());
		assertEquals(3, itemsV2.GetFirstNotProgrammed(2));
		assertEquals(7, itemsV2.GetLastNotProgrammed(8));
		assertTrue(itemsV2.DelAllItems());
		assertEquals(0, itemsV2.GetItemsInformation().getTotalCountOfProgrammedItems());
	}

	@Test
	public void withSalesSearchesSkipUnsoldItems() throws Exception {
		program(1, 2, 3, 4);
		cmdReceipt receipt = new cmdReceipt();
		receipt.FiscalOpen("1", "0000", "1", "", "");
		// Item 2 sells once at 2.50 and item 4 sells three times, so items 1 and 3 stay unsold.
		receipt.FiscalItemSale("2", "", "1", "", "");
		receipt.FiscalItemSale("4", "", "3", "", "");
		receipt.FiscalTotal("0", "");
		receipt.FiscalClose();
		com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdItems.ItemModel sold = itemsV2.GetFirstFoundWithSales(0);
		assertEquals("2", sold.getPLU());
		assertEquals("2.50", sold.getTurnover());
		assertEquals("4", itemsV2.GetNextFoundWithSales().getPLU());
		// Searching down from the top finds item 4, with its three units sold.
		assertEquals("3.0", itemsV2.GetLastFoundWithSales(0).getSoldQty());
		try {
			// No sold item follows 4, so the next search throws -111004.
			itemsV2.GetNextFoundWithSales();
			fail("an unsold item was found");
		} catch (FiscalException e) {
			assertEquals(-111004, e.getErrorCode());
		}
	}

	@Test
	public void userLayerV2Ranges() throws Exception {
		program(4, 5, 6, 10);
		assertTrue("an inverted range deletes its start", itemsV2.DelItemsInRange(10, 5));
		assertArrayEquals(new int[] { 4, 5, 6 }, remaining());
		assertTrue(itemsV2.DelItemsInRange(5, 5));
		assertArrayEquals(new int[] { 4, 6 }, remaining());
	}
}
