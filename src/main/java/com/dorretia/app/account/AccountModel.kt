package com.dorretia.app.account

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorretia.app.account.AppUser.Companion.parse
import com.dorretia.app.ui.I18n
import kotlinx.coroutines.launch
import org.json.JSONObject

class AccountModel(val store: AccountStore, val api: AccountApi, val onSignOut: () -> Unit)
    : ViewModel() {

    enum class Step { Phone, Code, Name, Password }

    var step by mutableStateOf(Step.Phone); private set
    var busy by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null)
    var user by mutableStateOf(store.user)
    var cc by mutableStateOf(98); var phone by mutableStateOf("")
    // live resend cooldown + the email, if the code went by email
    var codeSeconds by mutableStateOf(0); var codeEmail by mutableStateOf<String?>(null)
    private var challenge: String? = null
    internal var register: String? = null

    internal fun signedIn(body: JSONObject): Boolean {
        val tk = body.optString("token"); val u = parse(body.optJSONObject("user"))
        // Token and user are stored only as a pair. A reply missing either leaves the saved
        // session untouched, and the caller then reports "server".
        if (tk.isEmpty() || u == null) return false
        store.sp.edit().putString("token", tk).putString("user", u.json()).apply()
        user = u; restart(); phone = ""
        return true
    }

    /**
     * A call made while another action is running is dropped without notice. busy is cleared in
     * finally, so a throw or cancellation inside the block still frees the model.
     */
    fun act(block: suspend () -> Unit) { if (busy) return; busy = true; error = null
        viewModelScope.launch { try { block() } finally { busy = false } } }

    /**
     * cc and phone are kept, so a retry reuses the same number.
     */
    fun restart() { step = Step.Phone; error = null; challenge = null; register = null; codeEmail = null }

    /** Switches the phone form between asking for a code and signing in with the password. */
    fun passwordMode(on: Boolean) { step = if (on) Step.Password else Step.Phone; error = null }

    /** Re-check the saved token and refresh the user; a signed-out session clears it. */
    fun refresh() { val tk = store.token ?: return
        viewModelScope.launch { when (val r = api.post("/api/app/me", null, tk)) {
            is AuthResult.Ok -> parse(r.body.optJSONObject("user"))?.let { store.saveUser(it); user = it }
            is AuthResult.Error -> if (r.code == "signedOut") {
                store.sp.edit().remove("token").remove("user").apply()
                user = null; onSignOut()
            }
        } } }

    /** Ask for a code by SMS for the current cc and phone. */
    fun sendCode() = act {
        when (val r = api.post("/api/app/auth/code", JSONObject().put("cc", cc).put("phone", phone), null)) {
            is AuthResult.Ok -> { challenge = r.body.optString("challenge"); codeSeconds = r.body.optInt("seconds", 120)
                // Clearing codeEmail marks this code as sent by SMS rather than by the earlier
                // email.
                codeEmail = null; step = Step.Code }
            is AuthResult.Error -> error = r.code
        }
    }

    /** Ask for a code by email for the current cc and phone. */
    fun sendEmailCode() = act {
        val body = JSONObject().put("cc", cc).put("phone", phone).put("lang", I18n.lang)
        when (val r = api.post("/api/app/auth/email-code", body, null)) {
            is AuthResult.Ok -> { challenge = r.body.optString("challenge"); codeSeconds = r.body.optInt("seconds", 120)
                codeEmail = r.body.optString("email"); step = Step.Code }
            is AuthResult.Error -> error = r.code
        }
    }

    // An existing user is signed in at once; a new phone returns a register ticket
    // and moves on to the Name step.
    fun verify(code: String) = act {
        // Without a challenge from sendCode or sendEmailCode there is nothing to check the code
        // against, so this counts as expired.
        val cid = challenge ?: run { error = "expired"; return@act }
        // trim covers an empty manufacturer or model, and the label is capped at 60 characters.
        val device = (android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL).trim().take(60)
        // A register reply wins over a token: nothing is stored until the Name step.
        when (val r = api.post("/api/app/auth/verify", JSONObject()
                .put("challenge", cid).put("code", code).put("device", device), null)) {
            is AuthResult.Ok -> if (r.body.has("register")) { register = r.body.optString("register"); step = Step.Name }
                                else if (!signedIn(r.body)) error = "server"
            is AuthResult.Error -> error = r.code
        }
    }

    fun verifyPassword(password: String) = act {
        if (password.isEmpty()) { error = "passwordRequired"; return@act }
        val device = (android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL).trim().take(60)
        when (val r = api.post("/api/app/auth/password", JSONObject()
                .put("cc", cc).put("phone", phone).put("password", password).put("device", device), null)) {
            is AuthResult.Ok -> if (!signedIn(r.body)) error = "server"
            is AuthResult.Error -> error = r.code
        }
    }

    fun setPhoto(jpeg: ByteArray) = act {
        // With no saved token the action ends quietly, with no error set.
        val tk = store.token ?: return@act
        when (val r = api.photo(jpeg, tk)) {
            is AuthResult.Ok -> parse(r.body.optJSONObject("user"))?.let { store.saveUser(it); user = it }
            is AuthResult.Error -> error = r.code
        }
    }

    /** Save the profile fields. */
    fun saveProfile(json: JSONObject, onDone: (JSONObject) -> Unit) = act {
        val tk = store.token ?: return@act
        when (val r = api.post("/api/app/me/profile", json, tk)) {
            is AuthResult.Ok -> { parse(r.body.optJSONObject("user"))?.let { store.saveUser(it); user = it }; onDone(r.body) }
            is AuthResult.Error -> error = r.code
        }
    }

    /** Remove the profile photo. */
    fun removePhoto() = act {
        val tk = store.token ?: return@act
        when (val r = api.post("/api/app/me/photo/remove", JSONObject(), tk)) {
            is AuthResult.Ok -> { parse(r.body.optJSONObject("user"))?.let { store.saveUser(it); user = it } }
            is AuthResult.Error -> error = r.code
        }
    }

    /** Remove the linked email, keeping the known aquid if the server sends none. */
    fun removeEmail() = act { val tk = store.token ?: return@act
        when (val r = api.post("/api/app/me/email/remove", JSONObject(), tk)) {
            is AuthResult.Ok -> parse(r.body.optJSONObject("user"))?.let {
                // user is read back from the store, so the state matches what was saved, including
                // the kept aquid.
                store.saveUser(it.copy(aquid = it.aquid.ifEmpty { user?.aquid ?: "" })); user = store.user }
            is AuthResult.Error -> error = r.code
        }
    }

    fun logout() = act { val tk = store.token
        // The reply is ignored, so the local session below is cleared even when this request
        // fails.
        if (tk != null) api.post("/api/app/auth/logout", JSONObject(), tk)
        store.sp.edit().remove("token").remove("user").apply()
        user = null; restart(); onSignOut() }

    /** Save the given profile fields (null ones are left as they are); [onDone] runs once saved. */
    fun save(first: String?, last: String?, username: String?, bio: String?, onDone: () -> Unit) {
        val json = JSONObject()
        first?.let { json.put("first", it) }; last?.let { json.put("last", it) }
        username?.let { json.put("username", it) }; bio?.let { json.put("bio", it) }
        saveProfile(json) { onDone() }
    }

    private var emailChallenge: String? = null

    /**
     * Without [code], asks for a code at [email] and calls [onDone] once it is sent; with it,
     * confirms the change with the challenge asked for before.
     */
    fun changeEmail(email: String, sentTo: String?, code: String?, onDone: () -> Unit) = act {
        if (code == null) changeEmail(email) { emailChallenge = it; onDone() }
        else verifyEmail(emailChallenge ?: run { error = "expired"; return@act }, code, onDone)
    }
}
