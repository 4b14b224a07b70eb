/*
 * Stand-in for the receipt host framework: unique 14-character serial numbers.
 */
package kd.ebg.egf.common.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {

    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis());

    public static String gen14Sequence() {
        return String.format("%014d", LAST.incrementAndGet() % 100_000_000_000_000L);
    }
}
