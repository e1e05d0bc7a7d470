/*
 * Drives RemindScreen in AyateTheme and checks each action against what RemindStore.load returns
 * afterwards. The first test walks a reminder through adding, editing, marking done and, with a
 * second reminder, removing, with Graph.clock pinned so the default time can be checked. The other
 * tests create a new type while editing, open the screen for one reminder by id, and change sound,
 * priority and type settings. Each test starts by resetting the store to an empty RemData.
 */
package com.dorretia.app.remind

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.ui.theme.AyateTheme
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemindScreenTest {
    /**
     * The compose rule hosts the screen and lets steps run one after another without explicit
     * waits.
     */
    @get:Rule val compose = createComposeRule()
    private val ctx: Application = ApplicationProvider.getApplicationContext()

    /**
     * Graph.clock is shared, so it is reset to the real clock after each test.
     */
    @After fun clock() { Graph.clock = System::currentTimeMillis }

    @Test
    fun addEditDoneAndRemoveThroughTheScreen() {
        // Notification permission is granted so that saving and arming reminders does not depend
        // on a permission prompt.
        shadowOf(ctx).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // t0 is a fixed local time at 08:00, which makes the default time of a new reminder
        // predictable.
        val t0 = Calendar.getInstance().apply { set(2026, Calendar.JANUARY, 12, 8, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        Graph.clock = { t0 }
        // Clearing the store first makes "remempty" appear and keeps single() below down to this
        // test's own items.
        RemindStore.update(ctx) { RemData() }
        // An empty id opens the list rather than a single reminder, and the two empty lambdas drop
        // the screen's callbacks.
        compose.setContent { AyateTheme("light", true, "md") { RemindScreen("", {}, {}) } }
        compose.onNodeWithTag("remempty").assertExists()

        // Add: a task two hours ahead, with a title, a type and a checklist entry.
        compose.onNodeWithTag("remadd").performClick()
        compose.onNodeWithTag("remkind:task").performClick()
        // Saving with no title yet must be refused and show "remerror".
        compose.onNodeWithTag("remsave").performClick()
        compose.onNodeWithTag("remerror").assertExists()
        compose.onNodeWithTag("remtitle").performTextInput("خرید نان")
        compose.onNodeWithTag("remtype:shop").performClick()
        compose.onNodeWithTag("remitemnew").performTextInput("نان")
        compose.onNodeWithTag("remitemadd").performClick()
        // Saving commits the entry typed into "remitemnew" only because "remitemadd" was pressed
        // first.
        compose.onNodeWithTag("remsave").performClick()
        val added = RemindStore.load(ctx).items.single()
        // The hour is read in 24-hour form: t0 at 08:00 plus the two hours ahead gives "10".
        assertEquals(listOf("خرید نان", "shop", "10"), listOf(added.title, added.type, android.text.format.DateFormat.format("H", added.at)))
        // A new checklist entry starts unticked.
        assertEquals(listOf("نان" to false), added.list)

        // Edit: open the row, raise the priority.
        compose.onNodeWithTag("remrow:" + added.id).performClick()
        // The priority row lies below the fold, so it needs a scroll before the click.
        compose.onNodeWithTag("remprio:4").performScrollTo().performClick()
        compose.onNodeWithTag("remsave").performClick()
        assertEquals(4, RemindStore.load(ctx).items.single().prio)

        // Done: it leaves the list for the done history.
        compose.onNodeWithTag("remdone:" + added.id).performClick()
        compose.onNodeWithTag("remhist:" + added.id).assertExists()
        // Marking done keeps the item in the store with done set, and the screen then shows it in
        // the history row "remhist:<id>".
        assertTrue(RemindStore.load(ctx).items.single().done)

        // Remove: a daily Quran reminder, added and removed.
        compose.onNodeWithTag("remadd").performClick()
        compose.onNodeWithTag("remkind:quran").performClick()
        // A Quran reminder saves without a title, unlike the task above.
        compose.onNodeWithTag("remsave").performClick()
        // first is used because the done task still sits in items.
        val quran = RemindStore.load(ctx).items.first { it.isQuran }
        compose.onNodeWithTag("remrm:" + quran.id).performClick()
        compose.onNodeWithTag("remrow:" + quran.id).assertDoesNotExist()
        // A removed reminder's id is recorded in del, not just dropped from items.
        assertTrue(quran.id in RemindStore.load(ctx).del)
    }

    @Test
    fun aNewTypeNamedInTheEditorIsSavedWithTheReminder() {
        RemindStore.update(ctx) { RemData() }
        compose.setContent { AyateTheme("light", true, "md") { RemindScreen("", {}, {}) } }
        compose.onNodeWithTag("remadd").performClick()
        compose.onNodeWithTag("remkind:task").performClick()
        compose.onNodeWithTag("remtitle").performTextInput("دویدن")
        compose.onNodeWithTag("remnewtype").performScrollTo().performClick()
        compose.onNodeWithTag("remtypename").performTextInput("ورزش")
        compose.onNodeWithTag("remtypeok").performClick()
        compose.onNodeWithTag("remsave").performClick()
        val st = RemindStore.load(ctx)
        assertEquals("ورزش", st.types.single().name)
        // The item stores the new type's id, not its name.
        assertEquals(st.types.single().id, st.items.single().type)
    }

    @Test
    fun opensOneByIdAndSettingsChangeSoundsPrioritiesAndTypes() {
        // This test does not pin Graph.clock, so the reminder is placed a minute after the real
        // current time.
        val now = System.currentTimeMillis()
        RemindStore.update(ctx) {
            RemData(items = listOf(RemItem("open1", "task", "نامه", at = now + 60_000L)), types = listOf(RemType("t1", "کلاس", "#40A920", 1L)))
        }
        // Opened for one reminder (as from its notification), the screen shows it in the editor.
        compose.setContent { AyateTheme("light", true, "md") { RemindScreen("open1", {}, {}) } }
        compose.onNodeWithTag("remtitle").assertTextEquals("نامه")
        // Several "remback" nodes can exist while the editor is open, and the last one is clicked
        // to leave it.
        compose.onAllNodesWithTag("remback").onLast().performClick()
        compose.onNodeWithTag("remset").performClick()
        // "remsnd" turns sound off for all reminders (cfg.snd false) while vibration stays on.
        compose.onNodeWithTag("remsnd").performClick()
        compose.onNodeWithTag("remp4sticky").performScrollTo().performClick()
        // The "remp2again:10" chip sets priority 2's again value to 10.
        compose.onNodeWithTag("remp2again:10").performScrollTo().performClick()
        // The type chip is found by its content description "کلاس", and clicking it deletes type
        // t1, which leaves types empty and puts "t1" in del.
        compose.onNodeWithContentDescription("کلاس").performScrollTo().performClick()
        val st = RemindStore.load(ctx)
        assertEquals(listOf(false, true, false, 10), listOf(st.cfg.snd, st.cfg.vib, st.cfg.p.getValue(4).sticky, st.cfg.p.getValue(2).again))
        assertTrue(st.types.isEmpty() && "t1" in st.del)
        // Sound off for all reminders turns each priority's sound off too, and locks it.
        compose.onNodeWithTag("remp3snd").performScrollTo().assertIsOff().assertIsNotEnabled()
    }
}
