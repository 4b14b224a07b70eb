/*
 * Declares the business parameters for this bank version. It holds two fixed property items, an
 * online-banking authorization switch and a per-account category, and appends whatever extra items
 * the base class supplies. It also gives the configuration's display name and description.
 * HfbDcMateDataImpl hands out a new instance of it as its property config.
 */
package kd.ebg.receipt.banks.hfb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.hfb.dc.constants.HFBConstants;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public String getBankVersionID() {
        // Both this class and HfbDcMateDataImpl read the same constant, which keeps the business
        // config and the bank metadata tied to one version ID.
        return HFBConstants.BANK_VERSION;
    }

    /**
     * Display names and stored values pair by index, so "not needed" stores "0" and "needed"
     * stores "1". The default "0" means no online-banking authorization, and the item is
     * mandatory.
     */
    private static final PropertyConfigItem HFB_DC_AUTHER = PropertyConfigItem.builder()
            .key("HFB_DC_AUTHER")
            .name(ResManager.loadKDString("是否需要企业网银授权。", "BankBusinessConfig_0", "ebg-receipt-banks-hfb-dc"))
            .desc(ResManager.loadKDString("是否需要企业网银授权。", "BankBusinessConfig_0", "ebg-receipt-banks-hfb-dc") + "\n" + ResManager.loadKDString("1：不需要,直接支付 （默认方式）", "BankBusinessConfig_11", "ebg-receipt-banks-hfb-dc") + "\n" + ResManager.loadKDString("2：需要网银授权支付", "BankBusinessConfig_3", "ebg-receipt-banks-hfb-dc"))
            .sourceNames(Lists.newArrayList(ResManager.loadKDString("不需要", "BankBusinessConfig_4", "ebg-receipt-banks-hfb-dc"), ResManager.loadKDString("需要", "BankBusinessConfig_5", "ebg-receipt-banks-hfb-dc")))
            .sourceValues(Lists.newArrayList("0", "1"))
            .defaultValues(Lists.newArrayList("0"))
            .mustInput(Boolean.TRUE)
            .build();


    /**
     * Marked isAccNo, so it is set per account. It has a single option, so every account stores
     * "normal" unless another name and value are added to both lists at the same index.
     */
    private static final PropertyConfigItem BANK_ACC_TYPE = PropertyConfigItem.builder().key("bank_accType")
            .name(ResManager.loadKDString("账户类别", "BankBusinessConfig_6", "ebg-receipt-banks-hfb-dc"))
            .desc(ResManager.loadKDString("银行账户类别", "BankBusinessConfig_7", "ebg-receipt-banks-hfb-dc"))
            .sourceNames(Lists.newArrayList(ResManager.loadKDString("普通类", "BankBusinessConfig_8", "ebg-receipt-banks-hfb-dc")))
            .sourceValues(Lists.newArrayList("normal"))
            .defaultValues(Lists.newArrayList("normal"))
            .isAccNo(true)
            .mustInput(true)
            .build();

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // The two fixed items come first in this order and the bank-additional items are appended
        // after them. Lists.newArrayList returns a mutable ArrayList, which addAll needs.
        List<PropertyConfigItem> propertyConfigItems = Lists.newArrayList(
                HFB_DC_AUTHER,
                BANK_ACC_TYPE);
        propertyConfigItems.addAll(getBankAddtionalPropertyConfigItems());// 银行特有的参数
        return propertyConfigItems;
    }


    @Override
    public String getConfigName() {
        return ResManager.loadKDString("恒丰银行业务配置", "BankBusinessConfig_9", "ebg-receipt-banks-hfb-dc");
    }

    @Override
    public String getConfigDesc() {
        return ResManager.loadKDString("恒丰商业银行业务配置", "BankBusinessConfig_10", "ebg-receipt-banks-hfb-dc");
    }
}
