/*
 * Stand-in for the receipt host framework: the host's own file-format receipt service; it answers from stored files in the host, which is not here.
 */
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public class FileReceiptImpl implements IBankService {

    @Override
    public String getDeveloper() {
        return "host";
    }

    @Override
    public String getBizCode() {
        return "FileReceipt";
    }

    @Override
    public String getBizDesc() {
        return "file-format receipts from the stored files";
    }
}
