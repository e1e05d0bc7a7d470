/*
 * Serves three click actions. Kind 0 reloads words and then morphology for verse first:second,
 * kind 1 reloads that verse's info, and kind 2 toggles an Int selection state.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

// Reloads word or info data for a verse, or toggles a selection (kind 2).
class ReloadOrSelectAction private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val first: Int,
    @JvmField val second: Int,
) : () -> Unit {

    constructor(first: Int, state: MutableState<Int>, second: Int) : this(2, state, first, second)

    constructor(model: ReaderModel, first: Int, second: Int, kind: Int) : this(kind, model, first, second)

    override fun invoke() {
        when (kind) {
            0 -> {
                val model = target as ReaderModel
                model.loadWords()
                model.loadMorph(first, second, true)
            }
            1 -> (target as ReaderModel).loadInfo(first, second, true)
            else -> {
                (target as MutableState<Int>).value = if (first == second) -1 else second
            }
        }
    }
}
