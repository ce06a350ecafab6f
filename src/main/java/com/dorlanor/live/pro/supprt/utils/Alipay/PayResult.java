/*
 * Copies the three known keys out of the result map at construction; a missing key leaves its
 * field null, and toString joins all three into one line.
 */
package com.dorlanor.live.pro.supprt.utils.Alipay;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2: resultStatus (9000 paid, 6001 cancelled, ...), result and
 * memo.
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    /**
     * Public, so it can run again; it rereads the same map kept in rawResult.
     */
    public void parseResult() {
        // A null map leaves all three fields null instead of failing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
