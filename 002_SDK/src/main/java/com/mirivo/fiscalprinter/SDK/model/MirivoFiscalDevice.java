package com.mirivo.fiscalprinter.SDK.model;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.util.LoggerEx;

import java.io.IOException;

/**
 * Base for the device wrappers. The country code and the connected model are static, so every
 * instance and subclass shares them.
 */
public class MirivoFiscalDevice {

    private static String _DD_MM_YY_HH_MM_SS = "^([0-2]?[0-2][0-9]|3[0-1])-(0?0[1-9]|1[0-2])-([0-9][0-9]) ([01]?[0-9]|2[0-3]):[0-5][0-9](:[0-5][0-9])?$";
    private static String _4digit = "^\\d{1,4}$"; // number of up to 4 digits only.

    private int MAX_Z_REPORTS = 1825;

    private final LoggerEx logger = LoggerEx.getLogger(MirivoFiscalDevice.class);

    private static int mCountryCode;
    private static FiscalDevice connectedModel = null;
    private String conectedFDname;
    
    public void close(){
        if (this.connectedModel != null)
          this.connectedModel.close();
    }

    public boolean isConnectedDevice() {
        return (connectedModel != null);
    }

    public MirivoFiscalDevice() {
        MaxProgrammableKeys = 0;

        MaxProgrammablePLU = 0;
    }
    private int MaxProgrammableKeys = 0;
    private int MaxProgrammablePLU = 0;

    public int getMaxStockGroup() {
        return 0;

    }

    public boolean isPaperCuttingDevice() {

        return false;
    }

    public static int getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(int countryCode) {
        // Assigns the shared static field, so calling this on any instance changes the country
        // code for all of them.
        this.mCountryCode = countryCode;
    }

    public static FiscalDevice getConnectedModel() {
        return connectedModel;
    }

    public static void setConnectedModel(FiscalDevice connectedModel) {
        MirivoFiscalDevice.connectedModel = connectedModel;
    }

    /**
     * Ten raised to 2, which is 100. A price with two decimals times this is a whole number, e.g.
     * 12.34 gives 1234.
     */
    public long factorPrice() {
        long res = 1;

        for (int i = 1; i <= 2; i++)
            res *= 10;

        return res;
    }

    /**
     * Ten raised to 3, which is 1000. A quantity with three decimals times this is a whole number,
     * e.g. 1.250 gives 1250.
     */
    public long factorQty() {
        long res = 1;

        for (int i = 1; i <= 3; i++)
            res *= 10;

        return res;
    }

    public MirivoFiscalDevice(int countryCode) {
        this.mCountryCode = countryCode;
    }

    protected static void checkErrorCode(FiscalResponse commandResult) throws FiscalException, NumberFormatException {
          
    }
    
    public String ExecuteDirectIO(int command, String inputString) throws IOException, FiscalException{
        // Turns each typed two-character "\t" into a real tab, so "a\tb" goes out as a, tab, b.
        // Needs a connected model and a non-null input.
        String tabbedString = inputString.replace("\\t", "\t");
        String R = connectedModel.customCommand(command, tabbedString);
        return R;
    }

}
