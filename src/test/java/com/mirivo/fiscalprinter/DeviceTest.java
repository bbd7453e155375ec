/*
 * Checks how the SDK turns device replies into results and exceptions, and the device-level
 * settings around that: error codes, critical status bits, the two throw flags, the debug log
 * level, model detection, raw commands, capability queries and closing the connection. Each test
 * runs on the session of the StandInSession base and uses its device and socket fields. The
 * throw-flag and log-level tests put those settings back in finally blocks.
 */
package com.mirivo.fiscalprinter;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdConfig;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdInfo;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdItems;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReceipt;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReport;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdService;
import com.mirivo.fiscalprinter.SDK.model.rou.FDModelDetector;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Device errors and status, model detection, raw commands, the connection.
 */
public class DeviceTest extends StandInSession {

	@Test
	public void deviceErrorBecomesFiscalExceptionWithItsText() throws Exception {
		try {
			// Command 107 about item 5, which this test never programs, makes the device answer
			// with an error, and the exception's message holds both the code and the device's
			// text.
			new cmdService().customCommand("107", "R\t5\t");
			fail("the device's error was not thrown");
		} catch (FiscalException e) {
			assertEquals(-111004, e.getErrorCode());
			assertTrue(e.getMessage(), e.getMessage().contains("-111004") && e.getMessage().contains("No such item"));
		}
	}

	@Test
	public void criticalStatusBitIsThrown() throws Exception {
		// Rows are status bytes and columns are their bits; only byte 2, bit 3 is marked, so a
		// command that checks the status fails while that bit is set.
		boolean[][] critical = new boolean[8][8];
		critical[2][3] = true;
		FiscalDevice.setIsStatusCritical(critical);
		try {
			new cmdReceipt().FiscalOpen("1", "0000", "1", "", "");
			fail("the critical status was not thrown");
		} catch (FiscalException e) {
			// A status failure carries code 0 and the bit's English text rather than a device
			// error code.
			assertEquals(0, e.getErrorCode());
			assertTrue(e.getMessage(), e.getMessage().contains(device.getStatusBitDescriptionEn(2, 3)));
		}
		// command 74 does not check the status
		byte[] status = device.queryStatus();
		// Bit 3 is the 0x08 part of that byte's 0x88.
		assertEquals(0x88, status[2] & 0xFF);
		assertTrue(device.getStatusBitBol(2, 3));
		// ISO-8859-1 maps each byte to one char, so comparing the two strings compares the raw
		// bytes.
		assertEquals("the status text goes there and back through code page 1250",
				new String(status, java.nio.charset.StandardCharsets.ISO_8859_1),
				new String(new cmdService().GetStatus(), java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	@Test
	public void errorsPassRawWithBothFlagsOffUntilCheckErrorCode() throws Exception {
		cmdReceipt receipt = new cmdReceipt();
		receipt.FiscalOpen("1", "0000", "1", "", "");
		receipt.FiscalSale("Bread", "A", "1.50", "2", "", "", "", "");
		// With both flags off, a device error comes back as the raw reply text instead of as an
		// exception.
		device.setThrowErrorCode(false);
		device.setThrowErrorMessage(false);
		try {
			// On an unpaid receipt, command 56 answers -111050, the code a refused FiscalClose
			// throws when the flags are on.
			assertEquals("-111050\t", device.customCommand(56, null));
			assertFalse(receipt.FiscalClose());
			// ReportECR still throws with the flags off, and its message is then the bare device
			// text without the code.
			new cmdReport().ReportECR('Q', new int[1]);
			fail("checkErrorCode let the error through");
		} catch (FiscalException e) {
			assertEquals(-100002, e.getErrorCode());
			assertEquals("Syntax error", e.getMessage());
		} finally {
			// Both flags are restored so that the rest of the session again sees errors as
			// exceptions.
			device.setThrowErrorCode(true);
			device.setThrowErrorMessage(true);
		}
	}

	@Test
	public void debugLevelGovernsTheTransportLog() throws Exception {
		List<String> logged = new ArrayList<>();
		// Logger.getLogger returns the shared logger of that name, so the handler sees what
		// FiscalDevice logs and has to be removed afterwards.
		Logger logger = Logger.getLogger(FiscalDevice.class.getName());
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		logger.addHandler(handler);
		try {
			new cmdInfo().GetSerialNumber();
			// At the starting level nothing is logged.
			assertTrue(logged.isEmpty());
			FiscalDevice.setDebugLevel(Level.ALL);
			new cmdInfo().GetSerialNumber();
			// At ALL, the outgoing frame is logged as '>' followed by the command number in
			// brackets and its data, which here is a single tab.
			assertTrue(logged.toString(), logged.contains("> (90) \t"));
		} finally {
			FiscalDevice.setDebugLevel(Level.OFF);
			logger.removeHandler(handler);
		}
	}

	@Test
	public void detectsTheConnectedModelAndItsKeys() throws Exception {
		// The detector talks over the session socket's own streams.
		FDModelDetector detector = new FDModelDetector(socket.getInputStream(), socket.getOutputStream());
		assertEquals("DP-25", detector.detectConnectedModel());
		assertEquals("DP-25", new cmdConfig().getConectedFDname());
		assertEquals(8, new cmdConfig().getMaxProgrammableKeys());
		assertEquals(8, new cmdInfo().GetMaxProgrammableKeys());
	}

	@Test
	public void sendsARawCommand() throws Exception {
		assertEquals("0\t", new MirivoFiscalDevice().ExecuteDirectIO(255, "Footer\\t2\\tThank you\\t"));
		assertEquals("Thank you", new cmdConfig().GetFooter(2));
		// The reply comes back split into fields: the error code first, then the model name.
		String[] reply = new cmdService().customCommand("90", "\t");
		assertEquals("0", reply[0]);
		assertEquals("DP-25", reply[1]);
	}

	@Test
	public void connectionAndCapabilities() throws Exception {
		MirivoFiscalDevice fd = new cmdItems();
		assertTrue(fd.isConnectedDevice());
		assertTrue(fd.isConnectedDeviceV2());
		assertEquals(99, fd.getMaxStockGroup());
		assertEquals(99, fd.getMaxDepartments());
		assertTrue(fd.isPaperCuttingDevice() && fd.isFontSupported() && fd.isBarcodeSupported());
		assertTrue(fd.isEditItemQTY() && fd.isEditItemPrice());
		// The price factor scales 12.34 to 1234 and the quantity factor scales 1.25 to 1250.
		assertEquals(1234, Math.round(12.34 * fd.factorPrice()));
		assertEquals(1250, Math.round(1.25 * fd.factorQty()));
		// The country code is static, so a new cmdInfo sees it.
		MirivoFiscalDevice.setCountryCode(40);
		assertEquals(40, new cmdInfo().getCountryCode());
		// After close, the next command fails with IOException.
		fd.close();
		try {
			new cmdInfo().GetSerialNumber();
			fail("the closed device still answered");
		} catch (IOException expected) {
		}
	}

	@Test
	public void noV2DeviceAnswersNoCapabilities() {
		MirivoFiscalDevice fd = new MirivoFiscalDevice();
		// The cast gives null the FiscalDeviceV2 type; with no V2 model, each capability query
		// below answers false or 0 instead of failing.
		fd.setConnectedModel((com.mirivo.fiscalprinter.SDK.FiscalDeviceV2) null);
		assertFalse(fd.isConnectedDeviceV2());
		assertEquals(0, fd.getMaxDepartments());
		assertFalse(fd.isPaperCuttingDevice() || fd.isEditItemQTY());
	}
}
