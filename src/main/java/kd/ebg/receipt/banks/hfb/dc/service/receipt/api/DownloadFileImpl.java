/*
 * Downloads one receipt file from the bank and writes the raw HTTP response body to disk. The
 * EBContext running parameters provide the file name to request (fileName) as well as the target
 * directory and file name to write (savePath, newFileName). pack builds a GBK XML request naming
 * the file and turns off response logging. recv stores the bytes, and parse turns response logging
 * back on and reports success without reading the reply text. configFactory sets headers and puts
 * the session token from LoginAccessManager into the URI.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.login.LoginAccess;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.login.LoginAccessManager;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.utils.HFB_Packer;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.utils.FileCommonUtils;

import org.jdom2.Element;

public class DownloadFileImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance()
        .getLogger(DownloadFileImpl.class);


    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {

        // The fileName running parameter has to be set in the context before pack runs, because it
        // is sent as SOURCE.
        Map<String, String> runningParams = EBContext.getContext().getRunningParams();
        String fileName = runningParams.get("fileName");

        Element root = HFB_Packer.buildHead(Sequence.gen14Sequence());
        Element opReq = root.getChild("opReq");
        Element reqParam = JDomUtils.addChild(opReq, "reqParam");
        JDomUtils.addChild(reqParam, "SOURCE", fileName);
        JDomUtils.addChild(reqParam, "FILEPATH", "CCMSHD");
        JDomUtils.addChild(reqParam, "LOCAL_REMOTE", "0");

        // The request is flattened the same way as the receipt query: every newline, carriage
        // return and space is removed, and then the GBK declaration is prepended.
        String rqstStr = JDomUtils.root2StringWithoutXMLDeclaration(root, "GBK");
        rqstStr = rqstStr.replaceAll("\n", "");
        rqstStr = rqstStr.replaceAll("\r", "");
        rqstStr = rqstStr.replaceAll(" ", "");
        rqstStr = "<?xml version=\"1.0\" encoding=\"GBK\"?>" + rqstStr;
        // Response logging stays off from here until parse runs, so the downloaded file bytes are
        // not written to the response log.
        EBContext.getContext().setRemoveWriteResponseLog(true);
        return rqstStr;

    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String rspStr) {
        EBContext.getContext().setRemoveWriteResponseLog(false);

        return BankReceiptResponseEB.success();
    }

    @Override
    public String recv(InputStream inputStream) {

        Map<String, String> runningParams = EBContext.getContext().getRunningParams();
        String savePath = runningParams.get("savePath");
        String fileName = runningParams.get("newFileName");

        try {
            byte[] data = readInputStream(inputStream);
            String string = new String(data);
            // Only bodies shorter than 1000 characters are logged, so large file contents stay out
            // of the log.
            if (string.length() < 1000) {
                logger.info("响应数据：{}", string);
            }
            if (EBGStringUtils.isEmpty(string)) {
                throw new ReceiptException(ResManager.loadKDString("6W0111接口响应数据为空，请联系银行处理",
                        "DownloadFileImpl_1",
                        "ebg-receipt-banks-hfb-dc"));
            } else {
                //响应内容即回单文件内容，直接写入文件
                File saveDir = FileCommonUtils.getFileByPath(savePath);
                // Missing directories are created. The result of mkdirs is not checked, so a
                // failure only shows up when the file is opened.
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                File file = FileCommonUtils.getFileByPath(saveDir + File.separator + fileName);
                // An existing file with the same name is overwritten.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(data);
                }
                return "";
            }
        } catch (Exception e) {
            throw new ReceiptException(e);
        }

    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. The input stream itself is not
     * closed here.
     */
    private byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        }
    }

    @Override
    public String getDeveloper() {
        return "LW";
    }

    @Override
    public String getBizCode() {
        return "6W0111";
    }

    @Override
    public String getBizDesc() {
        return null;
    }


    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setHttpHeader("Content-Type", "application/x-java-serialized-object; charset=GBK");
        factory.setHttpHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/108.0.0.0 Safari/537.36 Edg/108.0.1462.54");
        factory.setHttpHeader("Accept-Encoding", "identity, gzip, deflate, br");
        factory.setProtocol("HTTP");
        EBContext.getContext().setCharsetName("GBK");
        /* 获取并发锁 */
        LoginAccess la = LoginAccessManager.searchLock();
        String token = la.getToken();

        factory.setUri("/HFYQService/APIReqServlet?dse_sessionId=" + token
            + "&opName=" + getBizCode());

    }
}
