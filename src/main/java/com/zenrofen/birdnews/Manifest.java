/*
 * Holds permission names as string constants, so other code can refer to them without repeating
 * literal strings.
 */
package com.zenrofen.birdnews;

public final class Manifest {
    /**
     * Each value is a full permission string, and all but one start with this app's package name.
     */
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.zenrofen.birdnews.permission.C2D_MESSAGE";
        /**
         * This is the only entry in the platform's android.permission namespace rather than the
         * app's own.
         */
        public static final java.lang.String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
        public static final java.lang.String MESSAGE = "com.zenrofen.birdnews.push.permission.MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE = "com.zenrofen.birdnews.permission.MIPUSH_RECEIVE";
        public static final java.lang.String PROCESS_PUSH_MSG = "com.zenrofen.birdnews.permission.PROCESS_PUSH_MSG";
        public static final java.lang.String PUSH_PROVIDER = "com.zenrofen.birdnews.permission.PUSH_PROVIDER";
        public static final java.lang.String PUSH_WRITE_PROVIDER = "com.zenrofen.birdnews.permission.PUSH_WRITE_PROVIDER";
    }
}
