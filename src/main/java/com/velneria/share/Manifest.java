/*
 * Holds a single compile-time string constant naming the share permission.
 */
package com.velneria.share;

public final class Manifest {
    public static final class permission {
        /**
         * The two literals join into one constant at compile time.
         */
        public static final String share = "getui.permission.GetuiService."
                + "com.velneria.share";
    }
}
