/*
 * Holds a global observable request string for settings navigation, plus an onExit callback slot
 * assigned from outside.
 */
package com.dorretia.app.settings;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableState;

import com.dorretia.app.reader.ReaderScreenKt$$ExternalSyntheticLambda17;

public final class SettingsNav {
    public static final SettingsNav INSTANCE = new SettingsNav();
    /**
     * Under NeverEqualPolicy, storing the same string twice still notifies readers, so a repeated
     * request is observed again.
     */
    public static final ParcelableSnapshotMutableState req$delegate = AnchoredGroupPath.mutableStateOf(null, NeverEqualPolicy.INSTANCE$3);
    public static ReaderScreenKt$$ExternalSyntheticLambda17 onExit;

    public static void setReq(String str) {
        req$delegate.setValue(str);
    }
}
