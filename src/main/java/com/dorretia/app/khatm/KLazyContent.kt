/*
 * Counts how many columns fit in the width given by the enclosing BoxWithConstraints and hands
 * that count to LazyColumn content built by the caller, which uses it to arrange its items.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import kotlin.math.max

@Composable
fun BoxWithConstraintsScope.KLazyContent(cell: Float, content: LazyListScope.(Int) -> Unit) {
    val w = maxWidth.value - 24f
    // how many cells of width `cell`, separated by 6dp gaps, fit into the available width
    val cols = max(1, ((w + 6f) / (cell + 6f)).toInt())
    // The 96dp bottom padding lets the last item scroll up past the bottom edge; the test tag lets
    // UI tests find the list.
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("klazy"),
        contentPadding = PaddingValues(bottom = 96.dp),
    ) { content(this, cols) }
}
