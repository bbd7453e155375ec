/*
 * Runs device settings, the header, the clock, operator passwords, stamps and data file uploads
 * through the SDK against the printer that StandInSession starts. Most settings are written and
 * then read back through the same cmdConfig. Uploads are checked byte for byte against what the
 * printer recorded for each upload command. The temporary folder rule holds the certificate and
 * profile files for one test and deletes them afterwards.
 */
package com.mirivo.fiscalprinter;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.DataWriter;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdConfig;
import com.mirivo.util.PrinterDate;
import com.mirivo.util.PrinterTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Device settings and data file uploads.
 */
public class SettingsTest extends StandInSession {
	private final cmdConfig config = new cmdConfig();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void settingsOverCommand255() throws Exception {
		// Each setter/getter pair round-trips through the printer's generic variable command, so
		// each assertion checks both directions at once.
		config.SetBarcodePrint(true);
		assertTrue(config.GetBarcodePrint());
		config.SetEcrAskForPassword(false);
		assertFalse(config.GetEcrAskForPassword());
		config.SetPrnQuality("3");
		assertEquals("index \"\" and \"0\" are one slot", 3, config.GetPrnQuality());
		config.SetPrintColumns(42);
		assertEquals(42, config.GetPrintColumns());
		config.SetCurrNameForeign("EUR");
		assertEquals("EUR", config.GetCurrNameForeign());
		// Operator 4 is set too, so the read of operator 3 shows that the slots stay apart.
		config.SetOperName(3, "Ana");
		config.SetOperName(4, "Dan");
		assertEquals("Ana", config.GetOperName(3));
		config.SetAPN(1, "internet");
		assertEquals("internet", config.GetAPN(1));
		config.SetLANIP("192.0.2.10");
		assertEquals("192.0.2.10", config.GetLANIP());
		config.writeKey(2, "15");
		assertEquals("15", config.readKey(2));
		config.setKeyDiscount_forbid(true);
		assertTrue(config.getKeyDiscount_forbid());
		config.setKeySurcharge_percentage("5.00");
		assertEquals("5.00", config.GetKeySurchargePercentage());
		config.SetEcrLogNumber("L-17");
		assertEquals("L-17", config.GetEcrLogNumber());
		config.SetFooter(1, "Bye");
		assertEquals("Bye", config.GetFooter(1));
	}

	@Test
	public void headerGoesToFiscalMemoryFromTheBuffer() throws Exception {
		// Buffered header lines stay out of the header itself until SetHeaderLinesFM commits them,
		// which is why header 0 still reads empty here.
		config.SetHeaderLinesBuffer(0, "SHOP");
		config.SetHeaderLinesBuffer(1, "");
		assertEquals("", config.GetHeader(0));
		config.SetHeaderLinesFM();
		assertEquals("SHOP", config.GetHeader(0));
		// An empty buffered line is expected back as a single space once committed.
		assertEquals(" ", config.GetHeader(1));
		// The commit adds one to the header change counter, which starts at 0.
		assertEquals(1, config.GetHeaderChanges());
	}

	@Test
	public void clockPasswordsLogoAndStamp() throws Exception {
		// The clock text is day-month-year, two digits each, so 24-12-27 reads back as day 24,
		// month 12, year 27.
		config.SetDateTime("24-12-27 18:30:00");
		PrinterDate date = config.getDate();
		assertEquals(24, date.Day);
		assertEquals(12, date.Month);
		assertEquals(27, date.Year);
		PrinterTime time = config.getTime();
		assertEquals(18, time.Hour);
		assertEquals(30, time.Min);

		// Every operator password starts as 0000, so 0000 is the valid old password the first
		// time.
		config.SetOperPasw(2, "0000", "4321");
		assertEquals("4321", config.GetOperPasw(2));
		try {
			// The password is now 4321, so the old password 0000 is refused.
			config.SetOperPasw(2, "0000", "1");
			fail("a wrong old password was taken");
		} catch (FiscalException e) {
			assertEquals(-112001, e.getErrorCode());
		}
		config.Logo_Restart();
		config.Stamp_Operation("0", "Paid");
		assertTrue(printer.printed().contains("STAMP 0 Paid"));
	}

	@Test
	public void dataFilesArriveWhole() throws Exception {
		// 75 bytes encode to exactly 100 base64 characters with no padding; the i*7 pattern makes
		// a byte lost or reordered in the pieces show up.
		byte[] logo = new byte[75];
		for (int i = 0; i < logo.length; i++) {
			logo[i] = (byte) (i * 7);
		}
		new DataWriter().writeDataBASE64(Base64.getEncoder().encodeToString(logo), DataWriter.DataFileType.LOGO);
		// The logo goes over command 202, and the printer keeps the decoded bytes of the last
		// finished upload per command.
		assertArrayEquals(logo, printer.uploaded(202));

		File certificate = folder.newFile("device.crt");
		// A non-ASCII character checks that the certificate arrives as raw bytes, not re-encoded
		// text.
		Files.write(certificate.toPath(), "-----CERTIFICATE-----\nMIIB\u00e9\n".getBytes("UTF-8"));
		config.UploadCertificate(certificate.getPath());
		assertArrayEquals(Files.readAllBytes(certificate.toPath()), printer.uploaded(204));
		File profile = folder.newFile("profile.bin");
		Files.write(profile.toPath(), new byte[] { 1, 2, 3 });
		config.UploadProfile(profile.getPath());
		assertArrayEquals(new byte[] { 1, 2, 3 }, printer.uploaded(205));
		// Even with both flags set to false, the refusal is expected to surface as a
		// FiscalException carrying the printer's code.
		device.setThrowErrorCode(false);
		device.setThrowErrorMessage(false);
		try {
			// This piece is sent on the stamp file's command with no START before it, so the
			// printer refuses it with -111001 (not permitted).
			new DataWriter().writeData("QUJD", DataWriter.DataFileType.STAMP);
			fail("a piece sent without START was taken");
		} catch (FiscalException e) {
			assertEquals(-111001, e.getErrorCode());
		}
	}
}
