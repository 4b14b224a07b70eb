/*
 * Registers this bank's direct-connect receipt channel with the framework through template
 * overrides. It sets the base transport settings (HTTP, timeout 3, UTF-8) and the bank's identity
 * metadata. It defines the login and receipt parameters a user fills in, lists the receipt service
 * classes, and supplies the business property config. The public string constants serve as keys
 * for those parameters, so other code can look the entered values up by the same names. No batch
 * or detail sequence-ID creators are registered.
 */
package kd.ebg.receipt.banks.hfb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.PropertiesOptions;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.hfb.dc.constants.HFBConstants;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class HfbDcMateDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Keys under which parameter values are stored. The config builders below pass these constants
     * rather than literals, so renaming a value changes the key the stored setting is found under.
     */
    public static final String RECEIPT_IP = "RECEIPT_IP";//回单ip
    public static final String RECEIPT_PORT = "RECEIPT_PORT";//回单端口
    public static final String RECEIPT_PROXY_IP = "RECEIPT_PROXY_IP"; // 回单下载代理服务器IP
    public static final String RECEIPT_PROXY_PORT = "RECEIPT_PROXY_PORT";//回单下载代理服务器的端口
    public static final String SIGN_CIPHER = "SIGN_CIPHER";//签名密钥
    public static final String RECEIPT_URI = "RECEIPT_URI";
    public static final String CORP_NO = "CORP_NO";//客户编号
    public static final String ORAG_PWD = "ORAG_PWD";//客户初始密码
    public static final String CORP_PWD = "CORP_PWD";//客户密码
    public static final String RECEIPT_PUSH_CHANNEL = "receipt_push_channel";//回单推送模式


    @Override
    public void baseConfigInit() {
        // These are the transport defaults for the channel. The timeout 3 is passed through
        // unchanged, and its unit is whatever the template defines.
        setExchangeProtocol("HTTP");//直连
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("恒丰银行", "HfbDcMateDataImpl_0", "ebg-receipt-banks-hfb-dc"));
        // This must equal the version ID that BankBusinessConfig reports; both read
        // HFBConstants.BANK_VERSION.
        setBankVersionID(HFBConstants.BANK_VERSION);
        setBankShortName("HFB");
        setBankVersionName(ResManager.loadKDString("恒丰银行直联版", "HfbDcMateDataImpl_1", "ebg-receipt-banks-hfb-dc"));
        setDescription(ResManager.loadKDString("恒丰银行", "HfbDcMateDataImpl_0", "ebg-receipt-banks-hfb-dc"));
        setKeyNames(Lists.newArrayList(ResManager.loadKDString("恒丰银行", "HfbDcMateDataImpl_0", "ebg-receipt-banks-hfb-dc")));
    }


    /**
     * 银行接入参数
     */
    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {

        // The local variable shadows the static key of the same name, so the key is qualified with
        // the class name to pass the string constant rather than the variable.
        BankLoginConfig CORP_NO = BankLoginConfigUtil.getBankLoginConfig(
                HfbDcMateDataImpl.CORP_NO,
                ResManager.loadKDString("客户编号", "HfbDcMateDataImpl_2", "ebg-receipt-banks-hfb-dc"),
                ResManager.loadKDString("由银企直联开户后获得,银行提供", "HfbDcMateDataImpl_3", "ebg-receipt-banks-hfb-dc"),
                "",
                false,
                false);

        // Built with the two-argument overload, which takes no description. It is then marked as a
        // password field and given its description by chaining.
        BankLoginConfig ORAG_PWD = BankLoginConfigUtil.getBankLoginConfig(
                HfbDcMateDataImpl.ORAG_PWD,
                ResManager.loadKDString("客户初始密码", "HfbDcMateDataImpl_4", "ebg-receipt-banks-hfb-dc"))
                .set2password()
                .setDesc(ResManager.loadKDString("由银行分配的初始密码", "HfbDcMateDataImpl_5", "ebg-receipt-banks-hfb-dc"));

        // This parameter has no class constant; its key is the literal "signPort". It is limited
        // to integers up to 65535, the highest TCP port number.
        BankLoginConfig signPort = BankLoginConfigUtil.getMlBankLoginConfig(
                "signPort",
                new MultiLangEnumBridge("签名端口", "HfbDcMateDataImpl_21", "ebg-receipt-banks-hfb-dc"),
                "",
                false,
                false)
                .set2Integer()
                .set2MaxValueNum(65535);

        return Lists.newArrayList(
                CORP_NO,
                ORAG_PWD,
                signPort
        );
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {

        // Display names and stored values pair by index: MASTER_NAME goes to MASTER and JS_NAME
        // goes to JS. JS is the default, which matches the description saying branch push is the
        // default.
        BankLoginConfig RECEIPT_PUSH_CHANNEL = BankLoginConfigUtil.getMlBankLoginConfig(
                HfbDcMateDataImpl.RECEIPT_PUSH_CHANNEL,
                new MultiLangEnumBridge("回单推送模式", "HfbDcMateDataImpl_19", "ebg-receipt-banks-hfb-dc"),
                new MultiLangEnumBridge("回单推送模式，如果是总行推送则选择总行推送即可，默认为江苏分行推送。", "HfbDcMateDataImpl_20", "ebg-receipt-banks-hfb-dc"),
                Lists.newArrayList(HFBConstants.MASTER_NAME, HFBConstants.JS_NAME),
                Lists.newArrayList(HFBConstants.MASTER, HFBConstants.JS),
                HFBConstants.JS,
                false, false,
                false);


        BankLoginConfig RECEIPT_IP = BankLoginConfigUtil.getMlBankLoginConfig(
                HfbDcMateDataImpl.RECEIPT_IP,
                new MultiLangEnumBridge("回单服务器IP", "HfbDcMateDataImpl_6", "ebg-receipt-banks-hfb-dc"),
                new MultiLangEnumBridge("回单服务器IP,银行提供", "HfbDcMateDataImpl_7", "ebg-receipt-banks-hfb-dc"),
                "",
                false,
                false);

        // set2IntegerPort restricts the entry to an integer port value, in the same way as the
        // proxy port below.
        BankLoginConfig RECEIPT_PORT = BankLoginConfigUtil.getMlBankLoginConfig(
                HfbDcMateDataImpl.RECEIPT_PORT,
                new MultiLangEnumBridge("回单服务器端口", "HfbDcMateDataImpl_8", "ebg-receipt-banks-hfb-dc"),
                new MultiLangEnumBridge("回单服务器端口,银行提供", "HfbDcMateDataImpl_9", "ebg-receipt-banks-hfb-dc"),
                "",
                false,
                false)
                .set2IntegerPort();

        // The proxy IP and proxy port differ from the other entries only in their last flag, which
        // is true. Their description says they apply only to dedicated lines and are normally left
        // empty.
        BankLoginConfig RECEIPT_PROXY_IP = BankLoginConfigUtil.getMlBankLoginConfig(
                HfbDcMateDataImpl.RECEIPT_PROXY_IP,
                new MultiLangEnumBridge("回单文件下载代理服务器IP。", "HfbDcMateDataImpl_10", "ebg-receipt-banks-hfb-dc"),
                new MultiLangEnumBridge("回单文件下载代理服务器IP，只适用于专线，正常情况不需要填。", "HfbDcMateDataImpl_11", "ebg-receipt-banks-hfb-dc"),
                "",
                false,
                true);

        BankLoginConfig RECEIPT_PROXY_PORT = BankLoginConfigUtil.getMlBankLoginConfig(
                HfbDcMateDataImpl.RECEIPT_PROXY_PORT,
                new MultiLangEnumBridge("回单文件下载代理服务器端口", "HfbDcMateDataImpl_12", "ebg-receipt-banks-hfb-dc"),
                new MultiLangEnumBridge("回单文件下载代理服务器IP，只适用于专线，正常情况不需要填。", "HfbDcMateDataImpl_11", "ebg-receipt-banks-hfb-dc"),
                "",
                false,
                true)
                .set2IntegerPort();


        // Passes one more boolean than the neighbouring entries, which selects a different
        // overload of getMlBankLoginConfig.
        BankLoginConfig SIGN_CIPHER = BankLoginConfigUtil.getMlBankLoginConfig(
                HfbDcMateDataImpl.SIGN_CIPHER,
                new MultiLangEnumBridge("回单接口签名密钥", "HfbDcMateDataImpl_13", "ebg-receipt-banks-hfb-dc"),
                new MultiLangEnumBridge("回单接口签名密钥,银行提供", "HfbDcMateDataImpl_14", "ebg-receipt-banks-hfb-dc"),
                "",
                false,
                false,
                true);


        // This is the only receipt entry here with a non-empty default,
        // "/api/electronReceipt/search", which stays in effect unless the user enters another
        // path.
        BankLoginConfig RECEIPT_URI = BankLoginConfigUtil.getMlBankLoginConfig(
                HfbDcMateDataImpl.RECEIPT_URI,
                new MultiLangEnumBridge("回单接口URI", "HfbDcMateDataImpl_15", "ebg-receipt-banks-hfb-dc"),
                new MultiLangEnumBridge("回单接口URI,银行提供", "HfbDcMateDataImpl_16", "ebg-receipt-banks-hfb-dc"),
                "/api/electronReceipt/search",
                false,
                false);

        // The key is a literal. "on" and "off" pair with the on/off display names, and the default
        // is "on". According to its description, "on" reads receipts from the local database
        // instead of querying the bank online, and it only takes effect when receipts are fetched
        // as XML messages.
        BankLoginConfig isNSyncDownloadReceipt = BankLoginConfigUtil.getMlBankLoginConfig(
                "isNSyncDownloadReceipt",
                new MultiLangEnumBridge("报文回单异步下载开关", "HfbDcMateDataImpl_17", "ebg-receipt-banks-hfb-dc"),
                new MultiLangEnumBridge("xml报文格式回单开启异步下载时，直接从银企数据库查询回单，不会联机向银行请求下载回单，关闭异步下载时，每次查询电子回单都同步向银行联机查询，本参数仅当回单获取方式为报文时生效。", "HfbDcMateDataImpl_18", "ebg-receipt-banks-hfb-dc"),
                Lists.newArrayList(PropertiesOptions.ON_NAME, PropertiesOptions.OFF_NAME),
                Lists.newArrayList("on", "off"),
                "on",
                false, false,
                false);

        // Returns the parameters in the order they were built, with the push channel first.
        return Lists.newArrayList(
                RECEIPT_PUSH_CHANNEL,
                RECEIPT_IP,
                RECEIPT_PORT,
                RECEIPT_PROXY_IP,
                RECEIPT_PROXY_PORT,
                SIGN_CIPHER,
                RECEIPT_URI,
                isNSyncDownloadReceipt
        );


    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Three services are registered: the shared file-receipt query plus this bank's own
        // list-fetch and download implementations.
        return Lists.newArrayList(
                FileReceiptImpl.class,
                BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class
        );
    }


    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Returns an empty mutable list, so this channel registers no batch sequence-ID creator;
        // the detail creator list below is empty in the same way.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }


    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Builds a new BankBusinessConfig on each call instead of caching one.
        return new BankBusinessConfig();
    }

    @Override
    public boolean showAchieveWay() {
        // Fixed at false for this bank, so the achieve-way option is reported as not shown.
        return false;
    }
}
