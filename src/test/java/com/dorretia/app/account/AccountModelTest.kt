/*
 * Drives AccountModel through sign-up, sign-in, profile edits and sign-out against StandIn.site,
 * checking both the model's fields and what AccountStore keeps. Each action goes through run,
 * which waits until model.busy clears. Codes are read back from StandIn.site.sms, so verify only
 * works after sendCode for that phone.
 */
package com.dorretia.app.account

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.StandIn
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AccountModelTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val store = AccountStore(ctx)
    private var signedOut = 0
    /**
     * The trailing lambda is the sign-out callback. signedOut counts its calls, so logout can be
     * checked to fire it exactly once.
     */
    private val model = AccountModel(store, AccountApi(Site(DiskCache(Files.createTempDirectory("s").toFile()), StandIn.site.base)) { "inst-1" }) { signedOut++ }

    /** Runs an action and waits until the model has its answer from the site (off the main thread). */
    private fun run(block: () -> Unit) { block(); waitFor { !model.busy } }

    /**
     * Polls every 5 ms for at most 10 seconds, draining the main looper each time so posted
     * results land. On timeout it returns quietly, and the assertion that follows is what fails.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        do { Thread.sleep(5); ShadowLooper.idleMainLooper() } while (!done() && System.currentTimeMillis() < until)
    }
    /**
     * The code is the text after the last space of the newest SMS.
     */
    private fun lastCode() = StandIn.site.sms.last().substringAfterLast(' ')

    @Test
    fun newPhoneRegistersByCodeThenSignsOut() {
        // The spaces are dropped on the way, so the stored mobile reads "09123456789".
        model.phone = "0912 345 6789"
        run { model.sendCode() }
        assertEquals(AccountModel.Step.Code, model.step)
        run { model.verify("00000") }
        assertEquals("wrongCode", model.error)
        run { model.verify(lastCode()) }
        assertEquals(AccountModel.Step.Name, model.step)
        run { runBlocking { model.completeRegistration("Ali", "") } }
        assertEquals("Ali", store.user.name)
        assertEquals("09123456789", model.user!!.mobile)
        run { model.saveProfile(JSONObject().put("bio", "hi")) {} }
        assertEquals("hi", store.user.bio)
        run { model.logout() }
        assertNull(store.token)
        assertEquals(1, signedOut)
    }

    @Test
    fun knownPhoneSignsInAtOnceAndBadInputIsReported() {
        model.phone = "09350001111"
        run { model.sendCode() }
        run { model.verify(lastCode()) }
        run { runBlocking { model.completeRegistration("Sara", "K") } }
        // Wiping the stored token and user, then restarting, leaves the account only on the site.
        // Signing in again must therefore bring "Sara K" back from it.
        store.sp.edit().clear().apply()
        model.restart()
        model.phone = "09350001111"
        run { model.sendCode() }
        run { model.verify(lastCode()) }
        assertEquals("Sara K", store.user.name)
        run { runBlocking { model.completeRegistration(" ", "") } }
        assertEquals("nameRequired", model.error)
        model.phone = "12"
        run { model.sendCode() }
        assertEquals("badPhone", model.error)
        // A token the site doesn't know signs the person out on refresh.
        store.sp.edit().putString("token", "stale").apply()
        model.refresh()
        waitFor { model.user == null }
        assertNull(model.user)
    }
}
