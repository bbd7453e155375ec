package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.util.Translate;

import java.io.IOException;

/**
 * Receipt operations on the connected model. The shown commands cover opening (48), sales (49,
 * 58), subtotal (51), payment (53) and closing (56).
 */
public class cmdReceipt extends MirivoFiscalDevice {

    protected String receiptNumber;

    public enum PaymentType {cash, credit_card, debit_card, other_pay3, other_pay4, other_pay5}

    public enum AlignmentType {alignmentLeft, alignmentCenter, alignmentLeftRight}

    /**
     * The ordinal is sent as the code: not_used 0, dash 1, dash_space 2, equal 3. Reordering these
     * constants changes what is printed.
     */
    public enum SeparatingLine {not_used, dash, dash_space, equal}

    public void printSeparatingLine(SeparatingLine separatingLine) throws IOException, FiscalException {

        FiscalResponse R = new FiscalResponse(0);

        // With no connected device no command is sent, and checkErrorCode sees the
        // FiscalResponse(0) created above.
        if (isConnectedDevice()) {
            R = getConnectedModel().command92Variant0Version0(String.valueOf(separatingLine.ordinal()));
        }
        checkErrorCode(R);


    }


    /**
     * @param OpCode
     * @param OpPwd
     * @param TillNmb
     * @param Invoice
     * @param ClientTAXN
     * @return
     * @throws Exception
     */
    public boolean FiscalOpen(String OpCode, String OpPwd, String TillNmb, String Invoice,
                              String ClientTAXN) throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command48Variant0Version0(
                OpCode, OpPwd, TillNmb, Invoice, ClientTAXN);
        checkErrorCode(R);

        // checkErrorCode runs first, so reaching this line already implies its checks passed.
        return (R.getInt("ErrorCode") == 0);

    }


    /**
     * @param PluName
     * @param TaxCd: tax code
     * @param Price
     * @param Quantity
     * @param DiscountType: discount/Surcharge comparison
     *
     */
    public void FiscalSale(String PluName, String TaxCd, String Price, String Quantity,
                           String DiscountType, String DiscountValue, String Department,
                           String UnitName) throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command49Variant0Version0(
                PluName, TaxCd, Price, Quantity, DiscountType, DiscountValue, Department, UnitName);
        checkErrorCode(R);
    }

    /**
     * get subtotal sum
     *
     * @param Print
     * @param Display
     * @param DiscountType
     * @param DiscountValue
     * @return
     * @throws Exception
     */
    public String FiscalSubtotal(String Print, String Display,
                                 String DiscountType, String DiscountValue) throws Exception {

        FiscalResponse R = new FiscalResponse(0);

        // Arguments are passed as given; the reply's Subtotal is returned unparsed.
        R = getConnectedModel().command51Variant0Version0(Print, Display, DiscountType, DiscountValue);
        checkErrorCode(R);

        return R.get("Subtotal");
    }

    /**
     * Payment of the fiscal receipt with the given payment mode and amount.
     *
     * @param paidMode
     * @param inputAmount
     */
    public void FiscalTotal(String paidMode,
                            String inputAmount) throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command53Variant0Version0(
                paidMode, inputAmount);
        checkErrorCode(R);

    }


    public void FiscalTotalFCurrency() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    /**
     * close fiscal receipt
     *
     * @return
     * @throws Exception
     */
    public boolean FiscalClose() throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        // No checkErrorCode here: only ErrorCode 0 returns true. -111050 and every other code
        // return false without throwing.
        R = getConnectedModel().command56Variant0Version0();

        if (R.getInt("ErrorCode") == 0) {
            return true;
        } else if (R.getInt("ErrorCode") == -111050) {
            // Not in payment
            return false;
        } else {
            return false;
        }
    }

    /**
     * open receipt with given invoice number
     */
    public void FiscalInvoiceOpen() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    /**
     * open airport receipt
     */
    public void AirPortFiscalOpen() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * add sale item to receipt
     *
     * @param PluCode
     * @param Price
     * @param Quantity
     * @param DiscountType
     * @param DiscountValue
     * @throws Exception
     */
    public void FiscalItemSale(String PluCode, String Price, String Quantity,
                               String DiscountType, String DiscountValue) throws Exception {

        FiscalResponse R = new FiscalResponse(0);

        // Quantity is passed before Price, the reverse of this method's parameter order.
        R = getConnectedModel().command58Variant0Version0(PluCode, Quantity, Price,
                DiscountType, DiscountValue);
        checkErrorCode(R);
    }

    /**
     * Cancel current fiscal receipt
     *
     * @return
     * @throws Exception
     */
    public boolean FiscalCancel() throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command60Variant0Version0();
        checkErrorCode(R);

        String errorCode = R.get("ErrorCode");

        // Compared as text, so only exactly "0" returns true.
        return errorCode.equals("0");
    }

    /**
     * Payment "In" and "Out" money from cash register
     *
     * @param dAmount
     * @param foreignCurrency
     * @param outData- array for Cash response: CashSum, CashIn, CashOut
     * @throws Exception
     */
    public void CashInCashOut(Double dAmount, boolean foreignCurrency, String[] outData) throws Exception {

        // Mapping: positive local "0", negative local "1", positive foreign "2", negative foreign
        // "3". Zero keeps "0" whatever foreignCurrency is. The sign is removed before sending, so
        // -25.5 in foreign currency sends "3" and "25.5". A null dAmount throws
        // NullPointerException on unboxing.
        String typeOperation = "0";
        if (dAmount > 0.0) {
            if (foreignCurrency) {
                typeOperation = "2";
            } else {
                typeOperation = "0";
            }
        }
        if (dAmount < 0.0) {
            if (foreignCurrency) {
                typeOperation = "3";
            } else {
                typeOperation = "1";
            }
            dAmount = Math.abs(dAmount);
        }

        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command70Variant0Version0(typeOperation, dAmount.toString());
        checkErrorCode(R);

        // Fields are written only as far as outData's length, so an array of any size, including
        // empty, is accepted. A null array throws NullPointerException.
        if (outData.length > 0) {
            outData[0] = R.get("CashSum");
        }
        if (outData.length > 1) {
            outData[1] = R.get("CashIn");
        }
        if (outData.length > 2) {
            outData[2] = R.get("CashOut");
        }
    }

    public void PrintQRBarcode() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    /**
     * Print text on fiscal device
     *
     * @param txt
     * @param Bold
     * @param Italic
     * @param DoubleH
     * @param Underline
     * @param Alignment
     * @param Condensed
     * @throws Exception
     */
    public void PrintNonFiscalText(String txt, char Bold, char Italic, char DoubleH, char Underline, char Alignment, char Condensed) throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command42Variant0Version0(txt, String.valueOf(Bold),
                String.valueOf(Italic), String.valueOf(DoubleH), String.valueOf(Underline),
                String.valueOf(Alignment), String.valueOf(Condensed));
        checkErrorCode(R);
    }

    public void PaperFeed() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    /**
     * Paper cut (full/partial) on the fiscal device that supports it
     */
    public void PaperCutting() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Open quick non-fiscal receipt
     *
     * @throws Exception
     */
    public void NonFiscalOpen() throws Exception {
        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command38Variant0Version0("");
        checkErrorCode(R);
    }

    /**
     * Close non-fiscal quick receipt
     *
     * @param printFooterLines
     * @return
     * @throws Exception
     */
    public boolean NonFiscalClose(Boolean printFooterLines) throws Exception {

        String printFooter = "";

        FiscalResponse R = new FiscalResponse(0);

        // A null printFooterLines throws NullPointerException on unboxing. false sends an empty
        // flag.
        if (printFooterLines) {
            printFooter = "1";
        }
        R = getConnectedModel().command39Variant0Version0(printFooter);
        checkErrorCode(R);

        return R.getInt("ErrorCode") == 0;
    }

    /**
     * PrintFiscalText
     *
     * @param inputText
     * @param Bold
     * @param Italic
     * @param DoubleH
     * @param Underline
     * @param Alignment
     * @throws Exception
     */
    public void PrintFiscalText(String inputText, String Bold, String Italic, String DoubleH,
                                String Underline, String Alignment) throws Exception {

        FiscalResponse R = new FiscalResponse(0);
        R = getConnectedModel().command54Variant0Version0(inputText, Bold, Italic, DoubleH, Underline, Alignment);
        checkErrorCode(R);
    }

    public void PrintSeparatingLine() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Forcibly open the cash drawer that is connected to the fiscal device
     */
    public void DrawerKickOut() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Get receipt subtotal
     *
     * @return
     */
    public Double GetSubtotal() throws Exception {

        // Double.MIN_VALUE is the smallest positive double, not the most negative. It never
        // reaches the caller, because parsing either succeeds or throws.
        Double res = Double.MIN_VALUE;

        FiscalResponse R = new FiscalResponse(0);
        // Both flags are "0" with no discount, so only the subtotal is requested.
        R = getConnectedModel().command51Variant0Version0("0", "0", "", "");
        checkErrorCode(R);

        try {
            res = Double.parseDouble(R.getString("Subtotal"));
        } catch (NumberFormatException e) {
            throw new NumberFormatException(Translate.getString("invalidNumber"));
        }

        return res;
    }

    /**
     * Shared by checkFiscalReceipt and checkNonFiscalReceipt; it holds whichever bit was read
     * last.
     */
    private boolean bitResult = false;

    /**
     * @return: If true, have opened fiscal receipt
     */
    public boolean checkFiscalReceipt() {

        // The true is overwritten at once; only the status bit decides the result.
        bitResult = true;
        bitResult = getConnectedModel().getStatusBitBol(2, 3);
        return bitResult;

    }

    /**
     * @return: If true, have opened non-fiscal receipt
     */
    public boolean checkNonFiscalReceipt() {

        bitResult = true;
        bitResult = getConnectedModel().getStatusBitBol(2, 5);
        return bitResult;

    }

}
