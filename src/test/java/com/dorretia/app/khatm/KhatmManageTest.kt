/*
 * Exercises the khatm group management pages against `StandIn.site`: opening manage, admin rights,
 * join requests and links, ownership transfer, member permissions, group settings, and retry after
 * a failed load. Each test switches the stored token with `signIn`, so the following api calls and
 * pages act as that user. Groups and memberships are set up directly through `KhatmApi`, then one
 * page is shown and driven by tag. Results are checked through the api afterwards, so the order of
 * sign-ins within a test decides who each step acts as.
 */
package com.dorretia.app.khatm

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dorretia.app.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.SiteStandIn

@RunWith(RobolectricTestRunner::class)
class KhatmManageTest : KhatmPages() {
    /**
     * Creates a group as the signed-in user. The `nanoTime` suffix keeps titles distinct, and the
     * cast fails the test on any `Res.Err`.
     */
    private fun group(vis: Int = 1, approval: Boolean = false) =
        (runBlocking { api.createGroup("G ${System.nanoTime()}", "", vis, approval, 7) } as Res.Ok).value

    /**
     * Finds a member's id by display name, so names within one group must differ. `first` throws
     * when no member matches.
     */
    private fun memberId(code: String, name: String) =
        (runBlocking { api.members(code) } as Res.Ok).value.first { it.name == name }.id

    @Test
    fun theOwnerOpensTheManagePageFromTheGroupPage() {
        signIn("Head")
        val code = group()
        var went: String? = null
        page { GroupPage(code, {}, { went = it }) }
        waitTag("kmanage")
        tap("kmanage")
        compose.waitUntil(5_000) { went != null }
        // The manage button reports `"manage:"` plus the group code through `GroupPage`'s
        // navigation callback.
        assertEquals("manage:$code", went)
    }

    @Test
    fun anAdminGivenLinksOnlyMakesALinkButCannotEditTheGroup() {
        signIn("Owner")
        val code = group()
        signIn("Helper")
        // The token switches decide who each call acts as: the helper joins, then the owner looks
        // up the id and grants the right.
        runBlocking { api.join(code) }
        signIn("Owner")
        val id = memberId(code, "Helper")
        var saved = false
        page { AdminPage(code, id, "Helper", { saved = true }) }
        // Waits for the rights list to load before tapping `kar:8`, the one right this test
        // grants.
        waitTag("kar:8")
        tap("kar:8")
        compose.onNodeWithTag("kf:عنوان").performTextInput("Links")
        // `saved` flips only when `AdminPage` calls its callback, and the test waits for that
        // before changing user.
        tap("karsave")
        compose.waitUntil(5_000) { saved }

        signIn("Helper")
        page { LinksPage(code, {}) }
        waitTag("klnew")
        tap("klnew")
        waitTag("klmsg")
        compose.onNodeWithTag("klmsg").assertTextEquals("پیوند ساخته و رونوشت شد.")
        // The page both creates and copies the link. The clip must end with the last path segment
        // of the group's only link, and `single()` would fail if two existed.
        val clip = (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertTrue(clip.endsWith((runBlocking { api.links(code) } as Res.Ok).value.single().url.substringAfterLast('/')))
        // The same helper is refused an edit of the group, with the site's `notAllowed` key.
        assertEquals(Res.Err("notAllowed"), runBlocking { api.edit(code, "Renamed", "", 1, false, true, false) })
    }

    @Test
    fun anApprovedRequestMakesAMemberAndARevokedLinkNoLongerJoins() {
        signIn("Keeper")
        val code = group(vis = 3, approval = true)
        val link = (runBlocking { api.newLink(0, code, "") } as Res.Ok).value
        signIn("Asker")
        // For a group with approval on, joining by link returns the code paired with true and
        // leaves one entry in `requests`, which the keeper approves below.
        assertEquals(Res.Ok(code to true), runBlocking { api.joinLink(link) })

        signIn("Keeper")
        val id = (runBlocking { api.requests(code) } as Res.Ok).value.single().id
        page { RequestsPage(code, {}) }
        waitTag("kra:$id")
        tap("kra:$id")
        // Approval is confirmed by the `kr:$id` row leaving the list, not by a message.
        compose.waitUntil(5_000) { compose.onAllNodes(hasTestTag("kr:$id")).fetchSemanticsNodes().isEmpty() }
        val linkId = (runBlocking { api.links(code) } as Res.Ok).value.single().id
        page { LinksPage(code, {}) }
        waitTag("kl:$linkId")
        // Tapping the link row revokes it, and the row disappearing is again the signal.
        tap("kl:$linkId")
        compose.waitUntil(5_000) { compose.onAllNodes(hasTestTag("kl:$linkId")).fetchSemanticsNodes().isEmpty() }

        signIn("Asker")
        assertTrue((runBlocking { api.group(code) } as Res.Ok).value.member)
        signIn("Late")
        // A user who never joined gets an `Err` from the revoked link, while the approved asker
        // above stays a member.
        assertTrue(runBlocking { api.joinLink(link) } is Res.Err)
    }

    @Test
    fun ownershipPassesOnlyWithTheTextedCode() {
        signIn("First")
        val code = group()
        signIn("Heir")
        runBlocking { api.join(code) }
        signIn("First")
        val id = memberId(code, "Heir")
        var done = false
        page { TransferPage(code, id, "Heir", {}) { done = true } }
        // `ktsend` makes the site send a text, and the code field is awaited before typing into
        // it.
        tap("ktsend")
        waitTag("kf:کد پیامک")
        // The code is whatever follows the first space of the last recorded message, read the same
        // way `signIn` reads its code.
        val texted = StandIn.site.sms.last().substringAfter(' ')
        // The wrong code is picked to differ from the texted one, so the first attempt is sure to
        // fail and show `kerr`.
        val wrong = if (texted == "111111") "222222" else "111111"
        compose.onNodeWithTag("kf:کد پیامک").performTextInput(wrong)
        tap("ktgo")
        waitTag("kerr")
        assertTrue(!done)
        // `performTextReplacement` replaces the wrong code instead of appending to it.
        compose.onNodeWithTag("kf:کد پیامک").performTextReplacement(texted)
        tap("ktgo")
        compose.waitUntil(5_000) { done }
        signIn("Heir")
        assertEquals("owner", (runBlocking { api.group(code) } as Res.Ok).value.role)
    }

    @Test
    fun membersTakeNoShareOnceTheRightIsOff() {
        signIn("Host")
        val code = group()
        // The khatm exists before the right is turned off, so the refused reserve below is about
        // the permission, not a missing khatm.
        val khatm = (runBlocking { api.newKhatm(code, "K", "", 1) } as Res.Ok).value
        page { PermsPage(code, {}) }
        waitTag("kperm:1")
        tap("kperm:1")
        // Waiting for `kpermmsg` makes sure the change was saved before another user joins and
        // tries.
        waitTag("kpermmsg")
        signIn("Reader")
        runBlocking { api.join(code) }
        assertEquals(Res.Err("notAllowed"), runBlocking { api.share(1, 1, khatm, "reserve") })
    }

    @Test
    fun theOwnerSavesTheSettingsAndMakesAMemberAnObserver() {
        signIn("Head")
        val code = group()
        signIn("Quiet")
        runBlocking { api.join(code) }
        signIn("Head")
        page { ManagePage(code, {}, {}, {}) }
        waitTag("kmsave")
        // `performTextInput` appends to the prefilled name, which is why the check below uses
        // `contains`.
        compose.onNodeWithTag("kf:نام گروه").performTextInput(" renamed")
        tap("kvis:2")
        tap("kmsave")
        waitTag("kmmsg")
        compose.onNodeWithTag("kmmsg").assertTextEquals("ذخیره شد.")
        val g = (runBlocking { api.group(code) } as Res.Ok).value
        assertTrue(g.title.contains("renamed") && g.visibility == 2)

        val id = memberId(code, "Quiet")
        page { MembersPage(code, {}, {}) }
        waitTag("km:$id")
        tap("km:$id")
        tap("kmobserver")
        // The role change is confirmed by polling the api until the member reads as observer.
        compose.waitUntil(5_000) { (runBlocking { api.members(code) } as Res.Ok).value.first { it.id == id }.role == "observer" }
    }

    @Test
    fun retryAfterAFailedMemberListReloadsTheMembers() {
        signIn("Chief")
        val code = group()
        var calls = 0
        // Overrides the members route: the first call answers 500, and later ones answer 200 with
        // an empty list. The page must therefore show `kretry` first and its rights list only
        // after the retry.
        StandIn.site.route("GET /api/app/khatm/q/$code/members") {
            SiteStandIn.Reply(if (calls++ == 0) 500 else 200, "{\"members\":[]}".toByteArray())
        }
        page { AdminPage(code, 1, "Helper", {}) }
        waitTag("kretry")
        tap("kretry")
        waitTag("kar:8")
    }
}
