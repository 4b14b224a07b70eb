/*
 * Stand-in for the receipt host framework: a message-format receipt query and the header of the client that asks it.
 */
package kd.ebg.receipt.business.receipt.bank;

import java.time.LocalDate;

public class ReceiptRequest {

    private String accNo;
    private LocalDate startDate;
    private LocalDate endDate;
    private Header header;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public static class Header {

        private final String bankLoginID;
        private final String clientName;

        public Header(String bankLoginID, String clientName) {
            this.bankLoginID = bankLoginID;
            this.clientName = clientName;
        }

        public String getBankLoginID() {
            return bankLoginID;
        }

        public String getClientName() {
            return clientName;
        }
    }
}
