/*
 * Stand-in for the receipt host framework: a batch sequence creator type; this bank registers none.
 */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
