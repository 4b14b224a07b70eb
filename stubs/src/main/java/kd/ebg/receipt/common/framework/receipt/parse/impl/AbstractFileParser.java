/*
 * Stand-in for the receipt host framework: reads the fields of a stored receipt file's name.
 */
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.util.regex.Pattern;

public abstract class AbstractFileParser {

    private String[] parsedStrings = new String[0];

    /** Drops the file name's extension and splits the rest by {@link #getFileSplit()}. */
    public void parse(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String baseName = dot < 0 ? fileName : fileName.substring(0, dot);
        parsedStrings = baseName.split(Pattern.quote(getFileSplit()), -1);
    }

    public String getParsedString(int index) {
        return parsedStrings[index];
    }

    public abstract String getFileSplit();

    public abstract String getBankVersion();
}
