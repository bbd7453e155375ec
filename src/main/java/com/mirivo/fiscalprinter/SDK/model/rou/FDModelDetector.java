/*
 * Turns the generic fiscal-device API into a model probe. Its one working operation is
 * detectConnectedModel, which sends command 0x5A with a single tab as data through the inherited
 * customCommand and returns the second tab-separated field of the reply. Every other inherited
 * hook is overridden to return null, or 0 for the two capacity queries, and INIT does nothing, so
 * none of them reach the device. The two-stream constructor wraps the streams in a
 * TransportProtocolV2 and passes it to the protocol constructor, which keeps it for
 * getTransportProtocol. The encoding constructor goes straight to the superclass and leaves that
 * reference null.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.TransportProtocolV2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * It extends FiscalDevice so it can stand wherever a FiscalDevice is expected, but
 * detectConnectedModel is the only method here that calls into the inherited I/O helpers.
 */
public class FDModelDetector extends FiscalDevice {
	/**
	 * Set, together with output, only by the two-stream constructor; the other two constructors
	 * leave both fields null.
	 */
	private InputStream input;
	private OutputStream output;
	/**
	 * Package-private, and assigned only in the protocol constructor, which the two-stream
	 * constructor reaches through this(...).
	 */
	TransportProtocolV2 myProtocol;
	/**
	 * Returns null for an instance built with the encoding constructor, because that path never
	 * assigns myProtocol.
	 */
	public TransportProtocolV2 getTransportProtocol () {
		return this.myProtocol;
	}

	/**
	 * Delegates everything to the superclass, so myProtocol, input and output all stay null on
	 * this path.
	 */
	public FDModelDetector(InputStream input, OutputStream output, int encoding){
		super(input, output, encoding);
	}
	
	public FDModelDetector(InputStream in, OutputStream out) {
		
		// Java requires this(...) to be the first statement, so the protocol is built and cast
		// before the streams are copied into the fields. The value 1250 goes to
		// TransportProtocolV2 unchanged as its third argument.
		this(new TransportProtocolV2(in, out, 1250));
		// Runs after the protocol constructor has returned, so the superclass has already been set
		// up from the wrapped streams when these copies are stored.
		input = in;
		output = out;
	}
    public FDModelDetector(AbstractTransportProtocol protocol) {
        super(protocol);
        // The cast throws ClassCastException when the protocol is any AbstractTransportProtocol
        // subtype other than TransportProtocolV2. That makes this subtype a precondition of this
        // constructor.
        myProtocol = (TransportProtocolV2) protocol;
   
    }
    
    @Override
    public String detectConnectedModel() throws IOException, FiscalException {

        // Any IOException or FiscalException from customCommand propagates unchanged; no retry or
        // fallback is attempted here.
        String res = customCommand(0x5A, "\t");
        
        // The separator goes in as a one-element array, so the tab is the only delimiter applied
        // to the reply.
        String[] myOutputList = split(res, new String[]{"\t"});
        
        // Only the field at index 1 is returned, and the first field is discarded. For example, a
        // reply split into {"P", "M", "X"} yields "M". A reply that splits into fewer than two
        // elements makes this indexing throw ArrayIndexOutOfBoundsException.
        return myOutputList[1] ;
    }

	/**
	 * This is the first of many overrides that return null without sending anything. A caller
	 * holding this object as a FiscalDevice gets a null FiscalResponse from it and must check for
	 * null before reading fields.
	 */
	@Override
	public FiscalResponse command99Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}
	/**
	 * The password argument is ignored, and no validation runs, so IllegalArgumentException is
	 * declared but never thrown here.
	 */
	@Override
	public FiscalResponse command253Variant0Version0(String servicePassword)
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * Both passwords are ignored, and nothing is sent to the device.
	 */
	@Override
	public FiscalResponse command253Variant1Version0(String servicePassword_old,
			String servicePassword_new) throws IllegalArgumentException {
		return null;
	}

	/**
	 * IOException and FiscalException appear only to match the inherited signature; the body
	 * cannot raise either.
	 */
	@Override
	public FiscalResponse command253Variant2Version0() throws IOException,
			FiscalException, IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command253Variant3Version0() throws IOException,
			FiscalException, IllegalArgumentException {
		return null;
	}
	@Override
	public FiscalResponse command149Variant0Version0(String type) {
		return null;
	}

	@Override
	public FiscalResponse command202Variant0Version0(String data) {
		return null;
	}

	@Override
	public FiscalResponse command202Variant1Version0(String data) {
		return null;
	}

	@Override
	public FiscalResponse command203Variant0Version0(String data) {
		return null;
	}

	@Override
	public FiscalResponse command203Variant1Version0(String data) {
		return null;
	}

	@Override
	public FiscalResponse command127Variant0Version0(String typeOper, String stampName) {
		return null;
	}

	/**
	 * All three arguments, including both dates, are ignored; no range or format check happens.
	 */
	@Override
	public FiscalResponse command124Variant0Version0(String StartDate, String EndDate,
			String DocType) {
		return null;
	}
	@Override
	public FiscalResponse command125Variant0Version0(String DocNum, String DocType) {
		return null;
	}

	@Override
	public FiscalResponse command125Variant1Version0(String DocNum) {
		return null;
	}

	@Override
	public FiscalResponse command125Variant2Version0(String DocNum) {
		return null;
	}

	@Override
	public FiscalResponse command125Variant3Version0(String DocNum, String DocType) {
		return null;
	}

	/**
	 * The log type and the from/to bounds are not read, so any values, including empty or reversed
	 * ranges, give the same null.
	 */
	@Override
	public FiscalResponse command125Variant4Version0(String logType,
			String formZ, String toZ) throws IOException, FiscalException {
		return null;
	}

	@Override
	public FiscalResponse command125Variant5Version0(String logFileType)
			throws IOException, FiscalException {
		return null;
	}

	@Override
	public FiscalResponse command125Variant6Version0(String fromNum, String toNum)
			throws IOException, FiscalException {
		return null;
	}
	@Override
	public FiscalResponse command128Variant0Version0(String startDateTume, String endDateTime)
			throws IOException, FiscalException {
		return null;
	}

	@Override
	public FiscalResponse command128Variant1Version0() throws IOException,
			FiscalException {
		return null;
	}

	@Override
	public FiscalResponse command128Variant2Version0(String fileName)
			throws IOException, FiscalException {
		return null;
	}
	/**
	 * The base64 data is not decoded or checked, so malformed input still yields null rather than
	 * an exception.
	 */
	@Override
	public FiscalResponse command204Variant0Version0(String base64data)
			throws IOException, FiscalException {
		return null;
	}

	@Override
	public FiscalResponse command204Variant1Version0(String flagStartStop)
			throws IOException, FiscalException {
		return null;
	}
	@Override
	public FiscalResponse command205Variant0Version0(String startStop) {
		return null;
	}

	@Override
	public FiscalResponse command205Variant1Version0(String base64data)
			throws IOException, FiscalException {
		return null;
	}
	
	
	/**
	 * Reports a capacity of 0, so a caller that sizes PLU work by this value does nothing for this
	 * device.
	 */
	@Override
	public int getMaxProgrammablePLU() {

		return 0;
	}
	
	/**
	 * Likewise reports 0 programmable keys, whatever device is connected.
	 */
	@Override
	public int getMaxProgrammableKeys() {

		return 0;
	}
	
	@Override
	public FiscalResponse command149Variant1Version0() throws IOException,
			FiscalException {
		return null;
	}

	@Override
	public FiscalResponse command91Variant0Version0(String idNumber)
			throws IOException, FiscalException {
		return null;
	}

	/**
	 * The body is empty, so neither flag has any effect and no state is prepared. Anything the
	 * superclass expects INIT to set up stays untouched here.
	 */
	@Override
	protected void INIT(boolean ChekInputParams, boolean AutoCutInputParams)
			throws IllegalArgumentException {
		
	}

	/**
	 * Returns null for every command name and index; the index string is never parsed.
	 */
	@Override
	public FiscalResponse Command255Read(cmd255Name cmdName,
			String cmdIndex) {
		return null;
	}
	/**
	 * The value is discarded along with the name and index, so nothing is written to the device.
	 */
	@Override
	public FiscalResponse Command255Write(cmd255Name cmdName,
			String cmdIndex, String cmdValue) {
		return null;
	}
	
	@Override
	public FiscalResponse command100Variant0Version0(String errorCode)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command101Variant0Version0(String operatorCode, String oldOperatorPassword,
			String newOperatorPassword) throws IllegalArgumentException {
		return null;
	}
	@Override
	public FiscalResponse command103Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command105Variant0Version0(String firstOper, String lastOper,
			String registersClear) throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command106Variant0Version0(String mSec)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command107Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}
	/**
	 * All fourteen item fields are ignored; none is parsed or length-checked before the null
	 * return.
	 */
	@Override
	public FiscalResponse command107Variant1Version0(String PLU, String TaxGr,
			String Dep, String Group, String PriceType, String Price,
			String AddQty, String Quantity, String Bar1, String Bar2,
			String Bar3, String Bar4, String Name, String Unit)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command107Variant2Version0(String itemPLU, String itemQuantity)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command107Variant3Version0(String firstPLU, String lastPLU)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command107Variant4Version0(String PLU)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command107Variant5Version0(String Option, String PLU)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command107Variant6Version0()
			throws IllegalArgumentException {
		return null;
	}
     
	@Override
	public FiscalResponse command107Variant7ersion0(String Option, String PLU)
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * Same spelling rule as the method above; with no arguments, it always yields null.
	 */
	@Override
	public FiscalResponse command107Variant8ersion0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command107Variant9ersion0(String startPLU)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command110Variant0Version0(String Type)
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * Each Version variant of command 110 takes no arguments and, like the Variant0Version0 form,
	 * returns null.
	 */
	@Override
	public FiscalResponse command110Variant0Version1()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command110Variant0Version2()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command110Variant0Version3()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command110Variant0Version4()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command111Variant0Version0(String reportType, String firstPLU,
			String lastPLU) throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command112Variant0Version0(String operatorCode, String recType)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command33Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command35Variant0Version0(String inputText)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command38Variant0Version0(String printHeader)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command39Variant0Version0(String printFooter)
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * The text and the six formatting flags are not read, so no print or style request reaches the
	 * device.
	 */
	@Override
	public FiscalResponse command42Variant0Version0(String inputText, String Bold,
			String Italic, String DoubleH, String Underline, String Alignment, String Condensed)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command43Variant0Version0(String lineNumber, String headerText)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command43Variant1Version0(String OperationType, String lineNumber,
			String recordNumber) throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command43Variant2Version0() {
		return null;
	}

	@Override
	public FiscalResponse command44Variant0Version0(String lines)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command45Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command46Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command47Variant0Version0(String inputText)
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * The operator code, password, till number, invoice flag and client tax number are all
	 * ignored. No receipt is opened, so later sale overrides see no open document either.
	 */
	@Override
	public FiscalResponse command48Variant0Version0(String OpCode, String OpPwd,
			String TillNmb, String Invoice, String ClientTAXN)
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * The sale line is dropped: name, tax code, price, quantity, discount, department and unit
	 * never leave this method.
	 */
	@Override
	public FiscalResponse command49Variant0Version0(String PluName, String TaxCd,
			String Price, String Quantity, String DiscountType, String DiscountValue,
			String Department, String Unit) throws IllegalArgumentException {
		return null;
	}
	     
	@Override
	public FiscalResponse command50Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command51Variant0Version0(String toPrint, String toDisplay,
			String discountType, String discountValue) throws IllegalArgumentException {
		return null;
	}

	/**
	 * The payment mode and amount are ignored in both command 53 forms, including the one that
	 * adds a change type.
	 */
	@Override
	public FiscalResponse command53Variant0Version0(String paidMode, String inputAmount)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command53Variant0Version1(String paidMode, String inputAmount, String changeType)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command54Variant0Version0(String inputText, String Bold,
			String Italic, String DoubleH, String Underline, String Alignment)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command56Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command58Variant0Version0(String PluCode, String Quantity,
			String Price, String DiscountType, String DiscountValue)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command60Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command61Variant0Version0(String inputText)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command62Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command64Variant0Version0(String dataType)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command65Variant0Version0(String dataType)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command68Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command69Variant0Version0(String reportType)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command70Variant0Version0(String operationType, String Amount)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command71Variant0Version0(String infoType)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command72Variant0Version0(String FiscalNumber, String TAXnumber,
			String VATregistered) throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command74Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command76Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command80Variant0Version0(String soundHz, String mSec)
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * None of the five tax rates is parsed or stored.
	 */
	@Override
	public FiscalResponse command83Variant0Version0(String TaxA, String TaxB,
			String TaxC, String TaxD, String TaxE)
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * The barcode data is ignored by all four command 84 versions, so an empty or over-long
	 * barcode produces no error.
	 */
	@Override
	public FiscalResponse command84Variant0Version0(String barcodeData)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command84Variant0Version1(String barcodeData)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command84Variant0Version2(String barcodeData)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command84Variant0Version3(String barcodeData)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command86Variant0Version0()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command87Variant0Version0(String itemGroup)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command88Variant0Version0(String department)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command89Variant0Version0(String testReadWrite)
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * The CRC argument is not used; this method and its no-argument version both return null.
	 */
	@Override
	public FiscalResponse command90Variant0Version0(String calCRC)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command90Variant0Version1()
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command92Variant0Version0(String lineType)
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * The report type and date bounds are ignored, so no report is printed and no date ordering is
	 * checked.
	 */
	@Override
	public FiscalResponse command94Variant0Version0(String reportType, String startDate,
			String endDate) throws IllegalArgumentException {
		return null;
	}

	@Override
	public FiscalResponse command94Variant1Version0()
			throws IllegalArgumentException {
		return null;
	}

	/**
	 * Block bounds are not read, so first greater than last still returns null, without an
	 * exception.
	 */
	@Override
	public FiscalResponse command95Variant0Version0(String reportType, String firstBlock,
			String lastBlock) throws IllegalArgumentException {
		return null;
	}

	/**
	 * Like every other command override here, it returns null without contacting the device.
	 */
	@Override
	public FiscalResponse command95Variant0Version2()
			throws IllegalArgumentException {
		return null;
	}
}
