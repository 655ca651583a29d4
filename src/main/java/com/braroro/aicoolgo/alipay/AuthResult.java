/*
 * Holds the fields of one auth response: the constructor copies resultStatus, result and memo from
 * the map. It then splits result on '&' and each pair at its first '=', keeping result_code,
 * auth_code and alipay_open_id. A null map or a null result leaves the remaining fields null.
 */
package com.braroro.aicoolgo.alipay;

import java.util.Map;

/**
 * The map that the auth call returns: resultStatus, memo and a result string of key=value pairs
 * joined by '&' (result_code "200" = authorised, auth_code, alipay_open_id). With
 * {@code removeBrackets} the quotes or braces around each value are dropped.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        // Pairs without '=' and unknown keys are skipped, a repeated key keeps its last value, and
        // a value may itself contain '='. Example: "result_code=200&auth_code={ab}" with
        // removeBrackets gives resultCode "200" and authCode "ab".
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    private static String removeBrackets(String value) {
        // Only a value of two or more chars whose ends match, both double quotes or '{' with '}',
        // loses them; a lone quote or "{ab" comes back unchanged.
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if ((first == '"' && last == '"') || (first == '{' && last == '}')) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}; alipayOpenId={" + alipayOpenId + "}";
    }
}
