/*
 * One callback type serves two jobs, told apart by classId. The five-argument constructor always
 * sets 0 and builds a spoken description of a prayer-phase row. The six-argument constructor
 * stores the id it is given and turns a Boolean toggle into a NotifyPageToggle call for one
 * channel. invoke casts first, second, third and extra according to classId, so the second
 * constructor must never receive 0.
 */
package com.dorretia.app.home

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

import com.dorretia.app.notice.Ongoing
import com.dorretia.app.settings.NotifyPageToggle

import kotlin.ResultKt

// classId 0 describes a prayer phase row for accessibility; 1..4 toggle a notification channel.
class HomeScreenLambda46 : Function1<Any, Unit> {
    val classId: Int
    val first: Any
    val second: Any
    val third: Any
    val flag: Boolean
    val extra: Any?

    constructor(phase: Phase, time: String, period: String, next: Boolean, adhan: Boolean?) {
        classId = 0
        first = phase
        second = time
        third = period
        flag = next
        extra = adhan
    }

    constructor(enabled: Boolean, onChange: (Any?) -> Unit, toggles: SnapshotStateMap<String, Boolean>,
            context: Context, state: MutableState<Boolean>, classId: Int) {
        this.classId = classId
        flag = enabled
        first = onChange
        second = toggles
        third = context
        extra = state
    }

    public override fun invoke(value: Any) {
        when (classId) {
            0 -> {
                val configuration = value as SemanticsConfiguration
                // PHASE_FULL is indexed by the phase's id, and its entry opens the description.
                val hour = PHASE_FULL.get((first as Phase).id)
                // Only the exact string "AM" selects the first word; any other period, including
                // lowercase "am", selects the second.
                val ampm: String = ResultKt.L(if ("AM" == third as String) "\u0635\u0628\u062d" else "\u0628\u0639\u062f\u0627\u0632\u0638\u0647\u0631")
                val next: String = if (flag) ResultKt.L("\u060c \u0648\u0642\u062a \u0628\u0639\u062f\u06cc") else ""
                val adhan = extra as Boolean?
                val state: String = when (adhan) {
                    true -> ResultKt.L("\u060c \u0627\u0630\u0627\u0646 \u0631\u0648\u0634\u0646")
                    false -> ResultKt.L("\u060c \u0627\u0630\u0627\u0646 \u062e\u0627\u0645\u0648\u0634")
                    null -> ""
                }
                // The parts join in a fixed order: phase, separator, time, a space, the period
                // word, then the next and adhan suffixes, each of which is either empty or starts
                // with its own separator. With next false and adhan null, the text ends right
                // after the period word.
                configuration.contentDescription = hour + "\u060c " + (second as String) + " " + ampm + next + state
                // A row acts as a button only when it carries an adhan state to toggle, so a null
                // state leaves the role unset.
                if (adhan != null) {
                    configuration.role = Role.Button
                }
            }
            // Each id fixes the channel key passed to NotifyPageToggle, and any id other than 0 to
            // 3 uses "votd". The value must be the toggle's new Boolean.
            1 -> NotifyPageToggle(flag, first as (Any?) -> Unit, second as SnapshotStateMap<String, Boolean>, Ongoing,
                    third as Context, extra as MutableState<Boolean>, "prayer", value as Boolean)
            2 -> NotifyPageToggle(flag, first as (Any?) -> Unit, second as SnapshotStateMap<String, Boolean>, Ongoing,
                    third as Context, extra as MutableState<Boolean>, "personal", value as Boolean)
            3 -> NotifyPageToggle(flag, first as (Any?) -> Unit, second as SnapshotStateMap<String, Boolean>, Ongoing,
                    third as Context, extra as MutableState<Boolean>, "group", value as Boolean)
            else -> NotifyPageToggle(flag, first as (Any?) -> Unit, second as SnapshotStateMap<String, Boolean>, Ongoing,
                    third as Context, extra as MutableState<Boolean>, "votd", value as Boolean)
        }
    }
}
