/*
 * Checks CrashPrompt against a crash file placed under filesDir/crash. The prompt shows; its send
 * button hands the file's text to a share chooser and closes the prompt; and the file's name is
 * stored as seen in the ayate preferences. Wrapping CrashPrompt in key(round) lets the test drop
 * its composition and compose it afresh, as on the next start, to show that a seen file no longer
 * prompts.
 */
package com.dorretia.app.ui

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.key
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CrashPromptTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun anUnseenCrashFilePromptsOnce() {
        val ctx = compose.activity
        File(ctx.filesDir, "crash").apply { mkdirs() }.resolve("crash-1700000000000.txt").writeText("Ayate Qurani 1.0.0-alpha.72 (1072)\n\nboom")
        val round = mutableIntStateOf(0)
        compose.setContent { key(round.intValue) { CrashPrompt() } }
        compose.onNodeWithText("برنامه بار پیش ناگهان بسته شد").assertExists()
        // Send hands the report to the share sheet as text and closes the prompt.
        compose.onNodeWithTag("crashsend").performClick()
        // The started activity is a chooser whose EXTRA_INTENT carries the share intent; its
        // EXTRA_TEXT must be the whole file.
        val shared = shadowOf(ctx.application).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Ayate Qurani 1.0.0-alpha.72 (1072)\n\nboom", shared.getStringExtra(Intent.EXTRA_TEXT))
        compose.onNodeWithTag("crashno").assertDoesNotExist()
        assertEquals("crash-1700000000000.txt", ctx.getSharedPreferences("ayate", 0).getString("ayate:crashSeen", null))
        // Composed afresh (as on the next start), the seen file asks nothing.
        round.intValue++
        compose.waitForIdle()
        compose.onNodeWithTag("crashsend").assertDoesNotExist()
    }
}
