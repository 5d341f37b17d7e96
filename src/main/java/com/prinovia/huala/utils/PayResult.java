/*
 * Copies two entries out of a payment result map into immutable fields.
 */
package com.prinovia.huala.utils;

import java.util.Map;

/**
 * The result map of an Alipay payment ("9000" in resultStatus means paid).
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        // A missing key leaves the field null; a null map throws here.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
