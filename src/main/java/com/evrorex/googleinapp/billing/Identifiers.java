/*
 * Holds store product IDs as public static, non-final strings, so any code can reassign them, and
 * isIdentifierAvailable reads them at call time. isIdentifierAvailable checks whether a chosen
 * product ID belongs to the subset it recognizes.
 */
package com.evrorex.googleinapp.billing;

@SuppressWarnings("RedundantIfStatement")
public class Identifiers {

    public static String oneMonth = "com.evrorex.andr.indiatoday.free.1months";
    public static String oneYear = "com.evrorex.andns.indiatodayoneyear.v8";
    public static String threeMonths = "com.dci.evrorex.indiatodaythreemonths";
    public static String sixMonths = "com.dci.evrorex.indiatodaysixmonths";

    public static String goldOneYear = "com.evrorex.gold.1year.99.99";
    public static String goleOneMonth = "com.evrorex.gold.1month.9.99";

    public static String liteOneYear = "com.evrorex.goldlite.1year";
    public static String liteOneMonth = "com.evrorex.goldlite.1month";

    public static String goldOneYearOffer = "com.evrorex.gold.1year.offer";
    public static String goldTapJoy = "com.evrorex.gold.1month.specialpurchase.9.99";
    public static String annualfamilyShareOffer = "com.dci.evrorex.oneyearfamilyshare";
    public static String annualfamilyShareNoRenewal = "com.dci.evrorex.oneyear.familyshare";

    public static String tapJoyPriceInUsd = "9.99";

    /**
     * Matches case-insensitively against seven of the twelve product IDs. oneMonth, oneYear,
     * threeMonths, sixMonths and annualfamilyShareNoRenewal return false. A null argument throws
     * NullPointerException because equalsIgnoreCase is called on it.
     */
    public static boolean isIdentifierAvailable(String selectedIdentifier){
        if (selectedIdentifier.equalsIgnoreCase(goldOneYear)
                || selectedIdentifier.equalsIgnoreCase(liteOneYear)
                || selectedIdentifier.equalsIgnoreCase(goleOneMonth)
                || selectedIdentifier.equalsIgnoreCase(liteOneMonth)
                || selectedIdentifier.equalsIgnoreCase(goldOneYearOffer)
                || selectedIdentifier.equalsIgnoreCase(goldTapJoy)
                || selectedIdentifier.equalsIgnoreCase(annualfamilyShareOffer)){
            return true;
        } else {
            return false;
        }
    }

}
