/*
 * Checks that HFBDcFileParser splits a receipt file name on underscores according to the
 * receipt_push_channel of the current bank login. A JS name yields account, date and receipt
 * number, and the other three fields read "e". A MASTER name also yields amount, debit/credit flag
 * and counterparty account.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Properties;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

import org.junit.jupiter.api.Test;

class HFBDcFileParserTest {

    @Test
    void readsAccountDateAndReceiptOfAJsChannelName() {
        // For example, acc_20240105_SEQ1.pdf gives account acc, date 2024-01-05 and receipt SEQ1.
        HFBDcFileParser parser = parserOn("JS", "acc_20240105_SEQ1.pdf");
        assertEquals("acc", parser.getAccNo());
        assertEquals(LocalDate.of(2024, 1, 5), parser.getDate());
        assertEquals("SEQ1", parser.getReceiptNo());
        assertEquals("e", parser.getAmount());
        assertEquals("e", parser.getCdFlag());
        assertEquals("e", parser.getOppAccNo());
    }

    @Test
    void readsAmountFlagAndCounterpartyOfAMasterChannelName() {
        // Six parts: account, date, log number, amount, flag and counterparty account.
        HFBDcFileParser parser = parserOn("MASTER", "6200200002_20240105_LOG7_149.07_C_6222000033334444.pdf");
        assertEquals("6200200002", parser.getAccNo());
        assertEquals("LOG7", parser.getReceiptNo());
        assertEquals("149.07", parser.getAmount());
        assertEquals("C", parser.getCdFlag());
        assertEquals("6222000033334444", parser.getOppAccNo());
    }

    private static HFBDcFileParser parserOn(String channel, String fileName) {
        Properties settings = new Properties();
        settings.setProperty("receipt_push_channel", channel);
        // A separate login ID per channel keeps the two tests' settings apart. The parser then
        // reads the channel of the login set on this thread.
        EBConfigBuilder.getInstance().putBankLoginSettings("parser-" + channel, settings);
        EBContext.getContext().setBankLoginID("parser-" + channel);
        HFBDcFileParser parser = new HFBDcFileParser();
        parser.parse(fileName);
        return parser;
    }
}
