package com.dorretia.app.reader

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.ui.theme.AyateTheme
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
        compose.setContent { AyateTheme("white", true, "md") { QrScreen(url, "HOST", "vqr", "label", "caption", { _, _ -> }, { closed = true }) } }
        compose.onNodeWithTag("qrbrush").performClick()
        compose.onNodeWithTag("qrskin3").performClick()
        compose.onNodeWithTag("qrpanelback").performClick()
        compose.onNodeWithTag("qremoji").performClick()
        compose.onAllNodesWithTag("choicesel")[1].performClick()
        compose.onNodeWithTag("qrpanelback").performClick()
        compose.onNodeWithTag("qrgift").performClick()
        compose.onNodeWithTag("qrgifttext").performTextInput("hi")
        compose.onNodeWithTag("qrgiftsave").performClick()
        assertEquals(2 to 1, qrSkinOf(app, url) to qrIconOf(app, url))
        assertEquals("hi", qrGiftOf(app, url))
        // Shared as a PNG through the app's FileProvider, with the caption and the link.
        compose.onNodeWithTag("qrshare").performClick()
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        assertEquals("${app.packageName}.files", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        assertEquals("caption\n$url", send.getStringExtra(Intent.EXTRA_TEXT))
        compose.onNodeWithTag("qrscan").performClick()
        compose.onNodeWithTag("qrnocam").assertExists()
        compose.onNodeWithTag("qrscanclose").performClick()
        compose.onNodeWithTag("qrclose").performClick()
        assertTrue(closed)
    }
}
