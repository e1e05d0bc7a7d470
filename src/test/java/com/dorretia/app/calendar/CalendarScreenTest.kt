/*
 * Drives CalendarScreen through a step forward, a step back and a switch of calendar. It counts
 * requests to /api/app/calendar on StandIn.site to tell fetched months from cached ones. Each step
 * waits for the site's month through siteMonth, then compares titles and looks for today's cell by
 * its date tag.
 */
package com.dorretia.app.calendar

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.StandIn
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.theme.AyateTheme
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarScreenTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Hits are counted across the whole run, so each test compares against its own starting count.
     */
    private fun hits() = StandIn.site.hits["/api/app/calendar"]?.get() ?: 0

    /** Waits until the site's month has replaced the one built on the phone; returns its title. */
    private fun siteMonth(): String {
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("callocal")).fetchSemanticsNodes().isEmpty() }
        // The title is the node's Text values joined into one string, used only to compare months.
        return compose.onNodeWithTag("caltitle").fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()
    }

    @Test
    fun showsTheSiteMonthStepsOnAndBackAndMarksToday() {
        val ctx: Context = ApplicationProvider.getApplicationContext()
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        I18n.init(ctx, "fa")
        val before = hits()
        compose.setContent { AyateTheme("light", true, "m") { CalendarScreen {} } }
        val shown = siteMonth()
        assertEquals(before + 1, hits())
        // Today's cell is tagged with its ISO date. It carries a state description and is marked
        // selected.
        val today = compose.onNodeWithTag("cald:${LocalDate.now()}")
        today.assert(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "امروز"))
        today.assert(SemanticsMatcher.expectValue(SemanticsProperties.Selected, true))

        compose.onNodeWithTag("calnext").performClick()
        val next = siteMonth()
        assertNotEquals(shown, next)
        assertEquals(before + 2, hits())
        // The next month has no cell for today.
        assertEquals(0, compose.onAllNodes(hasTestTag("cald:${LocalDate.now()}")).fetchSemanticsNodes().size)

        // The month before the next one is this month again, from the screen's own cache.
        compose.onNodeWithTag("calprev").performClick()
        assertEquals(shown, siteMonth())
        assertEquals(before + 2, hits())
        compose.onNodeWithTag("cald:${LocalDate.now()}").assertExists()

        // Another calendar starts again from the month that holds today.
        compose.onNodeWithText("قمری").performClick()
        assertNotEquals(shown, siteMonth())
        // The switch costs one fresh request, for a total of before + 3.
        assertEquals(before + 3, hits())
        compose.onNodeWithTag("cald:${LocalDate.now()}").assertExists()
    }
}
