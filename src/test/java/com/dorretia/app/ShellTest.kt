package com.dorretia.app

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.calendar.CalendarStore
import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.notice.Notices
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.settings.SettingsNav
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The program as its host starts it: MainActivity's tabs, and the "open" extras of widget and notification taps. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @org.junit.After fun clock() { Graph.clock = System::currentTimeMillis }

    /** One test: a later test in the same JVM gets no Compose frames (its Choreographer is left from the first). */
    @Test
    fun theStartReachesEachTabAndEachOpenExtraItsScreen() {
        val root = launch(null)
        assertTrue(shows(root, "homecity"))
        click(root, "tab0"); assertTrue(shows(root, "quran"))
        click(root, "tab2"); assertTrue(shows(root) { t -> t.any { it.startsWith("k") } })
        click(root, "tab3"); assertTrue(shows(root, "ssearch"))
        assertTrue(shows(launch("calendar"), "calendar"))
        assertTrue(shows(launch("reminders"), "reminders"))
        assertTrue(shows(launch("continue"), "quran"))
    }
}

/** The reader as the shell opens it, in a JVM of its own (see ShellTest's one test). */
@RunWith(RobolectricTestRunner::class)
class ShellReaderTest {
    @org.junit.After fun clock() { Graph.clock = System::currentTimeMillis }

    /** From the start: a verse bookmarked in a surah, the system Back closes the reader (not the app) and the Quran tab's bookmarks list the verse. */
    @Test
    fun backClosesTheReaderAndTheQuranTabListsWhatItSaved() {
        val root = launch(null)
        val activity = root.view.context as MainActivity
        click(root, "tab0"); assertTrue(shows(root, "s1"))
        click(root, "s1"); assertTrue(shows(root, "v1:2"))
        click(root, "v1:2", SemanticsActions.OnLongClick); assertTrue(shows(root, "pmBookmark"))
        click(root, "pmBookmark"); assertTrue(shows(root, "vbm"))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(shows(root) { "reader" !in it && "quran" in it })
        assertFalse(activity.isFinishing)
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "نشانه\u200cها" } == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(shows(root, "1:2"))
    }
}

private fun launch(open: String?): ViewRootForTest {
    // A fixed morning in Tehran (2024-06-10 08:00), so the home screen's day doesn't turn meanwhile.
    Graph.clock = { 1_717_993_800_000L }
    // The stores are process-wide: no request left by an earlier test.
    RemindStore.openReq = null; CalendarStore.open = false; SettingsNav.req = null; ContactsStore.openReq = null; Notices.actionReq = null
    StandIn.point(ApplicationProvider.getApplicationContext())
    val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
    open?.let { intent.putExtra("open", it) }
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    idle()
    return (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
}

private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

/** Whether [want] shows among the screen's test tags (the site answers off the main thread), within 30 s. */
private fun shows(root: ViewRootForTest, want: (List<String>) -> Boolean): Boolean {
    val until = System.currentTimeMillis() + 30_000
    while (true) {
        val tags = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
        if (want(tags)) return true
        if (System.currentTimeMillis() > until) return false
        // Nothing draws the window here, so a layout request lays out what composition added
        // (the pager's pages, a list's rows).
        Thread.sleep(20); root.view.requestLayout(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

private fun shows(root: ViewRootForTest, tag: String) = shows(root) { tag in it }

private fun click(root: ViewRootForTest, tag: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick) {
    root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        .first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[action].action!!.invoke()
    idle()
}
