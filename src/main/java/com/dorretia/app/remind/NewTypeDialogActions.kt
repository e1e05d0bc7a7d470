/*
 * Supplies pieces of a dialog as one Function2 object whose classId picks the body: 0 draws a text
 * button, 1 an action row with the AddPerson icon, and any other value a second text button. Every
 * body gets the composer and change flags from its caller, and every clickable piece runs onClose.
 */
package com.dorretia.app.remind

import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.vector.ImageVector

import com.dorretia.app.contacts.CIcons
import com.dorretia.app.contacts.ContactsScreenKt
import com.dorretia.app.ui.AppShellContent
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

class NewTypeDialogActions(
    private val classId: Int,
    private val pal: Palette,
    private val onClose: () -> Unit,
) : Function2<Any?, Any?, Any?> {

    // region constructors
    constructor(
        pal: Palette,
        onClose: () -> Unit,
    ) : this(
        classId = 1,
        pal = pal,
        onClose = onClose,
    )
    // endregion

    // region invoke dispatch
    // classId selects which of the dialog's pieces this instance draws
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (this.classId) {
            // The caller passes the composer first and the change flags second, and the flags
            // arrive boxed, so they are cast through Number.
            0 -> closeButton(p1 as ComposerImpl, (p2 as Number).toInt())
            1 -> inviteRow(p1 as ComposerImpl, (p2 as Number).toInt())
            else -> actionButton(p1 as ComposerImpl, (p2 as Number).toInt())
        }
    // endregion

    private fun closeButton(
        composer: ComposerImpl,
        changed: Int,
    ) {
        // The body is skipped only when the low two change bits equal 2 and the composer allows
        // skipping. skipToGroupEnd keeps the slot table in step with the previous composition.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The button content is AppShellContent built with 7. It is wrapped by
            // rememberComposableLambda under this fixed key, so the same lambda is kept across
            // recompositions.
            val content = ThreadMap_jvmKt.rememberComposableLambda(-1230704573, AppShellContent(pal, 7), composer)
            ButtonKt.TextButton(onClose, null, false, null, null, null, null, null, null, content, composer,
                805306368, 510)
        }
    }

    private fun inviteRow(
        composer: ComposerImpl,
        changed: Int,
    ) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val icon: ImageVector = CIcons.AddPerson
            val color = Color(ColorKt.Color(4282293741L))
            val label = Ascii.L("دعوت از دوستان")
            // Tapping the row runs onClose, the same callback the text buttons use.
            ContactsScreenKt.ActionRow_et4H_rQ(pal, icon, color, label, "cinvite", onClose, composer, 25008)
        }
    }

    private fun actionButton(
        composer: ComposerImpl,
        changed: Int,
    ) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This matches closeButton except for the lambda key and AppShellContent built with
            // 21.
            val content = ThreadMap_jvmKt.rememberComposableLambda(1665685956, AppShellContent(pal, 21), composer)
            ButtonKt.TextButton(onClose, null, false, null, null, null, null, null, null, content, composer,
                805306368, 510)
        }
    }
}
