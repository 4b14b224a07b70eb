/*
 * Stand-in for the receipt host framework: the host's receipt settings of a bank login.
 */
package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

public class BankLoginReceiptProperties {

    @EBConfigMark(name = "isNSyncDownloadReceipt", dataType = ConfigDataType.TEXT, defaultValue = "on", configName = "", desc = "")
    private String isNSyncDownloadReceipt;

    public String getIsNSyncDownloadReceipt() {
        return isNSyncDownloadReceipt;
    }
}
