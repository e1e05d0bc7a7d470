/*
 * Holds a user profile as strings; json() writes it with the derived name added, and parse()
 * rebuilds it from the same keys.
 */
package com.dorretia.app.account

import org.json.JSONObject

/** Profile (includes AQUID). */
data class AppUser(
    val first: String,
    val last: String,
    val mobile: String,
    val username: String,
    val bio: String,
    val birthday: String,
    val photo: String,
    val aquid: String,
    val email: String,
) {
    /**
     * Trimmed so an empty part leaves no stray space: first "" and last "Ali" gives "Ali".
     */
    val name: String get() = "$first $last".trim()

    /** JSON string of the profile. */
    fun json(): String = JSONObject().apply {
        put("first", first); put("last", last); put("mobile", mobile); put("username", username)
        put("bio", bio); put("birthday", birthday); put("name", name)
        put("photo", photo); put("aquid", aquid); put("email", email)
    }.toString()

    companion object {
        /** The profile in the site's JSON; null when there is none. */
        @JvmStatic
        fun parse(o: JSONObject?): AppUser? = o?.let {
            // Absent keys become empty strings; the written name key is not read, since name is
            // derived.
            AppUser(it.optString("first"), it.optString("last"), it.optString("mobile"), it.optString("username"),
                it.optString("bio"), it.optString("birthday"), it.optString("photo"), it.optString("aquid"), it.optString("email"))
        }
    }
}
