/*
 * Stand-in for the receipt host framework: each bank login's settings, and settings classes filled from them.
 */
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

public class EBConfigBuilder {

    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    private final Map<String, Properties> bankLoginSettings = new ConcurrentHashMap<>();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public void putBankLoginSettings(String bankLoginId, Properties settings) {
        bankLoginSettings.put(bankLoginId, settings);
    }

    public String getSetting(String bankLoginId, String key) {
        Properties settings = bankLoginSettings.get(bankLoginId);
        String value = settings == null ? null : settings.getProperty(key);
        return value == null ? null : value.trim();
    }

    /** A new T whose marked fields hold the bank login's settings, or their defaults when unset. */
    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        try {
            T config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                if (mark == null) {
                    continue;
                }
                String value = getSetting(bankLoginId, mark.name());
                if (value == null || value.isEmpty()) {
                    value = mark.defaultValue();
                }
                field.setAccessible(true);
                if (field.getType() != int.class) {
                    field.set(config, value);
                } else if (!value.isEmpty()) {
                    field.setInt(config, Integer.parseInt(value));
                }
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new ReceiptException(e);
        }
    }
}
