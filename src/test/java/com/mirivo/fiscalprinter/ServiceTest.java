/*
 * Runs the SDK's service commands against the printer that StandInSession starts for each test,
 * and checks each value by reading it back after it is set. One test fiscalizes the device, then
 * checks the tax and fiscal memory numbers, the diagnostics, the device modes, the service message
 * and the service date. Another checks that a new service password is taken only with the current
 * one. The last closes the electronic journal, then checks which settings a factory reset clears
 * and which fiscal memory values it keeps.
 */
package com.mirivo.fiscalprinter;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdConfig;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdInfo;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReceipt;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReport;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdService;
import com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdEJournal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Fiscalization and service.
 */
public class ServiceTest extends StandInSession {
	/**
	 * JUnit 4 builds a new test object for each test method, so each test gets its own instance
	 * and its own fresh printer.
	 */
	private final cmdService service = new cmdService();

	@Test
	public void fiscalizationAndService() throws Exception {
		service.Fiscalization("FM777", "TAX9", false);
		assertEquals("TAX9", service.GetTaxNumber());
		assertEquals("FM777", service.GetFMnumber());
		assertEquals("0", service.FiscalMemoryTest());
		assertEquals("0", service.PrintDiagnostic());
		// The printer prints the diagnostic variant as the first word after DIAGNOSTIC, so this
		// expects the SDK to send variant 3.
		assertTrue(printer.printed().stream().anyMatch(line -> line.startsWith("DIAGNOSTIC 3 ")));
		service.SetDeviceMode("1");
		assertEquals(1, service.GetDeviceMode());
		service.PrintTestReceipt();
		// Printing the test receipt is expected to leave the device in mode 2, so the mode read
		// back moves from 1 to 2.
		assertEquals(2, service.GetDeviceMode());
		assertTrue(printer.printed().contains("TEST RECEIPT"));

		// Twelve lines go in, and only the first ten are expected back.
		service.SetServMessage("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n");
		assertEquals("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n", service.GetServMessage());
		service.SetServMessage("call us\n");
		assertEquals("call us\n", service.GetServMessage());
		service.SetServiceDate("31-12-27");
		assertEquals("31-12-27", service.GetServiceDate());
	}

	@Test
	public void servicePasswords() throws Exception {
		assertTrue(service.SetServicePassword("1234"));
		try {
			service.SetNewServicePassword("0000", "5678");
			fail("a wrong old password was taken");
		} catch (FiscalException e) {
			// -112001 is the printer's wrong-password code.
			assertEquals(-112001, e.getErrorCode());
		}
		// The chain passes only if each call gives the password that the call before it set.
		service.SetNewServicePassword("1234", "5678");
		service.SetNewServicePassword("5678", "9999");
	}

	@Test
	public void closingTheJournalAndFactoryReset() throws Exception {
		cmdReceipt receipt = new cmdReceipt();
		receipt.NonFiscalOpen();
		receipt.NonFiscalClose(false);
		cmdEJournal journal = new cmdEJournal();
		// The non-fiscal receipt is the first document of a fresh printer, so it is journal
		// document 1.
		assertEquals(0, journal.EJ_SetDocumentToRead("1", cmdEJournal.EjDocumentType.Nonfiscal));
		assertTrue(service.SetCloseEJ());
		// The same read that succeeded before now fails with -105000 (no such document), which
		// shows the close dropped the journal.
		assertEquals(-105000, journal.EJ_SetDocumentToRead("1", cmdEJournal.EjDocumentType.Nonfiscal));

		cmdConfig config = new cmdConfig();
		config.SetCurrNameLocal("RON");
		config.SetOperPasw(1, "0000", "1111");
		// One Z report takes the Z report counter to 1, and that counter lives in fiscal memory.
		new cmdReport().ReportECR('Z', new int[1]);
		service.Fiscalization("FM0042", "RO31415926", true);
		service.SetDeviceMode("1");
		service.SetServMessage("call us\n");
		service.SetIDnumber("RO1234567", "RO");
		assertTrue(service.SetFactoryRest());
		// Ordinary settings must come back to their first values: an empty local currency name and
		// the default operator password.
		assertEquals("", config.GetCurrNameLocal());
		assertEquals("0000", config.GetOperPasw(1));
		assertEquals(0, service.GetDeviceMode());
		assertEquals("", service.GetServMessage());
		assertEquals("", service.GetIDnumber());
		cmdInfo info = new cmdInfo();
		assertEquals("the fiscal memory is not reset", "1", info.GetnZreport());
		assertEquals("FM0042", info.GetFMnumber());
		assertEquals("RO31415926", info.GetTaxNumber());
		assertTrue(info.isDeviceFiscalized());
	}
}
