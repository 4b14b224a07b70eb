/*
 * Stand-in for the receipt host framework: dates as yyyyMMdd text.
 */
package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class LocalDateUtil {

    private static final String PATTERN = "yyyyMMdd";

    public static String formatDate(LocalDate date) {
        return formatDate(date, PATTERN);
    }

    public static String formatDate(LocalDate date, String pattern) {
        return date.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static LocalDate parserDate(String date) {
        return LocalDate.parse(date, DateTimeFormatter.ofPattern(PATTERN));
    }
}
