/*
 * Holds one block of daily totals as strings, tagged with a DayInfoType that each constructor
 * fixes. Each constructor fills only the fields of its own kind and leaves the rest null, so
 * getType tells a reader which fields carry values.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

public class DailyInfoModel {
    public enum DayInfoType{
        Payments, // There are 6 predefined types of payments. 
        PaymentsStorno,   
        NumberAandSumOfSells,
        DiscountsAndSurcharges,
        CorrectionsAndAnnulled,
        CashInAndCashOut
    }
    
    /**
     * Final and set exactly once in every constructor; there is no setter.
     */
    private final DayInfoType type;
    
    private String Pay1;
    private String Pay2;
    private String Pay3;
    private String Pay4;
    private String Pay5;
    private String Pay6;
    private String ForeignPay;
    
    private String numberOfClients;
    private String sumOfSells;
    
    private String numberOfSurcharges;
    private String sumOfSurcharges;
    
    private String numberOfDiscounts;
    private String sumOfDiscounts;
    
    private String numberOfCorrections;
    private String sumOfCorrections;
    
    private String numberOfAnnulled;
    private String sumOfAnnulled;
    
    private String numberOfCashIn;
    private String sumOfCashIn;
    
    private String numberOfCashOut;
    private String sumOfCashOut;
    
    private String numberOfCashInF;
    private String sumOfCashInF;
    
    private String numberOfCashOutF;
    private String sumOfCashOutF;
            
    /**
     * The type is NumberAandSumOfSells, and only numberOfClients and sumOfSells are set.
     */
    public DailyInfoModel(String numberOfClients, String sumOfSells) {
        this.type = DayInfoType.NumberAandSumOfSells;
        this.numberOfClients = numberOfClients;
        this.sumOfSells = sumOfSells;
    }

    /**
     * Payments kind: the six payment totals plus ForeignPay are stored in argument order, and all
     * other fields stay null.
     */
    public DailyInfoModel(String Pay1, String Pay2, String Pay3, String Pay4, String Pay5, String Pay6, String ForeignPay) {
        this.type = DayInfoType.Payments;
        this.Pay1 = Pay1;
        this.Pay2 = Pay2;
        this.Pay3 = Pay3;
        this.Pay4 = Pay4;
        this.Pay5 = Pay5;
        this.Pay6 = Pay6;
        this.ForeignPay = ForeignPay;
    }
    
    /**
     * Shared constructor for the two paired kinds: numberA and sumA go to surcharges or
     * corrections, and numberB and sumB go to discounts or annulled. For example,
     * (CorrectionsAndAnnulled, "3", "12.50", "1", "4.00") stores 3 and 12.50 as corrections and 1
     * and 4.00 as annulled. For any other dayInfoType the switch matches no case, so only type is
     * set and all four values are dropped.
     */
    public DailyInfoModel(DayInfoType dayInfoType,String numberA, String sumA, 
            String numberB, String sumB) {
        this.type = dayInfoType;
        switch(dayInfoType){
            case DiscountsAndSurcharges:
                this.numberOfSurcharges = numberA;
                this.sumOfSurcharges = sumA;
                this.numberOfDiscounts = numberB;
                this.sumOfDiscounts = sumB;
            break;
            case CorrectionsAndAnnulled:
                this.numberOfCorrections = numberA;
                this.sumOfCorrections = sumA;
                this.numberOfAnnulled = numberB;
                this.sumOfAnnulled = sumB;
            break;
        }
    }
    
    /**
     * Cash movement kind: the F-suffixed pairs are stored beside the plain ones, each pair given
     * as count then sum.
     */
    public DailyInfoModel(String numberOfCashIn, String sumOfCashIn,
                          String numberOfCashOut,String sumOfCashOut,
                          String numberOfCashInF,String sumOfCashInF,
                          String numberOfCashOutF,String sumOfCashOutF) {
        this.numberOfCashIn = numberOfCashIn;
        this.sumOfCashIn = sumOfCashIn;
        this.numberOfCashOut = numberOfCashOut;
        this.sumOfCashOut = sumOfCashOut;
        this.numberOfCashInF = numberOfCashInF;
        this.sumOfCashInF = sumOfCashInF;
        this.numberOfCashOutF = numberOfCashOutF;
        this.sumOfCashOutF = sumOfCashOutF;
        this.type = DayInfoType.CashInAndCashOut;
    }

    public DayInfoType getType() {
        return type;
    }
    
}
