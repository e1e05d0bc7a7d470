/*
 * Drives QrScreen and the verse menu's code sheet under a Compose test rule. The first test picks
 * a skin, an emoji and a gift text, then reads them back per URL through qrSkinOf, qrIconOf and
 * qrGiftOf. It also checks that sharing starts a chooser with a PNG through the app's
 * FileProvider, and that the scanner shows its qrnocam node before closing. The second test opens
 * surah 112 against the StandIn site, long-presses 112:2, opens the verse's code from the menu and
 * closes it again.
 */
package com.dorretia.app.reader

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.ReaderRoute
import com.dorretia.app.StandIn
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.theme.AyateTheme
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QrScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val url = "https://reader-app.example/verse/1/1"

    @Test fun choicesAreKeptPerCodeItSharesAsAnImageAndTheScannerAsksForTheCamera() {
        var closed = false
        // The last lambda is the close callback, and the final assertion checks that it ran.
        compose.setContent { AyateTheme("white", true, "md") { QrScreen(url, "HOST", "vqr", "label", "caption", { _, _ -> }, { closed = true }) } }
        compose.onNodeWithTag("qrbrush").performClick()
        compose.onNodeWithTag("qrskin3").performClick()
        compose.onNodeWithTag("qrpanelback").performClick()
        compose.onNodeWithTag("qremoji").performClick()
        // Picks the second choice in the emoji panel.
        compose.onAllNodesWithTag("choicesel")[1].performClick()
        compose.onNodeWithTag("qrpanelback").performClick()
        compose.onNodeWithTag("qrgift").performClick()
        compose.onNodeWithTag("qrgifttext").performTextInput("hi")
        compose.onNodeWithTag("qrgiftsave").performClick()
        // qrskin3 reads back as skin 2, and the second emoji choice reads back as icon 1, both
        // stored under this URL.
        assertEquals(2 to 1, qrSkinOf(app, url) to qrIconOf(app, url))
        assertEquals("hi", qrGiftOf(app, url))
        // Shared as a PNG through the app's FileProvider, with the caption and the link.
        compose.onNodeWithTag("qrshare").performClick()
        // Sharing starts a chooser, and the actual send intent is its EXTRA_INTENT.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        // The stream's authority is the package name followed by ".files".
        assertEquals("${app.packageName}.files", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        // The shared text is the caption, a newline, then the link.
        assertEquals("caption\n$url", send.getStringExtra(Intent.EXTRA_TEXT))
        compose.onNodeWithTag("qrscan").performClick()
        compose.onNodeWithTag("qrnocam").assertExists()
        compose.onNodeWithTag("qrscanclose").performClick()
        compose.onNodeWithTag("qrclose").performClick()
        assertTrue(closed)
    }

    private fun waitFor(tag: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun theVerseMenuShowsTheVersesLinkAsACode() {
        // The site address must be stored before the route loads surah 112.
        app.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        val site = Site(DiskCache(Files.createTempDirectory("qr").toFile()), StandIn.site.base)
        val route = ReaderRoute("fa", QuranFonts.index(app), Library(app), app, site, mutableStateOf(Library(app).shelf { "" }))
        compose.setContent { route(Target.Surah(112, 1), {}, {}) }
        waitFor("v112:2")
        // A long press on the verse row opens the press menu, whose code item is tagged pmQr.
        compose.onNodeWithTag("v112:2").performTouchInput { longClick() }
        waitFor("pmQr")
        compose.onNodeWithTag("pmQr").performClick()
        waitFor("verseqrcode")
        compose.onNodeWithTag("qrclose").performClick()
        // After qrclose, the code node is gone from the tree.
        compose.onNodeWithTag("verseqrcode").assertDoesNotExist()
    }
}
