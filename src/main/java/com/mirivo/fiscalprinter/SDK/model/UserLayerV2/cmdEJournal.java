/*
 * Finds, reads and prints stored documents on the connected fiscal device by sending it commands
 * 124 and 125 with a document type ordinal. A date search returns the first and last document
 * numbers and dates in a range, which can then be fed back as an EJ_ParamRange to loop over each
 * number. To read a document it must first be selected with command 125 variant 0; variant 1 then
 * returns its text one line per call. The volatile userBreak flag and progress counters let
 * another thread stop a running loop and poll how far it has got.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayerV2;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;

public class cmdEJournal extends MirivoFiscalDevice {
	/**
	 * The ordinal of each constant is what gets sent to the device, so the order must match the
	 * numbers noted beside them.
	 */
	public enum EjDocumentType {
		AllTypes, // 0
		FiscalReceipts, // 1
		DailyZ, // 2
		Invoice, // 3
		Nonfiscal, // 4
		PaidoutReceipts, // 5
		FiscalRreceiptsStorno, // 6
		InvoiceReceiptsStorno, // 7
		CancelledReceipts, // 8
		DailyX, // 9
		FiscalInvoice_StornoInvoice; // 10

		private static EjDocumentType allValues[] = values();

		/**
		 * Any n outside 0 to 10 throws ArrayIndexOutOfBoundsException.
		 */
		public static EjDocumentType fromOrdinal(int n) {
			return allValues[n];
		}
	}

	/**
	 * Non-static inner class, so it is created through a cmdEJournal instance; holds the result of
	 * a date search.
	 */
	public class EJ_Document {
		private String StartDate;
		private String EndDate;
		private Integer FirstDoc;
		private Integer LastDoc;

		public EJ_Document(String startDate, String endDate, String firstDoc,
				String lastDoc) {
			this.StartDate = startDate;
			this.EndDate = endDate;
			// Integer.valueOf throws NumberFormatException if the device returns a null or
			// non-numeric document number.
			this.FirstDoc = Integer.valueOf(firstDoc);
			this.LastDoc = Integer.valueOf(lastDoc);
		}

		public Integer getFirstDoc() {
			return FirstDoc;
		}

		public Integer getLastDoc() {
			return LastDoc;
		}

		public String getStartDate() {
			return StartDate;
		}

		public void setStartDate(String startDate) {
			this.StartDate = startDate;
		}

		public String getEndDate() {
			return EndDate;
		}

		public void setEndDate(String endDate) {
			this.EndDate = endDate;
		}
	}

	/**
	 * No loop clears this flag, so once set, setUserBreak(false) is needed before any further read
	 * or print loop will run.
	 */
	private volatile boolean userBreak = false;

	public EJ_Document EJ_SearchDocumentsByDate(String StartDate,
			String EndDate, EjDocumentType ejDocumentType)
			throws IOException, FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		// With no device connected nothing is sent, and the empty response still goes through
		// checkErrorCode and the field lookups.
		if (isConnectedDeviceV2()) {
			R = getConnectedModelV2().command124Variant0Version0(StartDate,
					EndDate, String.valueOf(ejDocumentType.ordinal()));
		}
		checkErrorCode(R);
		return new EJ_Document(R.getString("startDate"),
				R.getString("endDate"), R.getString("firstDoc"),
				R.getString("lastDoc"));
	}

	private String get_EJTextLines(String docNum) throws IOException,
			FiscalException {

		FiscalResponse R = new FiscalResponse(0);
		String res = "";
		progressCounterLines = 0;

		// Each command 125 variant 1 call returns the next line of the document last selected by
		// EJ_SetDocumentToRead, with "\n\r" appended to each line. Codes -105000 and -100003 end
		// the loop as "no more lines", while any other error code propagates to the caller.
		while (!userBreak) {
			if (isConnectedDeviceV2()) {
				try {
					R = getConnectedModelV2().command125Variant1Version0("1",
							"");
					checkErrorCode(R);
				} catch (FiscalException e) {
					int i = e.getErrorCode();
					if (i == -105000 || i == -100003) {
						break;
					} else {
						throw e;
					}
				}
			}

			res += R.get("TextData") + "\n\r";
			progressCounterLines++;
		}
		return res;
	}

	/**
	 * Codes -105000 and -100003 are returned rather than thrown so the range loops can skip a
	 * missing document, while any other error is rethrown.
	 */
	public int EJ_PrintDocument(String docNum, EjDocumentType documentType)
			throws IOException, FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		if (isConnectedDeviceV2()) {
			try {
				R = getConnectedModelV2().command125Variant3Version0("3", docNum,
						String.valueOf(documentType.ordinal()));
			} catch (FiscalException e) {
				if (e.getErrorCode() == -105000 || e.getErrorCode() == -100003) {
					return e.getErrorCode();
				}
				throw e;
			}
		}
		return R.getInt("errorCode");
	}

	public int EJ_SetDocumentToRead(String DocNum, EjDocumentType ejDocumentType)
			throws IOException, FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		if (isConnectedDeviceV2()) {
			try {
				R = getConnectedModelV2().command125Variant0Version0(DocNum,
						String.valueOf(ejDocumentType.ordinal()));
			} catch (FiscalException e) {
				if (e.getErrorCode() == -105000 || e.getErrorCode() == -100003) {
					return e.getErrorCode();
				}
				throw e;
			}
		}
		return R.getInt("errorCode");
	}

	public EJ_ParamRange set_SearchDocuments_ByDateRange(
			EjDocumentType ejDocumentType, EJ_ParamRange in_range)
			throws IOException, FiscalException {
		EJ_Document ejFoundedDoc = EJ_SearchDocumentsByDate(in_range.getFromDT(),
				in_range.getToDT(), ejDocumentType);
		// The dates taken from the device response replace those given in in_range.
		return new EJ_ParamRange(ejFoundedDoc.getFirstDoc(),
				ejFoundedDoc.getLastDoc(), ejFoundedDoc.FirstDoc,
				ejFoundedDoc.LastDoc, ejFoundedDoc.StartDate,
				ejFoundedDoc.EndDate);
	}

	public int get_Documents_ByNumbersRange(EjDocumentType ejDocumentType,
			EJ_ParamRange range, String[] readedDocs) throws IOException,
			FiscalException {
		// A one-element array serves as the out parameter for the count. Text is appended to
		// readedDocs[0], so it should start as "", since a null element becomes a leading "null".
		int[] documentsCount = new int[1];
		get_Range(range.getDocNumStart(), range.getDocNumEnd(), ejDocumentType,
				documentsCount, readedDocs);
		return documentsCount[0];
	}

	/**
	 * Pads to four characters, for example "7" becomes "0007"; input longer than four throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String padLeft(String s) {
		return "0000".substring(s.length()) + s;
	}

	public int print_Documents_ByNumbersRange(EjDocumentType ejDocumentType,
			EJ_ParamRange range) throws IOException, FiscalException,
			FiscalException {

		int[] printedDocuments = new int[1];
		print_Range(range.getDocNumStart(), range.getDocNumEnd(),
				printedDocuments, ejDocumentType);
		return printedDocuments[0];
	}

	private int get_Range(Integer target_Start_DocNumber,
			Integer target_Last_DocNumber, EjDocumentType ejDocumentType,
			int[] receivedDocuments, String[] lines) throws IOException,
			FiscalException {
		int cmdResult = Integer.MAX_VALUE;
		receivedDocuments[0] = 0;
		progressCounterDocs = 0;

		boolean no_Range_Case = (target_Last_DocNumber == target_Start_DocNumber);
		// A reversed range is clamped so that only the start document is read.
		if (target_Last_DocNumber < target_Start_DocNumber)
			target_Last_DocNumber = target_Start_DocNumber;

		for (int i = target_Start_DocNumber; i <= target_Last_DocNumber; i++) {
			if (isUserBreak())
				break;
			int current_DocNumber = i;
			cmdResult = EJ_SetDocumentToRead(
					String.valueOf(current_DocNumber), ejDocumentType);

			// In a multi-document range, -105000 or -100003 skips that number and any other
			// nonzero code aborts. For example, with range 5 to 7, documents 5 and 6 read and 7
			// missing, the result is reset to 0 with a count of 2. If none were read, -105000 is
			// returned.
			if (cmdResult != 0) {
				if ((cmdResult == -105000 || cmdResult == -100003)
						&& !no_Range_Case) {
					if (current_DocNumber == target_Last_DocNumber
							&& receivedDocuments[0] > 0) {
						cmdResult = 0;
					}
				} else {
					return cmdResult;
				}
			} else {
				lines[0] += get_EJTextLines(String
						.valueOf(current_DocNumber));
				progressCounterDocs++;
				receivedDocuments[0]++;
			}
		}
		// Gives the last command result, or Integer.MAX_VALUE if a user break stopped the loop
		// before the first document.
		return cmdResult;
	}

	private int print_Range(Integer target_Start_DocNumber,
			Integer target_Last_DocNumber, int[] printedDocuments,
			EjDocumentType ejDocumentType) throws IOException, FiscalException,
			FiscalException {

		int cmdResult = Integer.MAX_VALUE;
		progressCounterDocs = 0;
		boolean no_Range_Case = (target_Last_DocNumber == target_Start_DocNumber);
		if (target_Last_DocNumber < target_Start_DocNumber)
			target_Last_DocNumber = target_Start_DocNumber;

		for (int i = target_Start_DocNumber; i <= target_Last_DocNumber; i++) {
			if (isUserBreak())
				break;
			// Counts attempts, including skipped documents, whereas printedDocuments counts only
			// successes.
			progressCounterDocs++;
			int current_DocNumber = i;

			cmdResult = EJ_PrintDocument(String.valueOf(current_DocNumber),
					ejDocumentType);

			if (cmdResult != 0) {
				if ((cmdResult == -105000 || cmdResult == -100003)
						&& !no_Range_Case) {
					if (current_DocNumber == target_Last_DocNumber
							&& printedDocuments[0] > 0)
						cmdResult = 0;
				} else {
					return cmdResult;
				}
			} else {
				// Unlike get_Range this count is not reset here, so callers pass a fresh zeroed
				// array.
				printedDocuments[0]++;
			}
		}
		return cmdResult;
	}

	public synchronized boolean isUserBreak() {
		return userBreak;
	}

	public synchronized void setUserBreak(boolean userBreakPrint) {
		this.userBreak = userBreakPrint;
	}

	/**
	 * Both document numbers must be non-null before a range loop, since the loops unbox them.
	 */
	public static class EJ_ParamRange {
		private Integer docNumStart;
		private Integer docNumEnd;
		private String fromDT;
		private String toDT;

		public EJ_ParamRange() {
		}

		public EJ_ParamRange(Integer docNumStart, Integer docNumEnd,
				Integer zRangeStart, Integer zRangeEnd, String fromDT,
				String toDT) {

			// Only the document numbers and dates are stored; zRangeStart and zRangeEnd are not
			// kept.
			this.docNumStart = docNumStart;
			this.docNumEnd = docNumEnd;
			this.fromDT = fromDT;
			this.toDT = toDT;
		}

		public void setFromDT(String fromDT) {
			this.fromDT = fromDT;
		}

		public void setToDT(String toDT) {
			this.toDT = toDT;
		}

		public synchronized Integer getDocNumStart() {
			return docNumStart;
		}

		public synchronized void setDocNumStart(Integer docNumStart) {
			this.docNumStart = docNumStart;
		}

		public synchronized Integer getDocNumEnd() {
			return docNumEnd;
		}

		public synchronized void setDocNumEnd(Integer docNumEnd) {
			this.docNumEnd = docNumEnd;
		}

		public String getFromDT() {
			return fromDT;
		}

		public String getToDT() {
			return toDT;
		}
	}

	/**
	 * Volatile so that another thread can poll progress: the document counter is reset at the
	 * start of each range loop, and the line counter is reset for each document read.
	 */
	private volatile int progressCounterDocs = 0;
	private volatile int progressCounterLines = 0;

	/**
	 * @return the progressCounterDocs
	 */
	public int getProgressCounterDocs() {
		return progressCounterDocs;
	}

	/**
	 * @return the progressCounterLines
	 */
	public int getProgressCounterLines() {
		return progressCounterLines;
	}
}
