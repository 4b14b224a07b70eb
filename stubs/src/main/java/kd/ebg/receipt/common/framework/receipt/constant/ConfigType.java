/*
 * Stand-in for the receipt host framework: the kinds of settings.
 */
package kd.ebg.receipt.common.framework.receipt.constant;

public enum ConfigType {
    BANKBUSINESS
}
