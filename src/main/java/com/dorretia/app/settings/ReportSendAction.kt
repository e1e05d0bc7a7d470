/*
 * Runs when the report form's send button is clicked, checking the form before anything is sent. A
 * message shorter than five characters, or an email that is given but badly formed, sets the error
 * and stops. Only a passing form sets busy and launches SendReportJob with every form state.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dorretia.app.ui.L
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReportSendAction(
    private val scope: CoroutineScope,
    private val message: MutableState<String>,
    private val email: MutableState<String>,
    private val error: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val context: Context,
    private val name: MutableState<String>,
    private val section: MutableState<String>,
    private val file: MutableState<Triple<String, String, ByteArray>?>,
    private val sent: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        val errorText: String?
        if (message.value.trim().length < 5) {
            errorText = L("توضیحات کوتاه است؛ دست\u200cکم ۵ نویسه بنویسید.")
        } else {
            val trimmedEmail = email.value.trim()
            errorText = when {
                // The email field is optional, so a blank entry passes.
                trimmedEmail.length == 0 -> null
                !Pattern.compile("^[^\\s@]+@[^\\s@]+\\.[^\\s@]{2,}\$").matcher(trimmedEmail).matches() ->
                    L("ایمیل درست نیست؛ مثل name@example.com بنویسید.")
                else -> null
            }
        }
        error.value = errorText
        // Reading the error back after setting it means any message stops the send.
        if (error.value != null) return
        busy.value = true
        // Busy is set before the job starts, so the button is dimmed and disabled while the job
        // runs.
        scope.launch(block = SendReportJob(context, name, email, section, message, file, error, busy, sent))
    }
}
