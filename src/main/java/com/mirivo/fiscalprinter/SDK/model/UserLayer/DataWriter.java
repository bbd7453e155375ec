/*
 * Uploads a data file (logo, stamp, certificate or profile) to the connected device in three
 * phases: a start marker, the content, and a stop marker. Each DataFileType maps to its own device
 * command, and every reply goes through checkErrorCode, so a device error becomes a
 * FiscalException. writeDataBASE64 drives the whole sequence.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;

public class DataWriter extends MirivoFiscalDevice{
    
    public enum DataFileType{ LOGO , STAMP , CERTIFICATE , PROFILE }
    public void startWrite(DataFileType dataFileType) throws IOException, FiscalException {
          
       // Placeholder reply; every enum case replaces it, so the reply that gets checked is the
       // device's answer.
       FiscalResponse R = new FiscalResponse(0);
       switch (dataFileType) {
           case PROFILE:
               R = getConnectedModel().command205Variant1Version0("START");
               break;
           case CERTIFICATE:
               R = getConnectedModel().command204Variant0Version0("START");
               break;
           case LOGO:
               R = getConnectedModel().command202Variant1Version0("START");
               break;
           case STAMP:
               R = getConnectedModel().command203Variant1Version0("START");
               break;
       }
       
       
        checkErrorCode(R);
          
    }
    /**
     * Sends the marker STOPP to end a transfer that startWrite opened for the same type.
     */
    public void stopWrite(DataFileType dataFileType) throws IOException, FiscalException {
      
       FiscalResponse R = new FiscalResponse(0);
       switch (dataFileType) {
           case PROFILE:
               R = getConnectedModel().command205Variant0Version0("STOPP");
               break;
           case CERTIFICATE:
               R = getConnectedModel().command204Variant0Version0("STOPP");
               break;
           case LOGO:
               R = getConnectedModel().command202Variant0Version0("STOPP");
               break;
           case STAMP:
               R = getConnectedModel().command203Variant0Version0("STOPP");
               break;
       }
        checkErrorCode(R);
          
    }
    
    /**
     * Sends one piece of content as given; splitting it to size is left to the caller, as
     * writeDataBASE64 does.
     */
    public void writeData(String base64data, DataFileType dataFileType) throws IOException, FiscalException {
       FiscalResponse R = new FiscalResponse(0);
       switch (dataFileType) {
           case PROFILE:
               R = getConnectedModel().command205Variant1Version0(base64data);
               break;
           case CERTIFICATE:
               R = getConnectedModel().command204Variant0Version0(base64data);
               break;
           case LOGO:
               R = getConnectedModel().command202Variant0Version0(base64data);
               break;
           case STAMP:
               R = getConnectedModel().command203Variant0Version0(base64data);
               break;
           default:
               break;
       }
       checkErrorCode(R);
       
    }
    
    public void writeDataBASE64(String base64String,  DataFileType dataFileType) throws IOException, FiscalException {
        // Chunk length in characters; for example, a 100-character string goes out as 36, 36 and
        // 28.
        int COUNT_BYTES = 36;
        startWrite(dataFileType);
        String in = base64String;
        
        // Send the data in chunks of COUNT_BYTES characters
        while(in.length() > 0){
             // Input whose length is an exact multiple of 36 never takes this branch; the loop
             // ends when in becomes empty. An empty input sends no data, only start and stop.
             if(in.length() < COUNT_BYTES){
                writeData(in,dataFileType);
                break;
            }
            String substring = in.substring(0, COUNT_BYTES);
            writeData(substring,dataFileType );
            in = in.substring(COUNT_BYTES);
        }
        
        // An exception from any write propagates at once, so the stop marker goes out only after
        // every chunk was accepted.
        stopWrite(dataFileType);
    }
}
