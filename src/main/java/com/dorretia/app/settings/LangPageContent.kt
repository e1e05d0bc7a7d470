/*
 * Builds one settings group body chosen by classId, emitting rows into the caller's column. Rows
 * are assembled from the Item, RadioItem and Div helpers with the given palette, and every tap is
 * routed either to onLang or to ContactsStore.openReq. Group 0 wraps group 1 by calling this
 * function again, so the language list appears inside a group with its footer. Groups 2, 3 and the
 * fallback are fixed navigation lists separated by dividers.
 */
package com.dorretia.app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dorretia.app.home.BellIcons
import com.dorretia.app.notice.Notices
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette

// بدنهٔ صفحهٔ زبان و گروه‌های تنظیمات، بر پایهٔ classId
@Composable
internal fun ColumnScope.LangPageContent(
    classId: Int,
    pal: Palette,
    onLang: (String) -> Unit,
) {
    when (classId) {
        0 -> {
            Spacer(Modifier.height(12.dp))
            val intro = L("\u0646\u0648\u0634\u062a\u0647\u200c\u0647\u0627\u06cc \u0628\u0631\u0646\u0627\u0645\u0647\u060c \u062a\u0627\u0631\u06cc\u062e\u200c\u0647\u0627 \u0648 \u062a\u0631\u062c\u0645\u0647 \u067e\u06cc\u0634\u200c\u0641\u0631\u0636 \u0622\u06cc\u0647\u200c\u0647\u0627 \u0628\u0647 \u0627\u06cc\u0646 \u0632\u0628\u0627\u0646 \u0645\u06cc\u200c\u0634\u0648\u062f. \u0645\u062a\u0646 \u0639\u0631\u0628\u06cc \u0642\u0631\u0622\u0646 \u0647\u0645\u06cc\u0634\u0647 \u0647\u0645\u0627\u0646 \u0627\u0633\u062a.")

            Group(pal, footer = intro) {
                // Recursing with classId 1 places the radio rows inside the group, with the intro
                // text as its footer.
                LangPageContent(1, pal, onLang)
            }
        }
        1 -> {
            // Every code in I18n.LANGS must be a key of both I18n.NATIVE and LANG_FA, since
            // getValue throws on a missing key.
            I18n.LANGS.forEachIndexed { index, lang ->
                val label = I18n.NATIVE.getValue(lang)
                val selected = I18n.lang == lang
                val tagValue = "lang:" + lang

                // The caption is shown only on rows that are not the current language, so the
                // selected row carries no subtitle.
                val sub = if (lang == I18n.lang) null else L(LANG_FA.getValue(lang))

                RadioItem(pal, label, tagValue, sub, { onLang(lang) }, selected)

                // Dividers go between rows only; with three languages, indexes 0 and 1 get one and
                // the last does not.
                if (index < I18n.LANGS.lastIndex) {
                    Div(pal, false)
                }
            }
        }
        2 -> {
            val lbl = L("\u0645\u062e\u0627\u0637\u0628\u06cc\u0646")
            val ic = SetIcons.Person
            val bg = SC.adh
            // The contacts and invite rows set ContactsStore.openReq instead of calling onLang,
            // while the privacy and devices rows below pass their key through onLang, so that
            // callback also receives keys that are not languages.
            Item(pal, lbl, "go:contacts", ic, bg) { com.dorretia.app.contacts.ContactsStore.openReq = "contacts" }

            Div(pal)

            val lbl2 = L("\u062f\u0639\u0648\u062a \u0627\u0632 \u062f\u0648\u0633\u062a\u0627\u0646")
            val ic2 = SetIcons.Invite
            val bg2 = SC.data
            Item(pal, lbl2, "go:invite", ic2, bg2) { com.dorretia.app.contacts.ContactsStore.openReq = "invite" }

            Div(pal)

            val lbl3 = L("\u062d\u0631\u06cc\u0645 \u062e\u0635\u0648\u0635\u06cc")
            val ic3 = SetIcons.Lock
            val bg3 = SC.calc
            Item(pal, lbl3, "go:privacy", ic3, bg3) { onLang("privacy") }

            Div(pal)

            val lbl4 = L("\u062f\u0633\u062a\u06af\u0627\u0647\u200c\u0647\u0627")
            val ic4 = SetIcons.Devices
            val bg4 = SC.quran
            Item(pal, lbl4, "go:devices", ic4, bg4) { onLang("devices") }
        }
        3 -> {
            val unread = Notices.unread
            val lbl = L("\u067e\u06cc\u0627\u0645\u200c\u0647\u0627\u06cc \u0628\u0631\u0646\u0627\u0645\u0647")
            val ic = BellIcons.On
            val bg = SC.ntf

            // A subtitle appears only for a positive count; for unread 3 the template is filled
            // with num(3), while 0 leaves the row without one.
            val sub2 = if (unread > 0) {
                Lf("{0} \u062a\u0627\u0632\u0647", num(unread))
            } else {
                null
            }

            Item(pal, lbl, "go:notices", ic, bg, sub2) { onLang("notices") }

            Div(pal)

            val lbl2 = L("\u062a\u0627\u0632\u0647\u200c\u0647\u0627\u06cc \u0628\u0631\u0646\u0627\u0645\u0647")
            val ic2 = SetIcons.Doc
            val bg2 = SC.quran
            Item(pal, lbl2, "go:chg", ic2, bg2) { onLang("chg") }

            Div(pal)

            val lbl3 = L("\u062f\u0627\u062f\u0647\u200c\u0647\u0627 \u0648 \u0630\u062e\u06cc\u0631\u0647\u200c\u0633\u0627\u0632\u06cc")
            val ic3 = SetIcons.Data
            val bg3 = SC.data
            Item(pal, lbl3, "go:storage", ic3, bg3) { onLang("storage") }
        }
        else -> {
            // Any classId other than 0 to 3, negatives included, falls through to these report,
            // policy and about rows.
            val lbl = L("\u06af\u0632\u0627\u0631\u0634 \u062e\u0637\u0627")
            val ic0 = SetIcons.Doc
            val st = SC.danger
            Item(pal, lbl, "go:report", ic0, st) { onLang("report") }

            Div(pal)

            val lbl1 = L("\u0642\u0648\u0627\u0646\u06cc\u0646 \u0648 \u062d\u0631\u06cc\u0645 \u062e\u0635\u0648\u0635\u06cc")
            val ic1 = SetIcons.Lock
            val st1 = SC.calc
            Item(pal, lbl1, "go:policy", ic1, st1) { onLang("policy") }

            Div(pal)

            val lbl2 = L("\u062f\u0631\u0628\u0627\u0631\u0647 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc")
            val st2 = SC.about
            // The about row reuses the Doc icon taken for the report row.
            Item(pal, lbl2, "go:about", ic0, st2) { onLang("about") }
        }
    }
}
