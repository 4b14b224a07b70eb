/*
 * Fetches the receipt file for one transaction from the bank over HTTP and returns its file name.
 * configFactory sets up the connection with GBK text/XML headers and a URI that carries a session
 * token and the NWHD03 code. pack builds the GBK XML request from the account, the log number and
 * the transaction date. parse reads the reply back into the file name. pack and parse share no
 * fields; the only link between request and reply is the BankReceiptRequest passed to both.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt.api;

import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.login.LoginAccess;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.login.LoginAccessManager;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.utils.HFB_Packer;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.utils.HFB_Parser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

import org.jdom2.Element;

public class ReceiptFileQueryImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ReceiptFileQueryImpl.class);

    public String getDeveloper() {
        return "dev";
    }               // 开发者

    public String getBizCode() {
        return "NWHD03";
    } // 交易代码

    public String getBizDesc() { return "";
    }  // 交易描述

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setProtocol("HTTP");
        // The context charset and the content-type header both name GBK, matching the encoding
        // that pack writes into the XML declaration.
        EBContext.getContext().setCharsetName("GBK");
        factory.setHttpHeader("content-type", "text/xml; charset=GBK");
        // A token is looked up on every configuration and placed in the query string as
        // dse_sessionId. The opName part comes from getBizCode, so changing that code changes the
        // operation the endpoint is asked for.
        LoginAccess la = LoginAccessManager.searchLock();
        String token = la.getToken();
        factory.setUri("/HFYQService/APIReqServlet?dse_sessionId=" + token + "&opName=" + getBizCode());
    }

    public String pack(BankReceiptRequest bankReceiptRequest) {
        // The request string carried by the request is used as the transaction log number, not as
        // a prepared body.
        String logNo = bankReceiptRequest.getRequestStr();
        Element root = HFB_Packer.buildHead(Sequence.gen14Sequence());
        Element opReq = root.getChild("opReq");
        Element reqParam = JDomUtils.addChild(opReq, "reqParam");
        String accNo = bankReceiptRequest.getAccNo();
        JDomUtils.addChild(reqParam, "ACC_NO", accNo);
        JDomUtils.addChild(reqParam, "TX_LOG_NO", logNo);
        JDomUtils.addChild(reqParam, "TRAN_DATE", LocalDateUtil.formatDate(bankReceiptRequest.getTransDate()));
        // The XML is serialized without a declaration, then every line break and every space is
        // stripped, including spaces inside element text. The fixed GBK declaration is added only
        // afterwards, because the strip would remove the spaces between its attributes.
        String rqstStr = JDomUtils.root2StringWithoutXMLDeclaration(root, "GBK");
        //将无用字符替换掉
        rqstStr = rqstStr.replaceAll("\n","");
        rqstStr = rqstStr.replaceAll("\r","");
        rqstStr = rqstStr.replaceAll(" ","");
        rqstStr = "<?xml version=\"1.0\" encoding=\"GBK\"?>" + rqstStr;
        return rqstStr;
    }

    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String responseStr) {
        String encoding = "GBK";
        Element root = JDomUtils.string2Root(responseStr, encoding);
        BankResponse rsp = HFB_Parser.parserHead(root);
        // Any header code other than "000000" aborts with the bank's code and message.
        if (!"000000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("回单查询失败，原因：%1$s，%2$s",
                    "ReceiptFileQueryImpl_0", "ebg-receipt-banks-hfb-dc"), rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        Element txInfo = root.getChild("TX_INFO");
        String file_name = txInfo.getChildText("FILE_NAME");
        String file_success = txInfo.getChildText("FILE_SUCCESS");
        // Only FILE_SUCCESS equal to "0" yields a success carrying the file name. Any other value,
        // or a missing element, throws with the header code and message, which at this point are
        // the passing ones.
        if (Objects.equals(file_success,"0")){
            return  BankReceiptResponseEB.success(file_name);
        }
        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("回单查询失败，原因：%1$s，%2$s",
                "ReceiptFileQueryImpl_0", "ebg-receipt-banks-hfb-dc"), rsp.getResponseCode(), rsp.getResponseMessage()));
    }

}
