/*
 * Drives receipts and service commands through the user-layer command objects on the
 * StandInSession base, then checks what cmdInfo reads back. dayTotals builds a known day of two
 * paid receipts and one cancelled receipt, checks the per-group and daily counters against it, and
 * then moves the clock to raise the Z report flag. deviceIdentity checks how fiscalization, the ID
 * number and the VAT rates change the identity readings.
 */
package com.mirivo.fiscalprinter;

import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdConfig;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdInfo;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReceipt;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdService;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The day's totals and the device's identity.
 */
public class DeviceStateTest extends StandInSession {
	private final cmdReceipt receipt = new cmdReceipt();
	private final cmdInfo info = new cmdInfo();

	@Test
	public void dayTotals() throws Exception {
		// First receipt: Bread's fifth and sixth arguments take 50% off 2.00, leaving 1.00 in
		// group A, and Tea adds 3.00 in group B.
		receipt.FiscalOpen("1", "0000", "1", "", "");
		receipt.FiscalSale("Bread", "A", "2.00", "1", "2", "50", "", "");
		receipt.FiscalSale("Tea", "B", "3.00", "1", "", "", "", "");
		receipt.FiscalTotal("0", "");
		receipt.FiscalClose();
		// Second receipt: the subtotal adds 25% to Soap's 4.00, giving 5.00 in group C and a 1.00
		// surcharge.
		receipt.FiscalOpen("1", "0000", "1", "", "");
		receipt.FiscalSale("Soap", "C", "4.00", "1", "", "", "", "");
		receipt.FiscalSubtotal("0", "0", "1", "25");
		receipt.FiscalTotal("0", "");
		receipt.FiscalClose();
		// The cancelled third receipt adds nothing to the totals and counts as the one annulled
		// receipt.
		receipt.FiscalOpen("1", "0000", "1", "", "");
		receipt.FiscalSale("Wine", "A", "9.00", "1", "", "", "", "");
		assertTrue(receipt.FiscalCancel());

		// Indexes 0, 1 and 2 follow groups A, B and C, so the day total is 1 + 3 + 5 = 9 and the
		// sale count is the two closed receipts.
		assertEquals(1.0, info.GetDailyTotal(0, 0), 0.001);
		assertEquals(3.0, info.GetDailyTotal(1, 0), 0.001);
		assertEquals(5.0, info.GetDailyTotal(2, 0), 0.001);
		assertEquals(0.0, info.GetDailyTotal(8, 0), 0.001);
		assertEquals("9.0", info.GetDailyTotal());
		assertEquals("2", info.GetNumberOfSells());
		assertEquals(1.0, info.GetDailyTotal_Surcharges(), 0.001);
		assertEquals(1.0, info.GetDailyTotal_Discounts(), 0.001);
		assertEquals("1", info.GetNumberOfAnnulledReceipts());

		assertFalse(info.isNeedZReport());
		// Setting the clock two days ahead makes the open day older than 24 hours.
		new cmdConfig().SetDateTime(LocalDateTime.now().plusDays(2).format(DateTimeFormatter.ofPattern("dd-MM-yy HH:mm:ss")));
		assertTrue("a day opened over 24 hours ago", info.isNeedZReport());
	}

	@Test
	public void deviceIdentity() throws Exception {
		assertEquals("ST000001", info.GetSerialNumber());
		assertFalse(info.isNoDeviceSerialNumber());
		assertTrue(info.isNoDeviceTaxlNumber());
		assertFalse(info.isDeviceFiscalized());
		// One call sets both the FM number and the tax number, and with true the user reads as VAT
		// registered.
		new cmdService().Fiscalization("FM123456", "TAX42", true);
		assertEquals("TAX42", info.GetTaxNumber());
		assertFalse(info.isNoDeviceTaxlNumber());
		assertEquals("FM123456", info.GetFMnumber());
		assertTrue(info.isDeviceFiscalized());
		assertTrue(info.isUserVatRegistered());
		assertTrue(new cmdService().SetIDnumber("RO1234567", "RO"));
		assertEquals("RO1234567", info.GetIDnumber());
		// GetValVat counts from 0, so index 1 is the second rate, 9.
		assertEquals(29, new cmdService().SetVATRates(new String[] { "19", "9", "5", "0", "0" }));
		assertEquals("9.00", info.GetValVat(1));
		// No Z report runs in this test, so the counter still reads 0.
		assertEquals("0", info.GetnZreport());
		assertEquals("1.00-0108261200", new cmdConfig().getFirmwareVersion());
	}
}
