/*
 * Copies settledPage, the page the pager last came to rest on, into saved.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

internal suspend fun PagerState.saveSettledPage(saved: MutableIntState) {
    saved.intValue = settledPage
}
