/*
 * Turns per-member server calls into click handlers. Each handler clears the open menu, launches
 * the call in the given scope, writes either the error text or a localized success text into the
 * shared message state, and then reloads.
 */
package com.dorretia.app.khatm

import com.dorretia.app.ui.errorText
import com.dorretia.app.ui.L
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Suspends until f finishes. reload runs after msg is set, whether or not the call failed, so the
 * list refreshes after errors too.
 */
internal suspend fun memberActionRun(
  f: suspend () -> Res<*>,
  reload: () -> Unit,
  msg: MutableState<String?>) {
  val r = f()
  msg.value = if (r is Res.Err) errorText(r.code) else L("انجام شد.")
  reload()
}

// Closes the member menu and runs the server call in the background.
internal fun runMemberAction(
  scope: CoroutineScope,
  menuFor: MutableState<Member?>,
  reload: () -> Unit,
  msg: MutableState<String?>,
  f: suspend () -> Res<*>) {
  // Cleared before the launch, so the menu closes at once instead of waiting for the network call
  // to return.
  menuFor.value = null
  scope.launch { memberActionRun(f, reload, msg) }
}

internal fun dismissMemberAction(
  api: KhatmApi,
  groupCode: String,
  m: Member,
  scope: CoroutineScope,
  menuFor: MutableState<Member?>,
  reload: () -> Unit,
  msg: MutableState<String?>): () -> Unit =
  { runMemberAction(scope, menuFor, reload, msg) { api.dismiss(m.id, groupCode) } }

/**
 * Shares its path with the observer action and differs only in the role string passed to setRole.
 */
internal fun setMemberRoleAction(
  api: KhatmApi,
  groupCode: String,
  m: Member,
  scope: CoroutineScope,
  menuFor: MutableState<Member?>,
  reload: () -> Unit,
  msg: MutableState<String?>): () -> Unit =
  { runMemberAction(scope, menuFor, reload, msg) { api.setRole(m.id, groupCode, "member") } }

internal fun setObserverRoleAction(
  api: KhatmApi,
  groupCode: String,
  m: Member,
  scope: CoroutineScope,
  menuFor: MutableState<Member?>,
  reload: () -> Unit,
  msg: MutableState<String?>): () -> Unit =
  { runMemberAction(scope, menuFor, reload, msg) { api.setRole(m.id, groupCode, "observer") } }

internal fun removeMemberAction(
  api: KhatmApi,
  groupCode: String,
  m: Member,
  scope: CoroutineScope,
  menuFor: MutableState<Member?>,
  reload: () -> Unit,
  msg: MutableState<String?>): () -> Unit =
  { runMemberAction(scope, menuFor, reload, msg) { api.remove(m.id, groupCode) } }
