/*
 * Suspends until the pager finishes its animated scroll to page.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.pager.PagerState

internal suspend fun animateToPage(pager: PagerState, page: Int) = pager.animateScrollToPage(page)
