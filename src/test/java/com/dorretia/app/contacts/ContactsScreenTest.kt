package com.dorretia.app.contacts

import android.Manifest
import android.app.Application
import android.provider.ContactsContract
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.StandIn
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
        Robolectric.setupContentProvider(ContactsStoreTest.Book::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        StandIn.signUp("09120002222", "Reza")
        app.getSharedPreferences("hamrah.account", 0).edit().putString("token", StandIn.signUp("09120004444", "Me")).commit()
        runBlocking { ContactsStore.load(app, true) }

        compose.setContent { ContactsScreen(null) {} }
        compose.onNodeWithTag("clist").assertIsDisplayed()
        compose.onNodeWithText("Reza").assertIsDisplayed()
        // The list's card starts with the label of its order.
        compose.onNodeWithTag("csorted").assertIsDisplayed()
        compose.onNodeWithTag("cinvite").performClick()
        compose.onNodeWithTag("ilist").assertIsDisplayed()
        compose.onNodeWithText("Mina").assertIsDisplayed()
    }
}
