/*
 * Draws one fixed Compose text each time the runtime calls this object as a two-argument function
 * with a composer and a change mask. invoke either skips the group when the runtime reports
 * nothing changed, or maps variant to a constant string and a style built from the shared Palette.
 * It then hands both to showText, which emits a material3 Text into the same composer. pal and
 * variant are fixed at construction, so an instance always draws the same text, and only the
 * composer and the flags differ from call to call.
 */
package com.dorretia.app.ui

import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.text.TextStyle

import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import okhttp3.internal.HostnamesKt

/** Title and message texts of the app's confirmation dialogs; [variant] picks which one is drawn. */
class CrashPromptLabel(@JvmField val pal: Palette, @JvmField val variant: Int) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    /**
     * The parameters are typed Any? only because the class implements the generic Function2; the
     * composer arrives first and the change flags second.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A p1 that is not a ComposerImpl throws ClassCastException here, before anything is
        // emitted. Likewise p2 must be some Number, since only its int value is read.
        val composer = p1 as ComposerImpl
        // Nothing changed since the last composition: skip this group.
        if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
            // Both conditions must hold to skip. A mask whose low bits are 2 while the composer is
            // not skipping still draws, and low bits of 1 or 3 never skip.
            composer.skipToGroupEnd()
        } else {
            // Each branch passes a constant string and a style that differs only in its four
            // arguments. Any variant outside 0 to 26, such as -1 or 27, raises nothing and falls
            // through to the else text. A new text therefore needs its own number ahead of else.
            when (variant) {
                // Cases 0, 1, 3, 4, 6, 8, 10, 12, 14, 15, 17, 18, 19, 20 and 25 share the argument
                // set 18f, 0f, 700, pal.fg. Cases 2, 5, 7, 16 and 21 to 24, and 26 share 15f, 0f,
                // 400, pal.fg.
                0 -> showText(composer, Ascii.L("\u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0627\u0631 \u067e\u06cc\u0634 \u0646\u0627\u06af\u0647\u0627\u0646 \u0628\u0633\u062a\u0647 \u0634\u062f"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                1 -> showText(composer, Ascii.L("\u062d\u0630\u0641 \u06cc\u0627\u062f\u0622\u0648\u0631"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                2 -> showText(composer, Ascii.L("\u0627\u06cc\u0646 \u06cc\u0627\u062f\u0622\u0648\u0631 \u062d\u0630\u0641 \u0634\u0648\u062f\u061f"),
                    HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, pal.fg))
                3 -> showText(composer, Ascii.L("\u0646\u0648\u0639 \u062a\u0627\u0632\u0647"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                4 -> showText(composer, Ascii.L("\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u0641\u0647\u0631\u0633\u062a \u0627\u0646\u062c\u0627\u0645\u200c\u0634\u062f\u0647\u200c\u0647\u0627"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                5 -> showText(composer, Ascii.L("\u0641\u0647\u0631\u0633\u062a \u0627\u0646\u062c\u0627\u0645\u200c\u0634\u062f\u0647\u200c\u0647\u0627 \u067e\u0627\u06a9 \u0634\u0648\u062f\u061f"),
                    HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, pal.fg))
                6 -> showText(composer, Ascii.L("\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                7 -> showText(composer, Ascii.L("\u0627\u0632 \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u062f\u0631 \u0627\u06cc\u0646 \u06af\u0648\u0634\u06cc \u0628\u06cc\u0631\u0648\u0646 \u0645\u06cc\u200c\u0631\u0648\u06cc\u062f\u061f"),
                    HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, pal.fg))
                8 -> showText(composer, Ascii.L("\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u062e\u0648\u062f\u06a9\u0627\u0631"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                // Cases 9, 11 and 13 are the only ones that pass pal.mute, so changing that colour
                // restyles just these three. With else, they are also the only calls whose second
                // argument is 22f rather than 0f.
                9 -> showText(composer, Ascii.L("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u062e\u0648\u062f\u06a9\u0627\u0631 \u0628\u0647 \u062d\u0627\u0644\u062a \u067e\u06cc\u0634\u200c\u0641\u0631\u0636 \u0628\u0631\u0645\u06cc\u200c\u06af\u0631\u062f\u062f."),
                    HostnamesKt.txt_9LQNqLg(15.0f, 22.0f, 400, pal.mute))
                10 -> showText(composer, Ascii.L("\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc \u0622\u0645\u0627\u0631"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                11 -> showText(composer, Ascii.L("\u0647\u0645\u0647 \u0622\u0645\u0627\u0631 \u0645\u0635\u0631\u0641 \u062f\u0627\u062f\u0647 \u0635\u0641\u0631 \u0645\u06cc\u200c\u0634\u0648\u062f."),
                    HostnamesKt.txt_9LQNqLg(15.0f, 22.0f, 400, pal.mute))
                12 -> showText(composer, Ascii.L("\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u062d\u0627\u0641\u0638\u0647\u061f"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                13 -> showText(composer, Ascii.L("\u0628\u062e\u0634\u200c\u0647\u0627\u06cc \u0627\u0646\u062a\u062e\u0627\u0628\u200c\u0634\u062f\u0647 \u0627\u0632 \u06af\u0648\u0634\u06cc \u067e\u0627\u06a9 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f \u0648 \u0647\u0646\u06af\u0627\u0645 \u0646\u06cc\u0627\u0632 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0632 \u0633\u0627\u06cc\u062a \u06af\u0631\u0641\u062a\u0647 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f."),
                    HostnamesKt.txt_9LQNqLg(15.0f, 22.0f, 400, pal.mute))
                14 -> showText(composer, Ascii.L("\u062d\u0630\u0641 \u062e\u0648\u062f\u06a9\u0627\u0631"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                15 -> showText(composer, Ascii.L("\u067e\u0627\u06cc\u0627\u0646 \u0647\u0645\u0647 \u0646\u0634\u0633\u062a\u200c\u0647\u0627\u06cc \u062f\u06cc\u06af\u0631"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                16 -> showText(composer, Ascii.L("\u0627\u0632 \u0647\u0645\u0647 \u062f\u0633\u062a\u06af\u0627\u0647\u200c\u0647\u0627\u06cc \u062f\u06cc\u06af\u0631 \u0628\u06cc\u0631\u0648\u0646 \u0645\u06cc\u200c\u0631\u0648\u06cc\u062f\u061f"),
                    HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, pal.fg))
                17 -> showText(composer, Ascii.L("\u0627\u06af\u0631 \u0628\u06cc\u200c\u06a9\u0627\u0631 \u0645\u0627\u0646\u062f"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                18 -> showText(composer, Ascii.L("\u0648\u0631\u0648\u062f \u0628\u0647 \u0633\u0627\u06cc\u062a"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                19 -> showText(composer, Ascii.L("\u067e\u0627\u06cc\u0627\u0646 \u0646\u0634\u0633\u062a"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                20 -> showText(composer, Ascii.L("\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                21 -> showText(composer, Ascii.L("\u0627\u0632 \u062d\u0633\u0627\u0628 \u062e\u0648\u062f \u062f\u0631 \u0627\u06cc\u0646 \u06af\u0648\u0634\u06cc \u0628\u06cc\u0631\u0648\u0646 \u0645\u06cc\u200c\u0631\u0648\u06cc\u062f\u061f \u0634\u0646\u0627\u0633\u0647 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u0647\u0645\u06cc\u0634\u0647 \u0628\u0631\u0627\u06cc \u062e\u0648\u062f\u062a\u0627\u0646 \u0645\u06cc\u200c\u0645\u0627\u0646\u062f."),
                    HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, pal.fg))
                22 -> showText(composer, Ascii.L("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"),
                    HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, pal.fg))
                23 -> showText(composer, Ascii.L("\u062a\u0646\u0638\u06cc\u0645 \u0639\u06a9\u0633"),
                    HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, pal.fg))
                24 -> showText(composer, Ascii.L("\u062d\u0630\u0641 \u0639\u06a9\u0633"),
                    HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, pal.fg))
                25 -> showText(composer, Ascii.L("\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u0645\u062e\u0627\u0637\u0628\u06cc\u0646 \u0647\u0645\u06af\u0627\u0645\u200c\u0634\u062f\u0647"),
                    HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg))
                26 -> showText(composer, Ascii.L("\u0647\u0645\u0647 \u0645\u062e\u0627\u0637\u0628\u06cc\u0646\u06cc \u06a9\u0647 \u0627\u0632 \u0627\u06cc\u0646 \u06af\u0648\u0634\u06cc \u062f\u0631 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f\u0647\u060c \u0627\u0632 \u0633\u0627\u06cc\u062a \u067e\u0627\u06a9 \u0645\u06cc\u200c\u0634\u0648\u062f. \u0627\u06af\u0631 \u0647\u0645\u06af\u0627\u0645\u200c\u0633\u0627\u0632\u06cc \u0631\u0648\u0634\u0646 \u0628\u0645\u0627\u0646\u062f\u060c \u0628\u0627\u0631 \u0628\u0639\u062f \u062f\u0648\u0628\u0627\u0631\u0647 \u0641\u0631\u0633\u062a\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f."),
                    HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, pal.fg))
                else -> showText(composer, Ascii.L("\u06af\u0632\u0627\u0631\u0634 \u062e\u0637\u0627 \u0631\u0648\u06cc \u0647\u0645\u06cc\u0646 \u06af\u0648\u0634\u06cc \u0646\u06af\u0647 \u062f\u0627\u0634\u062a\u0647 \u0634\u062f\u0647 \u0627\u0633\u062a \u0648 \u0634\u0645\u0627\u0631\u0647\u060c \u0646\u0627\u0645 \u06cc\u0627 \u062f\u0627\u062f\u0647 \u0634\u0645\u0627 \u062f\u0631 \u0622\u0646 \u0646\u06cc\u0633\u062a. \u0628\u0627 \u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u0622\u0646 \u0628\u0631\u0627\u06cc \u0633\u0627\u0632\u0646\u062f\u0647 \u0628\u0631\u0646\u0627\u0645\u0647\u060c \u0639\u0644\u062a \u0632\u0648\u062f\u062a\u0631 \u067e\u06cc\u062f\u0627 \u0648 \u0631\u0641\u0639 \u0645\u06cc\u200c\u0634\u0648\u062f."),
                    HostnamesKt.txt_9LQNqLg(15.0f, 22.0f, 400, pal.fg))
            }
        }
        // Unit is returned from both the skip path and the draw path because Function2 must return
        // a value. The only effect of a call is the emitted Text.
        return Unit
    }

    // Plain Text with every parameter but the text and style left at its default.
    private fun showText(composer: ComposerImpl, text: String, style: TextStyle) {
        // Text and style are the only values that vary between calls. The composer is passed
        // through so the Text is recorded inside the group invoke is running, and the trailing
        // integers are the same for every variant.
        TextKt.Text__4IGK_g(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            style, composer, 0, 0, 65534)
    }
}
