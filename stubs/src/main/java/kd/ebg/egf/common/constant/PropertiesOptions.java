/*
 * Stand-in for the receipt host framework: the host's on/off option names.
 */
package kd.ebg.egf.common.constant;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public interface PropertiesOptions {

    MultiLangEnumBridge ON_NAME = new MultiLangEnumBridge("开启", "PropertiesOptions_0", "ebg-egf-common");

    MultiLangEnumBridge OFF_NAME = new MultiLangEnumBridge("关闭", "PropertiesOptions_1", "ebg-egf-common");
}
