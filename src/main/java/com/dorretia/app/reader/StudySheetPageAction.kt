package com.dorretia.app.reader

/** اگر جفت موجود باشد، دو جزء آن را به تابع داده‌شده می‌دهد. */
class StudySheetPageAction(val page: Pair<Int, Int>?, val onPickVerse: (Int, Int) -> Unit) : Function0<Unit> {
	override fun invoke() {
		// When page is null, nothing is called.
		page?.let { (s, v) -> onPickVerse(s, v) }
	}
}
