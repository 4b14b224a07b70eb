/*
 * Stand-in for the receipt host framework: gives back the text it is given (one language here).
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
