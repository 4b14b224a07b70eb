/*
 * Stand-in for the receipt host framework: the match number of a receipt, from its account, date, amount and counterparty.
 */
package kd.ebg.receipt.common.framework.match;

import com.alibaba.fastjson.JSONObject;

import org.jdom2.Element;

public class MatchRule {

    private static final MatchRule INSTANCE = new MatchRule();

    /** The structured fields of a receipt row that hold its amount and its counterparty's account. */
    private static final String AMOUNT = "TX_AMT";
    private static final String OPP_ACC_NO = "OP_ACCT_NO";

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getDetailJsonWithStructuredData(Element row) {
        JSONObject json = new JSONObject(true);
        for (Element child : row.getChildren()) {
            json.put(child.getName(), child.getTextTrim());
        }
        return json.toJSONString();
    }

    public String getReceiptMatchNo(String accNo, String transDate, String detailJson) {
        JSONObject json = JSONObject.parseObject(detailJson);
        return String.join("_", accNo, transDate, json.getString(AMOUNT), json.getString(OPP_ACC_NO));
    }
}
