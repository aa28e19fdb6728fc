/*
 * Holds the custom permission name string as a compile-time constant.
 */
package com.obmerex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obmerex.permission.C2D_MESSAGE";
    }
}
