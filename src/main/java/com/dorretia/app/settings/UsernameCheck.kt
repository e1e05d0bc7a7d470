/*
 * Checks a typed handle in stages and publishes the result. First it clears the old result and
 * drops empty or unchanged names. Then it applies local format rules. After a pause it asks the
 * server, and only if a token exists. The result is a pair of availability flag and message, or
 * null when no check was made.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dorretia.app.account.usernameLookup
import androidx.compose.runtime.mutableStateOf
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.account.AuthResult
import com.dorretia.app.ui.Lf

import com.dorretia.app.ui.errorText
import kotlinx.coroutines.delay

/** Live "is this @handle free?" check while typing; the outcome lands in [stateDelegate]. */
suspend fun checkUsername(
    user: AppUser, account: AccountModel,
    stateDelegate: MutableState<Pair<Boolean, String>?>, nameDelegate: State<String>,
) {
    // Clearing the result first means an early return below leaves no stale result on screen.
    stateDelegate.value = null
    if (nameDelegate.value.isEmpty() ||
        nameDelegate.value == user.username
    ) return
    // The name must start with a letter and be 5 to 32 characters of letters, digits and
    // underscore. Example: "ab_c1" passes; "abc__d" fails the double-underscore check.
    val locallyValid = nameDelegate.value.matches(
        Regex("^[A-Za-z][A-Za-z0-9_]{4,31}$")
    ) && !nameDelegate.value.endsWith("_") &&
            !nameDelegate.value.contains("__")
    if (!locallyValid) {
        stateDelegate.value = false to errorText("badUsername")
        return
    }
    // The pause lets typing settle. The name is read before it, so the check uses the value
    // that passed the rules above.
    val name = nameDelegate.value
    delay(500)
    // Without a signed-in token there is nothing to ask the server.
    val token = account.store.token
    val r = if (token == null) null else account.api.usernameLookup(name, token)
    // On Ok, the body's "ok" flag decides between the free message and the body's error, which
    // defaults to "taken". An Error maps its code to a message. With no token, r is null, so the
    // result stays null.
    stateDelegate.value = when (r) {
        is AuthResult.Ok -> if (r.body.optBoolean("ok")) true to Lf(
            "{0} آزاد است.",
            "@${name}"
        ) else false to errorText(r.body.optString("error", "taken"))
        is AuthResult.Error -> false to errorText(r.code)
        null -> null
    }
}

/** The live check of [name] for the username page: (free, what to show), or null when none was made. */
suspend fun AccountModel.checkUsername(name: String): Pair<Boolean, String>? {
    val u = user ?: return null
    val state = mutableStateOf<Pair<Boolean, String>?>(null)
    checkUsername(u, this, state, mutableStateOf(name))
    return state.value
}
