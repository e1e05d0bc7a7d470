package com.dorretia.app.khatm;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * A pending navigation request for the khatm screens; null when there is none.
 */
@SuppressWarnings({"all", "this-escape"})
public final class KhatmNav {

    @org.jetbrains.annotations.NotNull
    public static final KhatmNav INSTANCE = new KhatmNav();

    // With neverEqualPolicy, setting the same request again still counts as a change, so a
    // repeated request is observed again.
    @org.jetbrains.annotations.NotNull
    public static final MutableState reqState = SnapshotStateKt.mutableStateOf(null,
            SnapshotStateKt.neverEqualPolicy());

    private KhatmNav() {
        super();
    }
}
