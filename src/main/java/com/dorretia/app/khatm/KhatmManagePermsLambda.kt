/*
 * Builds composable content lambdas that khatm, reader, profile and settings screens hand to
 * sheets, menus and animated pages. Each factory captures the caller's MutableState holders, scope
 * and callbacks, and returns a lambda that reads and writes those holders when composed. Most
 * click handlers are wrapped in remember, so one handler instance survives recomposition until its
 * listed keys change. Clearing flags such as sheet, conf, expanded or guideSurah closes the
 * surrounding container, since the caller shows content based on them. Khatm API calls run in the
 * supplied CoroutineScope and write their results back into state.
 */
package com.dorretia.app.khatm

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.data.Load
import com.dorretia.app.home.BellIcons
import com.dorretia.app.home.City
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.Recitation
import com.dorretia.app.reader.SurahGuidePage
import com.dorretia.app.settings.Div
import com.dorretia.app.settings.Item
import com.dorretia.app.settings.SC
import com.dorretia.app.settings.SetIcons
import com.dorretia.app.settings.THEME_NAMES
import com.dorretia.app.ui.BookIcon
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.TextSizes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Composable content lambdas for the khatm, reader guide, profile menu and settings screens.
internal class KhatmManagePermsLambda {
    companion object {
        /**
         * Shows rightsB when the user has picked a value, otherwise the member rights of the
         * loaded group. When rightsB is null, res is cast to Res.Ok, so the caller must only
         * compose this after a successful load; an Err here would throw ClassCastException.
         */
        fun forLoading(
            res: Res<Group>,
            pal: Palette,
            rightsB: MutableState<Int?>,
            scope: CoroutineScope,
            api: KhatmApi,
            khatmId: String,
            msg: MutableState<String?>,
        ): @Composable ColumnScope.() -> Unit = {
            val loaded = rightsB.value
            val loadedRights = loaded ?: (res as Res.Ok<Group>).value.memberRights
            Spacer(Modifier.height(12.dp))
            KGroup(pal, L("اعضای این گروه چه کارهایی بکنند؟"),
                L("مدیران همیشه کارهایی را می‌کنند که در «حقوق مدیر» دارند؛ ناظرها فقط می‌بینند.")) {
                KInfoCard(padAll = false) {
                    // rightsB is set before the save starts, so the row shows the new choice at
                    // once. Each change launches its own updateRights call.
                    EnumRow("مراجعهٔ ختم کردن کلمات / صفحات", MEMBER_WIRTING_RIGHTS,
                        loadedRights,
                        onChange = { v ->
                            rightsB.value = v
                            scope.launch {
                                // The outcome becomes a status message shown under the group,
                                // tagged kpermmsg. On failure it includes the error's message.
                                // Whichever call finishes last sets the text.
                                msg.value = when (val ra = api.updateRights(khatmId, v)) {
                                    is Res.Ok -> "حقوق اعضا ذخیره شد."
                                    is Res.Err -> "خطا در ذخیره: ${ra.error.message}"
                                }
                            }
                        })
                }
            }
            msg.value?.let { Text(it, Modifier.padding(horizontal = 21.dp).testTag("kpermmsg"), style = txt(14f, 0f, 600, pal.ac)) }
        }

        /**
         * Returns a confirmation sheet for deleting a khatm group. Both conf and busy belong to
         * the caller.
         */
        fun forDelete(pal: Palette, scope: CoroutineScope, api: KhatmApi, khatmId: String,
                      onBack: () -> Unit, conf: MutableState<Boolean>, busy: MutableState<Boolean>): @Composable ColumnScope.() -> Unit = {
            val title = L("حذف گروه")
            val dismiss = remember { { conf.value = false } }
            SheetHead(pal, title, dismiss)
            Text(L("گروه برای همه اعضا حذف می‌شود. ادامه می‌دهید؟"),
                Modifier.padding(horizontal = 21.dp, vertical = 8.dp), style = txt(15f, 0f, 400, pal.fg))
            val label = L("حذف گروه")
            val delete = remember(scope, api, khatmId, onBack) {
                {
                    // Closes the confirmation sheet before any network work, so a second tap
                    // cannot hit the same button.
                    conf.value = false
                    // busy is raised before the coroutine starts, so the caller can show progress
                    // straight away.
                    busy.value = true
                    scope.launch {
                        // On success the caller navigates back and busy stays true. On failure
                        // busy is cleared so the user can try again.
                        when (api.deleteKhatm(khatmId)) {
                            is Res.Ok -> onBack()
                            is Res.Err -> busy.value = false
                        }
                    }
                    // Ending with Unit makes remember infer () -> Unit rather than () -> Job from
                    // the launch call, matching onClick.
                    Unit
                }
            }
            KButton(pal, label, "kmdelok", danger = true, onClick = delete)
            Spacer(Modifier.height(72.dp))
        }

        /**
         * Returns the action sheet for a personal khatm: open settings, reset progress, or ask to
         * delete. Every action closes the sheet first or alongside its work.
         */
        fun forPersonal(pal: Palette, care: Personal, onSettings: () -> Unit, context: Context,
                        sheet: MutableState<Boolean>, current: MutableState<Personal>,
                        confirmDelete: MutableState<Boolean>): @Composable ColumnScope.() -> Unit = {
            val dismiss = remember { { sheet.value = false } }
            SheetHead(pal, care.title, dismiss)
            val settingsLabel = L("تنظیمات خختم".replace("خخ", "خ"))
            val openSettings = remember(onSettings) { { sheet.value = false; onSettings() } }
            KItem(pal, settingsLabel, "kpsettings", onClick = openSettings)
            KDiv(pal)
            val resetLabel = L("از نو (همه نخوانده)")
            val reset = remember(context, care) {
                {
                    // resetPersonal's result replaces current, so the screen redraws with the
                    // reset state. The remember keys are context and care only; current and sheet
                    // come from the first composition.
                    current.value = resetPersonal(context, care)
                    sheet.value = false
                }
            }
            KItem(pal, resetLabel, "kpreset", onClick = reset)
            KDiv(pal)
            val deleteLabel = L("حذف ختم")
            val deleteColor = Color(0xFFE53935)
            val askDelete = remember { { sheet.value = false; confirmDelete.value = true } }
            KItem(pal, deleteLabel, "kpdelete", color = deleteColor, onClick = askDelete)
            Spacer(Modifier.height(72.dp))
        }

        /**
         * Returns the surah guide page body. guideSurah holds the surah number, and 0 means
         * closed; every leaving action sets it to 0 so the page animates out.
         */
        fun forGuide(model: ReaderModel, index: QuranIndex, pal: Palette, recitation: Recitation?,
                     guideSurah: MutableState<Int>, font: MutableState<FontFamily>,
                     openSurah: MutableState<Boolean>): @Composable AnimatedVisibilityScope.() -> Unit = {
            // Keeps the last shown surah while the page animates out.
            val shown = remember { mutableStateOf(guideSurah.value) }
            if (guideSurah.value > 0) {
                // Only positive values are copied. For example, with guideSurah 5, shown becomes
                // 5; closing sets guideSurah to 0 but shown stays 5. The exiting page then keeps
                // its content, and LaunchedEffect does not restart with surah 0.
                shown.value = guideSurah.value
            }
            val surah = shown.value
            LaunchedEffect(surah) { model.loadGuide(surah) }
            val fontFamily = font.value
            val guide = model.guides[surah] ?: Load.Loading
            val retry = remember(model, surah) { { model.reloadGuide(surah) } }
            val close = remember { { guideSurah.value = 0 } }
            val play = if (recitation != null) {
                // Play is offered only when a recitation exists. It closes the guide before asking
                // the model to play the surah.
                remember(model, surah) { { guideSurah.value = 0; model.playSurah(surah) } }
            } else {
                null
            }
            val open = remember { { guideSurah.value = 0; openSurah.value = true } }
            SurahGuidePage(index, pal, surah, fontFamily, guide, retry, close, play, open)
        }

        /**
         * Returns the profile dropdown items. Each item collapses the menu by clearing expanded
         * before running its action.
         */
        fun forProfileMenu(confirmLogout: MutableState<Boolean>, expanded: MutableState<Boolean>,
                           model: AccountModel, user: AppUser, pal: Palette,
                           onEdit: () -> Unit, onPhoto: () -> Unit): @Composable ColumnScope.() -> Unit = {
            val edit = remember(onEdit) { { expanded.value = false; onEdit() } }
            DropdownMenuItem(text = { Text(L("ویرایش نمایه"), color = pal.fg) }, onClick = edit,
                modifier = Modifier.testTag("pfm:edit"))
            val photo = remember(onPhoto) { { expanded.value = false; onPhoto() } }
            DropdownMenuItem(text = { Text(L("تغییر عکس"), color = pal.fg) }, onClick = photo,
                modifier = Modifier.testTag("pfm:photo"))
            if (user.photo.length > 0) {
                // Remove photo appears only when the user's photo string is non-empty. It calls
                // the model directly, without confirmation.
                val noPhoto = remember(model) { { expanded.value = false; model.removePhoto() } }
                // The item is tagged pfm:nophoto for tests. Its remember key is model, so a new
                // model gets a fresh handler.
                DropdownMenuItem(text = { Text(L("حذف عکس"), color = pal.fg) }, onClick = noPhoto,
                    modifier = Modifier.testTag("pfm:nophoto"))
            }
            val logout = remember(confirmLogout) { { expanded.value = false; confirmLogout.value = true } }
            DropdownMenuItem(text = { Text(L("خروج")) }, onClick = logout,
                modifier = Modifier.testTag("pfm:logout"))
        }

        /**
         * Returns the settings rows, each navigating through go with a route key such as adhan or
         * quran. The notify row shows "complete" in the accent colour when missing is empty;
         * otherwise it counts the missing permissions in the danger colour, e.g. two missing gives
         * num(2). The Quran mode index is 1 when ayat.readMode is true, whatever wbwOn says. It is
         * 2 when only ayat.wbwOn is true, and 0 otherwise. The display row joins the theme name,
         * falling back to the raw key, with the text size name.
         */
        fun forSettings(pal: Palette, city: City, go: (String) -> Unit, missing: List<String>,
                        library: Library, theme: String, textSize: String): @Composable ColumnScope.() -> Unit = {
            val adhanLabel = L("اذان و اوقات شرعی")
            val openAdhan = remember(go) { { go("adhan") } }
            Item(pal, adhanLabel, "go:adhan", SetIcons.Moon, SC.adh, city.name, onClick = openAdhan)
            Div(pal)

            val notifyLabel = L("اعلان‌ها و اجازه‌ها")
            val notifyValue = if (missing.isEmpty()) L("کامل")
            else Lf("{0} اجازه لازم است", num(missing.size))
            val notifyColor = if (missing.isEmpty()) pal.ac else SC.danger
            val openNotify = remember(go) { { go("notify") } }
            Item(pal, notifyLabel, "go:notify", BellIcons.On, SC.ntf, notifyValue, valueColor = notifyColor, onClick = openNotify)
            Div(pal)

            val quranLabel = L("صفحه قرآن")
            val modes = listOf(L("آیه به آیه"), L("خواندن"), L("کلمه به کلمه"))
            val sp = library.sp
            val mode = modes[if (sp.getBoolean("ayat.readMode", false)) 1
            else if (sp.getBoolean("ayat.wbwOn", false)) 2 else 0]
            val openQuran = remember(go) { { go("quran") } }
            Item(pal, quranLabel, "go:quran", BookIcon, SC.quran, mode, onClick = openQuran)
            Div(pal)

            val displayLabel = L("نمایش")
            val themeName = THEME_NAMES[theme] ?: theme
            val display = themeName + I18n.sep + TextSizes.NAMES[textSize]
            val openDisplay = remember(go) { { go("display") } }
            Item(pal, displayLabel, "go:display", SetIcons.Palette, SC.disp, display, onClick = openDisplay)
            Div(pal)

            val langLabel = L("زبان")
            val langName = I18n.NATIVE[I18n.lang]
            val openLang = remember(go) { { go("lang") } }
            Item(pal, langLabel, "go:lang", SetIcons.Globe, SC.lang, langName, onClick = openLang)
        }
    }
}
