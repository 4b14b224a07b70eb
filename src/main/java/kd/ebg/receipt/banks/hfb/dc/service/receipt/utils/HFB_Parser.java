package kd.ebg.receipt.banks.hfb.dc.service.receipt.utils;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

/**
 * Head of the bank's XML answers: opRep holds the code and message, and TX_INFO stands beside it
 * under the root.
 */
public class HFB_Parser {

    public static BankResponse parserHead(Element root) {
        Element opRep = root.getChild("opRep");
        BankResponse response = new BankResponse();
        response.setResponseCode(opRep.getChildTextTrim("retCode"));
        response.setResponseMessage(opRep.getChildTextTrim("errMsg"));
        return response;
    }
}
