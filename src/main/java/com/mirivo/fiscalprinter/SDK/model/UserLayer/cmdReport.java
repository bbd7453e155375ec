/*
 * Runs fiscal memory, operator, PLU and daily ECR reports on the connected model by sending
 * numbered device commands and passing each response to checkErrorCode. The fiscal memory reports
 * work in two steps: a start call sends the range, then the caller repeats a NextLine call that
 * fills reportLine[0] with the TextData field until the device answers with error code -100003,
 * which ends the loop with false. ReportECR instead returns its figures at once, as an array of
 * group totals plus their sum.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

public class cmdReport extends MirivoFiscalDevice {

    /**
    * Starts a fiscal memory report for a range of dates.
    * @param reportType type of the report
    * @param startDate  first date of the range
    * @param endDate    last date of the range
    * @throws Exception
    */
    public void ReportFMByDates(String reportType,String startDate,String endDate) throws Exception {      
       FiscalResponse R = new FiscalResponse(0);
       // The report type and both range ends go to the device as given, in the order type, start,
       // end.
       R= this.getConnectedModel().command94Variant0Version0(reportType, startDate, endDate);   
       super.checkErrorCode(R);       
    }

   // return false when nomore data
   public boolean ReportFMByDatesNextLine(String[] reportLine) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        // The caller must pass an array of at least one element, because the line is written into
        // index 0 as an out-parameter.
        try{
            R = this.getConnectedModel().command94Variant1Version0();            
            super.checkErrorCode(R);
            reportLine[0] = R.get("TextData");       
            return true;
        }
        catch(FiscalException fe){
            int  i = fe.getErrorCode();
            // Only -100003 ends the loop quietly; any other FiscalException is rethrown, and other
            // exceptions are not caught here.
            if(i== -100003) return false;
            else throw fe;
        }
    }   
    public void ReportFMByZReports(String reportType, String startNum,String endNum) throws Exception {        
        FiscalResponse R = new FiscalResponse(0);
        // This only starts the report; the lines are read afterwards with
        // ReportFMByZReportsNextLine.
        R = this.getConnectedModel().command95Variant0Version0(reportType, startNum, endNum); 
        super.checkErrorCode(R);                  
    }

    // return false when nomore data   
    public boolean ReportFMByZReportsNextLine(String[] reportLine) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        try{
            // The same line-reading command as ReportFMByDatesNextLine is sent here, so both
            // ranged reports read their lines through one command.
            R = this.getConnectedModel().command94Variant1Version0();           
            super.checkErrorCode(R);
            reportLine[0] = R.get("TextData");  
            return true;
        }
        catch(FiscalException fe){
            int  i = fe.getErrorCode();
            if(i== -100003) return false;
            else throw fe;
        }         
    }

    public void ReportOperators(String fromOperator, String toOperator, boolean clear) throws Exception {         
        FiscalResponse R = new FiscalResponse(0);
        // The clear flag goes to the device as "1" for true and "0" for false.
        String clr = "0";
        if(clear) clr = "1";
        R = this.getConnectedModel().command105Variant0Version0(fromOperator, toOperator, clr); 
        super.checkErrorCode(R);
    }

    public void ReportPLU(String fromPLU, String toPLU, String typeOfReport) throws Exception { 
          FiscalResponse R = new FiscalResponse(0);
          // The device command takes the report type first, so the arguments are reordered from
          // the method's own parameter order.
          R = this.getConnectedModel().command111Variant0Version0(typeOfReport, fromPLU, toPLU); 
          super.checkErrorCode(R);
    }

    public Double[] ReportECR(char Type, int[] nZrep) throws Exception {
         Double[] res;
         FiscalResponse R = new FiscalResponse(0);
         R = this.getConnectedModel().command69Variant0Version0(String.valueOf(Type)); 
         super.checkErrorCode(R);
         // Eight slots are always allocated; for a type other than 'Z' or 'X' every entry stays
         // null and nZrep is left untouched.
         res = new Double[8];
         if((Type == 'Z') || (Type == 'X')){
            nZrep[0] = R.getInt("nRep");
            // Slots 0 to 6 hold the seven group totals and slot 7 their running sum; with TotA
            // 10.0, TotB 5.5 and the rest 0.0, slot 7 is 15.5.
            res[0] = R.getDouble("TotA"); Double total=res[0]; 
            res[1] = R.getDouble("TotB");total=total+res[1]; 
            res[2] = R.getDouble("TotC"); total=total+res[2];
            res[3] = R.getDouble("TotD"); total=total+res[3];
            res[4] = R.getDouble("TotE"); total=total+res[4];
            res[5] = R.getDouble("TotF"); total=total+res[5];
            res[6] = R.getDouble("TotEXEPTAT"); total=total+res[6];
            res[7]= total;
         }
              
        return res;
    }

    public void ReportDepartments() {
       throw new UnsupportedOperationException("Not supported yet."); 
    }

    public void ReportItemGroups() {
       throw new UnsupportedOperationException("Not supported yet."); 
    }
      
}
