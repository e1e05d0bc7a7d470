/*
 * Draws one of six Compose content blocks for the khatm list page, picked by the classId fixed at
 * construction. The host calls invoke with a scope, a composer and a changed-flags number. invoke
 * casts these values and hands them to one private block method. Each block method first checks
 * whether the composer may skip it; otherwise it emits a card, note, item or info row styled with
 * the shared palette pal. Every block passes the same onSignIn callback to the component it draws,
 * so one function serves as the action for all six blocks.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height_3ABfNKs
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.dorretia.app.contacts.CardItem
import com.dorretia.app.contacts.Note
import com.dorretia.app.remind.NewTypeDialogLambda
import com.dorretia.app.settings.InfoRow_cd68TDI
import com.dorretia.app.settings.PIcons
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import kotlin.KItem_cd68TDI

// Composable content blocks of the khatm list page; classId selects which block is drawn.
class KhatmListPageLambda(
    @JvmField val classId: Int,
    @JvmField val pal: Palette,
    @JvmField val onSignIn: () -> Unit
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * The casts are unchecked. The scope must be a ColumnScopeInstance for classId 0 and the
     * fallback branch, and a LazyItemScopeImpl for classId 1 to 4; otherwise a ClassCastException
     * is thrown. changed must be a Number.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        // Any classId outside 0 to 4, including a negative one, falls through to profilePhotoRow.
        when (classId) {
            0 -> signInItem(scope as ColumnScopeInstance, composer as ComposerImpl, (changed as Number).toInt())
            1 -> contactsCardItem(scope as LazyItemScopeImpl, composer as ComposerImpl, (changed as Number).toInt())
            2 -> contactsPermissionNote(scope as LazyItemScopeImpl, composer as ComposerImpl, (changed as Number).toInt())
            3 -> emptyContactsNote(scope as LazyItemScopeImpl, composer as ComposerImpl, (changed as Number).toInt())
            4 -> invitePermissionNote(scope as LazyItemScopeImpl, composer as ComposerImpl, (changed as Number).toInt())
            else -> profilePhotoRow(scope as ColumnScopeInstance, composer as ComposerImpl, (changed as Number).toInt())
        }
    }

    /**
     * Emits the card and then a spacer in the same group, so the gap always follows the card. The
     * lazy item scope is received but not read.
     */
    private fun contactsCardItem(lazyItemScope: LazyItemScopeImpl, composer: ComposerImpl, int: Int) {
        // Skip recomposition when the inputs are unchanged
        if ((int and 17) == 16 && composer.skipping) {
            // The mask 17 keeps bits 0 and 4. A changed value of 16 gives 16, so the block is
            // skipped if the composer is skipping. Values of 17 or 0 give 17 or 0, so the block
            // always redraws.
            composer.skipToGroupEnd()
        } else {
            // The card's inner content is a remembered composable lambda built from pal and
            // onSignIn. It is keyed by the fixed integer so the composer can reuse it across
            // recompositions.
            CardItem(
                pal,
                rememberComposableLambda(
                    -642104842,
                    NewTypeDialogLambda(pal, onSignIn),
                    composer
                ),
                composer,
                3504
            )
            // Adds 16 units of vertical space below the card before the next lazy item.
            Spacer(
                composer,
                height_3ABfNKs(Modifier.Companion, 16)
            )
        }
    }

    /**
     * Emits a single item under the key "ksignbtn". Its label goes through Ascii.L, its color
     * comes from pal.ac, and a tap runs onSignIn.
     */
    private fun signInItem(columnScopeInstance: ColumnScopeInstance, composer: ComposerImpl, int: Int) {
        if ((int and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            KItem_cd68TDI(
                pal,
                Ascii.L(
                    "ورود به حساب"
                ),
                "ksignbtn",
                null,
                null,
                pal.ac,
                onSignIn,
                composer,
                384,
                24
            )
        }
    }

    /**
     * Emits a note under the key "cempty". Its title, body and button label each go through
     * Ascii.L, and its button runs onSignIn.
     */
    private fun emptyContactsNote(lazyItemScope: LazyItemScopeImpl, composer: ComposerImpl, int: Int) {
        if ((int and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Note(
                pal,
                Ascii.L(
                    "هنوز کسی را پیدا نکردیم"
                ),
                Ascii.L(
                    "هیچ\u200cیک از مخاطبین شما هنوز آیات قرآنی را نصب نکرده است. دوستانتان را دعوت کنید."
                ),
                Ascii.L(
                    "دعوت از دوستان"
                ),
                "cempty",
                onSignIn,
                composer,
                24576,
                0
            )
        }
    }

    /**
     * Same note layout as emptyContactsNote, but under the key "iperm" and with its own three
     * texts.
     */
    private fun invitePermissionNote(lazyItemScope: LazyItemScopeImpl, composer: ComposerImpl, int: Int) {
        if ((int and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Note(
                pal,
                Ascii.L(
                    "دعوت از دوستان"
                ),
                Ascii.L(
                    "برای دیدن مخاطبین و فرستادن دعوت\u200cنامه با پیامک، به مخاطبین گوشی اجازه دسترسی بدهید."
                ),
                Ascii.L(
                    "اجازه دسترسی به مخاطبین"
                ),
                "iperm",
                onSignIn,
                composer,
                24576,
                0
            )
        }
    }

    /**
     * Same note layout again under the key "cperm". The body text is the longest of the notes.
     */
    private fun contactsPermissionNote(lazyItemScope: LazyItemScopeImpl, composer: ComposerImpl, int: Int) {
        if ((int and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Note(
                pal,
                Ascii.L(
                    "دوستان خود را در آیات قرآنی پیدا کنید"
                ),
                Ascii.L(
                    "با اجازه شما، شماره\u200cهای دفترچه تلفن با حساب شما در سایت آیات قرآنی همگام می\u200cشود تا ببینید کدام دوستانتان برنامه را دارند. هر وقت بخواهید از «تنظیمات ← حریم خصوصی» پاکش کنید."
                ),
                Ascii.L(
                    "اجازه دسترسی به مخاطبین"
                ),
                "cperm",
                onSignIn,
                composer,
                24576,
                0
            )
        }
    }

    /**
     * Emits an info row under the key "pfe:photo" with the camera icon and a fixed color literal.
     * Its title and description pass through Ascii.L, and a tap runs onSignIn.
     */
    private fun profilePhotoRow(columnScopeInstance: ColumnScopeInstance, composer: ComposerImpl, int: Int) {
        if ((int and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            InfoRow_cd68TDI(
                pal,
                Ascii.L(
                    "تنظیم عکس نمایه"
                ),
                Ascii.L(
                    "عکس شما برای مخاطبینی که آیات قرآنی دارند دیده می\u200cشود."
                ),
                "pfe:photo",
                PIcons.Camera,
                Color(
                    4287530478L
                ),
                onSignIn,
                composer,
                224256,
                0
            )
        }
    }
}
