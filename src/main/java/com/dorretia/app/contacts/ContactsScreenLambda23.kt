/*
 * Decides which items the contact list shows from its flags. A header comes first when the query
 * is blank. After it comes exactly one of these: a retry item when not synced, an AppShellLambda
 * item when synced without the intro, or the contacts themselves. The contacts branch adds a sort
 * label and one row per list entry, or a single empty-state item in their place.
 */
package com.dorretia.app.contacts

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.`Modifier$_CC`
import com.dorretia.app.khatm.ListPageLambda
import com.dorretia.app.reader.PartItemsLambda
import com.dorretia.app.ui.AppShellLambda
import com.dorretia.app.ui.theme.Palette

/** Builds the LazyColumn content of the contact list. */
class ContactsScreenLambda23(
    val query: String,
    val synced: Boolean,
    val showIntro: Boolean,
    val list: List<*>,
    val dark: Palette,
    val onAdd: Function0<*>,
    val onRetry: Function0<*>,
    val showBadge: Boolean,
    val gold: Long,
    val body: Function2<*, *, *>,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val lazyColumn = obj as LazyListIntervalContent
        val blank = query.isBlank()
        val palette = dark
        if (blank) {
            val listPage = ListPageLambda(1, palette, onAdd)
            `Modifier$_CC`.`item$default`(lazyColumn, null, ComposableLambdaImpl(listPage, true, 2016450281), 3)
        }
        // synced is checked before showIntro, so an unsynced list never reaches the intro or the
        // contact rows, whatever showIntro holds.
        if (!synced) {
            val listPage = ListPageLambda(2, palette, onRetry)
            `Modifier$_CC`.`item$default`(lazyColumn, null, ComposableLambdaImpl(listPage, true, 912761324), 3)
        } else if (!showIntro) {
            val shell = AppShellLambda(palette, 1)
            `Modifier$_CC`.`item$default`(lazyColumn, null, ComposableLambdaImpl(shell, true, -2126059101), 3)
        } else {
            val list = this.list
            // Empty state only once loading has finished
            if (list.isEmpty() && query.isBlank()) {
                // While ContactsStore.busy is true the empty case falls through, which gives the
                // sort label with zero rows rather than the empty item.
                if (!ContactsStore.busy) {
                    val listPage = ListPageLambda(3, palette, onAdd)
                    `Modifier$_CC`.`item$default`(lazyColumn, null, ComposableLambdaImpl(listPage, true, 20507364), 3)
                    // Returning here skips the sort label; with a blank query and no contacts, the
                    // list holds only the header and this item.
                    return Unit
                }
            }
            // showBadge is passed in as the label's byName flag.
            val sortLabel = ContactListSortLabel(palette, showBadge)
            `Modifier$_CC`.`item$default`(lazyColumn, null, ComposableLambdaImpl(sortLabel, true, 88193539), 3)
            val keyLambda = ContactItemKey(0)
            val size = list.size
            val keys = `Latch$await$2$2`(keyLambda, 19, list)
            val contentTypes = PartItemsLambda(1, list)
            val rows = ContactsItemsLambda(list, list, palette, gold, body)
            // The size is read once before items, so the row count matches the list as it stood at
            // that point.
            lazyColumn.items(size, keys, contentTypes, ComposableLambdaImpl(rows, true, -1091073711))
        }
        return Unit
    }
}
