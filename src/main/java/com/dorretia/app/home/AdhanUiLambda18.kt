/*
 * Lifecycle observer that acts according to kind: kind 0 increments a Compose int state, and any
 * other kind turns saving on for a SavedStateRegistry at ON_START and off at ON_STOP.
 */
package com.dorretia.app.home

import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

class AdhanUiLambda18(private val kind: Int, private val target: Any?) : LifecycleEventObserver {
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (kind) {
      // Bumps the counter on every resume.
      0 -> {
        if (event == Lifecycle.Event.ON_RESUME) (target as ParcelableSnapshotMutableIntState).intValue += 1
      }

      else -> {
        val registry = target as SavedStateRegistry
        // Events other than ON_START and ON_STOP leave the saving flag unchanged.
        if (event == Lifecycle.Event.ON_START) {
          registry.isAllowingSavingState = true
        } else if (event == Lifecycle.Event.ON_STOP) {
          registry.isAllowingSavingState = false
        }
      }
    }
  }
}
