package com.dorretia.app.settings

import android.content.Context
import com.dorretia.app.aquid.AquidClient

/**
 * Makes sure the guest account exists when no id is known yet.
 */
internal suspend fun ensureGuestAccount(c: Context) {
                // An empty id means no guest account exists yet; otherwise nothing runs.
                if (AquidClient.id.isEmpty()) {
                    AquidClient.ensure(c.applicationContext)
                }
}
