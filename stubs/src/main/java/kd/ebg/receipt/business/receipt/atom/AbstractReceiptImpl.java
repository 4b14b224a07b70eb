/*
 * Stand-in for the receipt host framework: sends one page of a message-format query and keeps the paging state.
 */
package kd.ebg.receipt.business.receipt.atom;

import java.io.InputStream;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.ReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.ReceiptResponseEB;

public abstract class AbstractReceiptImpl implements IReceipt {

    private String currentPage = "1";
    private boolean lastPage;

    public abstract String pack(ReceiptRequest request);

    public abstract ReceiptResponseEB parse(ReceiptRequest request, String responseStr);

    public void configFactory(ConnectionFactory factory) {
        AbstractBankReceiptImpl.front(factory);
    }

    public String recv(InputStream inputStream) {
        return AbstractBankReceiptImpl.text(inputStream);
    }

    public ReceiptResponseEB doBiz(ReceiptRequest request) {
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return parse(request, AbstractBankReceiptImpl.post(factory, pack(request), this::recv));
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = Integer.toString(currentPage);
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
