/*
 * Stand-in for the receipt host framework: the framework's name for the same serial numbers.
 */
package kd.ebg.egf.common.framework.frame;

public class Sequence {

    public static String gen14Sequence() {
        return kd.ebg.egf.common.utils.Sequence.gen14Sequence();
    }
}
