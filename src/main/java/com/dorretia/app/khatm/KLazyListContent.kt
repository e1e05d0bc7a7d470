/*
 * Adapts a two-argument content block to a one-argument call by pairing the incoming value with
 * the stored columns count; classId decides which argument goes first.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.lazy.LazyListScope

class KLazyListContent(
    private val content: Function2<*, *, *>,
    private val columns: Int,
    private val classId: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        val block = content as Function2<Any?, Any?, Any?>
        // Id 0 puts the scope first, e.g. content(scope, 3); any other id puts columns first, e.g.
        // content(3, text).
        when (classId) {
            0 -> {
                val listContent = arg as LazyListScope
                block.invoke(listContent, columns)
                return Unit
            }
            else -> {
                val text = arg as String
                block.invoke(columns, text)
                return Unit
            }
        }
    }
}
