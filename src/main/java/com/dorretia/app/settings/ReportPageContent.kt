/*
 * Draws the report page inside a column, in one of two states chosen by sent. Before sending, it
 * shows contact, section, message and image groups, any validation error, and a send button. After
 * sending, it shows a confirmation and a back item that calls onDone. Every field and flag is a
 * MutableState owned by the caller, so the send action and this view share one state.
 */
package com.dorretia.app.settings

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.L
import kotlinx.coroutines.CoroutineScope
import com.dorretia.app.ui.theme.txt

internal class ReportPageContent(
    private val palette: Palette,
    private val onDone: () -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val sent: MutableState<Boolean>,
    private val name: MutableState<String>,
    private val email: MutableState<String>,
    private val section: MutableState<String>,
    private val message: MutableState<String>,
    private val pick: ManagedActivityResultLauncher<String, Uri?>,
    private val file: MutableState<Triple<String, String, ByteArray>?>,
    private val error: MutableState<String?>,
    private val busy: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.invoke() {
        Spacer(Modifier.height(12.dp))
        // The whole form is replaced by the confirmation once sent becomes true.
        if (!sent.value) {
            Text(
                L("در صورت مشاهده هرگونه مشکل در برنامه پژواک لطفاً گزارش دهید."),
                Modifier.padding(horizontal = 21.dp, vertical = 6.dp),
                style = txt(14.5F, 22.0F, 400, palette.mute),
            )
            Group(palette) { ContactFields(palette, name, email) }
            Group(palette, L("بخش")) { SectionPicker(palette, section) }
            Group(palette, L("توضیحات")) { MessageField(palette, message) }
            Group(
                palette,
                null,
                L("یک تصویر از صفحه برنامه (اختیاری)، تا ۵ مگابایت."),
            ) { ImagePicker(palette, pick, file) }
            // The error line appears only while error holds a message, whether from sending or
            // from reading an image.
            val errorText = error.value
            if (errorText != null) {
                Text(
                    errorText,
                    Modifier.padding(horizontal = 21.dp, vertical = 4.dp).testTag("rperr"),
                    style = txt(14.0F, 20.0F, 500, SC.danger),
                )
            }
            Spacer(Modifier.height(8.dp))
            // The action is rebuilt only when scope or context changes. It still sees the latest
            // input because it holds the MutableState objects and reads their values when clicked.
            val send = remember(scope, context) {
                ReportSendAction(scope, message, email, error, busy, context, name, section, file, sent)
            }
            Box(
                Modifier.padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .heightIn(min = 50.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (busy.value) palette.ac.copy(alpha = 0.6F) else palette.ac)
                    .clickable(enabled = !busy.value, onClick = send)
                    .testTag("rpsend")
                    .semantics { role = Role.Button },
                contentAlignment = Alignment.Center,
            ) {
                // The label changes to a sending message for as long as busy is true.
                Text(
                    L(if (busy.value) "در حال فرستادن…" else "ارسال"),
                    style = txt(16.0F, 0.0F, 600, Color.White),
                )
            }
        } else {
            // Shown after a successful send. The note says the reply goes to the email address, if
            // one was entered.
            Group(
                palette,
                null,
                L("تیم سایت پژواک گزارش شما را می\u200cبیند؛ اگر ایمیل نوشته باشید، پاسخ به همان نشانی می\u200cآید."),
            ) { ReportSentContent() }
            // Back calls onDone. The sent flag stays as it is here.
            Item(palette, L("بازگشت"), "rpback") { onDone() }
        }
    }
}
