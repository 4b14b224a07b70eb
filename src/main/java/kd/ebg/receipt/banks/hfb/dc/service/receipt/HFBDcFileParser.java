/*
 * Splits receipt file names on the underscore into positional fields: account at 0, date at 1 and
 * receipt number at 2. Under the MASTER channel it also reads amount at 3, debit/credit flag at 4
 * and opposite account at 5, matching the names BankReceiptFetchListImpl composes. Under other
 * channels those three getters return the literal "e" without reading a position.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt;

import java.time.LocalDate;
import java.util.Objects;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.hfb.dc.constants.HFBConstants;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class HFBDcFileParser extends AbstractFileParser {

    public String getAccNo() {
        return getParsedString(0);
    }

    public LocalDate getDate() {
        String date = getParsedString(1);
        // Position 1 must be in the format LocalDateUtil.parserDate accepts.
        return LocalDateUtil.parserDate(date);
    }

    public String getReceiptNo() {
        return getParsedString(2);
    }

    @Override
    public String getFileSplit() {
        return HFBConstants.RECEIPTSEPERATOR;
    }

    @Override
    public String getBankVersion() {
        return HFBConstants.BANK_VERSION;
    }

    public String getAmount(){
        // The channel is read from configuration on every call, so each of these three getters
        // depends on the current context's bank login id.
        if(Objects.equals(HFBDcCommConfig.getInstance().getRECEIPT_PUSH_CHANNEL(), HFBConstants.MASTER)){
            return getParsedString(3);
        }
        return "e";
    }

    public String getCdFlag(){
        if(Objects.equals(HFBDcCommConfig.getInstance().getRECEIPT_PUSH_CHANNEL(), HFBConstants.MASTER)){
            return getParsedString(4);
        }
        return "e";
    }

    public String getOppAccNo(){
        if(Objects.equals(HFBDcCommConfig.getInstance().getRECEIPT_PUSH_CHANNEL(), HFBConstants.MASTER)){
            return getParsedString(5);
        }
        return "e";
    }
}
