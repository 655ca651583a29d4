// Stand-in for the Alipay SDK (not served by any registry). Billing is not rebuilt: nobody is charged
// and every payment answers unpaid (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * Lets a test in this package choose the resultStatus payV2 answers; main code never sets it,
     * so outside tests the answer is always unpaid.
     */
    static volatile String resultStatusForTest;

    public PayTask(Activity activity) {
    }

    /** Answers without contacting any payment service and without charging. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatusForTest;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "6001");
        result.put("memo", status != null ? "" : "支付未完成：本版本不提供支付");
        result.put("result", "");
        return result;
    }
}
