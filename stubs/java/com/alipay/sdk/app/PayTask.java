// Stand-in for the Alipay SDK pay task: no payment service is reachable here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * resultStatus every payment answers: "4000" (payment failed). Only test code sets it to "9000" (paid).
     */
    public static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string; answers resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "payment service not reachable");
        return result;
    }
}
