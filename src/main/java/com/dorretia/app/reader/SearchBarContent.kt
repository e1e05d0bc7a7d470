/*
 * Keeps the search bar's query, match counters and callbacks so Compose can replay SearchBar with
 * the same values on recomposition.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dorretia.app.ui.theme.Palette

/** Restarts [SearchBar] with the captured arguments when its scope recomposes. */
class SearchBarContent(
    val p: Palette,
    val query: String,
    val onQueryChange: (String) -> Unit,
    val matchCount: Int,
    val currentMatch: Int,
    val onPrev: () -> Unit,
    val onNext: () -> Unit,
    val onClose: () -> Unit,
    val changed: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming p2 is ignored in favour of the stored changed value.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // OR-ing 1 into changed forces the replayed call to recompose instead of skipping.
        SearchBar(this.p, this.query, this.onQueryChange, this.matchCount, this.currentMatch, this.onPrev, this.onNext, this.onClose, p1, updateChangedFlags(changed or 1));
    }
}
