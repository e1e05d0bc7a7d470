/*
 * Holds process-wide observable Compose state for the adhan display: a nullable title, a boolean
 * flag and an int serial, all shared through static fields of the single instance.
 */
package com.dorretia.app.adhan;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;

public final class AdhanNow {
    public static final AdhanNow INSTANCE = new AdhanNow();
    public static final MutableState<String> title$delegate;
    public static final MutableState<Boolean> isAdhan$delegate;
    public static final MutableIntState serial$delegate;
    public static volatile int shownFor;

    static {
        // NeverEqualPolicy makes every write notify readers, even when the same value is stored
        // again.
        title$delegate = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.<String>neverEqualPolicy());
        isAdhan$delegate = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.<Boolean>neverEqualPolicy());
        serial$delegate = SnapshotIntStateKt.mutableIntStateOf(0);
        // Starts at -1; because the field is volatile, a write on one thread is seen by reads on
        // others.
        shownFor = -1;
    }

    public static boolean isAdhan() {
        return (Boolean) isAdhan$delegate.getValue();
    }

    /** The title of what the adhan service plays now; null while it plays nothing. */
    public static String getTitle() {
        return title$delegate.getValue();
    }

    /** Counts the alerts the service has begun, so each is shown once. */
    public static int getSerial() {
        return serial$delegate.getIntValue();
    }

    /** A new alert begins: its title, and whether it is an adhan (or a reminder, speaker, Quran). */
    public static void begin(String title, boolean adhan) {
        title$delegate.setValue(title);
        isAdhan$delegate.setValue(adhan);
        serial$delegate.setIntValue(serial$delegate.getIntValue() + 1);
    }

    /** Nothing plays any more. */
    public static void end() {
        title$delegate.setValue(null);
        isAdhan$delegate.setValue(false);
    }
}
