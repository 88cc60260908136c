package com.zenretia.bettyboop;

/**
 * App-wide switches.
 */
public final class AppConstants {

    /**
     * When true, the share sheet lists Messenger before the other apps.
     */
    public static final boolean MESSENGER_FIRST = true;

}
