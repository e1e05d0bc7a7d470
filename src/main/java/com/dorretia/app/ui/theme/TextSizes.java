/*
 * Holds the fixed text size keys and maps each key to a display label passed through Ascii.L.
 */
package com.dorretia.app.ui.theme;

import com.dorretia.app.ui.I18nKt;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class TextSizes {
    /**
     * Keys in offered order; each must match a getNAMES key or its label lookup finds nothing.
     */
    public static final List choices = CollectionsKt.listOf(new String[]{"md", "lg", "xl"});

    // Display labels for each text size choice.
    public static Map getNAMES() {
        // Builds a new map on every call rather than caching one.
        return MapsKt.mapOf(
            new Pair("md", I18nKt.L("\u0645\u0639\u0645\u0648\u0644\u06cc")),
            new Pair("lg", I18nKt.L("\u062f\u0631\u0634\u062a")),
            new Pair("xl", I18nKt.L("\u062e\u06cc\u0644\u06cc \u062f\u0631\u0634\u062a"))
        );
    }
}
