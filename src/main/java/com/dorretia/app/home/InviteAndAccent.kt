package com.dorretia.app.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.dorretia.app.ui.Lf
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

import com.dorretia.app.contacts.PhoneContact
import com.dorretia.app.ui.theme.Palette

// Announces an invite row as a button named after the contact.
internal fun inviteSemantics(contact: PhoneContact): SemanticsPropertyReceiver.() -> Unit = {
    role = Role.Button
    contentDescription = Lf("دعوت {0}", contact.name)
}

// Gives every key the palette's accent colour.
internal fun accentFor(palette: Palette): (String) -> Color = { palette.ac }
