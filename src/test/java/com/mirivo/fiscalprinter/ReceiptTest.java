/*
 * Runs receipts through the UserLayer cmdReceipt and checks them three ways: by return values, by
 * cmdInfo readings and by the lines the session's printer records. A fiscal receipt is opened,
 * sold into, paid with FiscalTotal and only then closed. Non-fiscal receipts and cash in and out
 * go through the same cmdReceipt.
 */
package com.mirivo.fiscalprinter;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.model.PrinterFont;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdDisplay;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdInfo;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdItems;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReceipt;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The display, fiscal and non-fiscal receipts, cash and the open receipt's state.
 */
public class ReceiptTest extends StandInSession {
	private final cmdReceipt receipt = new cmdReceipt();
	private final cmdInfo info = new cmdInfo();

	@Test
	public void customerDisplay() throws Exception {
		cmdDisplay display = new cmdDisplay();
		display.SetBkLightAutoOff("5");
		assertEquals(5, display.GetBkLightAutoOff());
		display.Clear();
		new com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdDisplay().clear();
		// Neither layer's clear leaves a receipt open.
		assertFalse("clearing the display opened a receipt", receipt.checkNonFiscalReceipt());
	}

	@Test
	public void fiscalReceipt() throws Exception {
		new cmdItems().SetItem("7", "Cheese", "B", "1", "1", "0", "4.20", "", "10", "", "", "", "", "");
		assertTrue(receipt.FiscalOpen("1", "0000", "1", "", ""));
		assertTrue(receipt.checkFiscalReceipt());
		// Two at 1.50 come to 3.00; the fifth and sixth arguments take 10% off, which prints as
		// 2.70.
		receipt.FiscalSale("Bread", "A", "1.50", "2", "2", "10", "1", "");
		// No price is given, so item 7's programmed 4.20 is used: 2 x 4.20 = 8.40.
		receipt.FiscalItemSale("7", "", "2", "", "");
		receipt.PrintFiscalText("Thank you", "0", "0", "0", "0", "1");
		receipt.printSeparatingLine(cmdReceipt.SeparatingLine.dash);
		// 2.70 + 8.40 = 11.10, and the subtotal adds the 0.90 sum to make 12.00.
		assertEquals("12.00", receipt.FiscalSubtotal("1", "0", "3", "0.90"));
		assertEquals(12.0, receipt.GetSubtotal(), 0.001);
		// Paying 20 covers the 12.00 due, so the receipt can then close.
		receipt.FiscalTotal("0", "20");
		assertTrue(receipt.FiscalClose());
		assertFalse(receipt.checkFiscalReceipt());
		List<String> printed = printer.printed();
		assertTrue(printed.contains("Bread 2.0 x 1.50 = 2.70 A"));
		assertTrue("the item's price was taken", printed.contains("Cheese 2.0 x 4.20 = 8.40 B"));
		// Eleven spaces centre the nine letters on the 32-column line: (32 - 9) / 2, rounded down.
		assertTrue(printed.contains("           Thank you"));
		assertTrue(printed.contains("-".repeat(32)));
		assertEquals("12.0", info.GetDailyTotal());
	}

	@Test
	public void closingBeforePaymentIsRefused() throws Exception {
		receipt.FiscalOpen("1", "0000", "1", "", "");
		receipt.FiscalSale("Bread", "A", "1.50", "1", "", "", "", "");
		try {
			// Closing before FiscalTotal is refused with -111050.
			receipt.FiscalClose();
			fail("an unpaid receipt was closed");
		} catch (FiscalException e) {
			assertEquals(-111050, e.getErrorCode());
		}
		receipt.FiscalTotal("0", "");
		assertTrue(receipt.FiscalClose());
	}

	@Test
	public void nonFiscalReceiptKeepsAlignmentAndCondensed() throws Exception {
		receipt.NonFiscalOpen();
		assertTrue(receipt.checkNonFiscalReceipt());
		// This font code gives right alignment: 27 spaces pad the five letters of Right out to 32
		// columns.
		PrinterFont right = new PrinterFont("100020");
		receipt.PrintNonFiscalText("Right", right.Bold, right.Italic, right.DoubleH, right.Underline, right.Alignment,
				right.Condensed);
		// The condensed line is printed with no padding.
		PrinterFont condensed = new PrinterFont("000001");
		receipt.PrintNonFiscalText("Small", condensed.Bold, condensed.Italic, condensed.DoubleH, condensed.Underline,
				condensed.Alignment, condensed.Condensed);
		assertTrue(receipt.NonFiscalClose(false));
		assertFalse(receipt.checkNonFiscalReceipt());
		List<String> printed = printer.printed();
		assertTrue(printed.contains(" ".repeat(27) + "Right"));
		assertTrue(printed.contains("Small"));
	}

	@Test
	public void cashAndTheOpenReceiptsState() throws Exception {
		String[] cash = new String[3];
		// A negative amount is a cash out; the array receives the balance, the sum in and the sum
		// out, so 50 - 20 = 30.
		receipt.CashInCashOut(50.0, false, cash);
		receipt.CashInCashOut(-20.0, false, cash);
		assertEquals("30.00", cash[0]);
		assertEquals("50.00", cash[1]);
		assertEquals("20.00", cash[2]);
		receipt.FiscalOpen("1", "0000", "1", "", "");
		receipt.FiscalSale("Tea", "B", "5.00", "1", "", "", "", "");
		receipt.FiscalSale("Cake", "A", "1.25", "2", "", "", "", "");
		// While the receipt is open, the last total is 5.00 + 2 x 1.25 = 7.50, and the count is of
		// sale lines, not of units.
		assertEquals("7.50", info.GetLastTotal());
		assertEquals(2, info.GetLastItemsCnt());
		// Paying 5 of the 7.50 leaves 2.50 owed, and the next FiscalTotal with no sum pays the
		// rest.
		receipt.FiscalTotal("0", "5");
		assertEquals("5.00", info.GetLastPayed());
		assertEquals(2.5, info.GetOwedSum(), 0.001);
		receipt.FiscalTotal("0", "");
		receipt.FiscalClose();
		// 37.5 is the 30.00 cash balance plus the 7.50 receipt.
		assertEquals(37.5, info.GetGrandTotal(), 0.001);
	}
}
