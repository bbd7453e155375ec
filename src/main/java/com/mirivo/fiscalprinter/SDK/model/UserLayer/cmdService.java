/*
 * Runs the service functions of the connected fiscal device: raw custom commands, diagnostics,
 * status bytes, fiscalization, VAT rates, fiscal memory tests, service messages and dates, device
 * mode, service passwords and identity numbers. Most methods send one numbered command, pass the
 * response to checkErrorCode and read one named field from it. Stored device variables are read
 * and written through Command255Read and Command255Write, each given a cmd255Name and an index
 * string, with the value held in the VarValue field. Several methods send a fixed series of
 * commands, and the first response that fails its check stops the series.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;

public class cmdService extends MirivoFiscalDevice {
    
    protected MirivoFiscalDevice connectedFD;

    public String[] customCommand(String code, String data) throws IOException, FiscalException {
        // Without a connected device no command is sent and null is returned instead of an array.
        if(isConnectedDevice()){   
            // The code string must parse as an integer, or Integer.valueOf throws
            // NumberFormatException before anything is sent.
            String OutpS = getConnectedModel().customCommand(Integer.valueOf(code),data);
            // The raw reply is split on tab characters, so each field of the answer becomes one
            // array element.
            return OutpS.split("\t");
        }
        return null;
    }

    public String PrintDiagnostic() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        // Six diagnostic passes run with the arguments "0" to "5" in order; only the Records field
        // of the last response is returned.
        R = this.getConnectedModel().command71Variant0Version0("0");
        super.checkErrorCode(R);
        R = this.getConnectedModel().command71Variant0Version0("1"); 
        super.checkErrorCode(R);
        R = this.getConnectedModel().command71Variant0Version0("2"); 
        super.checkErrorCode(R);
        R = this.getConnectedModel().command71Variant0Version0("3");  
        super.checkErrorCode(R);
        R = this.getConnectedModel().command71Variant0Version0("4");  
        super.checkErrorCode(R);
        R = this.getConnectedModel().command71Variant0Version0("5");   
        super.checkErrorCode(R);
        return R.get("Records");
     }

     public byte[] GetStatus() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R= this.getConnectedModel().command74Variant0Version0(); 
        super.checkErrorCode(R);
        // The status string becomes a byte array sized to its character count and filled by toAnsi
        // with the argument 1250.
        String statusStr=R.getString("StatusBytes");
        int len = statusStr.length();
        byte[] dataset = new byte[len];
        AbstractTransportProtocol.toAnsi(statusStr, dataset, 0, 1250);
        return dataset;
    }

    public void GetFpComBaudRate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetBthEnable() {
       throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetBthDiscoverability() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetBthPairing() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetBthPinCode() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetBthVersion() {
       throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetBthAddress() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetMainInterfaceType() {
      throw new UnsupportedOperationException("Not supported yet."); 
    }

     public void Fiscalization(String fmNumber, String taxNumber,boolean isVATreg) throws Exception {           
             FiscalResponse R = new FiscalResponse(0);
             // The VAT registration flag goes to the device as "1" or "0".
             R = this.getConnectedModel().command72Variant0Version0(fmNumber,taxNumber,(isVATreg? "1":"0") );  
             super.checkErrorCode(R);
      }

    public int SetVATRates(String[] vatValues) throws Exception {
            FiscalResponse R = new FiscalResponse(0);
           // The array needs at least five entries: a shorter one throws
           // ArrayIndexOutOfBoundsException and entries past the fifth are ignored.
           R = this.getConnectedModel().command83Variant0Version0(vatValues[0],vatValues[1],vatValues[2],vatValues[3],vatValues[4]);
           super.checkErrorCode(R);
           // The device's RemainingChanges field is returned as an int.
           return  R.getInt("RemainingChanges");
    }

    public String FiscalMemoryTest() throws Exception {
           FiscalResponse R = new FiscalResponse(0);
           // Two test passes run, "0" then "1", and only the Records field of the second is
           // returned.
           R = this.getConnectedModel().command89Variant0Version0("0"); 
           super.checkErrorCode(R);
           R = this.getConnectedModel().command89Variant0Version0("1"); 
           super.checkErrorCode(R);
           return  R.get("Records");           
    }

    public String GetServMessage() throws Exception {
        String res = "";
        FiscalResponse R = new FiscalResponse(0);
        // Ten message slots, indexes 0 to 9, are read; slots that are blank after trimming are
        // skipped and each kept line gets a trailing newline, so slots "A", "", "B" yield
        // "A\nB\n".
        for(int i=0;i< 10;i++){
            R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ServMessage,String.valueOf(i));
            super.checkErrorCode(R);
            if(R.getString("VarValue").trim().length() > 0 )
                res += R.getString("VarValue") + "\n";
        }
        return res;
    }

    public void SetServMessage(String messsageLines) throws Exception {
      FiscalResponse R = new FiscalResponse(0);
      // All ten slots are cleared first, so a shorter new message leaves no old lines in the
      // higher slots.
      for(int i=0;i< 10;i++){
               R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ServMessage,String.valueOf(i), "");
               super.checkErrorCode(R);
              }
           String[] sLines = messsageLines.split("\n");
           int len = sLines.length;
           // Lines past the tenth are dropped; split also drops trailing empty lines, so "X\nY\n"
           // writes slots 0 and 1 and leaves slots 2 to 9 empty.
           if(len>10) len=10;
           for(int i=0;i< len;i++){
               R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ServMessage,String.valueOf(i), sLines[i]);
               super.checkErrorCode(R);
            }
    }

    public String GetServiceDate() throws Exception {
        FiscalResponse R = new FiscalResponse(0);           
        R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ServiceDate,""); 
        super.checkErrorCode(R);
        return R.getString("VarValue");  
    }

    public void SetServiceDate(String serviceDate) throws Exception {
         FiscalResponse R = new FiscalResponse(0);           
         R = this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ServiceDate,"",serviceDate); 
         super.checkErrorCode(R);
    }

    public void PrintTestReceipt() throws Exception {         
        FiscalResponse R = new FiscalResponse(0);           
        // This sends the same command as SetDeviceMode, with the fixed argument "2".
        R = this.getConnectedModel().command149Variant0Version0("2"); 
        super.checkErrorCode(R);
    }

    public void SetDeviceMode(String mode) throws Exception {        
         FiscalResponse R = new FiscalResponse(0);
         R =this.getConnectedModel().command149Variant0Version0(mode); 
         super.checkErrorCode(R);
    }

    public int GetDeviceMode() throws Exception { 
        FiscalResponse R = new FiscalResponse(0);
        R = this.getConnectedModel().Command255Read (FiscalDevice.cmd255Name.EcrMode,"");
        super.checkErrorCode(R);
        // The EcrMode variable is parsed from VarValue as an int.
        return R.getInt("VarValue");  
    }

    public boolean SetServicePassword(String servicePassword) throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        boolean  res;
        R  = this.getConnectedModel().command253Variant0Version0(servicePassword); 
        super.checkErrorCode(R);
        // Once checkErrorCode has passed, the result is true only when the response's own
        // ErrorCode field is 0.
        res = ( R.getInt("ErrorCode") == 0);
        return res;
    }

    public boolean SetFactoryRest() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        boolean  res;
        // Variant 3 of the command253 group takes no arguments; its result is judged by ErrorCode
        // as in SetServicePassword.
        R = this.getConnectedModel().command253Variant3Version0();  
        super.checkErrorCode(R);
        res = ( R.getInt("ErrorCode") == 0 );
        return res;
    }
    public boolean SetCloseEJ() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        boolean  res;
        // Variant 2 of the same command group, with the same ErrorCode check for the result.
        R = this.getConnectedModel().command253Variant2Version0();  
        super.checkErrorCode(R);
        res = ( R.getInt("ErrorCode") == 0 );
        return res;
    }

    public void SetNewServicePassword(String servicePassword_old, String servicePassword_new) throws Exception {
         FiscalResponse R = new FiscalResponse(0);
         // The old and new passwords go to the device in one command, old first.
         R = this.getConnectedModel().command253Variant1Version0(servicePassword_old,servicePassword_new);  
         super.checkErrorCode(R);
    }
    public String GetTaxNumber() throws Exception {
         FiscalResponse R = new FiscalResponse(0); 
         R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.TAXnumber,"");
         super.checkErrorCode(R);
         return R.getString("VarValue");  
    }

    public String GetFMnumber() throws Exception {
        FiscalResponse R = new FiscalResponse(0);  
        String res="";
        R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.FMnumber,"");
        super.checkErrorCode(R);
        // The empty initial value is always overwritten here or lost through an exception.
        res = R.getString("VarValue");  
        return res; 
    }

    public String GetIDnumber() throws Exception {
        FiscalResponse R = new FiscalResponse(0);    
        R = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.IDnumber,"");
        super.checkErrorCode(R);
        return R.getString("VarValue");    
    }
     public boolean SetIDnumber(String idNumber, String codeToCheck) throws Exception {
         FiscalResponse R = new FiscalResponse(0);
         boolean res;
         R = this.getConnectedModel().command91Variant0Version0(idNumber);
         super.checkErrorCode(R);
         // True only when the Country field contains codeToCheck and ErrorCode is 0; the ID number
         // is sent even when the result is false.
         res = ( R.get("Country").contains(codeToCheck) && R.getInt("ErrorCode") == 0);
         return res;
    }
      
}
