/*
 * Handles two submit actions chosen by classId. The three states and the untyped function and
 * payload change meaning with the case. Case 0 saves a trimmed first name, last name and bio, then
 * calls back. Case 1 checks the trimmed text and passes a looked-up list item with it to a
 * two-argument callback.
 */
package com.dorretia.app.settings

import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountModel
import org.json.JSONObject

internal class ProfileSubmitAction(
    private val flag: Boolean,
    private val function: Any,
    private val payload: Any,
    private val stateFirst: MutableState<Any?>,
    private val stateLast: MutableState<Any?>,
    private val stateBio: MutableState<Any?>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        when (classId) {
            0 -> {
                val fn = function as () -> Unit
                // When flag is false, the callback runs at once and nothing is saved. When flag is
                // true, a blank first name skips both the save and the callback.
                if (!flag) {
                    fn()
                } else {
                    if ((stateFirst.value as String).isNotBlank()) {
                        val body = JSONObject()
                            .put("first", (stateFirst.value as String).trim())
                            .put("last", (stateLast.value as String).trim())
                            .put("bio", (stateBio.value as String).trim())
                        val model = payload as AccountModel
                        model.saveProfile(body) { fn() }
                    }
                }
                Unit
            }

            else -> {
                // Case 1 does nothing at all when flag is true.
                if (!flag) {
                    val pw = (stateFirst.value as String).trim()
                    // Trimmed text shorter than 10 characters, such as "  abc  " of length 3,
                    // marks stateLast true instead of calling back.
                    if (pw.length < 10) {
                        stateLast.value = true
                    } else {
                        val id = stateBio.value as Int
                        val fn = function as (Any?, String) -> Unit
                        val holder = payload as ArrayList<*>
                        // An index outside the list, such as -1, gives an empty-string candidate
                        // instead of throwing.
                        val candidate = if (id >= 0 && id < holder.size) holder[id] else ""
                        val name = (stateFirst.value as String).trim()
                        fn(candidate, name)
                    }
                }
                Unit
            }
        }
    }
}
