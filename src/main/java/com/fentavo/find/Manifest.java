/*
 * Holds the custom permission name string as a constant for code use.
 */
package com.fentavo.find;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fentavo.find.permission.JPUSH_MESSAGE";
    }
}
