package com.dorretia.app.khatm

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.dorretia.app.Graph
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.Target
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalPagesTest : KhatmPages() {
    @Test
    fun theFormSavesAPlanThatItsPageShowsMarksAndOpensInTheQuran() {
        I18n.init(ctx, "fa")
        // At noon UTC the local day is the UTC day the form starts a plan on, so the plan has started.
        val clock = Graph.clock
        val noon = java.time.LocalDate.now(java.time.ZoneOffset.UTC).atTime(12, 0).toInstant(java.time.ZoneOffset.UTC).toEpochMilli()
        Graph.clock = { noon }
        try { formAndPage() } finally { Graph.clock = clock }
    }

    @Test
    fun aPagePlansJuzHeadersOpenAndCloseTheirPages() {
        val id = newPlan("Pages", "Page")
        page { PersonalPage(index, id, {}, {}, {}) }
        // The first juz holds the next page, so it is open; its header closes it.
        waitTag("kpc:1")
        tap("kpg:0")
        compose.onNodeWithTag("kpc:1").assertDoesNotExist()
        // The second juz's header opens pages 22 to 41.
        tap("kpg:1")
        compose.onNodeWithTag("kpc:22").assertExists()
        compose.onNodeWithTag("kpc:1").assertDoesNotExist()
    }

    /** Makes a plan through the form: its title, its unit, then the taps [more]; gives its id. */
    private fun newPlan(title: String, unit: String, vararg more: String): String {
        var id = ""
        page { NewPersonalPage(index, {}) { id = it } }
        compose.onNodeWithTag("kptitle").performTextInput(title)
        tap("kpunit")
        tap("kpu:$unit")
        more.forEach { tap(it) }
        tap("kpcreate")
        return id
    }

    private fun formAndPage() {
        val id = newPlan("Hizbs", "Hizb", "kpto-")
        val saved = all(ctx).single { it.id == id }
        assertEquals(listOf(KUnit.Hizb, 1, 59), listOf(saved.unit, saved.from, saved.to))

        var opened: Target? = null
        page { PersonalPage(index, id, { opened = it }, {}, {}) }
        compose.onNodeWithTag("ktitle").assertTextEquals("Hizbs")
        tap("kpc:1")
        compose.onNodeWithTag("kpc:2").performTouchInput { longClick() }
        compose.waitForIdle()
        assertEquals(listOf(true, false), listOf(all(ctx).single().read(1), all(ctx).single().read(2)))
        assertEquals(Target.Hizb(5, index.rub[4][0], index.rub[4][1]), opened)
    }
}
