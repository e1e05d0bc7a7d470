/*
 * Page-select handler: it clears the text state, then animates the pager in a coroutine on scope,
 * so the call returns before the animation ends.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectPageAction(
    private val items: List<*>,
    private val scope: CoroutineScope,
    private val text: MutableState<String>,
    private val pager: PagerState,
    private val classId: Int,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        when (classId) {
            // For example, with 4 items, position 2 maps to page 5.
            0 -> {
                // Position 0 stays 0; other positions come after the items.
                val page = if (position == 0) 0 else items.size + position - 1
                text.value = ""
                scope.launch { animateToPage(pager, page) }
            }
            else -> {
                text.value = ""
                // Here the position is used as the page unchanged.
                scope.launch { animateToPage(pager, position) }
            }
        }
    }
}
