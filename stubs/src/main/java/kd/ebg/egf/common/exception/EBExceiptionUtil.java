/*
 * Stand-in for the receipt host framework: builds the exception of a failed bank service.
 */
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    public static RuntimeException serviceException(String message) {
        return new RuntimeException(message);
    }
}
