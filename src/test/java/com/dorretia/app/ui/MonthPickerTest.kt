/*
 * Renders MonthPicker over the days 2025-02-25 to 2025-04-10, opening on the Shamsi month of
 * 2025-03-01. It checks that paging stops at the range's first and last months, that a day outside
 * the range takes no tap, and that a tapped day reaches the callback as its epoch day.
 */
package com.dorretia.app.ui

import androidx.compose.ui.test.assertHasNoClickAction
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.dorretia.app.home.Ymd
import com.dorretia.app.ui.theme.Palettes
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MonthPickerTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun picksADayInRangeAcrossTheShamsiYearEnd() {
        I18n.lang = "fa"
        val picked = mutableListOf<Long>()
        val min = Ymd(2025, 2, 25).epochDay
        compose.setContent { MonthPicker(Palettes.AutoLight, min, Ymd(2025, 4, 10).epochDay, Ymd(2025, 3, 1).epochDay, "شروع", picked::add) }
        compose.onNodeWithTag("picktitle").assertTextEquals("اسفند ۱۴۰۳")
        // There is no previous page because the range start, 2025-02-25, already lies in Esfand
        // 1403.
        compose.onNodeWithTag("pickprev").assertHasNoClickAction()
        // A day before the range can't be picked.
        compose.onNodeWithTag("pick:${min - 1}").assertHasNoClickAction()
        compose.onNodeWithTag("picknext").performClick()
        compose.onNodeWithTag("picktitle").assertTextEquals("فروردین ۱۴۰۴")
        compose.onNodeWithTag("pick:${Ymd(2025, 3, 25).epochDay}").performClick()
        assertEquals(listOf(Ymd(2025, 3, 25).epochDay), picked)
        // There is no next page either, because the range ends on 2025-04-10, which still falls in
        // Farvardin 1404.
        compose.onNodeWithTag("picknext").assertHasNoClickAction()
    }
}
