/*
 * Fills a lazy list from the caller's values. An about item comes first when the query is blank.
 * After it comes either a single ListPageLambda item while asked is false, or one row per
 * codePhone entry once asked is true. Each item wraps its content in a ComposableLambdaImpl with a
 * fixed key.
 */
package com.dorretia.app.contacts

import android.content.Context
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.layout.`RootMeasurePolicy$measure$4`
import com.dorretia.app.khatm.ListPageLambda
import com.dorretia.app.reader.PlayerBarReciterLambda
import com.dorretia.app.settings.AboutPageLambda
import com.dorretia.app.ui.theme.Palette

/** Builds the LazyColumn content of the contacts screen. */
class ContactsScreenLambda15(
    val query: String,
    val asked: Boolean,
    val codePhone: ArrayList<*>,
    val dark: Palette,
    val context: Context,
    val onAdd: Function0<*>,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val lazyColumn = obj as LazyListIntervalContent
        // isBlank treats an empty query and a whitespace-only query alike, so "  " still shows the
        // about item.
        val blank = query.isBlank()
        if (blank) {
            val about = AboutPageLambda(dark, context, 1)
            `Modifier$_CC`.`item$default`(lazyColumn, null, ComposableLambdaImpl(about, true, 19285772), 3)
        }
        if (!asked) {
            val listPage = ListPageLambda(4, dark, onAdd)
            `Modifier$_CC`.`item$default`(lazyColumn, null, ComposableLambdaImpl(listPage, true, 293797557), 3)
        } else {
            val keyLambda = ContactItemKey(1)
            val list = codePhone
            val size = list.size
            val keys = `Latch$await$2$2`(keyLambda, 20, list)
            val contentTypes = `RootMeasurePolicy$measure$4`(6, list)
            val rows = PlayerBarReciterLambda(list, list, dark, context, 1)
            // The row count is the list size read before items is called; with three entries,
            // exactly three rows are built from the same list that feeds the keys and content
            // types.
            lazyColumn.items(size, keys, contentTypes, ComposableLambdaImpl(rows, true, -1091073711))
        }
        return Unit
    }
}
