/*
 * Keeps the session token and a JSON copy of the user profile in one private preferences store.
 * The profile is read back only while a non-blank token is saved, and the parser receives null
 * when the stored profile is missing or cannot be read as JSON.
 */
package com.dorretia.app.account;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.text.StringsKt;

import org.json.JSONObject;

/** Reads and writes the saved session token and the cached user profile. */
public final class AccountStore {
    public final SharedPreferences sp;

    public AccountStore(Context ctx) {
        sp = ctx.getSharedPreferences("hamrah.account", Context.MODE_PRIVATE);
    }

    /** The saved session token, or null when none or only blank text is stored. */
    public final String getToken() {
        String t = sp.getString("token", null);
        return (t == null || StringsKt.isBlank(t)) ? null : t;
    }

    public final AppUser getUser() {
        // A cached profile is ignored while no usable token exists, so clearing the token alone
        // hides the user.
        if (getToken() == null) return null;
        String raw = sp.getString("user", null);
        JSONObject json = null;
        if (raw != null) {
            try {
                json = new JSONObject(raw);
            } catch (Throwable e) {
                // an unreadable cached profile is handed over as null
                json = null;
            }
        }
        return AppUser.parse(json);
    }

    public final void saveUser(AppUser u) {
        sp.edit().putString("user", u.json()).apply();
    }
}
