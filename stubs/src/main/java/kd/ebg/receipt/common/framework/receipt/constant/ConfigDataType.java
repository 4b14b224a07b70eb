/*
 * Stand-in for the receipt host framework: the data types of a setting.
 */
package kd.ebg.receipt.common.framework.receipt.constant;

public enum ConfigDataType {
    TEXT,
    PASSWORD
}
