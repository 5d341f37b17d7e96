// Stand-in for the Alipay SDK com.alipay.sdk.app.PayTask: a billing stand-in that answers unpaid
// (resultStatus "6001") unless a test's own setResultStatus("9000") makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID = "6001";
    private static volatile String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus the next payments answer with; null restores the unpaid answer. */
    public static void setResultStatus(String status) {
        resultStatus = status != null ? status : UNPAID;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }
}
