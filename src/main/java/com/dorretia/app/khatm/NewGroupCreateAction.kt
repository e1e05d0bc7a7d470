/*
 * Produces the submit handler for group creation: it marks the form busy, clears any earlier
 * error, and launches createGroup with the trimmed title and description.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun newGroupCreateAction(
  scope: CoroutineScope,
  busy: MutableState<Boolean>,
  err: MutableState<String?>,
  api: KhatmApi,
  onCreated: (String) -> Unit,
  title: MutableState<String>,
  desc: MutableState<String>,
  vis: MutableIntState,
  approval: MutableState<Boolean>,
): () -> Unit =
  {
    busy.value = true
    err.value = null
    scope.launch {
      val r =
        api.createGroup(
          title.value.trim(),
          desc.value.trim(),
          vis.intValue,
          approval.value,
          7)
      // On success busy stays true and onCreated receives the returned value. Only a failure
      // stores the error code and clears busy.
      when (r) {
        is Res.Ok -> onCreated(r.value)
        is Res.Err -> {
          err.value = r.code
          busy.value = false
        }
      }
    }
  }
