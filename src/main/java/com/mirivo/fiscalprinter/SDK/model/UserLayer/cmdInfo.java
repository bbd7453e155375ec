package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.util.Translate;

/**
 * Read-only queries against the connected model. Each implemented query sends a command and runs
 * checkErrorCode before reading any reply field. Stubs throw UnsupportedOperationException.
 */
public class cmdInfo extends MirivoFiscalDevice {

    public void GetFiscalTransaction() {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public void GetLastFiscalRecordDate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDiagnostic() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * get TAX number from device
     *
     * @return
     */
    public String GetTaxNumber() throws Exception {
        // A fresh cmdService is created on each call and holds no state between calls.
        return (new cmdService()).GetTaxNumber();
    }

    public void GetError() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetCurrentReceipt() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDailyPayments() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDailyNumAndSumsOfSells() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDailyNumAndSumsOfDiscounts() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDailyNumAndSumsOfCorrections() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDailyCashInCashOut() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDevice() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * get serial number of connected device
     *
     * @return
     */
    public String GetSerialNumber() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        // The placeholder response is replaced by the command's reply. checkErrorCode runs before
        // SerialNumber is read, so an error reply is never returned as data.
        R = getConnectedModel().command90Variant0Version0("");
        checkErrorCode(R);
        return R.get("SerialNumber");
    }

    /**
     * get day report number
     *
     * @return
     */
    public String GetnZreport() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        String res;

        R = getConnectedModel().Command255Read(FiscalDevice.cmd255Name.nZreport, "");
        checkErrorCode(R);

        res = R.getString("VarValue");

        return res;
    }

    /**
     * get value of VAT category
     *
     * @param vatID
     * @return
     */
    public String GetValVat(int vatID) throws Exception {

        String res = "";

        FiscalResponse R = new FiscalResponse(0);
        // vatID is sent as the command index in decimal text, e.g. 2 becomes "2".
        R = getConnectedModel().Command255Read(FiscalDevice.cmd255Name.valVat, String.valueOf(vatID));
        checkErrorCode(R);
        res += R.getString("VarValue");
        return res;
    }

    /**
     * get total sum in current receipt
     *
     * @return
     */
    public String GetLastTotal() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        // GetLastTotal, GetLastPayed, GetOwedSum and GetLastItemsCnt each send this command
        // themselves. Values taken from separate calls may therefore reflect different states of
        // the receipt.
        R = getConnectedModel().command76Variant0Version0();
        checkErrorCode(R);

        return R.get("Amount");
    }

    /**
     * get payed sum in current receipt
     *
     * @return
     */
    public String GetLastPayed() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command76Variant0Version0();
        checkErrorCode(R);

        return R.get("Payed");
    }

    /**
     * get sum still to be paid in current receipt
     *
     * @return @throws Exception
     */
    public Double GetOwedSum() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command76Variant0Version0();
        checkErrorCode(R);

        // Both fields come from the same reply, so they match each other. For example, Amount
        // 12.50 and Payed 10.00 give 2.5; Payed 20.00 gives -7.5.
        return (R.getDouble("Amount") - R.getDouble("Payed"));
    }

    /**
     * get total of items in current receipt
     *
     * @return
     */
    public int GetLastItemsCnt() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command76Variant0Version0();
        checkErrorCode(R);


        return R.getInt("Items");
    }

    /**
     * get day report sums per vat
     *
     * @param vatID
     * @param type - Z or X report
     * @return
     */
    public Double GetDailyTotal(int vatID, int type) throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        // type is sent as decimal text and selects the report kind, as the javadoc says.
        R = getConnectedModel().command110Variant0Version0(String.valueOf(type));
        checkErrorCode(R);

        // Ten slots but only Pay1..Pay9 are filled, so index 9 always returns 0.0. vatID 0 maps to
        // Pay1. A vatID outside 0..9 throws ArrayIndexOutOfBoundsException, and only after the
        // device command has already run.
        double[] totalsByVAT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}; //VAT A,B,C,D... 0

        // One unparseable Pay field fails the whole call, even when a different vatID was asked
        // for. The original message is replaced by the localized invalidNumber text. If R.get
        // returns null, parseDouble throws NullPointerException, which this catch does not
        // translate.
        try {
            totalsByVAT[0] = Double.parseDouble(R.get("Pay1"));
            totalsByVAT[1] = Double.parseDouble(R.get("Pay2"));
            totalsByVAT[2] = Double.parseDouble(R.get("Pay3"));
            totalsByVAT[3] = Double.parseDouble(R.get("Pay4"));
            totalsByVAT[4] = Double.parseDouble(R.get("Pay5"));
            totalsByVAT[5] = Double.parseDouble(R.get("Pay6"));
            totalsByVAT[6] = Double.parseDouble(R.get("Pay7"));
            totalsByVAT[7] = Double.parseDouble(R.get("Pay8"));
            totalsByVAT[8] = Double.parseDouble(R.get("Pay9"));
        } catch (NumberFormatException e) {
            throw new NumberFormatException(Translate.getString("invalidNumber"));
        }

        return totalsByVAT[vatID];
    }

    /**
     * Get grand total sum for all days
     *
     * @return
     */
    public Double GetGrandTotal() throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        // Same command as CashInCashOut with operation type "0" and amount "0"; only CashSum is
        // read from the reply.
        R = getConnectedModel().command70Variant0Version0("0", "0");
        checkErrorCode(R);

        Double dVal = 0.0;

        try {
            dVal = R.getDouble("CashSum");
        } catch (NumberFormatException e) {
            throw new NumberFormatException(Translate.getString("invalidNumber"));
        }

        return dVal;

    }

    /**
     * Get number of annulled receipts for current day
     *
     * @return
     */
    public String GetNumberOfAnnulledReceipts() throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        // qAnul is taken from the Version3 reply, not the Version1 or Version2 ones.
        R = getConnectedModel().command110Variant0Version3();
        checkErrorCode(R);


        return R.get("qAnul");
    }

    /**
     * get total sum of surcharges for current day
     *
     * @return
     */
    public Double GetDailyTotal_Surcharges() throws Exception {

        Double dVal = 0.0;
        try {
            FiscalResponse R = new FiscalResponse(0);
            // sSur and sDis share this reply, but the surcharge and discount getters each send it
            // separately.
            R = getConnectedModel().command110Variant0Version2();
            checkErrorCode(R);

            dVal = R.getDouble("sSur");
        } catch (NumberFormatException e) {
            throw new NumberFormatException(Translate.getString("invalidNumber"));
        }

        return dVal;
    }

    /**
     * total sum of discounts for current day
     *
     * @return
     */
    public Double GetDailyTotal_Discounts() throws Exception {

        Double dVal = 0.0;
        try {
            FiscalResponse R = new FiscalResponse(0);
            R = getConnectedModel().command110Variant0Version2();
            checkErrorCode(R);


            dVal = R.getDouble("sDis");
        } catch (NumberFormatException e) {
            throw new NumberFormatException(Translate.getString("invalidNumber"));
        }

        return dVal;
    }

    /**
     * total sum of all receipts for current day
     *
     * @return
     */
    public String GetDailyTotal() throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        // Sum and Num both come from this reply; GetNumberOfSells sends it again on its own.
        R = getConnectedModel().command110Variant0Version1();
        checkErrorCode(R);

        double dailyTotal = 0;

        try {

            dailyTotal = Double.parseDouble(R.get("Sum"));
        } catch (NumberFormatException e) {
            throw new NumberFormatException(Translate.getString("invalidNumber"));
        }

        // The value goes out through Double.toString. For example, a device value of 125 becomes
        // "125.0", and 12500000 becomes "1.25E7".
        return String.valueOf(dailyTotal);
    }

    /**
     * Check if need to do fiscal closure
     *
     * @return
     */
    public boolean isNeedZReport() {
        boolean bitResult = true;

        // The initial true never reaches the caller; the status bit decides the result.
        bitResult = getConnectedModel().getStatusBitBol(1, 2);

        return bitResult;

    }

    /**
     * Get ID number from device
     *
     * @return
     */
    public String GetIDnumber() throws Exception {
        return (new cmdService()).GetIDnumber();
    }

    /**
     * Get FM number from device
     *
     * @return
     */
    public String GetFMnumber() throws Exception {
        return (new cmdService()).GetFMnumber();
    }

    /**
     * Get number of sells for current day
     *
     * @return
     */
    public String GetNumberOfSells() throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command110Variant0Version1();
        checkErrorCode(R);

        return R.get("Num");
    }

    /**
     * Get max count of programmable keys
     *
     * @return
     */
    public int GetMaxProgrammableKeys() {
        // Returned as the model reports it, with no checkErrorCode step.
        return getConnectedModel().getMaxProgrammableKeys();
    }

    /**
     * check if device is fiscalized
     *
     * @return
     */
    public boolean isDeviceFiscalized() throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Fiscalized, "");
        checkErrorCode(R);

        // Only a value of exactly 1 counts as fiscalized; any other value gives false.
        return R.getInt("VarValue") == 1;

    }

    /**
     * @return: If true, device has no serial number
     * @throws Exception
     */
    public boolean isNoDeviceSerialNumber() throws Exception {
        boolean bitResult = true;

        // The result is inverted: a set bit means the serial number is present.
        bitResult = getConnectedModel().getStatusBitBol(4, 2);

        return !bitResult;
    }

    /**
     * @return: If true, device has no tax number
     * @throws Exception
     */
    public boolean isNoDeviceTaxlNumber() throws Exception {
        boolean bitResult = true;

        // The result is inverted: a set bit means the tax number is present.
        bitResult = getConnectedModel().getStatusBitBol(4, 1);

        return !bitResult;
    }

    /**
     * @return: If true user is VAT registered
     * @throws Exception
     */
    public boolean isUserVatRegistered() throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().Command255Read(FiscalDevice.cmd255Name.UserIsVatRegistered, "");
        checkErrorCode(R);

        // Only a value of exactly 1 counts as registered; any other value gives false.
        return R.getInt("VarValue") == 1;

    }

    /**
     * Get active VAT rates
     */
    public void GetActiveTaxRates() {
        throw new UnsupportedOperationException("Not supported yet.");
    }


}
