package com.dorretia.app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.ui.theme.Palette

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Composable bodies shared by the devices page and the profile "more" menu, chosen by [kind]. */
internal class DevicesPageContent private constructor(
    private val kind: Int,
    private val scope: Any?,
    private val api: Any?,
    private val token: Any?,
    private val pal: Any?,
    private val pickIdle: MutableState<Boolean>,
    private val idle: Any?,
    private val msg: MutableState<String?>,
) {
    /** Radio list of the idle timeout choices. */
    constructor(
        pal: Palette, scope: CoroutineScope, api: AccountApi, token: String?,
        idle: MutableIntState, pickIdle: MutableState<Boolean>, msg: MutableState<String?>,
    ) : this(0, scope, api, token, pal, pickIdle, idle, msg)

    /** Confirm button for ending the session of [row]. */
    constructor(
        pickIdle: MutableState<Boolean>, msg: MutableState<String?>, idle: MutableIntState,
        api: AccountApi, row: DeviceRow, token: String?, scope: CoroutineScope,
    ) : this(1, scope, api, token, row, pickIdle, idle, msg)

    /** "More" button with its dropdown menu. */
    constructor(
        pickIdle: MutableState<Boolean>, msg: MutableState<String?>, account: AccountModel, user: AppUser,
        pal: Palette, onFirst: () -> Unit, onSecond: () -> Unit,
    ) : this(2, onFirst, onSecond, user, pal, pickIdle, account, msg)

    /**
     * Kind 2 stores its two callbacks in the scope and api slots, so they are cast back to () ->
     * Unit unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        val dm16: Modifier = Modifier
        val arrangement: Arrangement.Vertical = Arrangement.Top
        val start: androidx.compose.ui.Alignment.Horizontal = Alignment.Start
        // Each branch casts the Any? slots back in the layout its constructor used. Kind 1 keeps
        // the row in pal. Kind 2 keeps the account in idle and the user in token. A cast that does
        // not match throws ClassCastException.
        when (kind) {
            0 -> {
                val pal = pal as Palette
                val scope = scope as CoroutineScope
                val api = api as AccountApi
                val token = token as String?
                val idle = idle as MutableIntState
                Column(
                    dm16,
                    verticalArrangement = arrangement,
                    horizontalAlignment = start
                ) {
                    IDLE.forEach { days ->
                        val name: String = idleName(days)
                        // The test tag carries the day count. The item shows as selected when it
                        // matches the stored idle value.
                        RadioItem(pal, name, "dvi:$days",
                            selected = days == idle.intValue,
                            onSelect = {
                                pickIdle.value = false
                                scope.launch { DevicesIdleSetter(api, token, days, idle, msg).set() }
                            })
                    }
                }
            }
            // The click passes the raw slots straight to endSession, so it relies on the same slot
            // layout.
            1 -> {
                val row = pal as DeviceRow
                TextButton(
                    modifier = dm16.testTag("dv:endok"),
                    onClick = {
                        endSession(pickIdle, msg, idle as MutableIntState, api as AccountApi, row,
                            token as String?, scope as CoroutineScope)
                    }
                ) {
                    Text(
                        "\u062d\u0630\u0641 \u0634\u062f",
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            else -> {
                // Here pickIdle is the dropdown's expanded flag, not the idle picker.
                val pal = pal as Palette
                Box(contentAlignment = Alignment.TopStart) {
                    RoundBtn(pal, PIcons.More, L("بیشتر"), "pfmore", null, onClick = { pickIdle.value = true })
                    DropdownMenu(
                        pickIdle.value,
                        onDismissRequest = { pickIdle.value = false },
                        Modifier.background(color = pal.card, shape = RectangleShape)
                    ) {
                        // Receives the account from the idle slot, the user from the token slot,
                        // and the callbacks from scope and api.
                        ProfileMoreMenu(
                            msg,
                            pickIdle,
                            idle as AccountModel,
                            token as AppUser,
                            pal,
                            scope as () -> Unit,
                            api as () -> Unit
                        )
                    }
                }
            }
        }
    }
}
