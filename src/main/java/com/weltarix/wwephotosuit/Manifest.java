/*
 * Holds the app's C2D_MESSAGE permission name as a constant string that code can reference.
 */
package com.weltarix.wwephotosuit;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.weltarix.wwephotosuit.permission.C2D_MESSAGE";
    }
}
