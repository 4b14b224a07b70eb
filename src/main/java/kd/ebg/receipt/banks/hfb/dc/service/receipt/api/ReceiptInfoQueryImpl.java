/*
 * Lists the receipt records of one account over a date range, page by page, under code NWHD01.
 * queryReceipt calls doBiz repeatedly and merges each page's records into one list. pack reads the
 * current page from the paging state inherited from the base class. parse then either sets the
 * last-page flag or advances the page number, and that flag is what ends the loop in queryReceipt.
 * configFactory sets the same GBK HTTP transport and token-bearing URI as the file query.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.login.LoginAccess;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.login.LoginAccessManager;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.utils.HFB_Packer;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.utils.HFB_Parser;
import kd.ebg.receipt.business.receipt.atom.AbstractReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IReceipt;
import kd.ebg.receipt.business.receipt.bank.ReceiptInfo;
import kd.ebg.receipt.business.receipt.bank.ReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.ReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

import org.jdom2.Element;

public class ReceiptInfoQueryImpl extends AbstractReceiptImpl implements IReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ReceiptInfoQueryImpl.class);

    public String getDeveloper() {
        return "dev";
    }               // 开发者

    public String getBizCode() {
        return "NWHD01";
    } // 交易代码

    public String getBizDesc() {
        return "";
    }  // 交易描述


    public ReceiptResponseEB queryReceipt(ReceiptRequest request) {
        ReceiptResponseEB responseEB = new ReceiptResponseEB();
        List<ReceiptInfo> receiptInfos = new ArrayList<>(16);
        // Paging restarts at page 1 on every call, and the loop runs until parse sets the
        // last-page flag.
        setCurrentPage(1);
        setLastPage(false);
        // Example with TOTAL_PAGE "3": the page 1 reply moves paging to 2, and the page 2 reply
        // moves it to 3. The page 3 reply matches the total and sets last page, so three requests
        // are made.
        while (!isLastPage()) {
            responseEB = doBiz(request);
            if (responseEB != null) {
                if (!responseEB.getReceiptInfos().isEmpty()) {
                    receiptInfos.addAll(responseEB.getReceiptInfos());
                }
            }
        }
        // The records merged from all pages replace those of the last reply, and that reply object
        // is what gets returned. If the final doBiz gave null, null is returned.
        if (Objects.nonNull(responseEB)){
            responseEB.setReceiptInfos(receiptInfos);
        }
        return responseEB;
    }


    public String pack(ReceiptRequest request) {
        String currentPage =getCurrentPage();
        Element root = HFB_Packer.buildHead(Sequence.gen14Sequence());
        Element opReq = root.getChild("opReq");
        Element reqParam = JDomUtils.addChild(opReq, "reqParam");
        String accNo = request.getAccNo();
        JDomUtils.addChild(reqParam, "ACC_NO", accNo);
        JDomUtils.addChild(reqParam, "STARTDATE", LocalDateUtil.formatDate(request.getStartDate(), "yyyyMMdd"));
        JDomUtils.addChild(reqParam, "ENDDATE", LocalDateUtil.formatDate(request.getEndDate(), "yyyyMMdd"));
        // The current page is sent as text. TOTAL_RECORD is always a fixed 20, and PRINT_FLAG is
        // always sent empty.
        JDomUtils.addChild(reqParam, "PAGE", currentPage);
        JDomUtils.addChild(reqParam, "TOTAL_RECORD", "20");
        JDomUtils.addChild(reqParam, "PRINT_FLAG", "");
        // As in the file query, all line breaks and spaces are removed before the GBK declaration
        // is put in front.
        String rqstStr = JDomUtils.root2StringWithoutXMLDeclaration(root, "GBK");
        //将无用字符替换掉
        rqstStr = rqstStr.replaceAll("\n","");
        rqstStr = rqstStr.replaceAll("\r","");
        rqstStr = rqstStr.replaceAll(" ","");
        rqstStr = "<?xml version=\"1.0\" encoding=\"GBK\"?>" + rqstStr;
        return rqstStr;

    }

    public ReceiptResponseEB parse(ReceiptRequest request, String responseStr) {
        ReceiptResponseEB response = new ReceiptResponseEB();
        // The complete flag stays 0 while the reply is read and is set to 1 only after every row
        // has been processed.
        response.setCompleteFlag(0);
        String encoding = "GBK";
        Element root = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = HFB_Parser.parserHead(root);
        if (!"000000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("回单查询失败，原因：%1$s,%2$s",
                    "ReceiptInfoQueryImpl_0", "ebg-receipt-banks-hfb-dc"), rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        Element txInfo = root.getChild("TX_INFO");
        String page = txInfo.getChildText("PAGE");
        String total_page = txInfo.getChildText("TOTAL_PAGE");

        // Page and total page are compared as numbers, so "01" ends paging at "1", and a total of
        // "0" ends it at once. Otherwise the current page is parsed and incremented, for example
        // "2" becomes "3" for the next request.
        if (Integer.parseInt(page) >= Integer.parseInt(total_page)) {
            setLastPage(true);
        } else {
            String currentPage =getCurrentPage();
            String nextCurrentPage = Integer.toString(Integer.parseInt(currentPage)+1);
            setCurrentPage(nextCurrentPage);
        }
        List<Element> list = txInfo.getChildren("DETAILLIST");
        List receiptInfoList = new ArrayList(16);
        String accNo = request.getAccNo();
        for (Element row : list) {
            ReceiptInfo rInfo = new ReceiptInfo();
            String transDate = row.getChildTextTrim("TRAN_DATE");
            String logNo = row.getChildTextTrim("LOG_NO");
            String crCod = row.getChildTextTrim("CR_COD");
            String amount = row.getChildTextTrim("TX_AMT");
            String OP_ACCT_NO = row.getChildTextTrim("OP_ACCT_NO");
            String currency = row.getChildTextTrim("CCYCD");
            // Rows without a log number are skipped and only logged, so the returned list can be
            // shorter than the DETAILLIST rows.
            if (StringUtils.isEmpty(logNo)) {
                logger.info("存在一笔流水号为空的记录，已跳过");
                continue;
            }
            rInfo.setAccNo(accNo);
            rInfo.setOppAccNo(OP_ACCT_NO);
            rInfo.setCurrency(currency);
            rInfo.setTransNetCode(crCod);
            // The amount text is kept in the remark field, while CR_COD goes to the transaction
            // net code.
            rInfo.setRemark(amount);
            rInfo.setTranSerialNo(logNo);
            rInfo.setTransDate(transDate);
            receiptInfoList.add(rInfo);
        }
        response.setReceiptInfos(receiptInfoList);
        response.setCompleteFlag(1);
        return response;

    }

    @Override
    public boolean match(ReceiptRequest request) {
        // Returns false for every request.
        return false;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setProtocol("HTTP");
        EBContext.getContext().setCharsetName("GBK");
        factory.setHttpHeader("content-type", "text/xml; charset=GBK");
        // Same token lookup as the file query; the URI differs only by the NWHD01 operation code.
        LoginAccess la = LoginAccessManager.searchLock();
        String token = la.getToken();
        factory.setUri("/HFYQService/APIReqServlet?dse_sessionId=" + token + "&opName=" + getBizCode());
    }

}
