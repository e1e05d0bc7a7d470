/*
 * Holds process-wide observable Compose state for the adhan display: a nullable title, a boolean
 * flag and an int serial, all shared through static fields of the single instance.
 */
package com.dorretia.app.adhan;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableIntState;
import androidx.compose.runtime.ParcelableSnapshotMutableState;

public final class AdhanNow {
    public static final AdhanNow INSTANCE = new AdhanNow();
    public static final ParcelableSnapshotMutableState title$delegate;
    public static final ParcelableSnapshotMutableState isAdhan$delegate;
    public static final ParcelableSnapshotMutableIntState serial$delegate;
    public static volatile int shownFor;

    static {
        // NeverEqualPolicy makes every write notify readers, even when the same value is stored
        // again.
        NeverEqualPolicy policy = NeverEqualPolicy.INSTANCE$3;
        title$delegate = AnchoredGroupPath.mutableStateOf(null, policy);
        isAdhan$delegate = AnchoredGroupPath.mutableStateOf(false, policy);
        serial$delegate = AnchoredGroupPath.mutableIntStateOf(0);
        // Starts at -1; because the field is volatile, a write on one thread is seen by reads on
        // others.
        shownFor = -1;
    }

    public static boolean isAdhan() {
        return (Boolean) isAdhan$delegate.getValue();
    }
}
