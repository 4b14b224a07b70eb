/*
 * Asks the bank's JSON API for the receipt files of one account on one transaction date, and
 * returns a file name and download link for each. pack encrypts the data object with AES to make
 * the sign, using the per-login SIGN_CIPHER, and sends it alongside that data and a timestamp.
 * parse rejects any code other than 200 and names each file after the account, the date and
 * hostSeqNo. When a receipt proxy IP is configured, it also rewrites each link's host and port to
 * the proxy. pack, parse and configFactory each load HFBDcCommConfig for the current bank login
 * ID.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.security.manage.APICipherSecurity;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.hfb.dc.constants.HFBConstants;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.HFBDcCommConfig;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class HFBDcReceiptQueryRequest extends AbstractBankReceiptImpl implements IBankReceipt {

  private static EBGLogger logger = EBGLogger.getInstance().getLogger(HFBDcReceiptQueryRequest.class);

  @Override
  public String pack(BankReceiptRequest bankDetailRequest) {

    String accNo = bankDetailRequest.getAccNo();
    String transDateStr = bankDetailRequest.getTransDate().format(DateTimeFormatter.ofPattern("yyyyMMdd"));

    JSONObject jsonObject = new JSONObject();

    jsonObject.put("accountNo", accNo);
    // The range from 000000 to 235959 on the same yyyyMMdd date covers the whole transaction day.
    jsonObject.put("startTime", transDateStr + "000000");
    jsonObject.put("endTime", transDateStr + "235959");

    String signStr = jsonObject.toJSONString();

    APICipherSecurity security = SpringContextUtil.getBean(APICipherSecurity.class);
    String bankLoginId = EBContext.getContext().getBankLoginID();
    HFBDcCommConfig hfbDcCommConfig = EBConfigBuilder.getInstance().buildConfig(HFBDcCommConfig.class, bankLoginId);
    // The sign is the AES encryption of the exact JSON text of the data object, built with the
    // login's configured SIGN_CIPHER.
    String encryptAES = security.encryptAES(signStr, hfbDcCommConfig.getSIGN_CIPHER());
    JSONObject body = new JSONObject();
    body.put("timeStamp", System.currentTimeMillis());
    body.put("sign", encryptAES);
    body.put("data", jsonObject);
    String receiptRequest = body.toJSONString();

    return receiptRequest;
  }

  @Override
  public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {

    String accNo = request.getAccNo();
    String transDate = request.getTransDate().format(DateTimeFormatter.ofPattern("yyyyMMdd"));

    JSONObject responseStrJson = JSONObject.parseObject(responseStr);
    String code = responseStrJson.getString("code");
    String message = responseStrJson.getString("message");
    // Any code other than the string "200" throws, including a missing code, and the error message
    // includes both the code and the message.
    if (!Objects.equals(code, "200")) {
      throw new ReceiptException(String.format(
        ResManager.loadKDString("接口返回错误-响应码：%1$s-响应内容：%2$s。",
          "HFBDcReceiptQueryRequest_3",
          "ebg-receipt-banks-hfb-dc"), code, message));
    }

    JSONObject dataJson = responseStrJson.getJSONObject("data");

    JSONArray fileList = dataJson.getJSONArray("fileList");

    logger.info("恒丰银行——回单查询响应-{}-{}-回单数量：{}", accNo, transDate,fileList.size());

    String bankLoginId = EBContext.getContext().getBankLoginID();
    HFBDcCommConfig hfbDcCommConfig = EBConfigBuilder.getInstance().buildConfig(HFBDcCommConfig.class, bankLoginId);
    // Proxy mode is on whenever RECEIPT_PROXY_IP is configured with a non-empty value. Links are
    // only rewritten in that mode.
    boolean isProxyMode = StringUtils.isNotEmpty(hfbDcCommConfig.getRECEIPT_PROXY_IP());

    List<DownloadListDetail> details = new ArrayList<>(16);
    for (int i = 0; i < fileList.size(); i++) {
      JSONObject fileInfo = fileList.getJSONObject(i);
      String hostSeqNo = fileInfo.getString("hostSeqNo");
      String url = fileInfo.getString("url");
      // Example: account A, date 20240101 and hostSeqNo S give A, separator, 20240101, separator,
      // S, followed by .pdf.
      String fileName = accNo + HFBConstants.RECEIPTSEPERATOR + transDate + HFBConstants.RECEIPTSEPERATOR + hostSeqNo + ".pdf";

      DownloadListDetail downloadListDetail = new DownloadListDetail();
      downloadListDetail.setFileName(fileName);

      if (isProxyMode && StringUtils.isNotEmpty(url)) {
        String proxyIp = hfbDcCommConfig.getRECEIPT_PROXY_IP();
        String proxyPort = hfbDcCommConfig.getRECEIPT_PROXY_PORT() + "";
        // 将下载链接中的主机和端口替换为专线代理地址
        String[] arrays = url.split(":");
        if (arrays.length > 2) {
          String ip = arrays[1].replace("//", "");
          String[] ports = arrays[2].split("/");
          if (ports.length >= 1) {
            String port = ports[0];
            String urlExp = url.replace(ip, "%s").replace(":" + port, ":%s");
            url = String.format(urlExp, proxyIp, proxyPort);
            logger.info("专线模式转换后的回单文件下载链接：{}", url);
          }
        }
      }
      downloadListDetail.setFileLink(url);
      details.add(downloadListDetail);
    }
    return BankReceiptResponseEB.success(details);
  }


  @Override
  public String getDeveloper() {
    return "lw";
  }

  @Override
  public String getBizCode() {
    return "";
  }

  @Override
  public String getBizDesc() {
    return ResManager.loadKDString("电子回单查询", "HFBDcReceiptQueryRequest_1",
      "ebg-receipt-banks-hfb-dc");
  }

  @Override
  public void configFactory(ConnectionFactory factory) {
    super.configFactory(factory);

    String bankLoginId = EBContext.getContext().getBankLoginID();
    HFBDcCommConfig hfbDcCommConfig = EBConfigBuilder.getInstance().buildConfig(HFBDcCommConfig.class, bankLoginId);
    factory.setUri(hfbDcCommConfig.getRECEIPT_URI());

    factory.setPort(hfbDcCommConfig.getRECEIPT_PORT() + "");
    factory.setIp(hfbDcCommConfig.getRECEIPT_IP());


    factory.setHttpHeader("content-type", "application/json");
  }

}
