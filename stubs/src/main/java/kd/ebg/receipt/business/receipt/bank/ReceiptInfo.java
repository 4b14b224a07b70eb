/*
 * Stand-in for the receipt host framework: one receipt of a message-format query.
 */
package kd.ebg.receipt.business.receipt.bank;

public class ReceiptInfo {

    private String receiptNo;
    private String accNo;
    private String transDate;
    private String debitAmount;
    private String creditAmount;
    private String oppAccNo;
    private String oppAccName;
    private String currency;
    private String validateCode;
    private String ebillSerialno;
    private String ebillKey;
    private String tranSerialNo;
    private String transNetCode;
    private String remark;
    private String json;

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        this.debitAmount = debitAmount;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getOppAccNo() {
        return oppAccNo;
    }

    public void setOppAccNo(String oppAccNo) {
        this.oppAccNo = oppAccNo;
    }

    public String getOppAccName() {
        return oppAccName;
    }

    public void setOppAccName(String oppAccName) {
        this.oppAccName = oppAccName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public void setEbillSerialno(String ebillSerialno) {
        this.ebillSerialno = ebillSerialno;
    }

    public void setEbillKey(String ebillKey) {
        this.ebillKey = ebillKey;
    }

    public String getTranSerialNo() {
        return tranSerialNo;
    }

    public void setTranSerialNo(String tranSerialNo) {
        this.tranSerialNo = tranSerialNo;
    }

    public String getTransNetCode() {
        return transNetCode;
    }

    public void setTransNetCode(String transNetCode) {
        this.transNetCode = transNetCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
