/*
 * Builds a handler that closes the member menu and then opens a colon-joined transfer route for
 * the member.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableState

internal fun membersPageAction(
  groupCode: String,
  m: Member,
  menuFor: MutableState<Member?>,
  onProfile: (String) -> Unit): () -> Unit =
  { menuFor.value = null; onProfile("transfer:$groupCode:${m.id}:${m.name}") }
