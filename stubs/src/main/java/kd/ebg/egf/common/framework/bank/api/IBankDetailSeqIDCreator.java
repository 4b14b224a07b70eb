/*
 * Stand-in for the receipt host framework: a detail sequence creator type; this bank registers none.
 */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
