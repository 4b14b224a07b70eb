/*
 * Stand-in for the receipt host framework: the receipt format of the current request, set by the host.
 */
package kd.ebg.receipt.common.framework.context;

public class RequestContextUtils {

    private static final ThreadLocal<Boolean> FORMAT_IS_FILE = ThreadLocal.withInitial(() -> Boolean.TRUE);

    public static boolean receiptFormatIsFile() {
        return FORMAT_IS_FILE.get();
    }

    public static void setReceiptFormatIsFile(boolean formatIsFile) {
        FORMAT_IS_FILE.set(formatIsFile);
    }
}
