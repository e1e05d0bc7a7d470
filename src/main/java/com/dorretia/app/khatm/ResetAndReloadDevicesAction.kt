/*
 * This no-argument callback turns the loading flag off and starts devicesPageJob in the given
 * scope, passing the count and error states for it to update.
 */
package com.dorretia.app.khatm

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.account.AccountApi
import com.dorretia.app.settings.devicesPageJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* Clears the flag, then launches the devices job. */
internal class ResetAndReloadDevicesAction(
    private val scope: CoroutineScope, private val loading: MutableState<Boolean>, private val api: AccountApi,
    private val code: String, private val userId: Int, private val count: MutableIntState, private val err: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        loading.value = false
        // launch returns at once, so loading is already false while the job still runs.
        scope.launch { devicesPageJob(api, code, userId, count, err) }
    }
}
