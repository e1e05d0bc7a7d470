/*
 * Runs the main khatm flows end to end against `StandIn.site` using the pages of `KhatmPages`. It
 * covers making a group and a khatm, joining by link and reading a share, joining public and
 * private groups, the khatm tab, error keys from `KhatmApi`, reader paths, and a double tap on
 * create. `signIn` switches accounts between steps, so one test can play several users. Each page
 * reports its result through callbacks, which the tests capture into local vars and wait on.
 */
package com.dorretia.app.khatm

import android.content.Context
import androidx.compose.runtime.key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTextInput
import com.dorretia.app.Graph
import com.dorretia.app.notice.Notices
import com.dorretia.app.ui.KhatmTab
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.errorText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KhatmTest : KhatmPages() {
    @Test
    fun oneMakesAGroupAndAKhatmTheOtherJoinsByLinkAndReadsAShare() {
        signIn("Zahra")
        var group: String? = null
        // `NewGroupPage` reports the new group's code through its second callback.
        page { NewGroupPage({}) { group = it } }
        compose.onNodeWithTag("kf:نام گروه").performTextInput("Class ${System.nanoTime()}")
        tap("kgncreate")
        compose.waitUntil(5_000) { group != null }

        var khatm: String? = null
        page { NewKhatmPage(group!!, {}) { khatm = it } }
        compose.onNodeWithTag("kf:نام ختم").performTextInput("Ramadan")
        tap("ku:1")
        tap("kncreate")
        compose.waitUntil(5_000) { khatm != null }
        // The creator makes the link; joining through it as the second user must give back the
        // same group code.
        val url = (runBlocking { api.newLink(7, group!!, "") } as Res.Ok).value

        signIn("Reza")
        var joined: String? = null
        page { JoinPage({}) { joined = it } }
        compose.onNodeWithTag("kf:پیوند دعوت").performTextInput(url)
        tap("kjoin")
        compose.waitUntil(5_000) { joined != null }
        assertEquals(group, joined)

        var read: Target? = null
        page { KhatmPage(index, khatm!!, { read = it }, {}) }
        waitTag("ks:3")
        tap("ks:3")
        // The share's state is read from its state description. The wait covers the taken state
        // arriving after the site answers.
        tap("kstake")
        compose.waitUntil(5_000) { shareState("ks:3") == "سهم من" }
        tap("ks:3")
        tap("ksdone")
        compose.waitUntil(5_000) { shareState("ks:3") == "خوانده" }
        compose.onNodeWithTag("kmsg").assertTextEquals("قبول باشد.")
        tap("ks:3")
        // `ksread` reports where share 3 is read, here `Target.Juz(3)`.
        tap("ksread")
        assertEquals(Target.Juz(3), read)

        // The maker sees the share read, in the list and on the khatm's page.
        signIn("Zahra")
        // The list is shown first to check the khatm appears there before its own page is opened.
        page { ListPage({}) {} }
        waitTag("kk:$khatm")
        page { KhatmPage(index, khatm!!, {}, {}) }
        waitTag("ks:3")
        assertEquals("خوانده", shareState("ks:3"))
        // The next share is still free, so only the read share changed for the maker too.
        assertEquals("آزاد", shareState("ks:4"))
    }

    /**
     * Reads `StateDescription` from the first node with the tag. It gives null when no such node
     * exists or the node has none, so waits simply keep polling.
     */
    private fun shareState(tag: String): String? = compose.onAllNodes(hasTestTag(tag))
        .fetchSemanticsNodes().firstOrNull()?.config?.getOrElseNullable(SemanticsProperties.StateDescription) { null }

    @Test
    fun aGroupPageJoinsAPublicGroupAndRefusesAPrivateOne() {
        signIn("Owner")
        // The two groups differ only in the visibility argument: 1 for the open group and 2 for
        // the closed one.
        val open = (runBlocking { api.createGroup("Open ${System.nanoTime()}", "", 1, false, 7) } as Res.Ok).value
        val closed = (runBlocking { api.createGroup("Closed ${System.nanoTime()}", "", 2, false, 7) } as Res.Ok).value
        signIn("Guest")
        page { GroupPage(open, {}, {}) }
        waitTag("kgjoin")
        tap("kgjoin")
        waitTag("kgkhatms")
        compose.onNodeWithTag("kgmsg").assertTextEquals("به گروه پیوستید.")
        page { GroupPage(closed, {}, {}) }
        waitTag("kerr")
        // The private group's page shows the text `errorText` gives for `notAllowed`.
        compose.onNodeWithTag("kerr").assertTextEquals(errorText("notAllowed"))
    }

    @Test
    fun theTabListsGroupsAndTheirKhatmsAndOpensAGroup() {
        // Removing the token signs the user out, so the tab shows its sign-in button.
        ctx.getSharedPreferences("hamrah.account", Context.MODE_PRIVATE).edit().remove("token").commit()
        page { KhatmTab(index, {}, {}) }
        tap("ksignbtn")
        // The button does not navigate. It leaves a request in `Notices.actionReq` for the account
        // settings page.
        assertEquals("settings:account", Notices.actionReq)

        signIn("Maryam")
        val title = "Tab ${System.nanoTime()}"
        val group = (runBlocking { api.createGroup(title, "", 1, false, 7) } as Res.Ok).value
        val khatm = (runBlocking { api.newKhatm(group, "Juz by juz", "", 1) } as Res.Ok).value
        // The tab is shown again so it loads with fresh state under the new token.
        page { KhatmTab(index, {}, {}) }
        waitTag("kk:$khatm")
        tap("kg:$group")
        waitTag("kgkhatms")
        compose.onNodeWithTag("ktitle").assertTextEquals(title)
        tap("kback")
        waitTag("kg:$group")
    }

    @Test
    fun errorsMapToTheirKeys() = runBlocking {
        ctx.getSharedPreferences("hamrah.account", Context.MODE_PRIVATE).edit().remove("token").commit()
        // With no token stored, `home()` gives the `signedOut` key.
        assertEquals(Res.Err("signedOut"), api.home())
        signIn("Someone")
        // The site's own key wins over the status; a blank one maps by status.
        assertEquals(Res.Err("title"), api.createGroup("ab", "", 1, false, 7))
        val code = (api.createGroup("Mine ${System.nanoTime()}", "", 1, false, 7) as Res.Ok).value
        // Leaving the group one has just created comes back as `notAllowed`.
        assertEquals(Res.Err("notAllowed"), api.leave(code))
        Graph.site(ctx).send("/api/app/auth/logout", "{}", tokens.getValue("Someone"))
        // Logging out on the site ends the token while it stays in preferences, so the next
        // refusal maps to `signedOut`.
        assertEquals(Res.Err("signedOut"), api.group(code))
    }

    @Test
    fun readingPathsOpenTheirPlaceInTheReader() {
        // `targetOfPath` returns null for an unknown kind, an out-of-range number, or a verse past
        // the end of its surah.
        assertEquals(Target.Juz(30), targetOfPath(index, "/juz/30/"))
        // Hizb 2 maps to quarter 5 with the bounds of `rub[4]`. That is four quarters per hizb,
        // counted from index (2 - 1) * 4 = 4.
        assertEquals(Target.Hizb(5, index.rub[4][0], index.rub[4][1]), targetOfPath(index, "/hizb/2/"))
        assertEquals(Target.Surah(2, 255), targetOfPath(index, "/verse/2/255/"))
        // A page path opens the first verse on that page, and page 1 begins at 1:1.
        assertEquals(Target.Surah(1, 1), targetOfPath(index, "/page/1/"))
        assertNull(targetOfPath(index, "/verse/1/8/"))
        assertNull(targetOfPath(index, "/juz/31/"))
        // Only "surah" is accepted, not "sura".
        assertNull(targetOfPath(index, "/sura/2/"))
        assertTrue(targetOfPath(index, "/surah/114/") is Target.Surah)
        // Verses are counted through the surahs: 7 in the first, so the 8th is 2:1.
        assertEquals(1 to 7, verseAt(index, 7))
        assertEquals(2 to 1, verseAt(index, 8))
        // 6236 is the last verse overall, which maps to 114:6.
        assertEquals(114 to 6, verseAt(index, 6236))
    }

    @Test
    fun aSecondTapWhileCreatingMakesNoSecondKhatm() {
        signIn("Maryam")
        val group = (runBlocking { api.createGroup("Once ${System.nanoTime()}", "", 1, false, 7) } as Res.Ok).value
        var khatm: String? = null
        page { NewKhatmPage(group, {}) { khatm = it } }
        compose.onNodeWithTag("kf:نام ختم").performTextInput("Once")
        // The `OnClick` lambda is taken straight from the semantics node so it can be called twice
        // with no recomposition in between.
        val create = compose.onNodeWithTag("kncreate").fetchSemanticsNode().config[SemanticsActions.OnClick].action!!
        // Both calls run in one UI-thread task. The single khatm counted below shows the second
        // call created nothing.
        compose.runOnUiThread { create(); create() }
        compose.waitUntil(5_000) { khatm != null }
        // Lets any second request finish before the khatms are counted.
        compose.waitForIdle()
        assertEquals(1, (runBlocking { api.group(group) } as Res.Ok).value.khatms.size)
    }
}
