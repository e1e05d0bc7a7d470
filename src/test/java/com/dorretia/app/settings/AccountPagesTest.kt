/*
 * Drives the account, devices, profile, photo and privacy pages of SettingsScreen against
 * StandIn.site, in the Persian locale. The signIn helper performs the code, verify and, when
 * needed, register calls directly on the site to get a session token and user. The token and user
 * are written into AccountStore's preferences before show builds the screen, so the screen opens
 * signed in. Pages are reached either by clicks or by setting SettingsNav.req inside runOnIdle.
 * Results are checked in the records of StandIn.site.accounts or by calling "/api/app/me" with a
 * token.
 */
package com.dorretia.app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertWidthIsAtLeast
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.ConnectionModel
import com.dorretia.app.Graph
import com.dorretia.app.StandIn
import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AccountStore
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.ReaderData
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.errorText
import com.dorretia.app.ui.theme.AyateTheme
import kotlinx.coroutines.runBlocking
import java.io.File
import org.json.JSONObject
import org.junit.After
import stubs.newBrowserQr
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountPagesTest {
    /**
     * The rule hosts SettingsScreen in an activity, which the photo test uses to answer the
     * picker.
     */
    @get:Rule
    val compose = createComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * show assigns account, so tests must call show before reading it.
     */
    private lateinit var account: AccountModel

    @Before
    fun start() {
        // The site base is stored before any call to Graph.site(ctx) below.
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        // Persian is loaded so that errorText and I18n.rtl match what the screen shows.
        I18n.init(ctx, "fa")
    }

    private fun show() {
        // The AccountModel is built fresh in show, so it reads whatever token and user the test
        // stored just before.
        account = AccountModel(AccountStore(ctx), AccountApi(Graph.site(ctx)) { "inst-pages" }) {}
        // The Triple only bundles the three models that are passed to SettingsScreen.
        val models = Triple(SettingsModel(ReaderData(ctx, Graph.site(ctx))), Library(ctx), ConnectionModel(Graph.site(ctx)))
        compose.setContent {
            AyateTheme("auto", I18n.rtl, "md") {
                SettingsScreen(models.first, models.second, models.third,
                    "auto", {}, "md", {}, {}, account)
            }
        }
    }

    @After
    fun end() {
        // SettingsNav.req is shared, so a route left over from one test would open a page in the
        // next.
        SettingsNav.req = null
    }

    /**
     * Polls until a node with the tag exists, failing after 10 s.
     */
    private fun waitTag(tag: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

    /** Signs [phone] in at the stand-in from [device]: the session's token and the user. */
    private fun signIn(phone: String, device: String): Pair<String, JSONObject> = runBlocking {
        val site = Graph.site(ctx)
        // The site's answer to the code request carries the challenge that verify needs.
        val ch = JSONObject(site.send("/api/app/auth/code", JSONObject().put("cc", 98).put("phone", phone).toString()).second)
        var r = JSONObject(site.send("/api/app/auth/verify", JSONObject().put("challenge", ch.getString("challenge"))
            .put("code", lastCode()).put("device", device).toString()).second)
        // A phone with no account gets a "register" value instead of a token, and it is registered
        // here with the same device name.
        if (r.has("register")) r = JSONObject(site.send("/api/app/auth/register", JSONObject().put("register", r.getString("register"))
            .put("first", "Reza").put("device", device).toString()).second)
        r.getString("token") to r.getJSONObject("user")
    }

    /**
     * Reads the code from the last SMS that StandIn.site recorded, as the text after its last
     * space.
     */
    private fun lastCode() = StandIn.site.sms.last().substringAfterLast(' ')

    @Test
    fun guestSignsUpWithTheCodeAndSeesTheProfile() {
        show()
        compose.onNodeWithTag("go:account").performClick()
        compose.onNodeWithTag("pfsignup").performScrollTo().performClick()
        compose.onNodeWithTag("acphone").performTextInput("09127770001")
        compose.onNodeWithTag("acnext").performClick()
        waitTag("accode")
        // The six boxes show before a digit is typed, and the field over them takes taps.
        compose.onNodeWithTag("accode").assertWidthIsAtLeast(44.dp)
        // A wrong code is refused and said so; the right one moves on to the name.
        val code = lastCode()
        // The wrong code is whichever of the two fixed strings differs from the real one, so it
        // can never match by chance.
        compose.onNodeWithTag("accode").performTextInput(if (code == "111111") "222222" else "111111")
        compose.waitUntil(10_000) { compose.onAllNodesWithText(errorText("wrongCode")).fetchSemanticsNodes().isNotEmpty() }
        // Replacing the text, rather than appending to it, leaves exactly the real code in the
        // field.
        compose.onNodeWithTag("accode").performTextReplacement(code)
        waitTag("acfirst")
        compose.onNodeWithTag("acfirst").performTextInput("Maryam")
        compose.onNodeWithTag("acnext").performClick()
        waitTag("pfname")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Maryam").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("profile").assertIsDisplayed()
        // The first name must reach the stored user as well as the profile page.
        assertEquals("Maryam", AccountStore(ctx).user.first)
    }

    @Test
    fun endingAnotherSessionSignsItOut() {
        val (mine, user) = signIn("09127770002", "Phone A")
        // Signing the same phone in twice gives two sessions, and the screen runs as the first
        // one.
        val (other, _) = signIn("09127770002", "Tablet B")
        // Sessions may be ended only from one that is a day old.
        StandIn.site.accounts.sessionInfo.getValue(mine).created -= 2 * 24 * 3600_000L
        AccountStore(ctx).sp.edit().putString("token", mine).putString("user", user.toString()).commit()
        show()
        // Setting SettingsNav.req inside runOnIdle navigates to the devices page the way an
        // outside route would.
        compose.runOnIdle { SettingsNav.req = "devices" }
        val id = StandIn.site.accounts.sessionInfo.getValue(other).id
        waitTag("dv:$id")
        compose.onNodeWithTag("dv:$id").performScrollTo().performClick()
        compose.onNodeWithTag("dv:endok").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("dv:$id").fetchSemanticsNodes().isEmpty() }
        // A 401 for the ended session and a 200 for the current one show that only the other
        // session was ended.
        assertEquals(401, runBlocking { Graph.site(ctx).send("/api/app/me", null, other).first })
        assertEquals(200, runBlocking { Graph.site(ctx).send("/api/app/me", null, mine).first })
        // A browser's sign-in code, scanned elsewhere, comes as a route and is approved.
        val qr = StandIn.site.newBrowserQr("Firefox")
        // The route "devices:<qr>" carries the code the browser showed, and the page shows
        // "dv:done" once it is approved.
        compose.runOnIdle { SettingsNav.req = "devices:$qr" }
        waitTag("dv:done")
        assertEquals(true, StandIn.site.accounts.sessionInfo.values.any { it.device == "Firefox" })
    }

    @Test
    fun profileEditsReachTheSite() {
        val (mine, user) = signIn("09127770003", "Phone C")
        AccountStore(ctx).sp.edit().putString("token", mine).putString("user", user.toString()).commit()
        show()
        compose.runOnIdle { SettingsNav.req = "account" }
        compose.onNodeWithTag("pft:edit").performClick()
        compose.onNodeWithTag("pffirst").performTextReplacement("Zahra")
        compose.onNodeWithTag("pfbio").performTextInput("Reader")
        compose.onNodeWithTag("pfsave").performClick()
        // The site keys users by country code and phone without the leading zero: cc 98 and
        // "09127770003" give "98:9127770003".
        val kept = StandIn.site.accounts.users.getValue("98:9127770003")
        // The save is asynchronous, so the site's user record is polled until the new first name
        // appears.
        compose.waitUntil(10_000) { kept.optString("first") == "Zahra" }
        assertEquals("Reader", kept.optString("bio"))
        // The username is checked as it is typed: a short one is refused, a free one saved.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("pfedit").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("pft:edit").performClick()
        compose.onNodeWithTag("pfuserdesc").performScrollTo().performClick()
        // The two-letter name "ab" must bring up the badUsername error.
        compose.onNodeWithTag("pfuname").performTextInput("ab")
        compose.waitUntil(10_000) { compose.onAllNodesWithText(errorText("badUsername")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("pfuname").performTextReplacement("zahra_k")
        // "pfuname:state" appears once the availability check for "zahra_k" has answered.
        waitTag("pfuname:state")
        compose.onNodeWithTag("pfunameok").performClick()
        compose.waitUntil(10_000) { kept.optString("username") == "zahra_k" }
    }

    @Test
    fun aPickedPhotoReachesTheSite() {
        val (mine, user) = signIn("09127770005", "Phone E")
        AccountStore(ctx).sp.edit().putString("token", mine).putString("user", user.toString()).commit()
        show()
        compose.runOnIdle { SettingsNav.req = "account" }
        compose.onNodeWithTag("pft:photo").performClick()
        // The picker answers with an image on the phone.
        val jpeg = File(ctx.cacheDir, "pick.jpg").apply {
            // A 900x700 bitmap is written as a JPEG at quality 90, so the picker's answer points
            // at a real image file.
            outputStream().use { Bitmap.createBitmap(900, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val activity = shadowOf((compose as AndroidComposeTestRule<*, *>).activity)
        // The activity request the screen started is answered as the picker would answer it:
        // RESULT_OK with the file's Uri.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(jpeg)))
        val kept = StandIn.site.accounts.users.getValue("98:9127770005")
        // Once the upload has finished, the site's user record holds a non-empty photo.
        compose.waitUntil(10_000) { kept.optString("photo").isNotEmpty() }
    }

    @Test
    fun privacyPageSendsTheLastSeenChoice() {
        val (mine, user) = signIn("09127770004", "Phone D")
        AccountStore(ctx).sp.edit().putString("token", mine).putString("user", user.toString()).commit()
        show()
        compose.runOnIdle { SettingsNav.req = "privacy" }
        waitTag("pv:nobody")
        compose.onNodeWithTag("pv:nobody").performScrollTo().performClick()
        // The choice is checked in StandIn.site's lastSeen map, keyed by country code and phone.
        compose.waitUntil(10_000) { StandIn.site.accounts.lastSeen["98:9127770004"] == "nobody" }
    }
}
