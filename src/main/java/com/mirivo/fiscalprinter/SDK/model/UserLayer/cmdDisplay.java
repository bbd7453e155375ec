/*
 * Wraps display commands for the shared device: the backlight auto-off setting is read and written
 * through the device's command 255 variable interface, and Clear sends a single command. Each
 * device reply is checked, so device errors surface as FiscalException.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;

public class cmdDisplay extends MirivoFiscalDevice {
    
  
    public void setUpperLineText(String upperLineText) throws FiscalException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setLowerLineText(String lowerLineText) throws FiscalException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // Backlight auto-off setting
        public int GetBkLightAutoOff() throws Exception{
         String res = "";
            FiscalResponse R = new FiscalResponse(0);
            R = getConnectedModel().Command255Read(FiscalDevice.cmd255Name.BkLight_AutoOff, "0");
            checkErrorCode(R);
            // VarValue must be a plain integer string; anything else makes parseInt throw
            // NumberFormatException.
            res = R.getString("VarValue");
            return Integer.parseInt(res);
        }

        // Backlight auto-off setting
        public void SetBkLightAutoOff(String value) throws Exception{
            // An empty value is sent as a single space instead.
            if ("".equals(value))
               value = (" ");
 
            FiscalResponse R = new FiscalResponse(0);
            R = getConnectedModel().Command255Write(FiscalDevice.cmd255Name.BkLight_AutoOff, "", value);
            checkErrorCode(R);
        }
        
        public void Clear() throws IOException, FiscalException{         
           FiscalResponse R = new FiscalResponse(0);
           // Takes no arguments; its reply is checked the same way as the others.
           R = getConnectedModel().command33Variant0Version0();
           checkErrorCode(R);

        }
}
