package com.dorretia.app.reader

import com.dorretia.app.ui.L

/**
 * The tabs of the verse-info sheet, in page order. Every name but Read is also a [Svc] name, so
 * a service opens the tab of the same name through valueOf.
 */
enum class InfoTab(private val fa: String) {
    Read("تفسیر"),
    Lesson("درس‌ها"),
    Reflection("بازتاب‌ها"),
    Answer("پاسخ‌ها"),
    Hadith("حدیث"),
    Related("مطالب مرتبط");

    val label: String get() = L(fa)
}
