/*
 * Lists verse services, each binding a Unicode-escaped Persian label to a final faLabel field
 * fixed when the constant is created; declaration order sets ordinal() and values() order.
 */
package com.dorretia.app.reader;

/** خدمات یک آیه با برچسب فارسی‌شان. */
public enum Svc {
    Play("\u067e\u062e\u0634 \u0627\u0632 \u0627\u06cc\u0646 \u0622\u06cc\u0647"),
    Range("\u067e\u062e\u0634 \u0628\u0627\u0632\u0647\u200c\u0627\u06cc"),
    Translations("\u062a\u0631\u062c\u0645\u0647\u200c\u0647\u0627"),
    Tafsir("\u062a\u0641\u0633\u06cc\u0631"),
    Share("\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc"),
    Copy("\u06a9\u067e\u06cc \u0622\u06cc\u0647"),
    Bookmark("\u0646\u0634\u0627\u0646\u06a9"),
    Study("\u062c\u0632\u0626\u06cc\u0627\u062a \u0622\u06cc\u0647"),
    Lesson("\u062f\u0631\u0633\u200c\u0647\u0627"),
    Reflection("\u0628\u0627\u0632\u062a\u0627\u0628\u200c\u0647\u0627"),
    Answer("\u067e\u0627\u0633\u062e\u200c\u0647\u0627"),
    Hadith("\u062d\u062f\u06cc\u062b"),
    Note("\u06cc\u0627\u062f\u062f\u0627\u0634\u062a"),
    Related("\u0645\u0637\u0627\u0644\u0628 \u0645\u0631\u062a\u0628\u0637");

    /**
     * Declaring faLabel after the constructor is legal in Java; each constant's argument becomes
     * its label as given.
     */
    Svc(String faLabel) {
        this.faLabel = faLabel;
    }

    public final String faLabel;
}
