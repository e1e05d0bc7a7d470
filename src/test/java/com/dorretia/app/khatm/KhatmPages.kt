/*
 * Shared base for the khatm UI tests. It points the app at `StandIn.site`, keeps one sign-in token
 * per user name, and shows one composable page at a time under a single compose rule. Subclasses
 * call `signIn` to choose which user the api and pages act as, `page` to swap the shown screen,
 * and `tap` and `waitTag` to drive it by test tag.
 */
package com.dorretia.app.khatm

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.StandIn
import com.dorretia.app.quran.QuranFonts
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Before
import org.junit.Rule

/** The khatm pages on the stand-in: users signed in by code, one page shown at a time. */
abstract class KhatmPages {
    @get:Rule
    val compose = createComposeRule()

    protected val ctx: Context = ApplicationProvider.getApplicationContext()
    protected val api = KhatmApi(ctx)
    /**
     * Maps a user name to its token, so signing a name in again reuses the account made the first
     * time.
     */
    protected val tokens = HashMap<String, String>()
    /**
     * Loaded on first use only.
     */
    protected val index by lazy { QuranFonts.index(ctx) }

    @Before
    fun site() {
        // `commit`, not `apply`, so the site address is written before the test's first api call.
        ctx.getSharedPreferences("ayate", Context.MODE_PRIVATE).edit().putString("ayate:site", StandIn.site.base).commit()
    }

    /** Signs [name] in on this phone through the site's sign-in code, as the account pages do. */
    protected fun signIn(name: String) {
        // `getOrPut` registers only on a name's first sign-in; later calls just store the saved
        // token.
        val token = tokens.getOrPut(name) {
            runBlocking {
                val site = Graph.site(ctx)
                // A random seven-digit suffix gives each new user its own phone number.
                val phone = "912" + (1000000..9999999).random()
                // The code request returns a challenge. The code itself is read from the messages
                // `StandIn.site` records for that number.
                val challenge = JSONObject(site.send("/api/app/auth/code", JSONObject().put("cc", 98).put("phone", phone).toString()).second)
                    .getString("challenge")
                // Takes the latest message for this number with country code 98, and the text
                // after its first space.
                val code = StandIn.site.sms.last { it.startsWith("+98$phone ") }.substringAfter(' ')
                val v = JSONObject(site.send("/api/app/auth/verify", JSONObject().put("challenge", challenge).put("code", code).toString()).second)
                // The register value from verification, together with the first name, yields the
                // token.
                val r = JSONObject(site.send("/api/app/auth/register", JSONObject().put("register", v.getString("register")).put("first", name).toString()).second)
                r.getString("token")
            }
        }
        // Storing the token is what signs the user in for the api and the pages, and `commit`
        // makes it visible immediately.
        ctx.getSharedPreferences("hamrah.account", Context.MODE_PRIVATE).edit().putString("token", token).commit()
    }

    private val shown = mutableStateOf<(@Composable () -> Unit)?>(null)
    private var set = false

    /** Shows page [p] in place of the last one, with fresh state. */
    protected fun page(p: @Composable () -> Unit) {
        // `setContent` may run only once per rule, so the first call installs a host that renders
        // whatever `shown` holds. `key(it)` throws away the old page's remembered state whenever a
        // new lambda is set.
        if (!set) compose.setContent { shown.value?.let { key(it) { it() } } }
        set = true
        // Setting `shown` on the UI thread and then waiting for idle leaves the new page composed
        // before the caller looks for its tags.
        compose.runOnIdle { shown.value = p }
        compose.waitForIdle()
    }

    /** Taps [tag] by its click action, wherever it is scrolled to. */
    protected fun tap(tag: String) {
        // Invokes `OnClick` through semantics with no touch input, then lets the resulting
        // recomposition settle.
        compose.onNodeWithTag(tag).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /**
     * Waits up to five seconds for at least one node with the tag, and throws on timeout.
     */
    protected fun waitTag(tag: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty()
    }
}
