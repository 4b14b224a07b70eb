/*
 * Stand-in for the receipt host framework: one bank login parameter as the host shows it.
 */
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

public class BankLoginConfig {

    private final String key;
    private final String name;
    private String desc;
    private final String defaultValue;
    private final List<String> sourceNames;
    private final List<String> sourceValues;
    private final boolean readOnly;
    private final boolean nullable;
    private final boolean secret;
    private String type = "text";
    private int maxValue;

    public BankLoginConfig(String key, String name, String desc, String defaultValue, List<String> sourceNames,
                           List<String> sourceValues, boolean readOnly, boolean nullable, boolean secret) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.defaultValue = defaultValue;
        this.sourceNames = sourceNames;
        this.sourceValues = sourceValues;
        this.readOnly = readOnly;
        this.nullable = nullable;
        this.secret = secret;
    }

    public BankLoginConfig set2password() {
        this.type = "password";
        return this;
    }

    public BankLoginConfig set2Integer() {
        this.type = "integer";
        return this;
    }

    public BankLoginConfig set2IntegerPort() {
        this.type = "port";
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public BankLoginConfig setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public List<String> getSourceNames() {
        return sourceNames;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isSecret() {
        return secret;
    }

    public String getType() {
        return type;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
