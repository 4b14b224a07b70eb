/*
 * Stand-in for the receipt host framework: builds bank login parameters.
 */
package kd.ebg.egf.common.framework.conf;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getBankLoginConfig(String key, String name) {
        return getBankLoginConfig(key, name, "", "", false, false);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String desc, String defaultValue,
                                                     boolean readOnly, boolean nullable) {
        return new BankLoginConfig(key, name, desc, defaultValue, Collections.emptyList(), Collections.emptyList(),
                readOnly, nullable, false);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean readOnly, boolean nullable) {
        return getBankLoginConfig(key, name.loadKDString(), "", defaultValue, readOnly, nullable);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean readOnly, boolean nullable) {
        return getMlBankLoginConfig(key, name, desc, defaultValue, readOnly, nullable, false);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean readOnly, boolean nullable,
                                                       boolean secret) {
        return new BankLoginConfig(key, name.loadKDString(), desc.loadKDString(), defaultValue,
                Collections.emptyList(), Collections.emptyList(), readOnly, nullable, secret);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> sourceNames, List<String> sourceValues,
                                                       String defaultValue, boolean readOnly, boolean nullable,
                                                       boolean secret) {
        List<String> names = sourceNames.stream().map(MultiLangEnumBridge::loadKDString).collect(Collectors.toList());
        return new BankLoginConfig(key, name.loadKDString(), desc.loadKDString(), defaultValue, names, sourceValues,
                readOnly, nullable, secret);
    }
}
