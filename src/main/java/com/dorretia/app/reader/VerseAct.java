/*
 * Plain enum with no fields; reordering constants changes their ordinal() values and values()
 * order.
 */
package com.dorretia.app.reader;

/** اقدام‌های روی هر آیه. */
public enum VerseAct {
    Bookmark,
    Play,
    Copy,
    Share,
    Note,
    More,
    Save,
    Link,
    Words,
    Translations,
    ReadMode,
    Tafsir,
    CopyAdv,
    Repeat,
    Range,
    Feedback,
    Embed,
    Qr,
    Svc,
    Study
}
