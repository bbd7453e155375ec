/*
 * Exposes the connected fiscal printer's settings and a few device actions as plain Java getters,
 * setters and commands. Most methods take the model from getConnectedModel() and send one
 * Command255Read or Command255Write that names a cmd255Name variable plus an index string. The
 * response goes through checkErrorCode, and then the VarValue field is read. Boolean settings
 * travel as "1" or "0". Indexed settings such as header and footer lines, operators, departments,
 * units, APN slots and keys pass their index as decimal text; scalar ones pass "" or "0". A
 * smaller group uses numbered commands for date and time, firmware, header buffering, passwords,
 * Z-report capacity, logo and stamps; key limits depend on a model name read with custom command
 * 90, and certificate or profile files are read from disk, Base64 encoded and handed to
 * DataWriter.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.Base64;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.util.PrinterDate;
import com.mirivo.util.PrinterTime;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Device calls in this class, apart from the file uploads, go through getConnectedModel()
 * inherited from MirivoFiscalDevice. The only instance state is the pair of limit fields that
 * setKeysByModel fills.
 */
public class cmdConfig extends MirivoFiscalDevice {

	/**
	 * Writes value verbatim with an empty index, so any allowed range is decided by the printer.
	 * The setter takes a String while GetPrnQuality returns an int.
	 */
	public void SetPrnQuality(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write((FiscalDevice.cmd255Name.PrnQuality), "", value);
		checkErrorCode(R);
	}
	
	/**
	 * Reads PrnQuality at index "0". The response passes through checkErrorCode before VarValue is
	 * converted with getInt.
	 */
	public int GetPrnQuality() throws Exception {		
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.PrnQuality, "0");
		checkErrorCode(R);
		return R.getInt("VarValue");
	}

	/**
	 * Encodes true as "1" and false as "0"; every boolean setter in this class uses that same
	 * pair.
	 */
	public void SetBarcodePrint(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.BarcodePrint, "", value?"1":"0");
		checkErrorCode(R);
	}
	
	/**
	 * Only a VarValue of exactly 1 yields true, so 0, 2 or any other number all read as false.
	 */
	public boolean GetBarcodePrint() throws Exception {		
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.BarcodePrint, "0");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}

	/**
	 * Same "1"/"0" encoding as SetBarcodePrint, written to LogoPrint with an empty index.
	 */
	public void SetLogoPrint(boolean value) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LogoPrint, "", value?"1":"0");
        checkErrorCode(R);
    }

    /**
     * Reads LogoPrint at index "0"; the result is true only when VarValue is 1.
     */
    public boolean GetLogoPrint() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LogoPrint, "0");
        checkErrorCode(R);
        return R.getInt("VarValue")==1;
    }	
	
	/**
	 * The value is forwarded verbatim as text, while GetIntUseReceipts returns the stored value
	 * through getInt.
	 */
	public void SetIntUseReceipts(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.IntUseReceipts, "", value);
		checkErrorCode(R);
	}
	
	/**
	 * Reads IntUseReceipts at index "0" and returns VarValue as an int.
	 */
	public int GetIntUseReceipts() throws Exception {		
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.IntUseReceipts, "0");
		checkErrorCode(R);
		return R.getInt("VarValue");
	}

    /**
     * The int becomes its decimal text before sending, so 3 goes out as "3" and -1 as "-1". No
     * range check is made here.
     */
    public void SetForeignPrint(int value) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ForeignPrint, "", String.valueOf(value));
        checkErrorCode(R);
    }

    /**
     * Mirrors SetForeignPrint: reads ForeignPrint at index "0" and returns it as an int.
     */
    public int GetForeignPrint() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ForeignPrint, "0");
        checkErrorCode(R);
        return R.getInt("VarValue");
    }
    
	/**
	 * Declares only IOException and FiscalException rather than Exception. The column count is
	 * sent as decimal text, so 42 becomes "42".
	 */
	public void SetPrintColumns(int value) throws IOException, FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.PrintColumns	,"",String.valueOf(value));
		checkErrorCode(R);
	
	}

	/**
	 * Reads PrintColumns at index "0" and returns the count as an int.
	 */
	public int GetPrintColumns() throws IOException, FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.PrintColumns	,"0");
		checkErrorCode(R);
		return R.getInt("VarValue");
	
	}
	
	/**
	 * Writes EmptyLineAfterTotal as "1" or "0" with an empty index.
	 */
	public void SetEmptyLineAfterTotal(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EmptyLineAfterTotal, "", value?"1":"0");
		checkErrorCode(R);
	}
	
	/**
	 * True only when the EmptyLineAfterTotal VarValue is 1.
	 */
	public boolean GetEmptyLineAfterTotal() throws Exception {		
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EmptyLineAfterTotal, "0");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}

	/**
	 * Writes the same DblHeigh_totalinreg variable as SetDoubleHTotal, with the same index and
	 * encoding, so the two setters have the same effect.
	 */
	public void SetDblHeightotalinreg(boolean value) throws IOException, FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(  FiscalDevice.cmd255Name.DblHeigh_totalinreg	,"",value?"1":"0");
		checkErrorCode(R);

	}

	/**
	 * Reads DblHeigh_totalinreg with index "0", whereas GetDoubleHTotal reads the same variable
	 * with index "". Both return true only for VarValue 1.
	 */
	public boolean GetDblHeightotalinreg() throws IOException, FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(  FiscalDevice.cmd255Name.DblHeigh_totalinreg	,"0");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;

	}

	/**
	 * Writes Bold_payments as "1" or "0".
	 */
	public void SetBoldpayments(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.Bold_payments, "", value?"1":"0");
		checkErrorCode(R);
	}
	
	/**
	 * True only when Bold_payments reads back as 1.
	 */
	public boolean GetBoldpayments() throws Exception {		
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Bold_payments, "0");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}

	/**
	 * Writes ItemsCount as "1" or "0" with an empty index.
	 */
	public void SetItemsCount(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ItemsCount, "", value?"1":"0");
		checkErrorCode(R);

	}
	
	/**
	 * Reads with an empty index instead of the "0" that several other scalar getters pass; true
	 * only for VarValue 1.
	 */
	public boolean GetItemsCount() throws Exception {		
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ItemsCount, "");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}    
    
	/**
	 * Returns the nHeaderChanges counter as an int. This class writes no value to it.
	 */
	public int GetHeaderChanges() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.nHeaderChanges, "");
		checkErrorCode(R);
		return R.getInt("VarValue");

	}

	
	public String GetHeader(int line) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Header, String.valueOf(line));
		checkErrorCode(R);
		return R.getString("VarValue");
	}


	/**
	 * Footer lines are written straight to the 255 variable, whereas header lines go through
	 * command 43 in SetHeaderLinesBuffer. The text is sent unchanged.
	 */
	public void SetFooter(int line,String text) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.Footer, String.valueOf(line),text);
		checkErrorCode(R);

	}

	/**
	 * Index is the footer line number as decimal text.
	 */
	public String GetFooter(int Index) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Footer, String.valueOf(Index));
		checkErrorCode(R);
		return R.getString("VarValue");

	}

	
	
	/**
	 * Writes AirPortLocated as "1" or "0" with an empty index.
	 */
	public void SetAirPortLocated(boolean value) throws FiscalException, IOException {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.AirPortLocated, "", value?"1":"0");
		checkErrorCode(R);

	}

	/**
	 * Reads AirPortLocated with an empty index; true only for 1.
	 */
	public boolean GetAirPortLocated() throws IOException, FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.AirPortLocated,"");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;

	}    

	
	
	/**
	 * Joins FwRev and FwDate with a dash but appends FwTime directly after FwDate with no
	 * separator, so the fields "A", "B" and "C" give "A-BC". Uses R.get rather than getString.
	 */
	public String getFirmwareVersion() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().command90Variant0Version0("");
		checkErrorCode(R);
		return R.get("FwRev") + "-" + R.get("FwDate") + R.get("FwTime");
	}

	public void GetDateTime() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetLastFiscEntry() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetDailyTaxation() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Uses command 68 instead of a 255 variable, and the count comes from the ReportsLeft field
	 * rather than VarValue.
	 */
	public int GetRemainingZReportEntries() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().command68Variant0Version0();
		
		checkErrorCode(R);

        return R.getInt("ReportsLeft");	
	}



	public void GetBarCodeHeight() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetBarcodeName() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetAutoPaperCutting() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetPaperCuttingType() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetTimeOutBeforePrintFlush() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetLastFiscalReceipt() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetLinespacing() {
		throw new UnsupportedOperationException("Not supported yet.");
	}


	/**
	 * Reads EcrSafeOpening with an empty index; only VarValue 1 means enabled.
	 */
	public boolean GetEcrSafeOpening() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrSafeOpening,	"");
		checkErrorCode(R);		
		return R.getInt("VarValue")==1;

	}

	/**
	 * Writes EcrSafeOpening as "1" or "0".
	 */
	public void SetEcrSafeOpening(boolean value)  throws Exception{
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrSafeOpening, "", value?"1":"0");
		checkErrorCode(R);

	}

	/**
	 * Reads EcrConnectedOperReport with an empty index; true only for 1.
	 */
	public boolean GetEcrConnectedOperReport() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrConnectedOperReport, "");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;

	}

	/**
	 * Writes EcrConnectedOperReport as "1" or "0".
	 */
	public void SetEcrConnectedOperReport(boolean value) throws Exception  {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrConnectedOperReport, "", value?"1":"0");
		checkErrorCode(R);

	}

	/**
	 * Reads EcrConnectedGroupsReport; true only for 1.
	 */
	public boolean GetEcrConnectedGroupsReport() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrConnectedGroupsReport,"");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}

	/**
	 * Writes EcrConnectedGroupsReport as "1" or "0".
	 */
	public void SetEcrConnectedGroupsReport(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrConnectedGroupsReport,"", value?"1":"0");
		checkErrorCode(R);
		
	}

	/**
	 * Reads EcrConnectedDeptReport; true only for 1.
	 */
	public boolean GetEcrConnectedDeptReport() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrConnectedDeptReport, "");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}

	/**
	 * Writes EcrConnectedDeptReport as "1" or "0".
	 */
	public void SetEcrConnectedDeptReport(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrConnectedDeptReport, "", value?"1":"0");
		checkErrorCode(R);

	}

	/**
	 * Operator names are addressed by index as decimal text, and the name comes back from
	 * VarValue.
	 */
	public String GetOperName(int index) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.OperName,String.valueOf(index));
		checkErrorCode(R);
		return R.getString("VarValue");
	}

	/**
	 * Writes name unchanged into OperName at index; no length check is done here.
	 */
	public void SetOperName(int index, String name) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.OperName,String.valueOf(index),name);
		checkErrorCode(R);
	}

	/**
	 * Reads the ItemGroups_name entry at index as text.
	 */
	public String GetItemGroupsname(int index) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ItemGroups_name,String.valueOf(index));
		checkErrorCode(R);
		return R.getString("VarValue");
	}

    /**
     * Writes name unchanged into ItemGroups_name at index.
     */
    public void SetItemGroupsname(int index, String name) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ItemGroups_name,String.valueOf(index),name);
        checkErrorCode(R);
    }

    /**
     * Sends command 43 variant 2 with no arguments. Unlike SetHeaderLinesBuffer, which sends
     * variant 0 with a line number and text, it carries no header data itself.
     */
    public void SetHeaderLinesFM() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().command43Variant2Version0();
        checkErrorCode(R);

	}

	/**
	 * lineNumber is sent as decimal text to command 43 variant 0.
	 */
	public void SetHeaderLinesBuffer(int lineNumber, String headerText) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		// an empty header line is sent as a single space
		if ("".equals(headerText)) headerText = " ";
		// A null headerText is not replaced, because "".equals(null) is false; only the exact
		// empty string is swapped before the call.
		R = this.getConnectedModel().command43Variant0Version0(String.valueOf(lineNumber), headerText);
		checkErrorCode(R);

	}

	/**
	 * Reads Dept_name at index; the matching setter is SetDeptname.
	 */
	public String GetDepartment(int index) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Dept_name, String.valueOf(index));
		checkErrorCode(R);
		return R.getString("VarValue");

	}

	/**
	 * Writes name unchanged into Dept_name at index.
	 */
	public void SetDeptname(int index, String name) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.Dept_name,String.valueOf(index), name);
		checkErrorCode(R);
	}
	


	/**
	 * Reads EcrConnectedPluSalesReport; true only for 1.
	 */
	public boolean GetEcrConnectedPluSalesReport() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrConnectedPluSalesReport, "");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}

	/**
	 * Writes EcrConnectedPluSalesReport as "1" or "0".
	 */
	public void SetEcrConnectedPluSalesReport(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrConnectedPluSalesReport, "", value?"1":"0");
		checkErrorCode(R);
	}

	/**
	 * Reads EcrConnectedCashReport; true only for 1.
	 */
	public boolean GetEcrConnectedCashReport() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.EcrConnectedCashReport, "");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}

	/**
	 * Writes EcrConnectedCashReport as "1" or "0".
	 */
	public void SetEcrConnectedCashReport(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.EcrConnectedCashReport, "", value?"1":"0");
		checkErrorCode(R);

	}

	/**
	 * Reads EcrLogReport with an empty index; true only for 1.
	 */
	public boolean GetEcrLogReport() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.EcrLogReport, "");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}

	/**
	 * Writes EcrLogReport as "1" or "0".
	 */
	public void SetEcrLogReport(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.EcrLogReport, "", value?"1":"0");
		checkErrorCode(R);		
	}

	/**
	 * Reads EcrPluDailyClearing; true only for 1.
	 */
	public boolean GetEcrPluDailyClearing() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.EcrPluDailyClearing, "");
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}

	/**
	 * Writes EcrPluDailyClearing as "1" or "0".
	 */
	public void SetEcrPluDailyClearing(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.EcrPluDailyClearing, "", value?"1":"0");
		checkErrorCode(R);
	}
	


	/**
	 * Returns an int while SetEcrNumberBarcode takes a String. The getter reads index "0" and the
	 * setter writes index "".
	 */
	public int GetEcrNumberBarcode() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.EcrNumberBarcode, "0");
		checkErrorCode(R);
		return R.getInt("VarValue");
	}

	/**
	 * Sends the value text as given to EcrNumberBarcode.
	 */
	public void SetEcrNumberBarcode(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.EcrNumberBarcode, "", value);
		checkErrorCode(R);
	}

    /**
     * The scale barcode mask is read as text at index "0".
     */
    public String GetEcrScaleBarMask() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.EcrScaleBarMask, "0");
        checkErrorCode(R);
        return R.getString("VarValue");
    }

    /**
     * Writes the mask text unchanged with an empty index.
     */
    public void SetEcrScaleBarMask(String text) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.EcrScaleBarMask, "", text);
        checkErrorCode(R);
    }

	/**
	 * Reads Unit_name at UnitIndex as text.
	 */
	public String GetUnitName(int UnitIndex) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.Unit_name, String.valueOf(UnitIndex));
		checkErrorCode(R);
		return R.getString("VarValue");
	}

	/**
	 * Writes UnitName unchanged into Unit_name at UnitIndex.
	 */
	public void SetUnitname(int UnitIndex,String UnitName) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.Unit_name, String.valueOf(UnitIndex), UnitName);
		checkErrorCode(R);
	}

	/**
	 * Reads AutoPowerOff at index "0" as an int, although SetAutoPowerOff takes a String.
	 */
	public int GetAutoPowerOff() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.AutoPowerOff, "0");
		checkErrorCode(R);
		return R.getInt("VarValue");
	
	}

	/**
	 * Forwards value verbatim to AutoPowerOff.
	 */
	public void SetAutoPowerOff(String value) throws Exception { 
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.AutoPowerOff, "", value);
		checkErrorCode(R);

	}
    
	/**
	 * Reads the local currency name as text at index "0".
	 */
	public String GetCurrNameLocal() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.CurrNameLocal, "0");
		checkErrorCode(R);
		return R.getString("VarValue");
	}

	/**
	 * Writes newCurrLocal unchanged with an empty index.
	 */
	public void SetCurrNameLocal(String newCurrLocal) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.CurrNameLocal, "",newCurrLocal);
		checkErrorCode(R);
	}

	/**
	 * Reads the foreign currency name as text at index "0".
	 */
	public String GetCurrNameForeign() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.CurrNameForeign, "0");
		checkErrorCode(R);
		return R.getString("VarValue");
	}

	/**
	 * Writes newCurrForeign unchanged with an empty index.
	 */
	public void SetCurrNameForeign(String newCurrForeign) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.CurrNameForeign, "",newCurrForeign);
		checkErrorCode(R);

	}

	/**
	 * The exchange rate stays text in both directions, so no number parsing or rounding happens
	 * here; "1.5" is returned exactly as VarValue holds it.
	 */
	public String GetExchangeRate() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ExchangeRate, "0");
		checkErrorCode(R);
		return R.getString("VarValue");

	}

	/**
	 * Sends the rate text verbatim.
	 */
	public void SetExchangeRate(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ExchangeRate, "",value);
		checkErrorCode(R);

	}

    /**
     * IndexOfPayment selects the payment slot; true means that slot's Payment_forbidden VarValue
     * is 1.
     */
    public boolean GetPaymentForbidden(int IndexOfPayment) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Payment_forbidden, String.valueOf(IndexOfPayment));
        checkErrorCode(R);
        return R.getInt("VarValue")== 1;
    }

    /**
     * Writes "1" or "0" into Payment_forbidden at IndexOfPayment.
     */
    public void SetPaymentForbidden(int IndexOfPayment, boolean value) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.Payment_forbidden, String.valueOf(IndexOfPayment), value?"1":"0");
        checkErrorCode(R);
    }
    
	/**
	 * Reads PayNamePgmbl at index "0" as text.
	 */
	public String GetPayNamePgmbl() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.PayNamePgmbl, "0");
		checkErrorCode(R);
		return R.getString("VarValue");
	}

	/**
	 * Writes at index "0" to match the getter, whereas most scalar setters here pass an empty
	 * index.
	 */
	public void SetPayNamePgmbl(String predefinedPaymentLines) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.PayNamePgmbl, "0",predefinedPaymentLines);
		checkErrorCode(R);
	}	

	/**
	 * Reads the APN entry at index as text.
	 */
	public String GetAPN(int index) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.APN,String.valueOf(index));
		checkErrorCode(R);
		return R.getString("VarValue");
	}

	/**
	 * Writes text unchanged into the APN slot at index.
	 */
	public void SetAPN(int index,String text) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.APN, String.valueOf(index), text);
		checkErrorCode(R);
	}	
	
	//APN_User
	public String GetAPNUser(int index) throws Exception {
		// Reads APN_User at index as text.
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.APN_User,String.valueOf(index));
		checkErrorCode(R);
		return R.getString("VarValue");
	}

	/**
	 * Writes text unchanged into APN_User at index.
	 */
	public void SetAPNUser(int index,String text) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.APN_User, String.valueOf(index), text);
		checkErrorCode(R);
	}	

	//APN_Pass
	public String GetAPNPass(int index) throws Exception {
		// Reads APN_Pass at index and returns it as plain text.
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.APN_Pass,String.valueOf(index));
		checkErrorCode(R);
		return R.getString("VarValue");
	}

	/**
	 * Writes text unchanged into APN_Pass at index.
	 */
	public void SetAPNPass(int index,String text) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.APN_Pass, String.valueOf(index), text);
		checkErrorCode(R);
	}	
	
	public void GetSimPin() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetSimICCID() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetSimIMSI() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void GetSimTelNumber() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	/**
	 * The MAC address is read as plain text with an empty index.
	 */
	public String GetLanMAC() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LanMAC, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}

	
	
	/**
	 * Writes the MAC text unchanged.
	 */
	public void SetLanMAC(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LanMAC, "", value);
		checkErrorCode(R);		
	}

	/**
	 * The int comparison is autoboxed, so the returned Boolean is never null.
	 */
	public Boolean GetDHCPenable() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.DHCPenable, "");
		checkErrorCode(R);		
		return R.getInt("VarValue")==1;
	}

	/**
	 * value is unboxed by the conditional, so passing null throws NullPointerException before
	 * anything is sent.
	 */
	public void SetDHCPenable(Boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.DHCPenable, "", value?"1":"0");
		checkErrorCode(R);		
	}

	/**
	 * LAN addresses are passed in and returned as plain text; this class checks no address format.
	 */
	public String GetLANIP() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LAN_IP, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}

	/**
	 * Writes LAN_IP verbatim.
	 */
	public void SetLANIP(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LAN_IP, "", value);
		checkErrorCode(R);		
	}	
	
	/**
	 * Reads LAN_NetMask as text.
	 */
	public String GetLANNetMask() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LAN_NetMask, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}
	/**
	 * Writes LAN_NetMask verbatim.
	 */
	public void SetLANNetMask(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LAN_NetMask, "", value);
		checkErrorCode(R);		
	}		
	/**
	 * Reads LAN_Gateway as text.
	 */
	public String GetLANGateway() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LAN_Gateway, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}	
	/**
	 * Writes LAN_Gateway verbatim.
	 */
	public void SetLANGateway(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LAN_Gateway, "", value);
		checkErrorCode(R);		
	}		

	/**
	 * Reads LAN_PriDNS as text.
	 */
	public String GetLANPriDNS() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LAN_PriDNS, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}
	
	/**
	 * Writes LAN_PriDNS verbatim.
	 */
	public void SetLANPriDNS(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LAN_PriDNS, "", value);
		checkErrorCode(R);		
	}		


	/**
	 * Reads LAN_SecDNS as text.
	 */
	public String GetLANSecDNS() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LAN_SecDNS, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}	

	/**
	 * Writes LAN_SecDNS verbatim.
	 */
	public void SetLANSecDNS(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LAN_SecDNS, "", value);
		checkErrorCode(R);		
	}	
	
	/**
	 * Reads LANport_fpCommands; the port comes back as text, not as an int.
	 */
	public String GetLANport() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LANport_fpCommands, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}	
	
	/**
	 * Writes LANport_fpCommands, the same variable GetLANport reads, with the port as text.
	 */
	public void SetLANPort(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LANport_fpCommands, "", value);
		checkErrorCode(R);		
	}	

	/**
	 * WLAN addresses follow the LAN pattern, as plain text with an empty index.
	 */
	public String GetWLANIP() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_IP, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}

	/**
	 * Writes WLAN_IP verbatim.
	 */
	public void SetWLANIP(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_IP, "", value);
		checkErrorCode(R);		
	}	
	
	/**
	 * Reads WLAN_NetMask as text.
	 */
	public String GetWLANNetMask() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_NetMask, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}	
	
	/**
	 * Writes WLAN_NetMask verbatim.
	 */
	public void SetWLANNetMask(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_NetMask, "", value);
		checkErrorCode(R);		
	}	

	/**
	 * Reads WLAN_Gateway as text.
	 */
	public String GetWLANGateway() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_Gateway, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}	

	
	/**
	 * Writes WLAN_Gateway verbatim.
	 */
	public void SetWLANGateway(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_Gateway, "", value);
		checkErrorCode(R);		
	}	
	
	/**
	 * Reads WLAN_AP_Security as text.
	 */
	public String GetWLANSecurity() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_AP_Security, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}

	/**
	 * Writes WLAN_AP_Security, the variable GetWLANSecurity reads.
	 */
	public void SeWLANSecurity(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_AP_Security, "", value);
		checkErrorCode(R);
	}
	

	/**
	 * Reads WLAN_AP_SSID as text.
	 */
	public String GetWLANSSID() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_AP_SSID, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}

	/**
	 * Writes WLAN_AP_SSID verbatim.
	 */
	public void SetWLANSSID(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_AP_SSID, "", value);
		checkErrorCode(R);
	}

	/**
	 * Reads WLAN_PriDNS as text.
	 */
	public String GetWLANPriDNS() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_PriDNS, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}
	
	/**
	 * Writes WLAN_PriDNS verbatim.
	 */
	public void SetWLANPriDNS(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.WLAN_PriDNS, "", value);
		checkErrorCode(R);
	}

	/**
	 * Reads WLAN_SecDNS as text.
	 */
	public String GetWLANSecDNS() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.WLAN_SecDNS, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}	
	
	/**
	 * Writes WLAN_SecDNS verbatim.
	 */
	public void SetWLANSecDNS(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_SecDNS, "", value);
		checkErrorCode(R);
	}
	

	/**
	 * Reads WLAN_DHCPenable; the boxed result is never null.
	 */
	public Boolean GetWDHCPenable() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_DHCPenable, "");
		checkErrorCode(R);		
		return R.getInt("VarValue")==1;
	}

	/**
	 * As in SetDHCPenable, a null value throws NullPointerException on unboxing before any write.
	 */
	public void SetWDHCPenable(Boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_DHCPenable, "", value?"1":"0");
		checkErrorCode(R);		
	}

	/**
	 * Reads WLAN_AP_Password and returns it as plain text.
	 */
	public String GetWLANPassword() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_AP_Password, "");
		checkErrorCode(R);		
		String res = R.getString("VarValue");
		return res;
	}
	
	/**
	 * Writes the password text unchanged.
	 */
	public void SetWLANPassword(String value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_AP_Password, "", value);
		checkErrorCode(R);
	}	


	/**
	 * printerDate goes to command 61 as given; its format is neither built nor checked here.
	 */
	public void SetDateTime(String printerDate) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().command61Variant0Version0(printerDate);
		checkErrorCode(R);
	}

    /**
     * Makes its own command 62 call and keeps only Day, Month and Year. getTime makes a separate
     * call, so a date and time fetched back to back can come from two moments, for example either
     * side of midnight.
     */
    public PrinterDate getDate() throws Exception {
    	FiscalResponse R = new FiscalResponse(0);
    	R = this.getConnectedModel().command62Variant0Version0();
 		checkErrorCode(R);
    	PrinterDate printerDate = new PrinterDate( R.getInt("Day"), R.getInt("Month"), R.getInt("Year") );
        return printerDate;
    }

    
    /**
     * Takes Hour, Min and Sec from a fresh command 62 response, independent of any earlier getDate
     * call.
     */
    public PrinterTime getTime() throws Exception {
    	FiscalResponse R = new FiscalResponse(0);
    	R = this.getConnectedModel().command62Variant0Version0();
 		checkErrorCode(R);
    	PrinterTime printerTime = new PrinterTime( R.getInt("Hour"), R.getInt("Min"), R.getInt("Sec") );
        return printerTime;
    }

    
	/**
	 * Writes EcrMidnightWarning as "1" or "0".
	 */
	public void SetEcrMidnightWarning(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
    	R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrMidnightWarning, "", value?"1":"0");
 		checkErrorCode(R);
	}

	/**
	 * Reads EcrMidnightWarning with an empty index; true only for 1.
	 */
	public boolean GetEcrMidnightWarning() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
    	R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrMidnightWarning, "");
 		checkErrorCode(R);
        return R.getInt("VarValue")==1;
	}
   
   
	/**
	 * Reads OperPasw for operIndex through the 255 variable.
	 */
	public String GetOperPasw(int operIndex) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.OperPasw, String.valueOf(operIndex));
		checkErrorCode(R);
		String res = R.getString("VarValue");			
		return res;
	}
	
	/**
	 * Changing a password goes through command 101 with both the old and the new password rather
	 * than a plain 255 write. The operator index is sent as decimal text.
	 */
	public void SetOperPasw(int operIndex, String oldPass, String newPass) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().command101Variant0Version0(String.valueOf(operIndex), oldPass, newPass);
		checkErrorCode(R);
	}



	/**
	 * Reads DblHeigh_totalinreg with an empty index, the variable also read by
	 * GetDblHeightotalinreg.
	 */
	public boolean GetDoubleHTotal() throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.DblHeigh_totalinreg, "");		
		checkErrorCode(R);
		return R.getInt("VarValue")==1;
	}

	/**
	 * Writes DblHeigh_totalinreg as "1" or "0", with the same effect as SetDblHeightotalinreg.
	 */
	public void SetDoubleHTotal(boolean value) throws Exception {
		FiscalResponse R = new FiscalResponse(0);
		R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.DblHeigh_totalinreg, "", value?"1":"0");
		checkErrorCode(R);		
	}
	

	 /**
	  * Sends command 202 variant 1 with the literal argument "RESTART".
	  */
	 public void Logo_Restart() throws IOException, FiscalException {
	        FiscalResponse R = new FiscalResponse(0);
	        R = this.getConnectedModel().command202Variant1Version0("RESTART");
	        checkErrorCode(R);
	        

	    } 

	    /**
	     * Passes typeOper and stampName unchanged to command 127.
	     */
	    public void Stamp_Operation(String typeOper, String stampName) throws IOException, FiscalException {
	        FiscalResponse R = new FiscalResponse(0);
	        R = this.getConnectedModel().command127Variant0Version0(typeOper, stampName);
	        checkErrorCode(R);

	    }


	    /**
	     * Sends raw command 90 with a tab as data, splits the reply on tabs and returns the second
	     * field, so "a\tDP-25\tb" yields "DP-25". A reply with no tab throws
	     * ArrayIndexOutOfBoundsException, and no checkErrorCode step runs here.
	     */
	    public String getConectedFDname() throws IOException, FiscalException{
	        String res = this.getConnectedModel().customCommand(90,"\t");
	        String[] myOutputList = res.split("\t");
	        return myOutputList[1];		
	    }
	    
	    
		/**
		 * Both limits start at 0 and change only in setKeysByModel. A model name missing from its
		 * switch leaves whatever values were stored last.
		 */
		private int MaxProgrammableKeys=0; 
		private int MaxProgrammablePLU=0;
		
	    /**
	     * Reads the model name on every call, one device round trip, then maps it to limits: the
	     * DP models get 100000 PLUs and 8 keys, WP-50 gets 6 keys, WP-500 gets 36, FMP-350 gets
	     * 3000 PLUs and no keys, and the FP models get 200000 PLUs and no keys.
	     */
	    public void setKeysByModel() throws IOException, FiscalException{
	    	
	    	// A String switch compares with equals, so matching is exact and case-sensitive;
	    	// "dp-25" or "DP-25 " falls through with no change.
	    	switch(getConectedFDname()) {
	    	case "DP-05":
	    	case "DP-25":
	    	case "DP-35":
	    	case "DP-150":
	    		MaxProgrammablePLU = 100000;
	    		MaxProgrammableKeys = 8;
	    	break;
	    	case "WP-50":
	    		MaxProgrammablePLU = 100000;
	    		MaxProgrammableKeys = 6; 
	    	break;
	    	case "WP-500":
	    		MaxProgrammablePLU = 100000;
	    		MaxProgrammableKeys = 36; 
	    	break;	 
	    	case "FMP-350":
	    		MaxProgrammablePLU = 3000;
	    		MaxProgrammableKeys = 0;	    		 
	    	break;	
	    	case "FP-800":
	    	case "FP-700":
	    	case "FP-650":
	    	case "FP-650V":
	    	case "FP-700V":
	    	case "FP-800V":
	    	case "FP-2000": 
	    		MaxProgrammablePLU = 200000;
	    		MaxProgrammableKeys = 0; 
	    	break;	 	
	    	}
	    	
	    }
	    
	    
		/**
		 * Refreshes the limits before returning, so each call costs a command 90 request. A DP-25
		 * returns 8, and an unlisted model returns the previous value, which is 0 if no model ever
		 * matched.
		 */
		public int getMaxProgrammableKeys() throws IOException, FiscalException {
			setKeysByModel();
			return MaxProgrammableKeys;
			
		}


		/**
		 * Reads DPxx_PluCode at keyIndex and returns VarValue through R.get rather than getString.
		 */
		public String readKey(int keyIndex) throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.DPxx_PluCode,   String.valueOf(keyIndex));
			checkErrorCode(R);
			return R.get("VarValue");
		}


		/**
		 * Returns the KeyNDB_value setting as raw text.
		 */
		public String GetKeySurchargeValue() throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.KeyNDB_value,  "");		
			checkErrorCode(R);
			return R.get("VarValue");			
		}


		/**
		 * Returns the KeyNDB_percentage setting as raw text.
		 */
		public String GetKeySurchargePercentage() throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.KeyNDB_percentage,  "");		
			checkErrorCode(R);
			return R.get("VarValue");			
		}


		/**
		 * Returns the KeyOTS_value setting as raw text.
		 */
		public String GetKeyDiscountValue() throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.KeyOTS_value,  "");		
			checkErrorCode(R);
			return R.get("VarValue");			
		}


		/**
		 * Returns the KeyOTS_percentage setting as raw text.
		 */
		public String GetKeyDiscountPercentage() throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.KeyOTS_percentage,  "");		
			checkErrorCode(R);
			return R.get("VarValue");			
		}


		/**
		 * Compares the raw VarValue text with "1" exactly, so "01" or " 1" gives false, unlike the
		 * getInt comparison that most boolean getters use.
		 */
		public boolean getKeyDiscount_forbid() throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.KeyOTS_forbidden, "");
			checkErrorCode(R);
			return R.get("VarValue").equals("1");
		}


		/**
		 * Same exact-text "1" check, applied to KeyNDB_forbidden.
		 */
		public boolean getKeySurcharge_forbid() throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.KeyNDB_forbidden, "");			
			checkErrorCode(R);
			return R.get("VarValue").equals("1");
		}
    
		
		/**
		 * Writes value unchanged into the DPxx_PluCode slot at keyIndex. The text is not
		 * validated here.
		 */
		public void writeKey(int keyIndex, String value) throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.DPxx_PluCode, String.valueOf(keyIndex), value);
			checkErrorCode(R);

		}

		/**
		 * Writes the value text unchanged into KeyNDB_value.
		 */
		public void setKeySurcharge_value(String value) throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.KeyNDB_value,  "",value);		
			checkErrorCode(R);			
		}


		/**
		 * Writes the value text unchanged into KeyNDB_percentage.
		 */
		public void setKeySurcharge_percentage(String value) throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.KeyNDB_percentage,   "",value);		
			checkErrorCode(R);	
		}


		/**
		 * Writes the value text unchanged into KeyOTS_value.
		 */
		public void setKeyDiscount_value(String value) throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.KeyOTS_value,  "",value);		
			checkErrorCode(R);				
		}


		/**
		 * Writes the value text unchanged into KeyOTS_percentage.
		 */
		public void setKeyDiscount_percentage(String value) throws IOException, FiscalException {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.KeyOTS_percentage,  "",value);		
			checkErrorCode(R);				

		}


		/**
		 * Builds "1" or "0" with an if instead of a ternary; the encoding is the same as in the
		 * other boolean setters.
		 */
		public void setKeyDiscount_forbid(boolean value) throws IOException, FiscalException {
			String sValue="0";
			if (value==true) sValue="1";
			
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.KeyOTS_forbidden,  "",sValue);
			checkErrorCode(R);

		}


		/**
		 * Same "1"/"0" construction, written to KeyNDB_forbidden.
		 */
		public void setKeySurcharge_forbid(boolean value) throws IOException, FiscalException {
			String sValue="0";
			if (value==true) sValue="1";
			
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.KeyNDB_forbidden,  "",sValue);					
			checkErrorCode(R);				
			
		}

		/**
		 * Reads the whole file into memory, then Base64 encodes the bytes and hands the text to a
		 * new DataWriter tagged CERTIFICATE. A missing file raises FileNotFoundException from the
		 * stream constructor before anything is encoded.
		 */
		public void UploadCertificate(String filePath) throws IOException, FiscalException {
			byte[] bytes;
			try (InputStream inputStream = new FileInputStream(filePath)) {
				// Reads until end of stream. The try-with-resources closes the stream even when
				// the read throws.
				bytes   = inputStream.readAllBytes();
			}
			// A read failure propagates out of the try block, so nothing is encoded or written in
			// that case.
			String base64TempString = Base64.encode(bytes);
			DataWriter dw1= new DataWriter();
			dw1.writeDataBASE64(base64TempString, DataWriter.DataFileType.CERTIFICATE);
			
		}
		

		/**
		 * Follows the same flow as UploadCertificate; only the type passed to writeDataBASE64
		 * differs, PROFILE here.
		 */
		public void UploadProfile(String filePath) throws IOException, FiscalException {
			byte[] bytes;
			try (InputStream inputStream = new FileInputStream(filePath)) {
				bytes   = inputStream.readAllBytes();
			}
			String base64TempString = Base64.encode(bytes);
			DataWriter dw1= new DataWriter();

			dw1.writeDataBASE64(base64TempString, DataWriter.DataFileType.PROFILE);
			
		}


		/**
		 * Reads EcrLogNumber as text with an empty index.
		 */
		public String GetEcrLogNumber() throws Exception {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.EcrLogNumber,    "");
			checkErrorCode(R);
			return R.getString("VarValue");
		}


		/**
		 * Writes the log number text unchanged.
		 */
		public void SetEcrLogNumber(String text) throws Exception {
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.EcrLogNumber,   "",text);
			checkErrorCode(R);
		}


		/**
		 * Appending to "" turns a null VarValue into the text "null", so the result is false
		 * instead of a NullPointerException; only exactly "1" gives true.
		 */
		public boolean GetEcrAskForPassword() throws Exception {
			String res = "";
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.EcrAskForPassword,    "");
			checkErrorCode(R);
			res += R.getString("VarValue");			
			return res.equals("1");
		}


		/**
		 * Writes EcrAskForPassword as "1" or "0".
		 */
		public void SetEcrAskForPassword(boolean value) throws Exception {
			String sValue="0";
			if (value==true) sValue="1";
			
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.EcrAskForPassword,  "",sValue);					
			checkErrorCode(R);				
		}

		
		/**
		 * Same null-to-"null" handling as GetEcrAskForPassword, applied to EcrAskForVoidPassword.
		 */
		public boolean GetEcrAskForVoidPassword() throws Exception {
			String res = "";
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Read( FiscalDevice.cmd255Name.EcrAskForVoidPassword,    "");
			checkErrorCode(R);
			res += R.getString("VarValue");			
			return res.equals("1");
		}


		/**
		 * Writes EcrAskForVoidPassword as "1" or "0".
		 */
		public void SetEcrAskForVoidPassword(boolean value) throws Exception {
			String sValue="0";
			if (value==true) sValue="1";
			
			FiscalResponse R = new FiscalResponse(0);
			R = this.getConnectedModel().Command255Write( FiscalDevice.cmd255Name.EcrAskForVoidPassword,  "",sValue);					
			checkErrorCode(R);				
		}

	};
