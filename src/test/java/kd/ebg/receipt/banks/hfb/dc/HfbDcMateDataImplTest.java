/*
 * Checks what HfbDcMateDataImpl reports to the host. The first test covers bank identity, the
 * extra and receipt login items with their order, defaults and choices, and the registered service
 * classes. The second test covers the business property configuration and its two items. List
 * comparisons are order-sensitive, so reordering items in the implementation fails these tests.
 */
package kd.ebg.receipt.banks.hfb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.hfb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

import org.junit.jupiter.api.Test;

class HfbDcMateDataImplTest {

    @Test
    void givesTheHostItsMetadataLoginParametersAndServices() {
        HfbDcMateDataImpl meta = new HfbDcMateDataImpl();
        meta.baseConfigInit();
        // The getters below are read after both init calls. The second test reads
        // getPropertyConfig without them.
        meta.metaDataInit();
        assertEquals("HFB_DC", meta.getBankVersionID());
        assertEquals("HFB", meta.getBankShortName());
        assertEquals("恒丰银行", meta.getBankName());
        assertEquals("HTTP", meta.getExchangeProtocol());
        assertEquals(3, meta.getTimeOut());
        assertEquals("UTF-8", meta.getCharSet());
        assertFalse(meta.showAchieveWay());

        List<BankLoginConfig> access = meta.getBankLoginExtraConfig();
        assertEquals(Arrays.asList("CORP_NO", "ORAG_PWD", "signPort"), keys(access));
        // Index 1 is ORAG_PWD, which is shown as a password field. Index 2 is signPort, which is
        // capped at 65535.
        assertEquals("password", access.get(1).getType());
        assertEquals(65535, access.get(2).getMaxValue());

        List<BankLoginConfig> receipt = meta.getBankLoginReceiptBaseConfig();
        assertEquals(Arrays.asList("receipt_push_channel", "RECEIPT_IP", "RECEIPT_PORT", "RECEIPT_PROXY_IP",
                "RECEIPT_PROXY_PORT", "SIGN_CIPHER", "RECEIPT_URI", "isNSyncDownloadReceipt"), keys(receipt));
        // Aligned by index with the keys above: the push channel defaults to JS, RECEIPT_URI to
        // the search path, isNSyncDownloadReceipt to on, and the rest to empty strings.
        assertEquals(Arrays.asList("JS", "", "", "", "", "", "/api/electronReceipt/search", "on"),
                receipt.stream().map(BankLoginConfig::getDefaultValue).collect(Collectors.toList()));
        assertEquals(Arrays.asList("MASTER", "JS"), receipt.get(0).getSourceValues());
        assertEquals(Arrays.asList("on", "off"), receipt.get(7).getSourceValues());
        // Index 2 is RECEIPT_PORT.
        assertEquals("port", receipt.get(2).getType());

        // Order matters here as well, because BankFixture.task takes the first handle that
        // matches.
        assertEquals(Arrays.asList(FileReceiptImpl.class, BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class),
                meta.getBizImplClasses());
        assertTrue(meta.getBatchSeqIDClasses().isEmpty());
        assertTrue(meta.getDetailSeqIDClasses().isEmpty());
        // The property configuration carries the same version ID, HFB_DC.
        assertEquals(meta.getBankVersionID(), meta.getPropertyConfig().getBankVersionID());
    }

    @Test
    void businessConfigurationHasItsItems() {
        BankPropertyConfig config = new HfbDcMateDataImpl().getPropertyConfig();
        assertEquals("恒丰银行业务配置", config.getConfigName());
        assertEquals("恒丰商业银行业务配置", config.getConfigDesc());
        List<PropertyConfigItem> items = config.getAllPropertyConfigItems();
        // The first item is HFB_DC_AUTHER and the second is bank_accType.
        assertEquals(Arrays.asList("HFB_DC_AUTHER", "bank_accType"),
                items.stream().map(PropertyConfigItem::getKey).collect(Collectors.toList()));
        PropertyConfigItem auth = items.get(0);
        assertEquals(Arrays.asList("0", "1"), auth.getSourceValues());
        assertEquals(Arrays.asList("0"), auth.getDefaultValues());
        // HFB_DC_AUTHER must be filled and applies to the whole login. bank_accType below is set
        // per account and defaults to normal.
        assertTrue(auth.isMustInput());
        assertFalse(auth.isAccNo());
        PropertyConfigItem accType = items.get(1);
        assertEquals(Arrays.asList("normal"), accType.getDefaultValues());
        assertTrue(accType.isAccNo());
    }

    private static List<String> keys(List<BankLoginConfig> configs) {
        return configs.stream().map(BankLoginConfig::getKey).collect(Collectors.toList());
    }
}
