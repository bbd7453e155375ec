/*
 * Turns each printer command into a method that builds the command's data with join, sends it
 * through send and customCommand, and names the reply's tab-separated fields in a FiscalResponse.
 * The reply's first field goes under errorCodeKey and is never checked here. Callers such as
 * MirivoFiscalDevice.checkErrorCode decide whether a command failed, reading ErrorCode or
 * errorCode to match the key a subclass picks. Where variants share one command number, a leading
 * option field such as 0, 1, P or R selects the variant on the device. Only the status read, the
 * capacity queries and INIT do anything beyond one send.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdConfig;

import java.io.IOException;

/**
 * The device that sends the commands: each method joins its fields into the command's data, sends
 * it through customCommand and names the reply's fields. Where variants share a command number and
 * the caller passes no option, the data starts with the variant's option.
 */
public class FiscalPrinter extends FiscalDevice {

	/**
	 * The reply fields of an item read or search (command 107).
	 */
	protected static final String[] ITEM = { "PLU", "TaxGr", "Dep", "Group", "PriceType", "Price", "Turnover",
			"SoldQty", "StockQty", "Bar1", "Bar2", "Bar3", "Bar4", "Name", "Unit" };

	/**
	 * The key the reply's first field, the error code, is kept under.
	 */
	protected String errorCodeKey = "ErrorCode";

	/**
	 * The transport goes to FiscalDevice. errorCodeKey keeps ErrorCode unless a subclass reassigns
	 * it after this call, as FiscalDeviceV2 does with errorCode.
	 */
	public FiscalPrinter(AbstractTransportProtocol protocol) {
		super(protocol);
	}

	/**
	 * Joins the fields of a request, each followed by TAB; a null field goes out empty.
	 */
	protected static String join(String... fields) {
		// Every field, the last one included, is closed by a TAB, so join("R", "5") gives R, TAB,
		// 5, TAB, and join() with no fields gives an empty string. No escaping is added, so a TAB
		// inside a field reaches the device as a separator.
		StringBuilder sb = new StringBuilder();
		for (String field : fields) {
			sb.append(field == null ? "" : field).append('\t');
		}
		return sb.toString();
	}

	/**
	 * Sends the command and names the reply's fields: the first is the error code, the next ones
	 * take the keys in order.
	 */
	protected FiscalResponse send(int command, String data, String... keys) throws IOException, FiscalException {
		// The reply is split on TAB, and the number of fields sizes the response. For example, the
		// keys Total, Prog, NameLen with the reply 0 TAB 500 TAB 12 give ErrorCode 0, Total 500
		// and Prog 12; NameLen stays absent.
		String[] fields = split(customCommand(command, data), new String[] { "\t" });
		FiscalResponse R = new FiscalResponse(fields.length);
		// Field 0 is always the error code, stored as text and not parsed here.
		R.put(errorCodeKey, fields[0]);
		// Key i names field i + 1 because field 0 is the error code. The loop ends at whichever
		// runs out first, so extra reply fields are dropped and extra keys stay unset.
		for (int i = 0; i < keys.length && i + 1 < fields.length; i++) {
			R.put(keys[i], fields[i + 1]);
		}
		return R;
	}

	@Override
	public String detectConnectedModel() throws IOException, FiscalException {
		// 0x5A is 90, the number command90Variant0Version0 also sends; here the data is one empty
		// field, a single TAB.
		String res = customCommand(0x5A, "\t");
		// Index 1 is the first field after the error code, which command90 names Name; for
		// example, the reply 0 TAB NAME TAB ... yields NAME. A reply with fewer than two fields
		// throws ArrayIndexOutOfBoundsException.
		return split(res, new String[] { "\t" })[1];
	}

	@Override
	public FiscalResponse command99Variant0Version0() throws IOException, FiscalException {
		// Null data sends the command number with no fields; only the error code is named in the
		// reply.
		return send(99, null);
	}

	@Override
	public FiscalResponse Command255Read(cmd255Name cmdName, String cmdIndex) throws FiscalException, IOException {
		// The name() of cmdName goes first, then the index; the single named reply field VarValue
		// carries what was read.
		return send(255, join(cmdName.name(), cmdIndex), "VarValue");
	}

	@Override
	public FiscalResponse Command255Write(cmd255Name cmdName, String cmdIndex, String cmdValue) throws FiscalException, IOException {
		// The write carries name, index and value, and only the error code comes back named.
		return send(255, join(cmdName.name(), cmdIndex, cmdValue));
	}

	@Override
	public FiscalResponse command100Variant0Version0(String errorCode) throws IOException, FiscalException {
		return send(100, join(errorCode));
	}

	@Override
	public FiscalResponse command101Variant0Version0(String operatorCode, String oldOperatorPassword,
			String newOperatorPassword) throws IOException, FiscalException {
		return send(101, join(operatorCode, oldOperatorPassword, newOperatorPassword));
	}

	@Override
	public FiscalResponse command103Variant0Version0() throws IOException, FiscalException {
		return send(103, null);
	}

	@Override
	public FiscalResponse command105Variant0Version0(String firstOper, String lastOper, String registersClear)
			throws IOException, FiscalException {
		return send(105, join(firstOper, lastOper, registersClear));
	}

	@Override
	public FiscalResponse command106Variant0Version0(String mSec) throws IOException, FiscalException {
		return send(106, join(mSec));
	}

	@Override
	public FiscalResponse command107Variant0Version0() throws IOException, FiscalException {
		// FiscalDeviceV2 overrides this to name the same three positions total, prog and nameLen.
		// getMaxProgrammablePLU sends the same request itself.
		return send(107, join("I"), "Total", "Prog", "NameLen");
	}

	@Override
	public FiscalResponse command107Variant1Version0(String PLU, String TaxGr, String Dep, String Group,
			String PriceType, String Price, String AddQty, String Quantity, String Bar1, String Bar2, String Bar3,
			String Bar4, String Name, String Unit) throws IOException, FiscalException {
		// P leads the 14 item fields, Unit last. FiscalDeviceV2.command107Variant1Version1 passes
		// its 14 arguments on to this method, since V2's own 13-argument Variant1Version0 sends no
		// unit.
		return send(107, join("P", PLU, TaxGr, Dep, Group, PriceType, Price, AddQty, Quantity, Bar1, Bar2, Bar3,
				Bar4, Name, Unit));
	}

	@Override
	public FiscalResponse command107Variant2Version0(String itemPLU, String itemQuantity) throws IOException, FiscalException {
		return send(107, join("A", itemPLU, itemQuantity));
	}

	@Override
	public FiscalResponse command107Variant3Version0(String firstPLU, String lastPLU) throws IOException, FiscalException {
		// D with a first and last PLU deletes a range, while FiscalDeviceV2 sends D, A to delete
		// all items.
		return send(107, join("D", firstPLU, lastPLU));
	}

	@Override
	public FiscalResponse command107Variant4Version0(String PLU) throws IOException, FiscalException {
		// ITEM names the reply in order, so field 1 is PLU and field 15 is Unit.
		return send(107, join("R", PLU), ITEM);
	}

	@Override
	public FiscalResponse command107Variant5Version0(String Option, String PLU) throws IOException, FiscalException {
		// The caller supplies the option letter. FiscalDeviceV2 overrides this to name the same
		// positions with ITEM_V2.
		return send(107, join(Option, PLU), ITEM);
	}

	@Override
	public FiscalResponse command107Variant6Version0() throws IOException, FiscalException {
		// This sends N with no PLU. FiscalDeviceV2 adds an overload that takes the letter, so N or
		// n can be passed there.
		return send(107, join("N"), ITEM);
	}

	@Override
	public FiscalResponse command107Variant7ersion0(String Option, String PLU) throws IOException, FiscalException {
		return send(107, join(Option, PLU), ITEM);
	}

	@Override
	public FiscalResponse command107Variant8ersion0() throws IOException, FiscalException {
		return send(107, join("n"), ITEM);
	}

	@Override
	public FiscalResponse command107Variant9ersion0(String startPLU) throws IOException, FiscalException {
		// X with a start PLU; only the first reply field, as PLU, is named.
		return send(107, join("X", startPLU), "PLU");
	}

	@Override
	public FiscalResponse command110Variant0Version0(String Type) throws IOException, FiscalException {
		// The leading 0 to 4 picks the register set across the variants of 110. Option 0 adds Type
		// and names nine payment fields, Pay1 to Pay9.
		return send(110, join("0", Type), "Pay1", "Pay2", "Pay3", "Pay4", "Pay5", "Pay6", "Pay7", "Pay8", "Pay9");
	}

	@Override
	public FiscalResponse command110Variant0Version1() throws IOException, FiscalException {
		return send(110, join("1"), "Num", "Sum");
	}

	@Override
	public FiscalResponse command110Variant0Version2() throws IOException, FiscalException {
		return send(110, join("2"), "qSur", "sSur", "qDis", "sDis");
	}

	@Override
	public FiscalResponse command110Variant0Version3() throws IOException, FiscalException {
		return send(110, join("3"), "qAnul", "sAnul");
	}

	@Override
	public FiscalResponse command110Variant0Version4() throws IOException, FiscalException {
		// With no keys, option 4's reply keeps only its error code.
		return send(110, join("4"));
	}

	@Override
	public FiscalResponse command111Variant0Version0(String reportType, String firstPLU, String lastPLU)
			throws IOException, FiscalException {
		return send(111, join(reportType, firstPLU, lastPLU));
	}

	@Override
	public FiscalResponse command112Variant0Version0(String operatorCode, String recType) throws IOException, FiscalException {
		return send(112, join(operatorCode, recType));
	}

	@Override
	public FiscalResponse command33Variant0Version0() throws IOException, FiscalException {
		return send(33, null);
	}

	@Override
	public FiscalResponse command35Variant0Version0(String inputText) throws IOException, FiscalException {
		return send(35, join(inputText));
	}

	@Override
	public FiscalResponse command38Variant0Version0(String printHeader) throws IOException, FiscalException {
		return send(38, join(printHeader));
	}

	@Override
	public FiscalResponse command39Variant0Version0(String printFooter) throws IOException, FiscalException {
		return send(39, join(printFooter));
	}

	@Override
	public FiscalResponse command42Variant0Version0(String inputText, String Bold, String Italic, String DoubleH,
			String Underline, String Alignment, String Condensed) throws IOException, FiscalException {
		// The same style flags as command 54, plus Condensed as the last field.
		return send(42, join(inputText, Bold, Italic, DoubleH, Underline, Alignment, Condensed));
	}

	@Override
	public FiscalResponse command43Variant0Version0(String lineNumber, String headerText) throws IOException, FiscalException {
		// Command 43 options: 0 takes a line number and header text, 1 takes an operation type
		// before the line, and 2 takes nothing more.
		return send(43, join("0", lineNumber, headerText));
	}

	@Override
	public FiscalResponse command43Variant1Version0(String OperationType, String lineNumber, String text)
			throws IOException, FiscalException {
		return send(43, join("1", OperationType, lineNumber, text));
	}

	@Override
	public FiscalResponse command43Variant2Version0() throws IOException, FiscalException {
		return send(43, join("2"));
	}

	@Override
	public FiscalResponse command44Variant0Version0(String lines) throws IOException, FiscalException {
		return send(44, join(lines));
	}

	@Override
	public FiscalResponse command45Variant0Version0() throws IOException, FiscalException {
		return send(45, null);
	}

	@Override
	public FiscalResponse command46Variant0Version0() throws IOException, FiscalException {
		return send(46, null);
	}

	@Override
	public FiscalResponse command47Variant0Version0(String inputText) throws IOException, FiscalException {
		return send(47, join(inputText));
	}

	@Override
	public FiscalResponse command48Variant0Version0(String OpCode, String OpPwd, String TillNmb, String Invoice,
			String ClientTAXN) throws IOException, FiscalException {
		// Five opening fields go out; the first reply field after the error code is kept as
		// SlipNumber.
		return send(48, join(OpCode, OpPwd, TillNmb, Invoice, ClientTAXN), "SlipNumber");
	}

	@Override
	public FiscalResponse command49Variant0Version0(String PluName, String TaxCd, String Price, String Quantity,
			String DiscountType, String DiscountValue, String Department, String UnitName) throws IOException, FiscalException {
		return send(49, join(PluName, TaxCd, Price, Quantity, DiscountType, DiscountValue, Department, UnitName),
				"SlipNumber");
	}

	@Override
	public FiscalResponse command50Variant0Version0() throws IOException, FiscalException {
		return send(50, null);
	}

	@Override
	public FiscalResponse command51Variant0Version0(String toPrint, String toDisplay, String DiscountType,
			String DiscountValue) throws IOException, FiscalException {
		// Two reply fields are named, SlipNumber then Subtotal.
		return send(51, join(toPrint, toDisplay, DiscountType, DiscountValue), "SlipNumber", "Subtotal");
	}

	@Override
	public FiscalResponse command53Variant0Version0(String paidMode, String inputAmount) throws IOException, FiscalException {
		return send(53, join(paidMode, inputAmount), "Status", "Amount");
	}

	@Override
	public FiscalResponse command53Variant0Version1(String paidMode, String inputAmount, String changeType)
			throws IOException, FiscalException {
		// This is the same as the version above with changeType as a third field; both name Status
		// and Amount.
		return send(53, join(paidMode, inputAmount, changeType), "Status", "Amount");
	}

	@Override
	public FiscalResponse command54Variant0Version0(String inputText, String Bold, String Italic, String DoubleH,
			String Underline, String Alignment) throws IOException, FiscalException {
		return send(54, join(inputText, Bold, Italic, DoubleH, Underline, Alignment));
	}

	@Override
	public FiscalResponse command56Variant0Version0() throws IOException, FiscalException {
		return send(56, null, "SlipNumber");
	}

	@Override
	public FiscalResponse command58Variant0Version0(String PluCode, String Quantity, String Price,
			String DiscountType, String DiscountValue) throws IOException, FiscalException {
		return send(58, join(PluCode, Quantity, Price, DiscountType, DiscountValue), "SlipNumber");
	}

	@Override
	public FiscalResponse command60Variant0Version0() throws IOException, FiscalException {
		return send(60, null);
	}

	@Override
	public FiscalResponse command61Variant0Version0(String inputText) throws IOException, FiscalException {
		return send(61, join(inputText));
	}

	@Override
	public FiscalResponse command62Variant0Version0() throws IOException, FiscalException {
		// Six reply fields, Day through Sec, in that order.
		return send(62, null, "Day", "Month", "Year", "Hour", "Min", "Sec");
	}

	@Override
	public FiscalResponse command64Variant0Version0(String dataType) throws IOException, FiscalException {
		return send(64, join(dataType));
	}

	@Override
	public FiscalResponse command65Variant0Version0(String dataType) throws IOException, FiscalException {
		return send(65, join(dataType));
	}

	@Override
	public FiscalResponse command68Variant0Version0() throws IOException, FiscalException {
		// ReportsLeft is the only reply field named.
		return send(68, null, "ReportsLeft");
	}

	@Override
	public FiscalResponse command69Variant0Version0(String reportType) throws IOException, FiscalException {
		// reportType picks the report. Eight fields are named: nRep, then TotA to TotF, then
		// TotEXEPTAT.
		return send(69, join(reportType), "nRep", "TotA", "TotB", "TotC", "TotD", "TotE", "TotF", "TotEXEPTAT");
	}

	@Override
	public FiscalResponse command70Variant0Version0(String operationType, String Amount) throws IOException, FiscalException {
		// operationType and Amount go out; CashSum, CashIn and CashOut come back.
		return send(70, join(operationType, Amount), "CashSum", "CashIn", "CashOut");
	}

	@Override
	public FiscalResponse command71Variant0Version0(String infoType) throws IOException, FiscalException {
		return send(71, join(infoType), "Records");
	}

	@Override
	public FiscalResponse command72Variant0Version0(String FiscalNumber, String TAXnumber, String vatRegistered)
			throws IOException, FiscalException {
		return send(72, join(FiscalNumber, TAXnumber, vatRegistered));
	}

	/**
	 * StatusBytes holds the frame's status bytes as text in code page 1250.
	 */
	@Override
	public FiscalResponse command74Variant0Version0() throws IOException, FiscalException {
		// The status is taken straight after this send, before any other command can run on this
		// object.
		FiscalResponse R = send(74, null);
		byte[] status = getLastStatus();
		// The fixed code page 1250 is used, not the transport's encoding. toUnicode maps each byte
		// to exactly one char (a byte the code page leaves undefined maps to the char of the same
		// value), so the text has one char per status byte, and each byte can be recovered from
		// its char.
		R.put("StatusBytes", AbstractTransportProtocol.toUnicode(status, 0, status.length, 1250));
		return R;
	}

	@Override
	public FiscalResponse command76Variant0Version0() throws IOException, FiscalException {
		// Five reply fields: IsOpen, Number, Items, Amount and Payed.
		return send(76, null, "IsOpen", "Number", "Items", "Amount", "Payed");
	}

	@Override
	public FiscalResponse command80Variant0Version0(String soundHz, String mSec) throws IOException, FiscalException {
		return send(80, join(soundHz, mSec));
	}

	@Override
	public FiscalResponse command83Variant0Version0(String TaxA, String TaxB, String TaxC, String TaxD, String TaxE)
			throws IOException, FiscalException {
		// The five tax rates go out in order A to E; RemainingChanges comes back.
		return send(83, join(TaxA, TaxB, TaxC, TaxD, TaxE), "RemainingChanges");
	}

	@Override
	public FiscalResponse command84Variant0Version0(String barcodeData) throws IOException, FiscalException {
		// The four barcode versions send identical data, barcodeData alone; they differ only in
		// method name.
		return send(84, join(barcodeData));
	}

	@Override
	public FiscalResponse command84Variant0Version1(String barcodeData) throws IOException, FiscalException {
		return send(84, join(barcodeData));
	}

	@Override
	public FiscalResponse command84Variant0Version2(String barcodeData) throws IOException, FiscalException {
		return send(84, join(barcodeData));
	}

	@Override
	public FiscalResponse command84Variant0Version3(String barcodeData) throws IOException, FiscalException {
		return send(84, join(barcodeData));
	}

	@Override
	public FiscalResponse command86Variant0Version0() throws IOException, FiscalException {
		return send(86, null);
	}

	@Override
	public FiscalResponse command87Variant0Version0(String itemGroup) throws IOException, FiscalException {
		return send(87, join(itemGroup));
	}

	@Override
	public FiscalResponse command88Variant0Version0(String department) throws IOException, FiscalException {
		return send(88, join(department));
	}

	@Override
	public FiscalResponse command89Variant0Version0(String testReadWrite) throws IOException, FiscalException {
		return send(89, join(testReadWrite), "Records");
	}

	@Override
	public FiscalResponse command90Variant0Version0(String calCRC) throws IOException, FiscalException {
		// calCRC is sent as one field. Eight reply fields follow the error code, Name first and
		// FMNumber last.
		return send(90, join(calCRC), "Name", "FwRev", "FwDate", "FwTime", "Checksum", "Sw", "SerialNumber", "FMNumber");
	}

	@Override
	public FiscalResponse command90Variant0Version1() throws IOException, FiscalException {
		// The empty calCRC becomes join(""), a single TAB, so the device gets one empty field
		// rather than no data.
		return command90Variant0Version0("");
	}

	@Override
	public FiscalResponse command91Variant0Version0(String idNumber) throws IOException, FiscalException {
		return send(91, join(idNumber), "Country");
	}

	@Override
	public FiscalResponse command92Variant0Version0(String lineType) throws IOException, FiscalException {
		return send(92, join(lineType));
	}

	@Override
	public FiscalResponse command94Variant0Version0(String reportType, String startDate, String endDate)
			throws IOException, FiscalException {
		return send(94, join("0", reportType, startDate, endDate));
	}

	@Override
	public FiscalResponse command94Variant1Version0() throws IOException, FiscalException {
		// Option 1 sends nothing else and names one reply field, TextData.
		return send(94, join("1"), "TextData");
	}

	@Override
	public FiscalResponse command95Variant0Version0(String reportType, String firstBlock, String lastBlock)
			throws IOException, FiscalException {
		return send(95, join("0", reportType, firstBlock, lastBlock));
	}

	@Override
	public FiscalResponse command95Variant0Version2() throws IOException, FiscalException {
		// Only the option 0 goes out, without report type or block range.
		return send(95, join("0"));
	}

	@Override
	public FiscalResponse command253Variant0Version0(String servicePassword) throws IOException, FiscalException {
		// Command 253 options: 0 with one password, 1 with old and new, and 2 and 3 with nothing
		// more.
		return send(253, join("0", servicePassword));
	}

	@Override
	public FiscalResponse command253Variant1Version0(String servicePassword_old, String servicePassword_new)
			throws IOException, FiscalException {
		return send(253, join("1", servicePassword_old, servicePassword_new));
	}

	@Override
	public FiscalResponse command253Variant2Version0() throws IOException, FiscalException {
		return send(253, join("2"));
	}

	@Override
	public FiscalResponse command253Variant3Version0() throws IOException, FiscalException {
		return send(253, join("3"));
	}

	@Override
	public FiscalResponse command149Variant0Version0(String type) throws IOException, FiscalException {
		return send(149, join("0", type));
	}

	@Override
	public FiscalResponse command149Variant1Version0() throws IOException, FiscalException {
		return send(149, join("1"));
	}

	@Override
	public FiscalResponse command202Variant0Version0(String data) throws IOException, FiscalException {
		// Variants 0 and 1 of 202, and of 203 below, differ only in the leading option; data is
		// one field.
		return send(202, join("0", data));
	}

	@Override
	public FiscalResponse command202Variant1Version0(String data) throws IOException, FiscalException {
		return send(202, join("1", data));
	}

	@Override
	public FiscalResponse command203Variant0Version0(String data) throws IOException, FiscalException {
		return send(203, join("0", data));
	}

	@Override
	public FiscalResponse command203Variant1Version0(String data) throws IOException, FiscalException {
		return send(203, join("1", data));
	}

	@Override
	public FiscalResponse command204Variant0Version0(String base64data) throws IOException, FiscalException {
		// Option 0 carries base64data, Base64 text such as Base64.encode produces, while option 1
		// carries the start/stop flag; command 205 swaps which option takes which.
		return send(204, join("0", base64data));
	}

	@Override
	public FiscalResponse command204Variant1Version0(String flagStartStop) throws IOException, FiscalException {
		return send(204, join("1", flagStartStop));
	}

	@Override
	public FiscalResponse command205Variant0Version0(String startStop) throws IOException, FiscalException {
		return send(205, join("0", startStop));
	}

	@Override
	public FiscalResponse command205Variant1Version0(String base64data) throws IOException, FiscalException {
		return send(205, join("1", base64data));
	}

	@Override
	public FiscalResponse command127Variant0Version0(String typeOper, String stampName) throws IOException, FiscalException {
		return send(127, join(typeOper, stampName));
	}

	@Override
	public FiscalResponse command124Variant0Version0(String StartDate, String EndDate, String DocType)
			throws IOException, FiscalException {
		// The dates and type go out; startDate, endDate, firstDoc and lastDoc come back.
		return send(124, join(StartDate, EndDate, DocType), "startDate", "endDate", "firstDoc", "lastDoc");
	}

	@Override
	public FiscalResponse command125Variant0Version0(String DocNum, String DocType) throws IOException, FiscalException {
		// Command 125 options 0 to 6 each lead the data. FiscalDeviceV2 adds overloads of variants
		// 1 and 3 that take the option from the caller, and these fixed-option forms remain beside
		// them.
		return send(125, join("0", DocNum, DocType));
	}

	@Override
	public FiscalResponse command125Variant1Version0(String DocNum) throws IOException, FiscalException {
		// Each call names one reply field, TextData.
		return send(125, join("1", DocNum), "TextData");
	}

	@Override
	public FiscalResponse command125Variant2Version0(String DocNum) throws IOException, FiscalException {
		return send(125, join("2", DocNum));
	}

	@Override
	public FiscalResponse command125Variant3Version0(String DocNum, String DocType) throws IOException, FiscalException {
		return send(125, join("3", DocNum, DocType));
	}

	@Override
	public FiscalResponse command125Variant4Version0(String logType, String formZ, String toZ) throws IOException, FiscalException {
		return send(125, join("4", logType, formZ, toZ));
	}

	@Override
	public FiscalResponse command125Variant5Version0(String logFileType) throws IOException, FiscalException {
		return send(125, join("5", logFileType));
	}

	@Override
	public FiscalResponse command125Variant6Version0(String fromNum, String toNum) throws IOException, FiscalException {
		return send(125, join("6", fromNum, toNum));
	}

	@Override
	public FiscalResponse command128Variant0Version0(String startDateTume, String endDateTime) throws IOException, FiscalException {
		// Command 128 options: 0 with a start and end date-time, 1 alone, 2 with a file name.
		return send(128, join("0", startDateTume, endDateTime));
	}

	@Override
	public FiscalResponse command128Variant1Version0() throws IOException, FiscalException {
		return send(128, join("1"));
	}

	@Override
	public FiscalResponse command128Variant2Version0(String fileName) throws IOException, FiscalException {
		return send(128, join("2", fileName));
	}

	/**
	 * The printer's item capacity, from the item information (107 Total).
	 */
	@Override
	public int getMaxProgrammablePLU() {
		try {
			return send(107, join("I"), "Total").getInt("Total", 0);
		} catch (IOException | FiscalException e) {
			// This method declares no checked exceptions, so a transport or device failure
			// surfaces as an IllegalStateException wrapping the cause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The programmable keys of the connected model, as cmdConfig knows them by its name.
	 */
	@Override
	public int getMaxProgrammableKeys() {
		try {
			// A new cmdConfig is built on each call, and its checked failures are wrapped the same
			// way.
			return new cmdConfig().getMaxProgrammableKeys();
		} catch (IOException | FiscalException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void INIT(boolean chkNeeded, boolean autoCut) {
		// Only forwards the two flags to the inherited setters; nothing is sent to the device.
		setChkInputParams(chkNeeded);
		setAutoCutInputParams(autoCut);
	}
}
