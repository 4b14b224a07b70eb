/*
 * Fetches a bank's electronic receipt records for one account and date range through a paged GBK
 * XML exchange over HTTP, and turns each returned detail row into a ReceiptInfo. queryReceipt
 * resets the paging state and calls doBiz repeatedly, gathering the rows of every page into one
 * list. pack reads the current page number to build each request. parse advances that number or
 * marks the last page, and it numbers rows whose match numbers repeat using countMap, which holds
 * its counts across all pages of one query. configFactory sends each call to the bank's API
 * servlet with a session token from LoginAccessManager, and match decides which requests this
 * class handles.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.LocalDateUtil;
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
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.match.MatchRule;
import kd.ebg.receipt.common.framework.receipt.bank.BankLoginReceiptProperties;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

import org.jdom2.Element;

/**
 * 恒丰银行电子回单
 */
public class ReceiptImpl extends AbstractReceiptImpl implements IReceipt {

    private static EBGLogger logger = EBGLogger.getInstance()
        .getLogger(ReceiptImpl.class);

    // Match numbers seen so far in one query, over all its pages.
    private final Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);

    @Override
    public String getDeveloper() {
        return "lw";
    }

    @Override
    public String getBizCode() {
        return "NWHD01";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("恒丰银行电子回单", "ReceiptImpl_0", "ebg-receipt-banks-hfb-dc");
    }

    // 分页查询，需一直查到最后一页
    @Override
    public ReceiptResponseEB queryReceipt(ReceiptRequest request) {
        ReceiptResponseEB responseEB = new ReceiptResponseEB();
        List<ReceiptInfo> receiptInfos = new ArrayList<>(16);

        // Paging starts at 1 and advances only in parse, which bumps the page until PAGE reaches
        // TOTAL_PAGE ("0" for a day without receipts) and then marks the last page, so this loop
        // ends only when the bank reports the final page.
        setCurrentPage(1);
        setLastPage(false);
        // Clearing here makes duplicate suffixes start over for each query. Without it, a second
        // query on the same instance would give suffixed numbers to receipts that appear for the
        // first time in that query.
        countMap.clear();
        while (!isLastPage()) {
            responseEB = doBiz(request);
            if (responseEB == null || responseEB.getReceiptInfos().isEmpty()) {
                continue;
            } else {
                receiptInfos.addAll(responseEB.getReceiptInfos());
            }
        }
        // The final round can return null, so the gathered list is only attached when there is a
        // response object to carry it.
        if (Objects.nonNull(responseEB)) {
            responseEB.setReceiptInfos(receiptInfos);
        }
        return responseEB;
    }

    @Override
    public String pack(ReceiptRequest request) {

        String currentPage = getCurrentPage();

        // The head built here comes with an opReq element, which the request parameters are added
        // under. It carries a freshly generated 14-character sequence.
        Element root = HFB_Packer.buildHead(Sequence.gen14Sequence());
        Element opReq = root.getChild("opReq");
        Element reqParam = JDomUtils.addChild(opReq, "reqParam");
        String accNo = request.getAccNo();
        JDomUtils.addChild(reqParam, "ACC_NO", accNo);
        JDomUtils.addChild(reqParam, "STARTDATE",
            LocalDateUtil.formatDate(request.getStartDate(), "yyyyMMdd"));
        JDomUtils.addChild(reqParam, "ENDDATE",
            LocalDateUtil.formatDate(request.getEndDate(), "yyyyMMdd"));
        JDomUtils.addChild(reqParam, "PAGE", currentPage);
        JDomUtils.addChild(reqParam, "TOTAL_RECORD", "20");
        JDomUtils.addChild(reqParam, "PRINT_FLAG", "");

        // The XML is written without a declaration, and then every newline, carriage return and
        // space is removed. This also strips spaces inside element text. The declaration is added
        // back afterwards, so the spaces between its attributes survive.
        String rqstStr = JDomUtils.root2StringWithoutXMLDeclaration(root, "GBK");
        rqstStr = rqstStr.replaceAll("\n", "");
        rqstStr = rqstStr.replaceAll("\r", "");
        rqstStr = rqstStr.replaceAll(" ", "");
        rqstStr = "<?xml version=\"1.0\" encoding=\"GBK\"?>" + rqstStr;
        return rqstStr;
    }

    @Override
    public ReceiptResponseEB parse(ReceiptRequest request, String responseStr) {
        ReceiptResponseEB response = new ReceiptResponseEB();
        response.setCompleteFlag(0);
        String encoding = "GBK";
        Element root = JDomUtils.string2Root(responseStr, encoding);

        BankResponse rsp = HFB_Parser.parserHead(root);

        // Any response code other than the bank's success code "000000" aborts the whole query
        // with the bank's code and message.
        if (!"000000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String
                .format(ResManager.loadKDString("回单查询失败，原因：%s。", "ReceiptImpl_2",
                    "ebg-receipt-banks-hfb-dc"), rsp.getResponseCode() + rsp.getResponseMessage()));
        }

        Element txInfo = root.getChild("TX_INFO");
        String page = txInfo.getChildText("PAGE");//当前页
        String total_page = txInfo.getChildText("TOTAL_PAGE");//总页数
        // PAGE and TOTAL_PAGE are compared as numbers, so "01" ends paging at "1", and a total of
        // "0" ends it at once. The next page number is computed from the local counter, not from
        // the bank's PAGE value.
        if (Integer.parseInt(page) >= Integer.parseInt(total_page)) {
            setLastPage(true);
        } else {
            // Example: if the local counter is 3 and the bank reports PAGE 3 of TOTAL_PAGE 5, the
            // next request asks for page 4.
            String currentPage = getCurrentPage();
            String nextCurrentPage = Integer.toString(Integer.parseInt(currentPage) + 1);
            setCurrentPage(nextCurrentPage);
        }

        @SuppressWarnings("unchecked")
        List<Element> list = txInfo.getChildren("DETAILLIST");
        List receiptInfoList = new ArrayList<>(16);
        String accNo = request.getAccNo();
        for (Element row : list) {
            ReceiptInfo rInfo = new ReceiptInfo();
            String transDate = row.getChildTextTrim("TRAN_DATE");
            String code = row.getChildTextTrim("INNER_NO");
            String logNo = row.getChildTextTrim("LOG_NO");//交易流水号
            // 借贷标志，D借，C贷
            String crCod = row.getChildTextTrim("CR_COD");
            //发生额
            String amount = row.getChildTextTrim("TX_AMT");

            String OP_ACCT_NO = row.getChildTextTrim("OP_ACCT_NO");//对方帐号

            String OP_ACCT_NAME = row.getChildTextTrim("OP_ACCT_NAME");//对方客户名称

            //币种
            String currency = row.getChildTextTrim("CCYCD");
            // If CR_COD is neither D nor C in either case, the row keeps no debit or credit
            // amount.
            if (crCod.equalsIgnoreCase("D")) {
                rInfo.setDebitAmount(amount);
                rInfo.setCreditAmount("0");
            }
            if (crCod.equalsIgnoreCase("C")) {
                rInfo.setDebitAmount("0");
                rInfo.setCreditAmount(amount);
            }

            //本方账号
            rInfo.setAccNo(accNo);
            //对方账号
            rInfo.setOppAccNo(OP_ACCT_NO);
            //对方户名
            rInfo.setOppAccName(OP_ACCT_NAME);

            //币种
            rInfo.setCurrency(currency);
            //验证码
            rInfo.setValidateCode(code);

            // INNER_NO is used as the validation code, the e-bill serial number and the e-bill
            // key.
            rInfo.setEbillSerialno(code);
            rInfo.setEbillKey(code);
            rInfo.setTranSerialNo(logNo);
            // The match number below is computed from the row's structured JSON before serialNo is
            // added. Only the JSON stored on the receipt carries LOG_NO as serialNo.
            String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(row);
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);
            jsonObject.put("serialNo", logNo);
            rInfo.setJson(jsonObject.toJSONString());

            // Rows that produce the same match number within one query get a suffix. The first
            // keeps the bare number, and later ones become "-0001", "-0002" and so on, also when
            // they fall on later pages.
            String receiptNo = MatchRule.getInstance().getReceiptMatchNo(accNo, transDate, jsonStr);
            // Example: three rows yielding match number X are stored as X with count 0, then
            // X-0001 with count 1, then X-0002 with count 2.
            if (countMap.containsKey(receiptNo)) {
                int count = countMap.get(receiptNo) + 1;
                countMap.put(receiptNo, count);
                receiptNo = receiptNo + "-" + String.format("%04d", count);
            } else {
                countMap.put(receiptNo, 0);
            }
            rInfo.setReceiptNo(receiptNo);

            rInfo.setTransDate(transDate);
            receiptInfoList.add(rInfo);
        }
        response.setReceiptInfos(receiptInfoList);
        response.setCompleteFlag(1);
        return response;
    }

    @Override
    public boolean match(ReceiptRequest request) {
        // Requests for file-format receipts are never handled here. A request without a header is
        // never handled either. With a header, the request is accepted when the bank login's
        // isNSyncDownloadReceipt property is "off". Otherwise it is accepted only if the client
        // name is SYSTEM_RECEIPT_API.
        if (RequestContextUtils.receiptFormatIsFile()) {
            return false;
        }
        if (request.getHeader() != null) {
            String bankLoginId = request.getHeader().getBankLoginID();
            BankLoginReceiptProperties bankLoginReceiptProperties = EBConfigBuilder
                .getInstance().buildConfig(BankLoginReceiptProperties.class, bankLoginId);
            if (Objects.equals(bankLoginReceiptProperties.getIsNSyncDownloadReceipt(), "off")) {
                return true;
            }
            if (!Objects.equals(request.getHeader().getClientName(), "SYSTEM_RECEIPT_API")) {
                return false;
            }
            return true;
        }
        return false;
    }


    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setProtocol("HTTP");
        EBContext.getContext().setCharsetName("GBK");
        factory.setHttpHeader("content-type", "text/xml; charset=GBK");
        /* 获取并发锁 */
        LoginAccess la = LoginAccessManager.searchLock();
        String token = la.getToken();

        factory.setUri("/HFYQService/APIReqServlet?dse_sessionId=" + token + "&opName=" + getBizCode());

    }

}
