/*
 * Opens ContactsScreen over ContactsStoreTest.Book and checks both of its lists: app users and
 * people to invite. Reza signs up on StandIn.site and uploads a photo, so his avatar has one to
 * fetch. The device holds the token of "Me". Mina is in the book but has no account, so she
 * appears only among those to invite.
 */
package com.dorretia.app.contacts

import android.Manifest
import android.app.Application
import android.provider.ContactsContract
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.StandIn
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Site
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactsScreenTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun listsTheAppUsersAndInvitesTheOthers() {
        val app: Application = ApplicationProvider.getApplicationContext()
        StandIn.point(app)
        // Book is registered as the contacts provider and READ_CONTACTS is granted, so the store
        // can read the book.
        Robolectric.setupContentProvider(ContactsStoreTest.Book::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val reza = StandIn.signUp("09120002222", "Reza")
        // The photo is sent with Reza's own token, so it belongs to his account.
        runBlocking { Site(DiskCache(Files.createTempDirectory("cs").toFile()), StandIn.site.base).send("/api/app/me/photo", "{}", reza) }
        // A fresh store: nothing read or synced before the screen opens.
        runBlocking { ContactsStore.clearAccount(app) }
        // The device signs in as a third account, "Me", which is not in the book.
        app.getSharedPreferences("hamrah.account", 0).edit().putString("token", StandIn.signUp("09120004444", "Me")).commit()

        compose.setContent { ContactsScreen(null) {} }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Reza").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("clist").assertIsDisplayed()
        compose.onNodeWithText("Reza").assertIsDisplayed()
        // The list's card starts with the label of its order.
        compose.onNodeWithTag("csorted").assertIsDisplayed()
        // Reza's avatar asks the site for the photo he uploaded.
        compose.waitUntil(10_000) { StandIn.site.hits.keys.any { it.startsWith("/media/photo/") } }
        // The invite list holds the people in the book who have no account.
        compose.onNodeWithTag("cinvite").performClick()
        compose.onNodeWithTag("ilist").assertIsDisplayed()
        compose.onNodeWithText("Mina").assertIsDisplayed()
    }
}
