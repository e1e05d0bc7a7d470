/*
 * Extension functions on AccountModel run account actions: each posts JSON through api.post and,
 * on AuthResult.Error, copies the error code into the model's error field. Replies carrying a
 * "user" object are parsed, saved to store and mirrored into user. Changing email takes two calls:
 * changeEmail hands a challenge to the caller, which passes it with the code to verifyEmail.
 */
package com.dorretia.app.account

import android.os.Build
import com.dorretia.app.ui.Celebrate
import com.dorretia.app.ui.I18n
import org.json.JSONObject

/** Finish registration with the pending register id, the entered names and this device's name. */
suspend fun AccountModel.completeRegistration(first: String, last: String) {
    if (first.isBlank()) { error = "nameRequired"; return }
    val reg = register
    if (reg == null) { error = "expired"; return }
    // Manufacturer and model joined, trimmed and capped at 60 characters.
    val device = "${Build.MANUFACTURER} ${Build.MODEL}".trim().take(60)
    val body = JSONObject().put("register", reg).put("first", first.trim()).put("last", last.trim()).put("device", device)
    when (val res = api.post("/api/app/auth/register", body, null)) {
        is AuthResult.Ok -> {
            // A 2xx reply that signedIn rejects still ends as the "server" error; confetti fires
            // only when signedIn accepts it.
            if (!signedIn(res.body)) error = "server"
            else Celebrate.fire(Celebrate.Kind.Confetti, null)
        }
        is AuthResult.Error -> error = res.code
    }
}

/** Save edited profile fields; [onDone] gets whether it worked. */
suspend fun AccountModel.updateProfile(patch: JSONObject, onDone: (Boolean) -> Unit) {
    val token = store.token
    // onDone runs on every path, so a missing token reports false at once.
    if (token == null) { error = "signedOut"; onDone(false); return }
    when (val res = api.post("/api/app/me/profile", patch, token)) {
        is AuthResult.Ok -> {
            // A reply without a parseable user leaves the local user unchanged, yet onDone still
            // gets true.
            AppUser.parse(res.body.optJSONObject("user"))?.let { u ->
                store.saveUser(u)
                user = u
            }
            onDone(true)
        }
        is AuthResult.Error -> { error = res.code; onDone(false) }
    }
}

/** Ask to change email; [onChallenge] gets the challenge to verify with. */
suspend fun AccountModel.changeEmail(email: String, onChallenge: (String) -> Unit) {
    val token = store.token
    // Without a token, onChallenge is never called; only error is set.
    if (token == null) { error = "signedOut"; return }
    when (val res = api.post("/api/app/me/email", JSONObject().put("email", email.trim()).put("lang", I18n.lang), token)) {
        is AuthResult.Ok -> onChallenge(res.body.optString("challenge"))
        is AuthResult.Error -> error = res.code
    }
}

/** Finish an email change with the challenge and its code. */
suspend fun AccountModel.verifyEmail(challenge: String, code: String, onDone: () -> Unit) {
    val token = store.token
    if (token == null) { error = "signedOut"; return }
    when (val res = api.post("/api/app/me/email/verify", JSONObject().put("challenge", challenge).put("code", code), token)) {
        is AuthResult.Ok -> {
            // An empty aquid in the reply is filled from the current user before saving, and user
            // is then read back from store.
            AppUser.parse(res.body.optJSONObject("user"))?.let { u ->
                store.saveUser(if (u.aquid.isEmpty()) u.copy(aquid = user?.aquid.orEmpty()) else u)
                user = store.user
            }
            onDone()
        }
        is AuthResult.Error -> error = res.code
    }
}
