package com.mirivo.fiscalprinter.SDK.model;

import com.mirivo.fiscalprinter.SDK.FiscalDeviceV2;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.util.LoggerEx;

import java.io.IOException;

/**
 * Every field here is static, so all instances and subclasses share one connected device, country
 * code and error-check flag. Setting any of them through one instance changes it for all.
 */
public class MirivoFiscalDevice {
	static boolean checkLastErroor = true;
	private final LoggerEx logger = LoggerEx.getLogger(MirivoFiscalDevice.class);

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

	private static int countryCode;

	public static int getCountryCode() {
		return countryCode;
	}

	public static void setCountryCode(int countryCode) {
		MirivoFiscalDevice.countryCode = countryCode;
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

	public MirivoFiscalDevice(int countryCode) {
		MirivoFiscalDevice.countryCode = countryCode;
	}

	public MirivoFiscalDevice() {
	}

	/**
	 * This closes the shared device but keeps the reference, so isConnectedDeviceV2 still returns
	 * true afterwards.
	 */
	public void close() throws IOException, FiscalException {

		if (connectedModelV2 != null) {
			connectedModelV2.close();
		}
	}

	protected void checkErrorCode() throws Exception {
	}

	public static void checkErrorCode(FiscalResponse commandResult)
			throws FiscalException {
	}

	public boolean isConnectedDeviceV2() {
		return connectedModelV2 != null;
	}

	/**
	 * With no device set, the capability queries return 0 or false, the same answer as an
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
	 * Any connected device reports quantity and price editing as available, without asking the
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

}
