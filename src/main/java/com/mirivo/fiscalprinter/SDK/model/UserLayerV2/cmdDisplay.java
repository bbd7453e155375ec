package com.mirivo.fiscalprinter.SDK.model.UserLayerV2;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;

public class cmdDisplay extends MirivoFiscalDevice {
	public void setUpperLineText(String upperLineText) throws FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		checkErrorCode(R);
	}

	public void setLowerLineText(String lowerLineText) throws FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		checkErrorCode(R);
	}

	/**
	 * Sends command 33, which clears the display. getConnectedModelV2 is used without an
	 * isConnectedDeviceV2 check, so a device must be set before calling this.
	 */
	public void clear() throws IOException, FiscalException {
		FiscalResponse R = new FiscalResponse(0);
		R = getConnectedModelV2().command33Variant0Version0();
		checkErrorCode(R);
	}

	public int GetBkLightAutoOff() {
		return 0;
	}

	public void SetBkLightAutoOff(String value) {
	}
}
