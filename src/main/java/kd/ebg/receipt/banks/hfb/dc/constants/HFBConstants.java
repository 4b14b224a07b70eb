/*
 * Shared constants: the bank version key, the underscore that joins receipt file-name fields, and
 * the two push-channel codes with their localized labels.
 */
package kd.ebg.receipt.banks.hfb.dc.constants;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public interface HFBConstants {

    String BANK_VERSION = "HFB_DC";
    String RECEIPTSEPERATOR = "_";

    MultiLangEnumBridge MASTER_NAME = new MultiLangEnumBridge("总行推送", "HFBConstants_0", "ebg-receipt-banks-hfb-dc");

    MultiLangEnumBridge JS_NAME = new MultiLangEnumBridge("江苏分行推送", "HFBConstants_1", "ebg-receipt-banks-hfb-dc");

    String MASTER = "MASTER";
    String JS = "JS";
}
