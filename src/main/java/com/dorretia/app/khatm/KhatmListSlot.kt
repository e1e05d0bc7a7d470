/*
 * Draws one of several composable UI pieces, chosen by classId, as a three-argument function. Each
 * branch casts its arguments to a receiver scope, a Composer and an Int of change flags. It then
 * draws using the shared palette pal and passes onSignIn along. Branch 0 and the else branch
 * expect a ColumnScope receiver, while branches 1 to 4 expect a LazyItemScope. Invoking an
 * instance with the wrong receiver therefore throws ClassCastException.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

import com.dorretia.app.contacts.CardItem
import com.dorretia.app.contacts.Note
import com.dorretia.app.remind.NewTypeDialog2
import com.dorretia.app.settings.InfoRow_cd68TDI
import com.dorretia.app.settings.PIcons
import com.dorretia.app.ui.theme.Palette

import kotlin.L
import kotlin.io.KItem_cd68TDI

// One class serves several composable slots; classId picks which one is drawn.
class KhatmListSlot(val classId: Int, val pal: Palette, val onSignIn: () -> Unit) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, kotlin.Unit> {
    /**
     * classId is never range-checked: any value other than 0 to 4, including negatives, falls
     * through to the else branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): kotlin.Unit = when (classId) {
        0 -> {
            val `it` = p1 as ColumnScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Int)
            // Masking with 17 keeps bits 0 and 4, and the result equals 16 only when bit 4 is set
            // and bit 0 is clear. The body is skipped only when that holds and the composer is
            // skipping. For example, $changed 16 with skipping true calls skipToGroupEnd, while 17
            // or 0 always draws.
            if ((`$changed` and 17) != 16 || !`$composer`.skipping) {
                KItem_cd68TDI(pal, L("ورود به حساب"), "ksignbtn", null, null, pal.ac, onSignIn, `$composer`, 384, 24)
            } else `$composer`.skipToGroupEnd()
        }
        1 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Int)
            if ((`$changed` and 17) != 16 || !`$composer`.skipping) {
                // The content handed to CardItem is NewTypeDialog2 with the same pal and onSignIn,
                // wrapped by rememberComposableLambda under a fixed key, and a 16 dp spacer
                // follows the card.
                CardItem(pal, rememberComposableLambda(-642104842, NewTypeDialog2(pal, onSignIn), `$composer`), `$composer`, 3504)
                Spacer(`$composer`, Modifier.height(16.dp))
            } else `$composer`.skipToGroupEnd()
        }
        2 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Int)
            if ((`$changed` and 17) != 16 || !`$composer`.skipping) {
                // Branches 2, 3 and 4 differ only in their texts and tags ("cperm", "cempty",
                // "iperm"); each passes the same trailing ints and onSignIn.
                Note(pal, L("دوستان خود را در آیات قرآنی پیدا کنید"), L("با اجازه شما، شماره‌های دفترچه تلفن با حساب شما در سایت آیات قرآنی همگام می‌شود تا ببینید کدام دوستانتان برنامه را دارند. هر وقت بخواهید از «تنظیمات ← حریم خصوصی» پاکش کنید."), L("اجازه دسترسی به مخاطبین"), "cperm", onSignIn, `$composer`, 24576, 0)
            } else `$composer`.skipToGroupEnd()
        }
        3 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Int)
            if ((`$changed` and 17) != 16 || !`$composer`.skipping) {
                Note(pal, L("هنوز کسی را پیدا نکردیم"), L("هیچ‌یک از مخاطبین شما هنوز آیات قرآنی را نصب نکرده است. دوستانتان را دعوت کنید."), L("دعوت از دوستان"), "cempty", onSignIn, `$composer`, 24576, 0)
            } else `$composer`.skipToGroupEnd()
        }
        4 -> {
            val `$this$item` = p1 as LazyItemScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Int)
            if ((`$changed` and 17) != 16 || !`$composer`.skipping) {
                Note(pal, L("دعوت از دوستان"), L("برای دیدن مخاطبین و فرستادن دعوت‌نامه با پیامک، به مخاطبین گوشی اجازه دسترسی بدهید."), L("اجازه دسترسی به مخاطبین"), "iperm", onSignIn, `$composer`, 24576, 0)
            } else `$composer`.skipToGroupEnd()
        }
        else -> {
            // This branch takes a ColumnScope receiver like branch 0, not the LazyItemScope of
            // branches 1 to 4.
            val `it` = p1 as ColumnScope
            val `$composer` = p2 as Composer
            val `$changed` = (p3 as Int)
            if ((`$changed` and 17) != 16 || !`$composer`.skipping) {
                // The row is tagged "pfe:photo", shows PIcons.Camera, and gets a solid-color brush
                // from a fixed ARGB value.
                InfoRow_cd68TDI(pal, L("تنظیم عکس نمایه"), L("عکس شما برای مخاطبینی که آیات قرآنی دارند دیده می‌شود."), "pfe:photo", PIcons.Camera, Brush.Color(4287530478L), onSignIn, `$composer`, 224256, 0)
            } else `$composer`.skipToGroupEnd()
        }
    }
}
