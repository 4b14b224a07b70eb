/*
 * Holds this bank version's business settings: receipt host and port, proxy host and port, signing
 * and organisation passwords, the receipt URI, the corporate number and the push channel. Each
 * field carries an EBConfigMark, and getInstance resolves the object through EBConfigBuilder for
 * the bank login id of the current EBContext. The push channel is the switch the other handlers
 * read: only the value MASTER sends fetching, downloading and file-name parsing down the MASTER
 * path.
 */
package kd.ebg.receipt.banks.hfb.dc.service.receipt;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.banks.hfb.dc.constants.HFBConstants;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

/**
 * Registers the class as bank-business configuration for the HFB_DC bank version.
 */
@EBConfigMarkType(configType = ConfigType.BANKBUSINESS, bankVersionID = HFBConstants.BANK_VERSION)
public class HFBDcCommConfig {

    @EBConfigMark(name = "RECEIPT_IP", dataType = ConfigDataType.TEXT, configName = "", desc = "")
    private String RECEIPT_IP;

    @EBConfigMark(name = "RECEIPT_PORT", dataType = ConfigDataType.TEXT, configName = "", desc = "")
    private int RECEIPT_PORT;

    @EBConfigMark(name = "RECEIPT_PROXY_IP", dataType = ConfigDataType.TEXT, configName = "", desc = "")
    private String RECEIPT_PROXY_IP;

    @EBConfigMark(name = "RECEIPT_PROXY_PORT", dataType = ConfigDataType.TEXT, configName = "", desc = "")
    private int RECEIPT_PROXY_PORT;

    /**
     * SIGN_CIPHER and ORAG_PWD are declared with the PASSWORD data type, unlike the other text
     * settings.
     */
    @EBConfigMark(name = "SIGN_CIPHER", dataType = ConfigDataType.PASSWORD, configName = "", desc = "")
    private String SIGN_CIPHER;

    /**
     * Defaults to /api/electronReceipt/search when no value is configured.
     */
    @EBConfigMark(name = "RECEIPT_URI", dataType = ConfigDataType.TEXT, defaultValue = "/api/electronReceipt/search", configName = "", desc = "")
    private String RECEIPT_URI;

    /**
     * The key is lowercase, unlike the other keys, and defaults to JS. The handlers compare it
     * with Objects.equals against MASTER, so JS, null or any other value all take the non-MASTER
     * path.
     */
    @EBConfigMark(name = "receipt_push_channel", dataType = ConfigDataType.TEXT, defaultValue = HFBConstants.JS, configName = "", desc = "")
    private String RECEIPT_PUSH_CHANNEL;

    @EBConfigMark(name = "CORP_NO", dataType = ConfigDataType.TEXT, configName = "", desc = "")
    private String CORP_NO;

    @EBConfigMark(name = "ORAG_PWD", dataType = ConfigDataType.PASSWORD, configName = "", desc = "")
    private String ORAG_PWD;

    public String getRECEIPT_IP() {
        return RECEIPT_IP;
    }

    public void setRECEIPT_IP(String RECEIPT_IP) {
        this.RECEIPT_IP = RECEIPT_IP;
    }

    public int getRECEIPT_PORT() {
        return RECEIPT_PORT;
    }

    public void setRECEIPT_PORT(int RECEIPT_PORT) {
        this.RECEIPT_PORT = RECEIPT_PORT;
    }

    public String getSIGN_CIPHER() {
        return SIGN_CIPHER;
    }

    public void setSIGN_CIPHER(String SIGN_CIPHER) {
        this.SIGN_CIPHER = SIGN_CIPHER;
    }

    public String getRECEIPT_URI() {
        return RECEIPT_URI;
    }

    public void setRECEIPT_URI(String RECEIPT_URI) {
        this.RECEIPT_URI = RECEIPT_URI;
    }

    public String getRECEIPT_PROXY_IP() {
        return RECEIPT_PROXY_IP;
    }

    public void setRECEIPT_PROXY_IP(String RECEIPT_PROXY_IP) {
        this.RECEIPT_PROXY_IP = RECEIPT_PROXY_IP;
    }

    public int getRECEIPT_PROXY_PORT() {
        return RECEIPT_PROXY_PORT;
    }

    public void setRECEIPT_PROXY_PORT(int RECEIPT_PROXY_PORT) {
        this.RECEIPT_PROXY_PORT = RECEIPT_PROXY_PORT;
    }

    public String getRECEIPT_PUSH_CHANNEL() {
        return RECEIPT_PUSH_CHANNEL;
    }

    public void setRECEIPT_PUSH_CHANNEL(String RECEIPT_PUSH_CHANNEL) {
        this.RECEIPT_PUSH_CHANNEL = RECEIPT_PUSH_CHANNEL;
    }

    /**
     * CORP_NO and ORAG_PWD have getters but no setters.
     */
    public String getCORP_NO() {
        return CORP_NO;
    }

    public String getORAG_PWD() {
        return ORAG_PWD;
    }

    /**
     * Reads the bank login id from the current EBContext, so it must be called where that context
     * is set. Each handler and parser method calls it again instead of keeping a copy.
     */
    public static HFBDcCommConfig getInstance() {
        String bankLoginId = EBContext.getContext().getBankLoginID();
        HFBDcCommConfig hfbDcCommConfig = EBConfigBuilder.getInstance()
                .buildConfig(HFBDcCommConfig.class, bankLoginId);
        return hfbDcCommConfig;
    }
}
