/*
 * Keeps one reminder row's inputs and renders them through Row when invoked.
 */
package com.dorretia.app.remind

import androidx.compose.runtime.Composable

import com.dorretia.app.ui.theme.Palette

class RemindRowContent(
    private val palette: Palette,
    private val data: RemData,
    private val item: RemItem,
    private val now: Long,
    private val show: () -> Unit,
    private val done: () -> Unit,
    private val remove: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Row takes its arguments by position, so the callbacks must stay in the order show, done,
        // remove.
        Row(
            palette,
            data,
            item,
            now,
            show,
            done,
            remove,
        )
    }
}
