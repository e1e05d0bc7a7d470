/*
 * Maps each Extended Arabic-Indic and Arabic-Indic digit to the matching ASCII digit through one
 * read-only table.
 */
package com.dorretia.app.account;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class SmsCode {
    /**
     * Typed as Object, so callers must cast it to a Map before lookup; ASCII digits have no entry.
     */
    public static final Object DIGITS = MapsKt.mapOf(
            new Pair<>('۰', '0'), new Pair<>('۱', '1'), new Pair<>('۲', '2'), new Pair<>('۳', '3'), new Pair<>('۴', '4'),
            new Pair<>('۵', '5'), new Pair<>('۶', '6'), new Pair<>('۷', '7'), new Pair<>('۸', '8'), new Pair<>('۹', '9'),
            new Pair<>('٠', '0'), new Pair<>('١', '1'), new Pair<>('٢', '2'), new Pair<>('٣', '3'), new Pair<>('٤', '4'),
            new Pair<>('٥', '5'), new Pair<>('٦', '6'), new Pair<>('٧', '7'), new Pair<>('٨', '8'), new Pair<>('٩', '9'));
}
