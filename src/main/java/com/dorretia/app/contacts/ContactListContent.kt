/*
 * Captures the contact-list arguments and exposes them as a no-argument composable. Each
 * invocation forwards all nine captured values, in constructor order, to ContactList.
 */
package com.dorretia.app.contacts

import androidx.compose.runtime.Composable
import com.dorretia.app.ui.theme.Palette

class ContactListContent(
    private val palette: Palette,
    private val enabled: Boolean,
    private val flag: Boolean,
    private val flag2: Boolean,
    private val subtitle: String,
    private val color: Long,
    private val phones: () -> Unit,
    private val onTap: () -> Unit,
    private val onLong: (AppContact, PhoneContact?) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The call is positional, so this argument order must match ContactList's parameter order.
        ContactList(
            palette,
            enabled,
            flag,
            flag2,
            subtitle,
            color,
            phones,
            onTap,
            onLong,
        )
    }
}
