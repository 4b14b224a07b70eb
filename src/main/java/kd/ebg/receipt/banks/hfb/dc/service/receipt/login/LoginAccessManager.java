/*
 * Signs on to the bank once per bank login and keeps the resulting session. searchLock takes the
 * bank login ID from the current EBContext and looks it up in SESSIONS. On a miss, it runs
 * SignOnImpl with an empty request. pack builds a GBK XML body from the HFB_Packer head plus
 * CORP_NO and ORAG_PWD from HFBDcCommConfig. configFactory sends that body over HTTP to the SIGNON
 * servlet path. parse checks the HFB_Parser head and returns SESSION_ID. Nothing in this class
 * removes an entry, so a session stays cached for the login once it has been obtained.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.HFBDcCommConfig;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.utils.HFB_Packer;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.utils.HFB_Parser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Element;

/**
 * Keeps one signed-on session per bank login: the first call signs on with CORP_NO and ORAG_PWD of
 * the current bank login, and later calls get the same session.
 */
public class LoginAccessManager {

    /**
     * Keyed by bank login ID. ConcurrentHashMap.computeIfAbsent runs the sign-on at most once per
     * key, even under concurrent callers. If the sign-on throws, no entry is recorded, so the next
     * call signs on again.
     */
    private static final Map<String, LoginAccess> SESSIONS = new ConcurrentHashMap<>();

    public static LoginAccess searchLock() {
        // The bank login must already be set on the context. A null ID makes ConcurrentHashMap
        // throw NullPointerException, because it allows no null keys.
        String bankLoginId = EBContext.getContext().getBankLoginID();
        // The cast expects the data to be the SESSION_ID string that parse hands to
        // BankReceiptResponseEB.success.
        return SESSIONS.computeIfAbsent(bankLoginId,
                id -> new LoginAccess((String) new SignOnImpl().doBiz(BankReceiptRequest.builder().build()).getData()));
    }

    private static class SignOnImpl extends AbstractBankReceiptImpl {

        @Override
        public String pack(BankReceiptRequest request) {
            HFBDcCommConfig config = HFBDcCommConfig.getInstance();
            Element root = HFB_Packer.buildHead(Sequence.gen14Sequence());
            Element reqParam = JDomUtils.addChild(root.getChild("opReq"), "reqParam");
            JDomUtils.addChild(reqParam, "CORP_NO", config.getCORP_NO());
            JDomUtils.addChild(reqParam, "ORAG_PWD", config.getORAG_PWD());
            // The whole serialized text loses every newline, carriage return and space, including
            // any inside element text. The GBK declaration is then put back in front by hand.
            String rqstStr = JDomUtils.root2StringWithoutXMLDeclaration(root, "GBK").replaceAll("[\n\r ]", "");
            return "<?xml version=\"1.0\" encoding=\"GBK\"?>" + rqstStr;
        }

        @Override
        public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
            Element root = JDomUtils.string2Root(responseStr, "GBK");
            BankResponse rsp = HFB_Parser.parserHead(root);
            // Only retCode 000000 counts as success. Any other code, or a missing retCode (which
            // gives null), throws with code and message. For example, a wrong password gives
            // "恒丰银行签到失败，原因：EBLG01,customer number or password is wrong".
            if (!"000000".equals(rsp.getResponseCode())) {
                throw new ReceiptException(String.format(ResManager.loadKDString("恒丰银行签到失败，原因：%1$s,%2$s",
                        "LoginAccessManager_0", "ebg-receipt-banks-hfb-dc"), rsp.getResponseCode(), rsp.getResponseMessage()));
            }
            // TX_INFO is read as a sibling of opRep directly under the root, not inside it.
            return BankReceiptResponseEB.success(root.getChild("TX_INFO").getChildText("SESSION_ID"));
        }

        @Override
        public void configFactory(ConnectionFactory factory) {
            // The base configuration runs first, so the protocol, header and URI set below replace
            // any values it set for the same fields.
            super.configFactory(factory);
            factory.setProtocol("HTTP");
            // This changes the charset on the request context, not only on the factory.
            // BankFixture.login sets it back to UTF-8.
            EBContext.getContext().setCharsetName("GBK");
            factory.setHttpHeader("content-type", "text/xml; charset=GBK");
            // With the biz code below, the URI becomes /HFYQService/APIReqServlet?opName=SIGNON.
            factory.setUri("/HFYQService/APIReqServlet?opName=" + getBizCode());
        }

        @Override
        public String getDeveloper() {
            return "dev";
        }

        @Override
        public String getBizCode() {
            return "SIGNON";
        }

        @Override
        public String getBizDesc() {
            return ResManager.loadKDString("恒丰银行签到", "LoginAccessManager_1", "ebg-receipt-banks-hfb-dc");
        }
    }
}
