/*
 * Abstract base for fiscal printer drivers: it declares the device's numbered commands as abstract
 * methods for subclasses to implement, and it supplies one shared path for raw commands.
 * customCommand sends a command through the static transport. Unless the command is 74, it checks
 * the returned status bytes against the static isStatusCritical mask. It then reads the first
 * tab-separated field of the reply as an error code and throws a FiscalException whose message
 * joins any critical status texts with, by flag, the code and a localized message. The transport
 * and the mask are static, so every instance shares them, while the parameters map belongs to each
 * instance. String helpers (split, get, formatNumber, padRight and the parse checks) serve the
 * subclasses, and the class logger starts switched off.
 */
package com.mirivo.fiscalprinter.SDK;

import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * SDK class of FMP .
 */

public abstract class FiscalDevice {

    /**
     * Command 0xFF parameter names for read&write operations
     */
    public enum cmd255Name {

        /**
         * Each constant names one parameter that is passed as cmdName to Command255Read or
         * Command255Write, together with a cmdIndex string and, for a write, a value.
         */
        FpComPort,
        FpComBaudRate,
        ComPortDevice,
        ComPortBaudRate,
        ComPortProtocol,
        BthDiscoverability,

        BthPairing,
        BthPinCode,
        BthAddress,
        BaCrodeHeight,
        BarcodeName,
        TimeOutBeforePrintFlush,
        NetInterfaceToUse,

        EcrLogNumber,
        EcrWithoutPasswords,
        EcrAskForPassword,

        EcrAskForVoidPassword,
        EcrConnectedOperReport,
        EcrConnectedDeptReport,
        EcrConnectedPluSalesReport,
        EcrConnectedGroupsReport,
        EcrConnectedCashReport,
        EcrPluDailyClearing,
        EcrOnlyAdminOpenShift,
        EcrSafeOpening,
        EcrEnableForeign,
        EcrScaleBarMask,
        EcrNumberBarcode,

        AutoPowerOff,
        BkLight_AutoOff,
        RegModeOnIdle,
        WorkBatteryIncluded,
        CurrNameLocal,

        CurrNameForeign,

        ExchangeRate,

        Header,
        Footer,
        SenderAddress,
        CheckFPDAddress,
        OperName,
        OperPasw,
        PayNamePgmbl,
        Payment_forbidden,

        DPxx_PluCode,
        KeyNDB_value,
        KeyNDB_percentage,
        KeyOTS_value,
        KeyOTS_percentage,
        KeyOTS_forbidden,
        KeyNDB_forbidden,

        ServPasw,
        ServMessage,
        ServiceDate,
        PrnQuality,
        DublReceipts,
        IntUseReceipts,
        BarcodePrint,
        LogoPrint,
        ForeignPrint,
        VatSysByDefault,
        ModemModel,
        SimPin,
        APN,
        APN_User,
        APN_Pass,
        LanMAC,
        DHCPenable,
        LAN_IP,
        LANport_fpCommands,
        LAN_NetMask,
        LAN_Gateway,
        LAN_PriDNS,
        LAN_SecDNS,
        WLAN_AP_SSID,
        WLAN_AP_Password,
        WLAN_AP_Security,
        NetInterfaceAutoDetect,

        WLAN_DHCPenable,
        WLAN_IP,
        WLAN_NetMask,
        WLAN_Gateway,
        WLAN_PriDNS,
        WLAN_SecDNS,
        DiscountSystemCardName,
        DiscountSystemCardNumber,
        DiscountSystemPercentage,

        DtOFD,
        DtFNS,
        DtINNOFD,
        DtServerAddress,
        DtServerPort,
        DtFNReadingPeriod,
        DtFNConnectPeriod,

        param_1_user_line_1,
        param_1_user_line_2,
        param_1_user_line_3,
        param_1_user_line_4,
        param_2_address_line_1,
        param_2_address_line_2,
        param_2_address_line_3,
        param_2_address_line_4,
        param_3_inn,
        param_4_regid,
        param_6_vat_system,
        param_7_autonomus,
        param_8_auto_mode,
        param_9_sign_bso,
        param_10_sign_services,
        param_11_sign_crypto,
        param_12_sign_epays,
        param_13_automat_id,
        param_14_inspector_name,
        param_15_service_name,
        param_16_rereg_reason,

        nZreport,
        nReset,

        nVatChanges,
        nIDnumberChanges,
        nFMnumberChanges,
        nTAXnumberChanges,
        nREGnumberChanges,
        valVat,
        FMDeviceID,
        IDnumber,
        FMnumber,
        TAXnumber,
        FmWriteDateTime,

        LastValiddate,
        ItemGroups_name,
        Dept_name,
        Dept_ext_name,
        Dept_price,
        nHeaderChanges,
        EcrMidnightWarning,
        EcrLogReport,
        ItemsCount,
        EmptyLineAfterTotal,
        DblHeigh_totalinreg,
        Bold_payments,
        UserIsVatRegistered,
        Unit_name,
        Fiscalized,
        EcrMode,
        PrintColumns,
        AirPortLocated,
        Dept_vat

    }

    /**
     * Global logger.
     */
    static final Logger LOGGER = Logger.getLogger(FiscalDevice.class.getName());

    static {
        // The static initializer runs once, when the class is first initialized, so LOGGER already
        // has its handler and the OFF level before any instance exists or setDebugLevel is called.
        setupLogger();
    }

    /**
     * The maximal number of the header lines.
     */
    private final int maxHeaderLines = 10;

    /**
     * The maximal number of the footer lines.
     */
    private final int maxFooterLines = 10;

    /**
     * The maximal price allowed to be entered to the FM .
     */
    private final Double MAX_PRICE = 9999999.99d;

    /**
     * The maximal department (RG - Group) allowed by the FM .
     */
    private final Integer MAX_DEPARTMENT = 99;

    /**
     * The maximal stock group (AG - Article Group).
     */
    private final Integer MAX_STOCK_GR = 99;

    /**
     * The maximal lines to be fed at once .
     */
    private final Integer maxLinesToFeed = 99;

    /**
     * The maximal length of text to print at customer display.
     */
    private final int maxDisplayText = 20;

    /**
     * The count of operators to be maintained.
     */
    private final Integer maxOperators = 30;

    /**
     * The default operator Number / Code, used when it is not specified .
     */
    private final String defaultOpCode = "1";

    /**
     * The default operator's Password, used when it is not specified .
     */
    private final String defaultOpPass = "0000";

    /**
     * The default till number, used when it is not specified.
     */
    private final String defaultTillNumber = "1";
    /**
     * The sub-parameters delimiter symbol, used when formatting the exception message.
     */
    private String msgSeparator = FiscalException.msgSeparator;
    /**
     * Static and shared by every instance; Java fills the default 8 by 8 array with false, so
     * CHECK_STATUS reports nothing until setIsStatusCritical supplies a mask with some true
     * entries.
     */
    private static boolean[][] isStatusCritical = new boolean[8][8];

    /**
     * When true, customCommand appends the device error code to the exception text. With both this
     * flag and throwErrorMessage false, a nonzero error code alone leaves the text empty, so no
     * exception is thrown and the raw reply is returned.
     */
    private boolean throwErrorCode = true;
    /**
     * When true, customCommand appends the localized text for a nonzero error code after the code.
     */
    private boolean throwErrorMessage = true;
    /**
     * One transport for the whole class: every instance sends through whichever protocol object
     * was assigned last, for example by the AbstractTransportProtocol constructor.
     */
    public static AbstractTransportProtocol transport;

    /**
     * Unboxes the Integer constant, so this always returns 99.
     */
    public int getMAX_DEPARTMENT() {
        return MAX_DEPARTMENT;
    }

    /**
     * Unboxes the Integer constant MAX_STOCK_GR, so this always returns 99.
     */
    public int getMaxStockGroup() {
        return MAX_STOCK_GR;
    }

    public boolean isThrowErrorCode() {
        return throwErrorCode;
    }

    /**
     * Indexes the mask last passed to setIsStatusCritical, or the default all-false one; an index
     * past that array's bounds throws ArrayIndexOutOfBoundsException.
     */
    public static boolean getIsStatusCritical(int statusByte, int statusBit) {
        return isStatusCritical[statusByte][statusBit];
    }

    /**
     * Stores the caller's array reference itself, so later changes the caller makes to that array
     * change what CHECK_STATUS reports, for every instance at once. The array needs at least 7
     * rows of 8 entries, since CHECK_STATUS reads rows 0 to 6 and bits 0 to 7.
     */
    public static void setIsStatusCritical(boolean[][] statusCritical) {
        isStatusCritical = statusCritical;
    }

    public void setThrowErrorCode(boolean throwErrorCode) {
        this.throwErrorCode = throwErrorCode;
    }

    public boolean isThrowErrorMessage() {
        return throwErrorMessage;
    }

    public void setThrowErrorMessage(boolean throwErrorMessage) {
        this.throwErrorMessage = throwErrorMessage;
    }

    /**
     * Subclasses implement this; callers must handle both transport IOException and device
     * FiscalException.
     */
    public abstract String detectConnectedModel() throws IOException, FiscalException;
    public abstract FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Maps a status byte and bit to fixed English text; any byteIndex outside 0 to 7, or a
     * bitIndex outside 0 to 7, yields the empty string. In the texts, entries starting with "#"
     * are those that byte 0 bit 5 describes as ORed together, and entries starting with "*" are
     * those that byte 4 bit 5 describes as ORed. CHECK_STATUS appends these strings directly into
     * exception messages.
     */
    public String getStatusBitDescriptionEn(int byteIndex, int bitIndex) {
        String tmpResult = "";
        switch (byteIndex) {
            case 0:
                switch (bitIndex) {
                    case 0:
                        tmpResult = "# Syntax error.";
                        break;
                    case 1:
                        tmpResult = "# Command code is invalid.";
                        break;
                    case 2:
                        tmpResult = "The real time clock is not synchronized";
                        break;
                    case 3:
                        tmpResult = "No client display connected.";
                        break;
                    case 4:
                        tmpResult = "# Failure in printing mechanism.";
                        break;
                    case 5:
                        tmpResult = "General error - this is OR of all errors marked with #";
                        break;
                    case 6:
                        tmpResult = "Cover is open";
                        break;
                    case 7:
                        tmpResult = "For internal use  1";
                        break;
                }
                ;
                break;
            case 1:
                switch (bitIndex) {
                    case 0:
                        tmpResult = "# Overflow during command execution";
                        break;
                    case 1:
                        tmpResult = "# Command is not permitted'";
                        break;
                    case 2:
                        tmpResult = "More than 24 hours after day opening";
                        break;
                    case 3:
                        tmpResult = "For internal use  0";
                        break;
                    case 4:
                        tmpResult = "For internal use  0";
                        break;
                    case 5:
                        tmpResult = "For internal use  0";
                        break;
                    case 6:
                        tmpResult = "For internal use  0";
                        break;
                    case 7:
                        tmpResult = "For internal use  1";
                        break;
                }
                ;
                break;
            case 2:
                switch (bitIndex) {
                    case 0:
                        tmpResult = "# End of paper";
                        break;
                    case 1:
                        tmpResult = "Paper near end";
                        break;
                    case 2:
                        tmpResult = "EJ is full";
                        break;
                    case 3:
                        tmpResult = "Fiscal receipt is open";
                        break;
                    case 4:
                        tmpResult = "EJ nearly full";
                        break;
                    case 5:
                        tmpResult = "Nonfiscal receipt is open";
                        break;
                    case 6:
                        tmpResult = "For internal use  0";
                        break;
                    case 7:
                        tmpResult = "For internal use  1";
                        break;
                }
                ;
                break;
            case 3:
                switch (bitIndex) {
                    case 0:
                        tmpResult = "For internal use  0";
                        break;
                    case 1:
                        tmpResult = "For internal use  0";
                        break;
                    case 2:
                        tmpResult = "For internal use  0";
                        break;
                    case 3:
                        tmpResult = "For internal use  0";
                        break;
                    case 4:
                        tmpResult = "For internal use  0";
                        break;
                    case 5:
                        tmpResult = "For internal use  0";
                        break;
                    case 6:
                        tmpResult = "For internal use  0";
                        break;
                    case 7:
                        tmpResult = "For internal use  1";
                        break;
                }
                ;
                break;
            case 4:
                switch (bitIndex) {
                    case 0:
                        tmpResult = "* Error accessing data in the FM";
                        break;
                    case 1:
                        tmpResult = "Tax number is set";
                        break;
                    case 2:
                        tmpResult = "Serial number and number of FM are set";
                        break;
                    case 3:
                        tmpResult = "There is space for less than 60 reports in Fiscal memory";
                        break;
                    case 4:
                        tmpResult = "* Fiscal memory is full";
                        break;
                    case 5:
                        tmpResult = "OR of all errors marked with * from Bytes 4 - 5";
                        break;
                    case 6:
                        tmpResult = "Fiscal memory is not found or damaged";
                        break;
                    case 7:
                        tmpResult = "For internal use  1";
                        break;
                }
                ;
                break;
            case 5:
                switch (bitIndex) {
                    case 0:
                        tmpResult = "For internal use  0";
                        break;
                    case 1:
                        tmpResult = "FM is formated";
                        break;
                    case 2:
                        tmpResult = "For internal use  0";
                        break;
                    case 3:
                        tmpResult = "Device is fiscalized";
                        break;
                    case 4:
                        tmpResult = "VAT are set at least once";
                        break;
                    case 5:
                        tmpResult = "For internal use  0";
                        break;
                    case 6:
                        tmpResult = "For internal use  0";
                        break;
                    case 7:
                        tmpResult = "For internal use  1";
                        break;
                }
                ;
                break;
            case 6:
                switch (bitIndex) {
                    case 0:
                        tmpResult = "For internal use  0";
                        break;
                    case 1:
                        tmpResult = "For internal use  0";
                        break;
                    case 2:
                        tmpResult = "For internal use  0";
                        break;
                    case 3:
                        tmpResult = "For internal use  0";
                        break;
                    case 4:
                        tmpResult = "For internal use  0";
                        break;
                    case 5:
                        tmpResult = "For internal use  0";
                        break;
                    case 6:
                        tmpResult = "For internal use  0";
                        break;
                    case 7:
                        tmpResult = "For internal use  1";
                        break;
                }
                ;
                break;
            case 7:
                switch (bitIndex) {
                    case 0:
                        tmpResult = "For internal use  0";
                        break;
                    case 1:
                        tmpResult = "For internal use  0";
                        break;
                    case 2:
                        tmpResult = "For internal use  0";
                        break;
                    case 3:
                        tmpResult = "For internal use  0";
                        break;
                    case 4:
                        tmpResult = "For internal use  0";
                        break;
                    case 5:
                        tmpResult = "For internal use  0";
                        break;
                    case 6:
                        tmpResult = "For internal use  0";
                        break;
                    case 7:
                        tmpResult = "For internal use  1";
                        break;
                }
                ;
                break;
            default:
                tmpResult = "";
                break;
        }
        return tmpResult;
    }

    public abstract FiscalResponse command253Variant0Version0(String servicePassword) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command253Variant1Version0(String servicePassword_old, String servicePassword_new) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command253Variant2Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command253Variant3Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command149Variant0Version0(String type) throws IOException, FiscalException;

    public abstract FiscalResponse command202Variant0Version0(String data) throws IOException, FiscalException;

    public abstract FiscalResponse command202Variant1Version0(String data) throws IOException, FiscalException;

    public abstract FiscalResponse command203Variant0Version0(String data) throws IOException, FiscalException;

    public abstract FiscalResponse command203Variant1Version0(String data) throws IOException, FiscalException;

    public abstract FiscalResponse command127Variant0Version0(String typeOper, String stampName) throws IOException, FiscalException;

    public abstract FiscalResponse command124Variant0Version0(String StartDate, String EndDate, String DocType) throws IOException, FiscalException;

    public abstract FiscalResponse command125Variant0Version0(String DocNum, String DocType) throws IOException, FiscalException;

    public abstract FiscalResponse command125Variant1Version0(String DocNum) throws IOException, FiscalException;

    public abstract FiscalResponse command125Variant2Version0(String DocNum) throws IOException, FiscalException;

    public abstract FiscalResponse command125Variant3Version0(String DocNum, String DocType) throws IOException, FiscalException;

    public abstract FiscalResponse command125Variant4Version0(String logType, String formZ, String toZ) throws IOException, FiscalException;

    public abstract FiscalResponse command125Variant5Version0(String logFileType) throws IOException, FiscalException;

    public abstract FiscalResponse command125Variant6Version0(String fromNum, String toNum) throws IOException, FiscalException;

    public abstract FiscalResponse command128Variant0Version0(String startDateTume, String endDateTime) throws IOException, FiscalException;

    public abstract FiscalResponse command128Variant1Version0() throws IOException, FiscalException;

    public abstract FiscalResponse command128Variant2Version0(String fileName) throws IOException, FiscalException;

    public abstract FiscalResponse command204Variant0Version0(String base64data) throws IOException, FiscalException;

    public abstract FiscalResponse command204Variant1Version0(String flagStartStop) throws IOException, FiscalException;

    public abstract FiscalResponse command205Variant0Version0(String startStop) throws IOException, FiscalException;

    public abstract FiscalResponse command205Variant1Version0(String base64data) throws IOException, FiscalException;

    public abstract int getMaxProgrammablePLU();

    public abstract int getMaxProgrammableKeys();

    public abstract FiscalResponse command149Variant1Version0() throws IOException, FiscalException;

    public abstract FiscalResponse command91Variant0Version0(String idNumber) throws IOException, FiscalException;

    /**
     * Sends relevant command to Fiscal Printer and handles the exceptions.
     * @param cmd - the command number.
     * @param params the command arguments.
     */
    public final String customCommand(int cmd, String params) throws FiscalException, UnsupportedOperationException, IOException {
        // transport must already be assigned, because the stream constructors leave it untouched.
        // The returned reply string is passed to CHECK_ERROR, and it is also the value handed back
        // to the caller when nothing critical is found.
        String result = transport.customCommand(cmd, params);
        String tmpMsg = "";
        if (cmd != 74)                                                                      // Do not CHECK_STATUS after status request inteself
        {
            // Any status bit marked critical adds text here. This alone makes the method throw,
            // even when the reply's error code is 0.
            tmpMsg = CHECK_STATUS();
        }
        FiscalResponse R = CHECK_ERROR(result);
        // A code of 0 adds nothing. For a nonzero code, each enabled flag appends a separator
        // followed by its part. For example, with both flags on and no critical status, the text
        // becomes separator, code, separator, message.
        if (R.getInt("errorCode") != 0) {
            if (throwErrorCode) {
                tmpMsg += msgSeparator + R.get("errorCode");
            }
            if (throwErrorMessage) {
                tmpMsg += msgSeparator + R.get("errorMessage");
            }
        }
        // The exception carries the parsed error code even when only status text caused it, in
        // which case the code is 0.
        if (tmpMsg.length() > 0) throw new FiscalException(R.getInt("errorCode"), tmpMsg);
        return result;
    }

    /**
     * Shifts the chosen bit down to position 0 and masks it. For a byte of 0x80, stored as -128,
     * the shift by 7 sign-extends to -1, and -1 & 1 gives 1, so bit 7 reads as set.
     */
    private boolean GetBit(byte thebyte, int position) {
        return (1 == ((thebyte >> position) & 1));
    }

    /**
     * Reads the status bytes from the last command, compares them with current selected level and sets appropriate boolean variable
     */
    protected String CHECK_STATUS() {
        // Reads status bytes 0 through 6 only, so the array from getLastStatus must hold at least
        // 7 bytes. Each matching bit appends its description followed by msgSeparator, so several
        // findings come out joined, with a trailing separator. An empty result means nothing
        // critical was found.
        String tmpMsg = "";
        byte[] theStatusBytes = getLastStatus();
        // Bit 7 of each byte is tested inverted: its text is added when the bit is clear, not when
        // it is set, provided the mask entry is true.
        if (!GetBit(theStatusBytes[0], 7) && isStatusCritical[0][7]) tmpMsg += (getStatusBitDescriptionEn(0, 7) + msgSeparator);
        if (GetBit(theStatusBytes[0], 6) && isStatusCritical[0][6]) tmpMsg += (getStatusBitDescriptionEn(0, 6) + msgSeparator);
        if (GetBit(theStatusBytes[0], 5) && isStatusCritical[0][5]) tmpMsg += (getStatusBitDescriptionEn(0, 5) + msgSeparator);
        if (GetBit(theStatusBytes[0], 4) && isStatusCritical[0][4]) tmpMsg += (getStatusBitDescriptionEn(0, 4) + msgSeparator);
        if (GetBit(theStatusBytes[0], 3) && isStatusCritical[0][3]) tmpMsg += (getStatusBitDescriptionEn(0, 3) + msgSeparator);
        if (GetBit(theStatusBytes[0], 2) && isStatusCritical[0][2]) tmpMsg += (getStatusBitDescriptionEn(0, 2) + msgSeparator);
        if (GetBit(theStatusBytes[0], 1) && isStatusCritical[0][1]) tmpMsg += (getStatusBitDescriptionEn(0, 1) + msgSeparator);
        if (GetBit(theStatusBytes[0], 0) && isStatusCritical[0][0]) tmpMsg += (getStatusBitDescriptionEn(0, 0) + msgSeparator);

        if (!GetBit(theStatusBytes[1], 7) && isStatusCritical[1][7]) tmpMsg += (getStatusBitDescriptionEn(1, 7) + msgSeparator);
        if (GetBit(theStatusBytes[1], 6) && isStatusCritical[1][6]) tmpMsg += (getStatusBitDescriptionEn(1, 6) + msgSeparator);
        if (GetBit(theStatusBytes[1], 5) && isStatusCritical[1][5]) tmpMsg += (getStatusBitDescriptionEn(1, 5) + msgSeparator);
        if (GetBit(theStatusBytes[1], 4) && isStatusCritical[1][4]) tmpMsg += (getStatusBitDescriptionEn(1, 4) + msgSeparator);
        if (GetBit(theStatusBytes[1], 3) && isStatusCritical[1][3]) tmpMsg += (getStatusBitDescriptionEn(1, 3) + msgSeparator);
        if (GetBit(theStatusBytes[1], 2) && isStatusCritical[1][2]) tmpMsg += (getStatusBitDescriptionEn(1, 2) + msgSeparator);
        if (GetBit(theStatusBytes[1], 1) && isStatusCritical[1][1]) tmpMsg += (getStatusBitDescriptionEn(1, 1) + msgSeparator);
        if (GetBit(theStatusBytes[1], 0) && isStatusCritical[1][0]) tmpMsg += (getStatusBitDescriptionEn(1, 0) + msgSeparator);

        if (!GetBit(theStatusBytes[2], 7) && isStatusCritical[2][7]) tmpMsg += (getStatusBitDescriptionEn(2, 7) + msgSeparator);
        if (GetBit(theStatusBytes[2], 6) && isStatusCritical[2][6]) tmpMsg += (getStatusBitDescriptionEn(2, 6) + msgSeparator);
        if (GetBit(theStatusBytes[2], 5) && isStatusCritical[2][5]) tmpMsg += (getStatusBitDescriptionEn(2, 5) + msgSeparator);
        if (GetBit(theStatusBytes[2], 4) && isStatusCritical[2][4]) tmpMsg += (getStatusBitDescriptionEn(2, 4) + msgSeparator);
        if (GetBit(theStatusBytes[2], 3) && isStatusCritical[2][3]) tmpMsg += (getStatusBitDescriptionEn(2, 3) + msgSeparator);
        if (GetBit(theStatusBytes[2], 2) && isStatusCritical[2][2]) tmpMsg += (getStatusBitDescriptionEn(2, 2) + msgSeparator);
        if (GetBit(theStatusBytes[2], 1) && isStatusCritical[2][1]) tmpMsg += (getStatusBitDescriptionEn(2, 1) + msgSeparator);
        if (GetBit(theStatusBytes[2], 0) && isStatusCritical[2][0]) tmpMsg += (getStatusBitDescriptionEn(2, 0) + msgSeparator);

        if (!GetBit(theStatusBytes[3], 7) && isStatusCritical[3][7]) tmpMsg += (getStatusBitDescriptionEn(3, 7) + msgSeparator);
        if (GetBit(theStatusBytes[3], 6) && isStatusCritical[3][6]) tmpMsg += (getStatusBitDescriptionEn(3, 6) + msgSeparator);
        if (GetBit(theStatusBytes[3], 5) && isStatusCritical[3][5]) tmpMsg += (getStatusBitDescriptionEn(3, 5) + msgSeparator);
        if (GetBit(theStatusBytes[3], 4) && isStatusCritical[3][4]) tmpMsg += (getStatusBitDescriptionEn(3, 4) + msgSeparator);
        if (GetBit(theStatusBytes[3], 3) && isStatusCritical[3][3]) tmpMsg += (getStatusBitDescriptionEn(3, 3) + msgSeparator);
        if (GetBit(theStatusBytes[3], 2) && isStatusCritical[3][2]) tmpMsg += (getStatusBitDescriptionEn(3, 2) + msgSeparator);
        if (GetBit(theStatusBytes[3], 1) && isStatusCritical[3][1]) tmpMsg += (getStatusBitDescriptionEn(3, 1) + msgSeparator);
        if (GetBit(theStatusBytes[3], 0) && isStatusCritical[3][0]) tmpMsg += (getStatusBitDescriptionEn(3, 0) + msgSeparator);

        if (!GetBit(theStatusBytes[4], 7) && isStatusCritical[4][7]) tmpMsg += (getStatusBitDescriptionEn(4, 7) + msgSeparator);
        if (GetBit(theStatusBytes[4], 6) && isStatusCritical[4][6]) tmpMsg += (getStatusBitDescriptionEn(4, 6) + msgSeparator);
        if (GetBit(theStatusBytes[4], 5) && isStatusCritical[4][5]) tmpMsg += (getStatusBitDescriptionEn(4, 5) + msgSeparator);
        if (GetBit(theStatusBytes[4], 4) && isStatusCritical[4][4]) tmpMsg += (getStatusBitDescriptionEn(4, 4) + msgSeparator);
        if (GetBit(theStatusBytes[4], 3) && isStatusCritical[4][3]) tmpMsg += (getStatusBitDescriptionEn(4, 3) + msgSeparator);
        // In byte 4, bits 2 and 1 are also tested inverted, so their texts appear when those bits
        // are clear.
        if (!GetBit(theStatusBytes[4], 2) && isStatusCritical[4][2]) tmpMsg += (getStatusBitDescriptionEn(4, 2) + msgSeparator);
        if (!GetBit(theStatusBytes[4], 1) && isStatusCritical[4][1]) tmpMsg += (getStatusBitDescriptionEn(4, 1) + msgSeparator);
        if (GetBit(theStatusBytes[4], 0) && isStatusCritical[4][0]) tmpMsg += (getStatusBitDescriptionEn(4, 0) + msgSeparator);

        if (!GetBit(theStatusBytes[5], 7) && isStatusCritical[5][7]) tmpMsg += (getStatusBitDescriptionEn(5, 7) + msgSeparator);
        if (GetBit(theStatusBytes[5], 6) && isStatusCritical[5][6]) tmpMsg += (getStatusBitDescriptionEn(5, 6) + msgSeparator);
        if (GetBit(theStatusBytes[5], 5) && isStatusCritical[5][5]) tmpMsg += (getStatusBitDescriptionEn(5, 5) + msgSeparator);
        // In byte 5, bits 4 and 3, and bit 1 below, are tested inverted as well, so they report
        // when the bit is clear.
        if (!GetBit(theStatusBytes[5], 4) && isStatusCritical[5][4]) tmpMsg += (getStatusBitDescriptionEn(5, 4) + msgSeparator);
        if (!GetBit(theStatusBytes[5], 3) && isStatusCritical[5][3]) tmpMsg += (getStatusBitDescriptionEn(5, 3) + msgSeparator);
        if (GetBit(theStatusBytes[5], 2) && isStatusCritical[5][2]) tmpMsg += (getStatusBitDescriptionEn(5, 2) + msgSeparator);
        if (!GetBit(theStatusBytes[5], 1) && isStatusCritical[5][1]) tmpMsg += (getStatusBitDescriptionEn(5, 1) + msgSeparator);
        if (GetBit(theStatusBytes[5], 0) && isStatusCritical[5][0]) tmpMsg += (getStatusBitDescriptionEn(5, 0) + msgSeparator);

        if (!GetBit(theStatusBytes[6], 7) && isStatusCritical[6][7]) tmpMsg += (getStatusBitDescriptionEn(6, 7) + msgSeparator);
        if (GetBit(theStatusBytes[6], 6) && isStatusCritical[6][6]) tmpMsg += (getStatusBitDescriptionEn(6, 6) + msgSeparator);
        if (GetBit(theStatusBytes[6], 5) && isStatusCritical[6][5]) tmpMsg += (getStatusBitDescriptionEn(6, 5) + msgSeparator);
        if (GetBit(theStatusBytes[6], 4) && isStatusCritical[6][4]) tmpMsg += (getStatusBitDescriptionEn(6, 4) + msgSeparator);
        if (GetBit(theStatusBytes[6], 3) && isStatusCritical[6][3]) tmpMsg += (getStatusBitDescriptionEn(6, 3) + msgSeparator);
        if (GetBit(theStatusBytes[6], 2) && isStatusCritical[6][2]) tmpMsg += (getStatusBitDescriptionEn(6, 2) + msgSeparator);
        if (GetBit(theStatusBytes[6], 1) && isStatusCritical[6][1]) tmpMsg += (getStatusBitDescriptionEn(6, 1) + msgSeparator);
        if (GetBit(theStatusBytes[6], 0) && isStatusCritical[6][0]) tmpMsg += (getStatusBitDescriptionEn(6, 0) + msgSeparator);
        return tmpMsg;
    }

    /**
     * Parses the input, splits the error code and message, retrieves them as FiscalResponse.
     * @param result the string to be parsed.
     * @return an FiscalResponse with: errorCode and errorMessage.
     */
    private FiscalResponse CHECK_ERROR(String result) {
        // Splits the reply on tabs. result must be non-null, since split reads its characters.
        String[] myOutputList = split(result, new String[]{"\t"});
        FiscalResponse R = new FiscalResponse(2);
        // For any non-null input, split returns at least one element, so this branch always runs.
        // A reply without a tab becomes the error code as a whole, for example "0" gives errorCode
        // "0".
        if (myOutputList.length > 0) {
            R.put("errorCode", myOutputList[0]);
            // The message text depends on the country code held by MirivoFiscalDevice at call
            // time, not on anything stored in this instance.
            R.put("errorMessage", FiscalException.locale(R.getInt("errorCode"), MirivoFiscalDevice.getCountryCode()));
        }
        return R;
    }

    /**
     * Closes the transport channel. Thread safe.
     */
    public final synchronized void close() {
        // Synchronizes on this instance, but closes the static transport that all instances share,
        // so closing through one object closes the channel for all of them.
        transport.close();
    }

    /**
     * Delegates with a parsing tolerance of 0.
     */
    public FiscalDevice(InputStream paramInputStream, OutputStream paramOutputStream)
    {
        this(paramInputStream, paramOutputStream, 0);
    }

    protected Map<String, Object> parameters;
    protected int build;

    /**
     * Only creates an empty parameters map. It does not assign transport, so a transport must be
     * set some other way before customCommand or the status methods are used.
     */
    public FiscalDevice(InputStream paramInputStream, OutputStream paramOutputStream, int SetParsingTolerance){
        this.parameters = new HashMap<String, Object>();
    }

    /**
     * Assigning the static field replaces the transport for every existing instance as well as
     * this one.
     */
    public FiscalDevice(AbstractTransportProtocol p) {
        transport = p;
        this.parameters = new HashMap<String, Object>();
    }

    /**
     * Sets up the logger used in the library. The log output format can be
     * changed.
     */
    private static void setupLogger() {

        // The handler is added directly to LOGGER, and parent handlers are disabled further below,
        // so records are printed once, in this format, rather than also through the root logger's
        // handler.
        ConsoleHandler handler = new ConsoleHandler();

        // Open setup the log format to SYSLOG style.
        handler.setFormatter(new Formatter() {

            // Define date format to be used in SYSLOG entries.
            private final DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

            // Builds one line per record: the record time as day/month/year
            // hours:minutes:seconds.milliseconds, then " - ", then the message after formatMessage
            // applies any record parameters, and finally a newline.
            @Override
            public String format(LogRecord record) {

                // Format message as SYSLOG.
                StringBuilder builder = new StringBuilder(1000);
                builder.append(df.format(new Date(record.getMillis()))).append(" - ");
                builder.append(formatMessage(record));
                builder.append("\n");
                return builder.toString();
            };

            // Defers to java.util.logging.Formatter, whose getHead and getTail return empty
            // strings, so no header or footer is written.
            @Override
            public String getHead(Handler h) {
                return super.getHead(h);
            };

            @Override
            public String getTail(Handler h) {
                return super.getTail(h);
            };
        });

        // Disable parent handlers to execute only current.
        LOGGER.setUseParentHandlers(false);
        // Without this handler, and with parent handlers disabled, LOGGER would print nothing at
        // all.
        LOGGER.addHandler(handler);
        LOGGER.setLevel(Level.OFF);      // Logging stays off until setDebugLevel is called.
    }

    /**
     * Changes the level of the shared class logger, so it affects output for all instances.
     */
    public static void setDebugLevel(Level level) {
        LOGGER.setLevel(level);
    }

    /**
     * Returns a new FiscalDeviceInfo on every call; nothing of this instance is passed into it.
     */
    public FiscalDeviceInfo getInfo() {

        return new FiscalDeviceInfo();

    }

    /**
     * String.valueOf turns a missing key or a null value into the text "null", which is why
     * isNullOrEmpty treats "null" as empty.
     */
    protected String getParam(Object key) {
        return String.valueOf(parameters.get(key));
    }

    /**
     * Calls getParam twice, first for the test and again for the result. A missing key or an empty
     * value returns replacement, for example getParam("x", "0") gives "0" when "x" is absent.
     */
    protected String getParam(Object key, String replacement) {
        return isNullOrEmpty(getParam(key)) ? replacement : getParam(key);
    }

    /**
     * True if the given value is null or empty string or Null
     */
    protected boolean isNullOrEmpty(String value) {
        // Treats the literal text "null" as empty, alongside null and "", to match what
        // String.valueOf produces for missing entries.
        return value == null || "".equals(value) || "null".contentEquals(value);
    }

    /**
     * For example, get(null, "1") and get("null", "1") both return "1", while get("5", "1")
     * returns "5".
     */
    protected String get(String value, String replacement) {
        return isNullOrEmpty(value) ? replacement : value;
    }

    /**
     * Wraps value in prefix and postfix only when it is non-empty: get("(", "5", ")") gives "(5)",
     * and get("(", null, ")") gives "", with no brackets.
     */
    protected String get(String prefix, String value, String postfix) {
        return (("".equals(get(value, "")) ? "" : prefix) + get(value, "") + ("".equals(get(value, "")) ? "" : postfix));
    }

    /**
     * Same wrapping, but an empty value is first replaced by replacement. For example, get("(",
     * "", ")", "0") gives "(0)", and only when replacement is empty too does the result collapse
     * to "".
     */
    protected String get(String prefix, String value, String postfix, String replacement) {
        return (("".equals(get(value, replacement)) ? "" : prefix) + get(value, replacement) + ("".equals(get(value, replacement)) ? "" : postfix));
    }

    /**
     * prefixPrefix and postfixPostfix are always added, even when the inner part is empty:
     * get("[", "(", "", ")", "]", "") gives "[]".
     */
    protected String get(String prefixPrefix, String prefix, String value, String postfix, String postfixPostfix, String replacement) {
        return (prefixPrefix + get(prefix, value, postfix, replacement) + postfixPostfix);
    }

    /**
     * Splits the given String into an array of String, using any of the specified delimiters.
     * @param s the string to split.
     * @param delimeter the delimiters to use for the split.
     * @return an array of strings.
     */
    protected static String[] split(String s, String[] delimeter) {
        // Works in two passes with identical matching: the first counts delimiter hits to size the
        // array, and the second fills it, so the array ends up holding exactly count plus one
        // chunks.
        int count = 0;
        int i, j, k;

        // s must be non-null; an empty s has no hits and returns an array holding that one empty
        // string.
        char[] buffer = s.toCharArray();

        char[][] bufferDelims = new char[delimeter.length][];
        for (i = 0; i < bufferDelims.length; i++) {
            bufferDelims[i] = delimeter[i].toCharArray();
        }

        // Count how many times the delimiter occurs.
        for (i = 0; i < buffer.length; i++) {
            for (j = 0; j < bufferDelims.length; j++) {
                // Skips any delimiter that would run past the end of the input, so comparisons
                // never read beyond buffer.
                if (i + bufferDelims[j].length <= buffer.length) {
                    boolean match = true;
                    for (k = 0; k < bufferDelims[j].length; ++k) {
                        if (bufferDelims[j][k] != buffer[i + k]) {
                            match = false;
                            break;
                        }
                    }

                    if (match) {
                        count++;
                        // Jumps over the rest of the matched delimiter so that hits do not
                        // overlap. With the two-character delimiter of two tabs and an input of
                        // three tabs, one hit is counted.
                        i += bufferDelims[j].length - 1;
                    }
                }
            }
        }

        String[] chunks = new String[count + 1];

        // With no delimiter found, the input string itself becomes the single chunk.
        if (chunks.length == 1) {
            chunks[0] = s;
        } else {
            count = 0;
            int startIndex = 0;
            for (i = 0; i < buffer.length; i++) {
                for (j = 0; j < bufferDelims.length; j++) {
                    if (i + bufferDelims[j].length <= buffer.length) {
                        boolean match = true;
                        for (k = 0; k < bufferDelims[j].length; ++k) {
                            if (bufferDelims[j][k] != buffer[i + k]) {
                                match = false;
                                break;
                            }
                        }

                        if (match) {
                            // Takes the text between the previous delimiter and this one. Adjacent
                            // delimiters therefore yield empty chunks: "a\t\tb" split on a tab
                            // gives "a", "", "b".
                            chunks[count++] = new String(buffer, startIndex, i - startIndex);
                            startIndex = i + bufferDelims[j].length;
                            i += bufferDelims[j].length - 1;
                        }
                    }
                }
            }
            // The text after the last delimiter always forms the final chunk, so a trailing
            // delimiter yields a trailing empty string: "0\t" gives "0" and "".
            chunks[count] = new String(buffer, startIndex, buffer.length - startIndex);
        }

        return chunks;
    }

    protected abstract void INIT(boolean chkNeeded, boolean autoCut) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Automated checking of all input parameters to commands;
     */
    private boolean chkInputParams;
    private boolean autoCutInputParams;

    /**
     * chkInputParams and autoCutInputParams both start false and are only stored and returned
     * here. INIT receives a pair of check and cut booleans as its own arguments.
     */
    public void setChkInputParams(boolean val) {
        chkInputParams = val;
    }

    public boolean getChkInputParams() {
        return chkInputParams;
    }

    public void setAutoCutInputParams(boolean val) {
        autoCutInputParams = val;
    }

    public boolean getAutoCutInputParams() {
        return autoCutInputParams;
    }

    /**
     * !notInt(String value) - checks if given string can be converted to integer
     * @param stringInt
     * @return boolean
     */
    public boolean notInt(String stringInt) {
        // Returns true when parsing fails. For example, notInt("12") is false, while notInt("1.5")
        // and notInt(" 12") are true, because Integer.parseInt accepts neither a decimal point nor
        // surrounding spaces. A null argument also returns true, since parseInt throws
        // NumberFormatException for null.
        boolean result = false;
        try {
            Integer.parseInt(stringInt);
        } catch (NumberFormatException nfe) {
            result = true;
        }
        return result;
    }

    /**
     * !notDbl(String value) - checks if given string can be converted to double
     * @param stringDbl
     * @return boolean
     */
    public boolean notDbl(String stringDbl) {
        // Returns true when Double.parseDouble rejects the text. For example, notDbl("1.5") is
        // false and notDbl("abc") is true; parseDouble ignores leading and trailing whitespace.
        boolean result = false;
        try {
            Double.parseDouble(stringDbl);
        } catch (NumberFormatException nfe) {
            result = true;
        }
        return result;
    }

    /**
     * toInt(String value) - converts string to integer
     * @param stringInt
     * @return integer
     */
    public int toInt(String stringInt) {
        // Throws NumberFormatException for text that notInt would flag, so callers check with
        // notInt first.
        return Integer.parseInt(stringInt);
    }

    /**
     * toDouble(String value) - converts string to double
     * @param stringDouble
     * @return double
     */
    public double toDouble(String stringDouble) {
        // Throws NumberFormatException for text that notDbl would flag.
        return Double.parseDouble(stringDouble);
    }

    /**
     * formatNumber - format a double to string with given number of decimal digits after rounding
     * @param n
     * @param digits
     * @return
     */
    protected String formatNumber(double n, int digits) {
        StringBuffer sb = new StringBuffer();
        // A negative amount is formatted from its size, behind its sign: -1.25 gives "-1.25".
        if (n < 0) {
            sb.append('-');
            n = -n;
        }
        if (digits > 0) {
            // n is already non-negative here, so the int cast takes the floor of the whole part.
            // The cast also limits that part to the int range, which MAX_PRICE stays within.
            int whole = (int) n;
            n -= whole;
            // After the loop, n holds the fraction scaled by 10 to the power digits, and unit is
            // that same power. For example, 1.234 with two digits leaves whole 1, n about 23.4,
            // and unit 100.
            int unit = 1;
            for (int i = 0; i < digits; i++) {
                n *= 10;
                unit *= 10;
            }
            // Looks at the first digit dropped and rounds half up. For 23.4, 234 % 10 gives 4, so
            // n stays and truncates to 23, giving "1.23"; a scaled value of 23.6 would become 24.
            if (((n * 10) % 10) >= 5)
                n += 1;
            // A fraction that rounds up to a full unit carries into the integer part: 1.999 with
            // two digits gives "2.00".
            if ((int) n >= unit) {
                whole++;
                n -= unit;
            }
            sb.append(whole);
            sb.append('.');

            // The fraction as an integer loses its leading zeros, so the loop pads them back. For
            // 1.05 with two digits, n truncates to 5, giving "5", and one "0" is added to produce
            // "1.05".
            String nstr = Integer.toString((int) n);
            if (nstr.length() < digits) {
                for (int i = 0; i < digits - nstr.length(); i++) {
                    sb.append('0');
                }
            }
            sb.append(nstr);
        } else {
            // With digits 0 or below, the number is rounded half up to a whole number: 2.5 gives
            // "3", 2.4 gives "2", and -2.5 gives "-3", since the sign was already split off.
            if (((n * 10) % 10) >= 5)
                n += 1;
            sb.append((int) n);
        }
        return sb.toString();
    }

    /**
     * Shortcut function returning byte[] with last received status bytes.
     * @return byte[] - status bytes of last command.
     */
    public byte[] getLastStatus() {
        // Returns whatever status bytes transport currently holds, without sending anything.
        // CHECK_STATUS indexes positions 0 to 6 of this array.
        return transport.getStatusBytes();
    }

    /**
     * Safe way to check device status, resets the status bytes, then CHECK_STATUS() values for real.
     * @return byte[] - status bytes felt by "safe" command 0x4A.
     */
    public byte[] queryStatus() throws IOException, FiscalException {
        // Command 74 skips CHECK_STATUS inside customCommand, so critical status bits cannot raise
        // an exception here, while a nonzero error code in the reply still can.
        customCommand(74, null);
        return transport.getStatusBytes();
    }

    /**
     * Checks a single bit of the last received status bytes.
     * @return boolean - returns status bit value.
     */
    public boolean getStatusBitBol(int byt, int bit) {
        // Answers from transport directly, without consulting isStatusCritical and without the
        // inverted bit tests used in CHECK_STATUS.
        return transport.isStatusBitTriggered(byt, bit);
    }

    /**
     * Pads previous content with given character.
     * @param txtStr      - current string content;
     * @param paddingLgth - padding required size;
     * @param paddingChr  - character to use to pad;
     * @return String     - string with added character of length paddingLgth;
     */
    protected String padRight(String txtStr, int paddingLgth, char paddingChr) {
        // Only appends characters and never shortens. padRight("ab", 4, '.') gives "ab..", while
        // padRight("abcde", 4, '.') returns "abcde" unchanged.
        StringBuffer buffer = new StringBuffer(txtStr);
        while (buffer.length() < paddingLgth)
            buffer.append(paddingChr);
        return buffer.toString();
    }

    /**
     * cmdName selects the parameter from the cmd255Name enum, and cmdIndex is passed alongside it
     * as text.
     */
    public abstract FiscalResponse Command255Read(cmd255Name cmdName, String cmdIndex) throws FiscalException, IOException;

    /**
     * Same selection as Command255Read, plus cmdValue as the text to write.
     */
    public abstract FiscalResponse Command255Write(cmd255Name cmdName, String cmdIndex, String cmdValue) throws FiscalException, IOException;

    public abstract FiscalResponse command100Variant0Version0(String errorCode) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command101Variant0Version0(String operatorCode, String oldOperatorPassword, String newOperatorPassword) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command105Variant0Version0(String firstOper, String lastOper, String registersClear) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command106Variant0Version0(String mSec) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant1Version0(String PLU, String TaxGr, String Dep, String Group, String PriceType,
                                                             String Price, String AddQty, String Quantity, String Bar1, String Bar2,
                                                             String Bar3, String Bar4, String Name, String Unit) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant2Version0(String itemPLU, String itemQuantity) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant3Version0(String firstPLU, String lastPLU) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant4Version0(String PLU) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant5Version0(String Option, String PLU) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant7ersion0(String Option, String PLU) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant8ersion0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command107Variant9ersion0(String startPLU) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command110Variant0Version0(String Type) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Versions 1 to 4 of this command take no arguments, unlike Version0, which takes a Type
     * string.
     */
    public abstract FiscalResponse command110Variant0Version1() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command110Variant0Version2() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command110Variant0Version3() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command110Variant0Version4() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command111Variant0Version0(String reportType, String firstPLU, String lastPLU) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command112Variant0Version0(String operatorCode, String recType) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command35Variant0Version0(String inputText) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command38Variant0Version0(String printHeader) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command39Variant0Version0(String printFooter) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command42Variant0Version0(String inputText, String Bold, String Italic, String DoubleH, String Underline, String Alignment, String Condensed) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command43Variant0Version0(String lineNumber, String headerText) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command43Variant1Version0(String OperationType, String lineNumber, String recordNumber) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command43Variant2Version0() throws IOException, FiscalException;

    public abstract FiscalResponse command44Variant0Version0(String lines) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command47Variant0Version0(String inputText) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command48Variant0Version0(String OpCode, String OpPwd, String TillNmb, String Invoice, String ClientTAXN) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command49Variant0Version0(String PluName, String TaxCd, String Price, String Quantity, String DiscountType, String DiscountValue, String Department, String Unit) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command51Variant0Version0(String toPrint, String toDisplay, String discountType, String discountValue) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command53Variant0Version0(String paidMode, String inputAmount) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Same as Version0 of command 53, plus a changeType argument.
     */
    public abstract FiscalResponse command53Variant0Version1(String paidMode, String inputAmount, String changeType) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command54Variant0Version0(String inputText, String Bold, String Italic, String DoubleH, String Underline, String Alignment) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command56Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command58Variant0Version0(String PluCode, String Quantity, String Price, String DiscountType, String DiscountValue) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command60Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command61Variant0Version0(String inputText) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command64Variant0Version0(String dataType) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command65Variant0Version0(String dataType) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command69Variant0Version0(String reportType) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command70Variant0Version0(String operationType, String Amount) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command71Variant0Version0(String infoType) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command72Variant0Version0(String FiscalNumber, String TAXnumber, String VATregistered) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * 74 is also the command number that customCommand exempts from CHECK_STATUS and that
     * queryStatus sends.
     */
    public abstract FiscalResponse command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command76Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command80Variant0Version0(String soundHz, String mSec) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command83Variant0Version0(String TaxA, String TaxB, String TaxC, String TaxD, String TaxE) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command84Variant0Version0(String barcodeData) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Versions 0 to 3 of command 84 share one signature, each taking only the barcodeData string.
     */
    public abstract FiscalResponse command84Variant0Version1(String barcodeData) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command84Variant0Version2(String barcodeData) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command84Variant0Version3(String barcodeData) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command87Variant0Version0(String itemGroup) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command88Variant0Version0(String department) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command89Variant0Version0(String testReadWrite) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command90Variant0Version0(String calCRC) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command90Variant0Version1() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command92Variant0Version0(String lineType) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command94Variant0Version0(String reportType, String startDate, String endDate) throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command94Variant1Version0() throws IOException, FiscalException, IllegalArgumentException;

    public abstract FiscalResponse command95Variant0Version0(String reportType, String firstBlock, String lastBlock) throws IOException, FiscalException, IllegalArgumentException;

    /**
     * Like command95Variant0Version0, this is declared to throw IllegalArgumentException as well
     * as IOException and FiscalException, but it takes no arguments.
     */
    public abstract FiscalResponse command95Variant0Version2() throws IOException, FiscalException, IllegalArgumentException;

}
