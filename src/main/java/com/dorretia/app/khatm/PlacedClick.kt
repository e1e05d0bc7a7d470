/*
 * Click callback for one placed word: each call wraps the stored line, column and word in a new
 * Placed and hands it to onPlaced.
 */
package com.dorretia.app.khatm

import com.dorretia.app.reader.Placed
import com.dorretia.app.reader.Word

class PlacedClick(
    private val onPlaced: (Placed) -> Unit,
    private val line: Int,
    private val column: Int,
    private val word: Word,
) : () -> Unit {
    override fun invoke() {
        onPlaced(
            Placed(
                line,
                column,
                word,
            ),
        )
    }
}
