package com.dorretia.app.reader

import androidx.compose.foundation.pager.PagerState

/** Animates [pager] to page [i]. */
internal suspend fun AnimateToPage(pager: PagerState, i: Int) = pager.animateScrollToPage(i)
