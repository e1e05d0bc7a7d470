/*
 * Builds the initial Compose state for one profile field. Ids 0 to 2 and the default take the
 * user's first, last, bio or username; id 3 holds whether the email is empty.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.dorretia.app.account.AppUser

internal class ProfileStateInit(
    private val user: AppUser,
    private val classId: Int,
) : () -> MutableState<*> {
    override fun invoke(): MutableState<*> = mutableStateOf(
        when (classId) {
            0 -> user.first
            1 -> user.last
            2 -> user.bio
            3 -> user.email.length == 0
            else -> user.username
        }
    )
}
