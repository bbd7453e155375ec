package com.mirivo.fiscalprinter.SDK.model;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalDeviceV2;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.util.LoggerEx;

import java.io.IOException;

/**
 * Base for the device wrappers. The country code and the connected models (UserLayer's and
 * UserLayerV2's) are static, so every instance and subclass shares them.
 */
public class MirivoFiscalDevice {
	static boolean checkLastErroor = true;

    private static String _DD_MM_YY_HH_MM_SS = "^([0-2]?[0-2][0-9]|3[0-1])-(0?0[1-9]|1[0-2])-([0-9][0-9]) ([01]?[0-9]|2[0-3]):[0-5][0-9](:[0-5][0-9])?$";
    private static String _4digit = "^\\d{1,4}$"; // number of up to 4 digits only.

    private int MAX_Z_REPORTS = 1825;

    private final LoggerEx logger = LoggerEx.getLogger(MirivoFiscalDevice.class);

    private static int mCountryCode;
    private static FiscalDevice connectedModel = null;
    private String conectedFDname;

	/**
	 * @return the checkLastErroor
	 */
	public static boolean isCheckLastError() {
		return checkLastErroor;
	}

	/**
	 * @param checkLastErro
	 *            the checkLastErroor to set
	 */
	public void setCheckLastError(boolean checkLastErro) {
		MirivoFiscalDevice.checkLastErroor = checkLastErro;
	}

	// Define the device
	private static FiscalDeviceV2 connectedModelV2 = null;

	public static FiscalDeviceV2 getConnectedModelV2() {
		return connectedModelV2;
	}

	/**
	 * This replaces the shared device for every instance, not just this one.
	 */
	public void setConnectedModel(FiscalDeviceV2 connectedFP) {
		MirivoFiscalDevice.connectedModelV2 = connectedFP;
	}

	/**
	 * Closes the shared devices but keeps the references, so isConnectedDevice and
	 * isConnectedDeviceV2 still return true afterwards.
	 */
    public void close(){
        if (this.connectedModel != null)
          this.connectedModel.close();
		if (connectedModelV2 != null) {
			connectedModelV2.close();
		}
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

	public boolean isConnectedDeviceV2() {
		return connectedModelV2 != null;
	}

	/**
	 * With no V2 device set, the capability queries return 0 or false, the same answer as an
	 * unsupported feature.
	 */
	public int getMaxStockGroup() {
		if (isConnectedDeviceV2()) {
			return connectedModelV2.getMaxStockGroup();
		}
		return 0;
	}

	public int getMaxDepartments() {
		if (isConnectedDeviceV2()) {
			return connectedModelV2.getMAX_DEPARTMENT();
		}
		return 0;
	}

	public boolean isPaperCuttingDevice() {
		if (isConnectedDeviceV2()) {
			return connectedModelV2.getCapAutoCutter();
		}
		return false;
	}

	public boolean isFontSupported() {
		if (isConnectedDeviceV2()) {
			return connectedModelV2.getCapFontSupprted();
		}
		return false;
	}

	public boolean isBarcodeSupported() {
		if (isConnectedDeviceV2()) {
			return connectedModelV2.getCapBarcodeSupprted();
		}
		return false;
	}

	/**
	 * Any connected V2 device reports quantity and price editing as available, without asking the
	 * device.
	 */
	public boolean isEditItemQTY() {
		if (isConnectedDeviceV2()) {
			return true;
		}
		return false;
	}

	public boolean isEditItemPrice() {
		if (isConnectedDeviceV2()) {
			return true;
		}
		return false;
	}

    public static int getCountryCode() {
        return mCountryCode;
    }

    public static void setCountryCode(int countryCode) {
        // Assigns the shared static field, so it changes the country code for every instance.
        MirivoFiscalDevice.mCountryCode = countryCode;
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

	protected void checkErrorCode() throws Exception {
	}

    /**
     * Throws the device's error when the reply's ErrorCode (UserLayer) or errorCode (UserLayerV2)
     * is not 0. A response without either, as when no command was sent, passes.
     */
    protected static void checkErrorCode(FiscalResponse commandResult) throws FiscalException, NumberFormatException {
        String code = commandResult.contains("ErrorCode") ? commandResult.get("ErrorCode") : commandResult.getString("errorCode", "0");
        int errorCode = Integer.parseInt(code.trim());
        if (errorCode != 0) {
            throw new FiscalException(errorCode, FiscalException.locale(errorCode, getCountryCode()));
        }
    }
    
    public String ExecuteDirectIO(int command, String inputString) throws IOException, FiscalException{
        // Turns each typed two-character "\t" into a real tab, so "a\tb" goes out as a, tab, b.
        // Needs a connected model and a non-null input.
        String tabbedString = inputString.replace("\\t", "\t");
        String R = connectedModel.customCommand(command, tabbedString);
        return R;
    }

}
