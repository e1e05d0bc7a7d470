/*
 * Replays a tab row composable with its captured list, integer index, selection callback and
 * changed flags. The id chosen at construction picks one of the two row composables, and nothing
 * else differs between them.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dorretia.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.io.FolderTabs
import kotlin.io.Segments

/**
 * Recompose callback for the tab rows; [classId] 0 re-invokes FolderTabs, any other value Segments.
 */
class QuranListKtExternalSyntheticLambda22(list: List<*>?, i: Int, function: Function1<*, *>?, i1: Int, i2: Int) :
    Function2<Any?, Any?, Any?> {
    val classId: Int = i2
    val items: Any? = list
    val index: Int = i
    val onSelect: Function1<*, *>? = function
    val changedFlags: Int = i1

    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                // Bit 0 is forced on before updateChangedFlags, so the replayed row always
                // recomposes; the same holds for the Segments branch.
                val flags = updateChangedFlags(changedFlags or 1)
                FolderTabs(items as List<*>, index, onSelect as (Any?) -> Unit, composer as Composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(changedFlags or 1)
                Segments(items as List<*>, index, onSelect as (Any?) -> Unit, composer as Composer, flags)
            }
        }
        return Unit
    }
}
