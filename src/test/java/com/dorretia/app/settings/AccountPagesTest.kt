package com.dorretia.app.settings

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountPagesTest {
    @get:Rule
    val compose = createComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private lateinit var account: AccountModel

    @Before
    fun start() {
        ctx.getSharedPreferences("ayate", 0).edit().putString("ayate:site", StandIn.site.base).commit()
        I18n.init(ctx, "fa")
        account = AccountModel(AccountStore(ctx), AccountApi(Graph.site(ctx)) { "inst-pages" }) {}
        compose.setContent {
            AyateTheme("auto", I18n.rtl, "md") {
                SettingsScreen(SettingsModel(ReaderData(ctx, Graph.site(ctx))), Library(ctx), ConnectionModel(Graph.site(ctx)),
                    "auto", {}, "md", {}, {}, account)
            }
        }
    }

    @After
    fun end() {
        SettingsNav.req = null
    }

    private fun waitTag(tag: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

    private fun lastCode() = StandIn.site.sms.last().substringAfterLast(' ')

    @Test
    fun guestSignsUpWithTheCodeAndSeesTheProfile() {
        compose.onNodeWithTag("go:account").performClick()
        compose.onNodeWithTag("pfsignup").performScrollTo().performClick()
        compose.onNodeWithTag("acphone").performTextInput("09127770001")
        compose.onNodeWithTag("acnext").performClick()
        waitTag("accode")
        // A wrong code is refused and said so; the right one moves on to the name.
        val code = lastCode()
        compose.onNodeWithTag("accode").performTextInput(if (code == "111111") "222222" else "111111")
        compose.waitUntil(10_000) { compose.onAllNodesWithText(errorText("wrongCode")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("accode").performTextReplacement(code)
        waitTag("acfirst")
        compose.onNodeWithTag("acfirst").performTextInput("Maryam")
        compose.onNodeWithTag("acnext").performClick()
        waitTag("pfname")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Maryam").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("profile").assertIsDisplayed()
        assertEquals("Maryam", AccountStore(ctx).user.first)
    }
}
