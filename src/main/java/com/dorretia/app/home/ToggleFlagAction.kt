/*
 * Inverts the captured flag and passes it to a Boolean callback for kinds 0 to 2, or otherwise to
 * AccountModel.passwordMode.
 */
package com.dorretia.app.home

import com.dorretia.app.account.AccountModel

class ToggleFlagAction(
  private val target: Any?,
  private val flag: Boolean,
  private val kind: Int
) : Function0<Any?> {
  override fun invoke(): Any {
    when (kind) {
      // Passes the inverted flag to the callback.
      0, 1, 2 -> (target as Function1<Boolean, Unit?>).invoke(!this.flag)
      else -> (target as AccountModel).passwordMode(!flag)
    }
    return Unit
  }
}
