/*
 * Closes the member menu, then calls onProfile with "admin:", the group code, the member id and
 * the name, joined by colons.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

internal fun membersPageMenuAction(
  groupCode: String,
  m: Member,
  menuFor: MutableState<Member?>,
  onProfile: (String) -> Unit): () -> Unit =
  {
    menuFor.value = null
    onProfile("admin:" + groupCode + ":" + m.id + ":" + m.name)
  }
