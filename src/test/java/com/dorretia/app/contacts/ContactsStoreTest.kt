/*
 * Checks how ContactsStore turns the phone book into a list of app users. It reads Book through
 * the contacts provider and uses the device token kept in "hamrah.account". Its results sit in
 * fields that are read straight after each call. The tests also cover presence, privacy, turning
 * sync off, and an edited number being picked up on a later, unforced load.
 */
package com.dorretia.app.contacts

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.Graph
import com.dorretia.app.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactsStoreTest {
    /** The phone book: two rows of one contact (one number repeated), and one of another. */
    class Book : ContentProvider() {
        /**
         * Mina's number is a mutable companion field, shared by every Book instance, so a test can
         * change it between loads.
         */
        companion object { var mina = "0935 111 0000" }
        override fun onCreate() = true
        /**
         * MatrixCursor takes the query's projection as its columns. Every row supplies four values
         * in that order, so the projection asked for must name four columns.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(p).apply {
                addRow(arrayOf<Any?>(1L, "Reza", "0912 000 2222", null))
                addRow(arrayOf<Any?>(1L, "Reza", "09120002222", null))
                addRow(arrayOf<Any?>(2L, "Mina", mina, null))
            }
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun syncedBookListsTheUsersAmongItAndPresenceShows() = runBlocking {
        val app: Application = ApplicationProvider.getApplicationContext()
        StandIn.point(app)
        Robolectric.setupContentProvider(Book::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val reza = StandIn.signUp("09120002222", "Reza")
        val me = StandIn.signUp("09120003333", "Me")
        app.getSharedPreferences("hamrah.account", 0).edit().putString("token", me).commit()

        ContactsStore.load(app, true)
        // The two spellings of one number collapse into one, and the first read, "0912 000 2222",
        // is kept.
        assertEquals(listOf("0912 000 2222"), ContactsStore.phone.first { it.id == 1L }.phones)
        assertEquals(null, ContactsStore.error)
        val user = ContactsStore.users.single()
        assertEquals("Reza" to "Reza", user.name to user.account)
        assertFalse(user.online)

        // Reza beats once; his last seen shows to those in his own book only ("contacts").
        Graph.site(app).send("/api/app/me/online", "{}", reza)
        ContactsStore.refresh(app)
        assertFalse(ContactsStore.users.single().online)
        // A single beat does not show him online, and his last seen comes back only as "recently".
        assertEquals("recently", ContactsStore.users.single().approx)
        assertTrue(ContactsStore.setPrivacy(app, "nobody"))
        assertEquals("nobody", ContactsStore.privacy)

        // Turning sync off clears the user list at once.
        assertTrue(ContactsStore.setSync(app, false))
        assertTrue(ContactsStore.users.isEmpty())
    }

    @Test
    fun anEditedNumberIsSentAgainTheSameDay() = runBlocking {
        val app: Application = ApplicationProvider.getApplicationContext()
        StandIn.point(app)
        Robolectric.setupContentProvider(Book::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        StandIn.signUp("09120002222", "Reza")
        app.getSharedPreferences("hamrah.account", 0).edit().putString("token", StandIn.signUp("09120004444", "Me")).commit()
        ContactsStore.load(app, true)
        // Mina's number changes to that of an app user; the number count stays one.
        StandIn.signUp("09350004444", "Mina")
        Book.mina = "0935 000 4444"
        try {
            // This load is not forced, yet the edited number still reaches the site, and Mina
            // comes back as a user.
            ContactsStore.load(app, false)
        } finally {
            Book.mina = "0935 111 0000"
        }
        assertEquals(setOf("Reza", "Mina"), ContactsStore.users.map { it.name }.toSet())
    }
}
