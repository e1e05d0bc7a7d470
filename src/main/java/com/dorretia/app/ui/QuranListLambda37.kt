/*
 * Keeps a composable's arguments in five untyped slots and two actions so Compose can call that
 * composable again on recomposition. The secondary constructors fix the slot order and classId for
 * RootPage (3) and MyQuranSheet (2). Callers choosing classId 0 or 1 use the primary constructor
 * and must fill the slots in the order the branch casts them, since any mismatch throws
 * ClassCastException.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.font.FontFamily

import com.dorretia.app.account.AccountModel
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Row
import com.dorretia.app.reader.MarksState
import com.dorretia.app.reader.MyQuranSheet
import com.dorretia.app.reader.QrScreen
import com.dorretia.app.settings.RootPage
import com.dorretia.app.settings.SettingsModel
import com.dorretia.app.ui.theme.Palette

// Recomposition entry for several composables; classId selects the one to call again.
class QuranListLambda37(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val firstAction: Function<*>,
    private val secondAction: Function<*>,
    private val changedFlags: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Unit> {
    /**
     * Slots become model, library, firstText, secondText and account in that order, so account
     * sits in fifth, which is where the RootPage branch reads it.
     */
    constructor(
        model: SettingsModel,
        library: Library,
        firstText: String,
        secondText: String,
        firstAction: Function1<*, *>,
        secondAction: Function1<*, *>,
        account: AccountModel,
        changedFlags: Int,
    ) : this(model, library, firstText, secondText, account, firstAction, secondAction, changedFlags, 3)

    /**
     * Index goes to first, state to second and palette to third; the MyQuranSheet branch casts
     * them back in that arrangement. This constructor takes a two-argument first action and a
     * no-argument second.
     */
    constructor(
        palette: Palette,
        index: QuranIndex,
        state: MarksState,
        firstList: List<*>,
        secondList: List<*>,
        firstAction: Function2<*, *, *>,
        secondAction: Function0<*>,
        changedFlags: Int,
    ) : this(index, state, palette, firstList, secondList, firstAction, secondAction, changedFlags, 2)

    /**
     * The changed argument is ignored. Every branch passes the flags stored at construction with
     * bit 0 set, so the called composable runs its body instead of skipping.
     */
    override fun invoke(composer: Any?, changed: Any?) {
        when (classId) {
            // Takes the same arguments QuranListItemRow passes to RowView.
            0 -> {
                RowView(
                    first as QuranIndex,
                    second as QuranIndex.Lang,
                    third as Palette,
                    fourth as Row,
                    fifth as FontFamily,
                    firstAction as (Any?) -> Any?,
                    secondAction as (Any?) -> Any?,
                    composer as Composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            // All five slots must hold Strings for this branch.
            1 -> {
                QrScreen(
                    first as String,
                    second as String,
                    third as String,
                    fourth as String,
                    fifth as String,
                    firstAction as (Any?, Any?) -> Any?,
                    secondAction as () -> Unit,
                    composer as Composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            2 -> {
                MyQuranSheet(
                    third as Palette,
                    first as QuranIndex,
                    second as MarksState,
                    fourth as List<Any?>,
                    fifth as List<Any?>,
                    firstAction as (Any?, Any?) -> Any?,
                    secondAction as () -> Any?,
                    composer as Composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            else -> {
                RootPage(
                    first as SettingsModel,
                    second as Library,
                    third as String,
                    fourth as String,
                    firstAction as (Any?) -> Any?,
                    secondAction as (Any?) -> Any?,
                    fifth as AccountModel,
                    composer as Composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
        }
    }
}
