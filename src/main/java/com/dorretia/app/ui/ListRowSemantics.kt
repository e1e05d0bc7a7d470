package com.dorretia.app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import com.dorretia.app.quran.Row

/** Semantics for a list row: bands are read out as headings, surah rows by their description. */
class ListRowSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    constructor(row: Row, classId: Int) {
        class_id = classId
        this.row = row
    }

    /**
     * Class 0 expects a Row.Band and marks it as a heading, while every other id expects a
     * Row.SurahRow. A row of the other kind fails the cast.
     */
    override fun invoke(it: SemanticsPropertyReceiver) {
        when (class_id) {
            0 -> {
                it.contentDescription = (row as Row.Band).desc
                it.heading()
            }
            else -> {
                it.contentDescription = (row as Row.SurahRow).desc
            }
        }
    }

    val row: Row
    val class_id: Int
}
