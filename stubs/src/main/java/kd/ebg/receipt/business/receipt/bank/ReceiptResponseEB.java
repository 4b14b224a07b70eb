/*
 * Stand-in for the receipt host framework: the receipts a message-format query answers.
 */
package kd.ebg.receipt.business.receipt.bank;

import java.util.ArrayList;
import java.util.List;

public class ReceiptResponseEB {

    private int completeFlag;
    private List<ReceiptInfo> receiptInfos = new ArrayList<>();

    public int getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }

    public List<ReceiptInfo> getReceiptInfos() {
        return receiptInfos;
    }

    public void setReceiptInfos(List<ReceiptInfo> receiptInfos) {
        this.receiptInfos = receiptInfos;
    }
}
