/*
 * Splits the raw string on ';' and keeps only the resultStatus part; if no part starts with
 * "resultStatus={", the status stays null.
 */
package com.zenrofen.birdnews.pay.alipay;

/**
 * Reads the result string of a payment, "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                // The value runs up to the last '}' in the part, so "resultStatus={9000}" yields
                // "9000".
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
