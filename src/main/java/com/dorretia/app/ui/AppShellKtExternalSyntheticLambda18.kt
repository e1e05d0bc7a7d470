/*
 * Re-invokes a composable that takes no arguments, chosen by classId. It passes the captured
 * changed value, with its lowest bit set and sent through updateChangedFlags, together with the
 * Composer it is called with. Several ids share a target: 0 and 9 both run CrashPrompt, 10 through
 * 12 run CelebrationLayer, and 13 and every id not matched, including negatives, run UpdateSheet.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dorretia.app.reader.Pages
import com.dorretia.app.settings.AboutPage
import com.dorretia.app.settings.CalcPage
import com.dorretia.app.settings.DataUsagePage
import com.dorretia.app.settings.NoticesPage
import com.dorretia.app.settings.NotifyPage
import com.dorretia.app.settings.UsagePage
import com.dorretia.app.update.UpdateSheet
import com.dorretia.app.settings.PolicyPage

// Recompose callback shared by several composables; classId selects which one is re-invoked.
class AppShellKtExternalSyntheticLambda18(private val changed: Int, private val classId: Int) :
    Function2<Any?, Any?, Any?> {

    /**
     * The second argument must be an Int but is otherwise ignored, and every branch returns Unit.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        o1 as Int
        when (classId) {
            0 -> {
                // ORs in 1, so changed 0 reaches updateChangedFlags as 1 and changed 4 as 5.
                CrashPrompt(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            1 -> {
                UsagePage(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            2 -> {
                DataUsagePage(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            3 -> {
                PolicyPage(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            4 -> {
                NoticesPage(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            5 -> {
                NotifyPage(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            6 -> {
                CalcPage(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            7 -> {
                AboutPage(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            8 -> {
                // Unlike the other targets, WhatsNewPage is reached through the Pages object.
                Pages.WhatsNewPage(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            9 -> {
                CrashPrompt(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            10 -> {
                CelebrationLayer(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            11 -> {
                CelebrationLayer(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            12 -> {
                CelebrationLayer(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            13 -> {
                UpdateSheet(updateChangedFlags(changed or 1), composer)
                return Unit
            }
            else -> {
                // Because this is the fall-through branch, an unexpected classId still renders
                // UpdateSheet instead of throwing.
                UpdateSheet(updateChangedFlags(changed or 1), composer)
                return Unit
            }
        }
    }
}
