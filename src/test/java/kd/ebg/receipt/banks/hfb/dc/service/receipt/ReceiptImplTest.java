/*
 * Checks the message-format queries of ReceiptImpl and ReceiptInfoQueryImpl against the MASTER
 * login. A day spread over two pages yields 22 receipts, with repeated receipt numbers suffixed
 * and amounts split by direction. A second query on the same instance returns the full result
 * again. A day without receipts ends with an empty list. A page number with leading zeros ends
 * paging. ReceiptImpl matches only message-format requests, or file-format logins when the request
 * comes from the receipt API client.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt;

import static kd.ebg.receipt.banks.hfb.dc.BankFixture.login;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.api.ReceiptInfoQueryImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractReceiptImpl;
import kd.ebg.receipt.business.receipt.bank.ReceiptInfo;
import kd.ebg.receipt.business.receipt.bank.ReceiptRequest;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;

import org.junit.jupiter.api.Test;

class ReceiptImplTest {

    @Test
    void answersTheReceiptsOfATwoPageDay() throws Exception {
        login("receipt", "MASTER");
        // False selects the message format, which ReceiptImpl requires to match.
        RequestContextUtils.setReceiptFormatIsFile(false);
        List<ReceiptInfo> infos = new ReceiptImpl().queryReceipt(request("6200200002", "20240105", "receipt", null))
                .getReceiptInfos();
        assertEquals(22, infos.size());
        ReceiptInfo first = infos.get(0);
        ReceiptInfo second = infos.get(1);
        // Repeats of a receipt number get a four-digit counter: the first receipt keeps the
        // number, its repeat gets -0001, and the receipt at index 20 gets -0002.
        assertEquals(first.getReceiptNo() + "-0001", second.getReceiptNo());
        assertEquals(first.getReceiptNo() + "-0002", infos.get(20).getReceiptNo());
        // The amount goes to the side given by the direction, and the other side reads 0.
        assertEquals("107.01", first.getCreditAmount());
        assertEquals("0", first.getDebitAmount());
        assertEquals("107.01", second.getDebitAmount());
        assertEquals("0", second.getCreditAmount());
        assertEquals("20240105", first.getTransDate());
        assertEquals("苏州乙物流有限公司", first.getOppAccName());
        assertEquals("00020105022", infos.get(21).getTranSerialNo());
    }

    @Test
    void answersASecondQueryOnTheSameInstanceInFull() throws Exception {
        login("receipt", "MASTER");
        ReceiptRequest request = request("6200200002", "20240105", "receipt", null);
        // Both classes are queried twice on one instance. The second result must again hold 22
        // receipts with the same suffixes, so paging and suffix counting start afresh on each
        // query.
        for (AbstractReceiptImpl query : List.of(new ReceiptImpl(), new ReceiptInfoQueryImpl())) {
            String firstNo = query.queryReceipt(request).getReceiptInfos().get(20).getReceiptNo();
            List<ReceiptInfo> again = query.queryReceipt(request).getReceiptInfos();
            assertEquals(22, again.size(), query.getClass().getSimpleName());
            assertEquals(firstNo, again.get(20).getReceiptNo());
        }
    }

    @Test
    void endsADayWithoutReceiptsWithAnEmptyList() throws Exception {
        login("receipt", "MASTER");
        ReceiptRequest request = request("6200200002", "20240110", "receipt", null);
        // assertTimeoutPreemptively runs the lambda on another thread. The bank login is therefore
        // set again inside it, and the 20-second limit fails the test if paging never ends.
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            EBContext.getContext().setBankLoginID("receipt");
            return new ReceiptImpl().queryReceipt(request).getReceiptInfos();
        }).isEmpty());
    }

    @Test
    void endsPagingOnAPageNumberWrittenWithLeadingZeros() {
        // PAGE 02 against TOTAL_PAGE 2 must count as the last page, so the two values are compared
        // as numbers rather than text.
        String answer = "<root><opRep><retCode>000000</retCode><errMsg>ok</errMsg></opRep>"
                + "<TX_INFO><PAGE>02</PAGE><TOTAL_PAGE>2</TOTAL_PAGE></TX_INFO></root>";
        for (AbstractReceiptImpl query : List.of(new ReceiptImpl(), new ReceiptInfoQueryImpl())) {
            // parse is called directly with a hand-written answer, so no bank call is made.
            query.parse(request("6200200002", "20240105", "receipt", null), answer);
            assertTrue(query.isLastPage(), query.getClass().getSimpleName());
        }
    }

    @Test
    void matchesOnlyMessageFormatWithSyncDownloadOffOrTheReceiptApiClient() throws Exception {
        login("receipt", "MASTER");
        // Both logins are registered. Each request names its login in the header.
        login("receipt-on", "JS");
        ReceiptImpl receipt = new ReceiptImpl();
        RequestContextUtils.setReceiptFormatIsFile(true);
        assertFalse(receipt.match(request("6200200002", "20240105", "receipt", null)));
        RequestContextUtils.setReceiptFormatIsFile(false);
        assertTrue(receipt.match(request("6200200002", "20240105", "receipt", null)));
        // Under receipt-on, only the client name SYSTEM_RECEIPT_API matches, and OTHER_CLIENT does
        // not.
        assertTrue(receipt.match(request("6200200002", "20240105", "receipt-on", "SYSTEM_RECEIPT_API")));
        assertFalse(receipt.match(request("6200200002", "20240105", "receipt-on", "OTHER_CLIENT")));
    }

    private static ReceiptRequest request(String accNo, String day, String bankLoginId, String clientName) {
        ReceiptRequest request = new ReceiptRequest();
        request.setAccNo(accNo);
        request.setStartDate(LocalDateUtil.parserDate(day));
        request.setEndDate(LocalDateUtil.parserDate(day));
        // A null client name stands for a request from no particular client.
        request.setHeader(new ReceiptRequest.Header(bankLoginId, clientName));
        return request;
    }
}
