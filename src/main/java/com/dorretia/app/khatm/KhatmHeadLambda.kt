/*
 * Fills a lazy list for one khatm: a keyed head item, a fixed gap, cells for its shares laid out
 * with the given column count, and a footer holding a fixed hint text.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dorretia.app.settings.`AccountPagesKt$SignIn$5`
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

class KhatmHeadLambda(val palette: Palette, val khatm: Khatm, val headState: MutableState<*>, val unit: KUnit, val cellState: MutableState<*>) : (LazyListIntervalContent, Int) -> Unit {

    override fun invoke(content: LazyListIntervalContent, columns: Int) {
        // The head builder and the cell builder are both `AccountPagesKt$SignIn$5` instances. The
        // head one wraps khatm and headState, the cell one wraps unit and cellState, and the
        // trailing number differs between them.
        val head = `AccountPagesKt$SignIn$5`(palette, khatm, headState, 5)
        content.item(key = "head", content = composableLambdaInstance(-39038504, true, head))
        content.item(key = "gap", content = `ComposableSingletons$KhatmScreenKt`.lambda_2)
        val cell = `AccountPagesKt$SignIn$5`(palette, unit, cellState, 6)
        // Hands every entry of khatm.shares to cellRows under the key "s", together with the
        // column count and the cell builder.
        cellRows(content, palette, "s", khatm.shares, columns, composableLambdaInstance(-1256076874, true, cell))
        kFooter(content, palette, Ascii.L("خانه سفید آزاد است؛ با زدن آن سهم را برمی\u200cدارید. سهم خودتان با رنگ برگزیده، سهم خواننده با تیک، و سهم دیگران خاکستری است."))
    }
}
