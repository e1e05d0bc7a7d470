/*
 * Captures the arguments of one composable call so it can be rerun later. Each public constructor
 * fixes classId and packs its nine arguments, in order, into captures. invoke casts them back by
 * position: branch 0 calls Calendars.AdhanSheet, branch 1 calls MushafPageView and any other value
 * calls SettingsScreen. The saved changed bits are passed along with the composer on each rerun.
 */
package com.dorretia.app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.ConnectionModel
import com.dorretia.app.account.AccountModel
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.MushafPage
import com.dorretia.app.reader.MushafPageView
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.settings.SettingsModel
import com.dorretia.app.settings.SettingsScreen
import com.dorretia.app.ui.theme.Palette

/** Recomposition callback that calls one of three screens again with the captured arguments. */
class AdhanUiLambda16 private constructor(
  private val classId: Int,
  private val captures: List<Any?>,
  private val changed: Int,
) : Function2<Composer, Int, Unit> {

  /**
   * The argument order here must match the positional casts in branch 0. Reordering only one side
   * breaks the casts at recomposition.
   */
  constructor(
    palette: Palette,
    model: HomeModel,
    text: String,
    text2: String,
    city: City,
    settings: AdhanSettings,
    save: Function1<*, *>,
    onFirst: Function0<*>,
    onSecond: Function0<*>,
    changed: Int,
  ) : this(0, listOf(palette, model, text, text2, city, settings, save, onFirst, onSecond), changed)

  /**
   * The nine values are packed in MushafPageView's parameter order, as branch 1 reads them.
   */
  constructor(
    index: QuranIndex,
    palette: Palette,
    page: MushafPage,
    model: ReaderModel,
    font: FontFamily,
    secondFont: FontFamily,
    text: String,
    onAction: Function1<*, *>,
    onPair: Function2<*, *, *>,
    changed: Int,
  ) : this(1, listOf(index, palette, page, model, font, secondFont, text, onAction, onPair), changed)

  /**
   * The nine values are packed in SettingsScreen's parameter order, as the else branch reads them.
   */
  constructor(
    model: SettingsModel,
    library: Library,
    connection: ConnectionModel,
    text: String,
    onText: Function1<*, *>,
    text2: String,
    onFirst: Function1<*, *>,
    onSecond: Function1<*, *>,
    account: AccountModel,
    changed: Int,
  ) : this(2, listOf(model, library, connection, text, onText, text2, onFirst, onSecond, account), changed)

  /**
   * Generic function types are erased, so the lambda casts are unchecked, and a lambda of the
   * wrong shape fails only when it is called.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(composer: Composer, force: Int) {
    // Bit 0 is set on the saved changed flags to force the rerun, and updateChangedFlags then
    // adapts them for a restarted call.
    val flags = updateChangedFlags(changed or 1)
    when (classId) {
      0 -> Calendars.AdhanSheet(
        captures[0] as Palette, captures[1] as HomeModel, captures[2] as String, captures[3] as String,
        captures[4] as City, captures[5] as AdhanSettings, captures[6] as (AdhanSettings) -> Unit,
        captures[7] as () -> Unit, captures[8] as () -> Unit, composer, flags,
      )
      1 -> MushafPageView(
        captures[0] as QuranIndex, captures[1] as Palette, captures[2] as MushafPage, captures[3] as ReaderModel,
        captures[4] as FontFamily, captures[5] as FontFamily, captures[6] as String,
        captures[7] as (Any?) -> Unit, captures[8] as (Any?, Any?) -> Unit, composer, flags,
      )
      else -> SettingsScreen(
        captures[0] as SettingsModel, captures[1] as Library, captures[2] as ConnectionModel, captures[3] as String,
        captures[4] as (Any?) -> Unit, captures[5] as String, captures[6] as (Any?) -> Unit,
        captures[7] as (Any?) -> Unit, captures[8] as AccountModel, composer, flags,
      )
    }
  }
}
