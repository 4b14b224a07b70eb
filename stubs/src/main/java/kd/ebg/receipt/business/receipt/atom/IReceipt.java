/*
 * Stand-in for the receipt host framework: a message-format receipt query.
 */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.receipt.bank.ReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.ReceiptResponseEB;

public interface IReceipt extends IBankService {

    boolean match(ReceiptRequest request);

    ReceiptResponseEB queryReceipt(ReceiptRequest request);
}
