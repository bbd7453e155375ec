/*
 * Builds a day of sales, then checks the X and Z reports, the operator and PLU reports, the FM
 * reports read line by line, and the electronic journal's searches, reads and prints by document
 * number. sell makes one fully paid receipt with a single line, and lines drains an FM report
 * already started with ReportFMByDates or ReportFMByZReports. Both tests set a timeout because
 * those read loops run until the device reports no further line.
 */
package com.mirivo.fiscalprinter;

import com.mirivo.fiscalprinter.SDK.FiscalDeviceV2;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdConfig;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdInfo;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdItems;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReceipt;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReport;
import com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdEJournal;
import com.mirivo.fiscalprinter.SDK.model.UserLayerV2.cmdEJournal.EjDocumentType;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reports and the electronic journal.
 */
public class ReportsTest extends StandInSession {
	private final cmdReceipt receipt = new cmdReceipt();
	private final cmdReport report = new cmdReport();
	/**
	 * Today's date in the ddMMyy form that the date-range calls take.
	 */
	private final String today = LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyy"));

	private void sell(String name, String taxGroup, String price) throws Exception {
		receipt.FiscalOpen("1", "0000", "1", "", "");
		receipt.FiscalSale(name, taxGroup, price, "1", "", "", "", "");
		receipt.FiscalTotal("0", "");
		receipt.FiscalClose();
	}

	/**
	 * Each NextLine call puts one line into line[0] and returns false once no line remains.
	 */
	private List<String> lines(boolean byDates) throws Exception {
		List<String> lines = new ArrayList<>();
		String[] line = new String[1];
		while (byDates ? report.ReportFMByDatesNextLine(line) : report.ReportFMByZReportsNextLine(line)) {
			lines.add(line[0]);
		}
		return lines;
	}

	@Test(timeout = 20000)
	public void reports() throws Exception {
		new cmdItems().SetItem("5", "Pen", "B", "1", "1", "0", "2.00", "", "9", "", "", "", "", "");
		// The day holds Bread at 1.50 in group A, two Pens at 2.00 (4.00, group B) and Rice at
		// 3.25 in group G, 8.75 in all.
		sell("Bread", "A", "1.50");
		receipt.FiscalOpen("1", "0000", "1", "", "");
		receipt.FiscalItemSale("5", "", "2", "", "");
		receipt.FiscalSale("Rice", "G", "3.25", "1", "", "", "", "");
		receipt.FiscalTotal("0", "");
		receipt.FiscalClose();

		int[] nZrep = new int[1];
		// The array holds one total per group, from A at 0 to G at 6, and the day total at 7;
		// nZrep receives 1, the number that the day's first Z report then takes.
		Double[] x = report.ReportECR('X', nZrep);
		assertEquals(1, nZrep[0]);
		assertEquals(1.5, x[0], 0.001);
		assertEquals(4.0, x[1], 0.001);
		assertEquals(3.25, x[6], 0.001);
		assertEquals("per tax group totals sum to the day", Double.parseDouble(new cmdInfo().GetDailyTotal()), x[7], 0.001);
		report.ReportOperators("1", "30", true);
		report.ReportPLU("1", "10", "0");
		// One operator took both receipts: 1.50 + 7.25 = 8.75.
		assertTrue(printer.printed().contains("OPERATOR 1 RECEIPTS 2 SUM 8.75"));
		assertTrue(printer.printed().contains("5 Pen SOLD 2.0 TURNOVER 4.00"));

		// Each Z report returns only the sales since the previous one, first 8.75 and then Tea's
		// 2.00, and nZrep reaches 2.
		assertEquals(8.75, report.ReportECR('Z', nZrep)[7], 0.001);
		sell("Tea", "B", "2.00");
		assertEquals(2.0, report.ReportECR('Z', nZrep)[7], 0.001);
		assertEquals(2, nZrep[0]);
		assertEquals("2", new cmdInfo().GetnZreport());
		assertEquals(1823, new cmdConfig().GetRemainingZReportEntries());

		// Z reports 1 to 2 give three lines, and the second of them is Z 1's line with its 8.75
		// total.
		report.ReportFMByZReports("0", "1", "2");
		List<String> byNumbers = lines(false);
		assertEquals(3, byNumbers.size());
		assertTrue(byNumbers.get(1).startsWith("Z 1 ") && byNumbers.get(1).endsWith(" 8.75"));
		// A further call still returns false once the report is drained.
		assertFalse("read past the last line", report.ReportFMByZReportsNextLine(new String[1]));
		report.ReportFMByDates("1", today, today);
		// By dates, the report gives one line plus eight for each of the two Z reports.
		assertEquals(1 + 2 * 8, lines(true).size());
		device.setThrowErrorCode(false);
		device.setThrowErrorMessage(false);
		// With the flags off, the error reply at the end stops the loop at the same count instead
		// of throwing.
		report.ReportFMByDates("1", today, today);
		assertEquals("the error reply ends the report too", 1 + 2 * 8, lines(true).size());
	}

	@Test(timeout = 20000)
	public void electronicJournal() throws Exception {
		// Journal documents: 1 is Bread, 2 is Milk, 3 is the X report and 4 is Soap.
		sell("Bread", "A", "1.50");
		sell("Milk", "B", "0.95");
		report.ReportECR('X', new int[1]);
		sell("Soap", "C", "2.10");
		cmdEJournal journal = new cmdEJournal();

		// The found range spans numbers 1 to 4, even though number 3 is the X report.
		cmdEJournal.EJ_Document found = journal.EJ_SearchDocumentsByDate(today, today, EjDocumentType.FiscalReceipts);
		assertEquals(Integer.valueOf(1), found.getFirstDoc());
		assertEquals(Integer.valueOf(4), found.getLastDoc());
		cmdEJournal.EJ_ParamRange asked = new cmdEJournal.EJ_ParamRange();
		asked.setFromDT(today);
		asked.setToDT(today);
		// Searching for daily X documents finds the report at number 3.
		cmdEJournal.EJ_ParamRange range = journal.set_SearchDocuments_ByDateRange(EjDocumentType.DailyX, asked);
		assertEquals(Integer.valueOf(3), range.getDocNumStart());

		String[] text = { "" };
		range = new cmdEJournal.EJ_ParamRange(1, 4, 0, 0, today, today);
		// Only the three receipts' text is gathered, and the progress counters then read three
		// documents and four lines.
		assertEquals("number 3 is no fiscal receipt", 3, journal.get_Documents_ByNumbersRange(EjDocumentType.FiscalReceipts, range, text));
		assertTrue(text[0].contains("Bread") && text[0].contains("Milk") && text[0].contains("Soap"));
		assertFalse(text[0].contains("X REPORT"));
		assertEquals(3, journal.getProgressCounterDocs());
		assertEquals(4, journal.getProgressCounterLines());
		// A number past the last document answers -105000, while number 3 read as DailyX answers
		// 0.
		assertEquals(-105000, journal.EJ_SetDocumentToRead("9", EjDocumentType.AllTypes));
		assertEquals(0, journal.EJ_SetDocumentToRead("3", EjDocumentType.DailyX));

		// The printed lines are counted first, so only the lines from this print are checked.
		int printedBefore = printer.printed().size();
		cmdEJournal.EJ_ParamRange withReport = new cmdEJournal.EJ_ParamRange(2, 4, 0, 0, today, today);
		assertEquals("number 3 is skipped", 2, journal.print_Documents_ByNumbersRange(EjDocumentType.FiscalReceipts, withReport));
		assertEquals(3, journal.getProgressCounterDocs());
		String printed = String.join("\n", printer.printed().subList(printedBefore, printer.printed().size()));
		assertTrue(printed.contains("Milk 1.0 x 0.95 = 0.95 B") && printed.contains("Soap 1.0 x 2.10 = 2.10 C"));
		assertFalse(printed.contains("X REPORT"));
		// These flags are set on the connected V2 model, not on device.
		FiscalDeviceV2 v2 = MirivoFiscalDevice.getConnectedModelV2();
		v2.setThrowErrorCode(false);
		v2.setThrowErrorMessage(false);
		assertEquals("the error reply's code skips too", 2, journal.print_Documents_ByNumbersRange(EjDocumentType.FiscalReceipts, withReport));
		String[] again = { "" };
		assertEquals("the error reply ends each document", 3, journal.get_Documents_ByNumbersRange(EjDocumentType.FiscalReceipts, range, again));
		// Reading again gives the same text as with the flags on.
		assertEquals(text[0], again[0]);

		// With the user break set, the read gathers nothing and returns 0.
		journal.setUserBreak(true);
		String[] stopped = { "" };
		assertEquals(0, journal.get_Documents_ByNumbersRange(EjDocumentType.AllTypes, range, stopped));
		assertEquals("", stopped[0]);
	}
}
