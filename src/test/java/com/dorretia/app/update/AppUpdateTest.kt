/*
 * Tests the update flow: AppUpdate.check against the site saved in prefs, the home chip that opens
 * the sheet, snoozing with Later, required releases, and install, which downloads the APK into the
 * cache and starts a view intent for it. AppUpdate keeps its offer, sheet, error and progress in
 * shared fields, which start() and the tests set directly.
 */
package com.dorretia.app.update

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.dorretia.app.Graph
import com.dorretia.app.StandIn
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    /**
     * start() swaps in a fixed clock, and restoring the system clock keeps later tests from seeing
     * frozen time.
     */
    @After fun clock() { Graph.clock = System::currentTimeMillis }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val ctx get() = compose.activity
    private var now = 1_800_000_000_000L

    private fun start() {
        // Saved with commit(), so the site is stored before any check runs.
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        Graph.clock = { now }
        // These fields outlive a test, so they are cleared to keep one test's state from carrying
        // into the next.
        AppUpdate.offer = null; AppUpdate.sheet = false; AppUpdate.error = null
        compose.setContent { Column { UpdateChip(); UpdateSheet() } }
    }

    @Test
    fun anOfferedUpdateIsSnoozedByLaterAndInstallsFromTheSite() = runBlocking {
        start()
        assertEquals(1083, AppUpdate.check(ctx, false)!!.code)
        // Optional and not asked for: the notice, not the sheet, until the home chip is tapped.
        assertEquals(false, AppUpdate.sheet)
        compose.onNodeWithTag("homeupd").performClick()
        compose.onNodeWithTag("updname", useUnmergedTree = true).assertExists()
        compose.onNodeWithTag("updlater").performClick()
        assertNull(AppUpdate.offer)
        // Within six hours nothing is asked; after, the skipped release stays skipped.
        assertNull(AppUpdate.check(ctx, false))
        // 7 × 3,600,000 ms is seven hours, which is past the six-hour wait, so check answers
        // again.
        now += 7 * 3_600_000L
        assertEquals(1083, AppUpdate.check(ctx, false)!!.code)
        assertNull(AppUpdate.offer)
        // Asked for from About: shown again, and Update downloads the APK and opens the installer.
        AppUpdate.check(ctx, true)
        // Install is allowed before install() runs. The download is named from the release code
        // (share/ayate-1083.apk under cacheDir), and the started intent's URI uses the
        // com.dorretia.app.files authority.
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        AppUpdate.install(ctx)
        assertNull(AppUpdate.error)
        assertTrue(File(ctx.cacheDir, "share/ayate-1083.apk").length() > 0)
        val opened = shadowOf(ctx).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("application/vnd.android.package-archive", opened.type)
        assertEquals("com.dorretia.app.files", opened.data!!.authority)
    }

    @Test
    fun aRequiredUpdateCannotBeDeclined() {
        start()
        AppUpdate.offer = Release(1090, "1.0.0-alpha.90", "", "/download/ayate-1090.apk", 0, required = true)
        compose.onNodeWithTag("updgo").assertExists()
        compose.onNodeWithTag("updlater").assertDoesNotExist()
        // later() leaves a required offer in place: the update chip still opens it, and the offer
        // stays at 1090.
        AppUpdate.later(ctx)
        compose.onNodeWithTag("update").performClick()
        assertEquals(1090, AppUpdate.offer!!.code)
        // Back leaves the app instead.
        compose.runOnUiThread { ctx.onBackPressedDispatcher.onBackPressed() }
        assertTrue(ctx.isFinishing)
    }

    @Test
    fun anOptionalUpdateIsNotDeclinedWhileItDownloads() {
        start()
        AppUpdate.offer = Release(1083, "1.0.0-alpha.83", "", "/download/ayate-1083.apk", 0, required = false)
        AppUpdate.sheet = true
        // A progress value marks a download under way; it is reset in finally because the field is
        // shared between tests.
        AppUpdate.progress = 0.5f
        try {
            compose.onNodeWithTag("update").performClick()
            compose.runOnUiThread { ctx.onBackPressedDispatcher.onBackPressed() }
            assertEquals(1083, AppUpdate.offer!!.code)
        } finally {
            AppUpdate.progress = null
        }
    }
}
