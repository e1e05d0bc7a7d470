package com.dorretia.app.quran;

import android.icu.text.DateFormat;
import android.icu.util.ULocale;

/**
 * Short ICU date format for a locale.
 */
@SuppressWarnings({"all", "this-escape"})
public abstract class DateFormats {

    // Style 3 is DateFormat.SHORT.
    public static DateFormat shortDate(ULocale locale) {
        // ICU DateFormat instances are not thread-safe. Share a result across threads only with
        // care.
        return DateFormat.getDateInstance(3, locale);
    }
}
