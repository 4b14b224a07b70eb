/*
 * Stand-in for the receipt host framework: where the receipt files of an account and a day are stored.
 */
package kd.ebg.receipt.common.framework.receipt.util;

import java.nio.file.Paths;
import java.util.Objects;

import kd.ebg.egf.common.context.EBContext;

public class FileStorageUtil {

    /** The bank login's RECEIPT_STORAGE_PATH (default "receipts"), then version, account and date. */
    public static String getFileBakPathByAccNoAndDate(String bankVersion, String accNo, String date) {
        String root = EBConfigBuilder.getInstance().getSetting(EBContext.getContext().getBankLoginID(),
                "RECEIPT_STORAGE_PATH");
        return Paths.get(Objects.requireNonNullElse(root, "receipts"), bankVersion, accNo, date).toString();
    }
}
