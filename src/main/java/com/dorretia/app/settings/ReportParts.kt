/*
 * The report page's groups (contact, section, message, image, the sent note) and the job that
 * sends the form through ReportForm.
 */
package com.dorretia.app.settings

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.CoroutineScope

/** The sections' names, by the key the form sends. */
private val SECTION_NAMES = mapOf(
    "general" to "عمومی", "audio" to "صدا و پخش", "quran" to "قرآن", "translation" to "ترجمه",
    "tafsir" to "تفسیر", "dua" to "دعا", "adhan" to "اذان", "idea" to "پیشنهاد",
)

/** Name and email, both optional; the email is where a reply goes. */
@Composable
internal fun ColumnScope.ContactFields(palette: Palette, name: MutableState<String>, email: MutableState<String>) {
    ReportField(palette, name.value, L("نام (اختیاری)"), "rpname", KeyboardType.Text, false) { name.value = it }()
    Div(palette, false)
    ReportFormField(palette, email.value, L("ایمیل (اختیاری)"), "rpemail", KeyboardType.Email, true) { email.value = it }.invoke()
}

/** A radio row for each section of [ReportForm.SECTIONS]. */
@Composable
internal fun ColumnScope.SectionPicker(palette: Palette, section: MutableState<String>) {
    ReportForm.SECTIONS.forEachIndexed { i, key ->
        if (i > 0) Div(palette, false)
        RadioItem(palette, L(SECTION_NAMES[key] ?: key), "rpsec:$key", null, { section.value = key }, section.value == key)
    }
}

/** The description, several lines. */
@Composable
internal fun ColumnScope.MessageField(palette: Palette, message: MutableState<String>) {
    val hint = L("مشکل را با جزئیات بنویسید")
    Box(Modifier.fillMaxWidth().heightIn(min = 120.dp).padding(horizontal = 21.dp, vertical = 12.dp)) {
        if (message.value.isEmpty()) Text(hint, style = txt(16f, 24f, 400, palette.mute))
        BasicTextField(
            message.value, { message.value = it },
            Modifier.fillMaxWidth().heightIn(min = 96.dp).testTag("rpmsg").semantics { contentDescription = hint },
            textStyle = txt(16f, 24f, 400, palette.fg).copy(textDirection = TextDirection.Content),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            cursorBrush = SolidColor(palette.ac),
        )
    }
}

/** Picks an image; once one is read its name shows, with a row to take it off. */
@Composable
internal fun ColumnScope.ImagePicker(
    palette: Palette,
    pick: ManagedActivityResultLauncher<String, Uri?>,
    file: MutableState<Triple<String, String, ByteArray>?>,
) {
    val f = file.value
    Item(palette, L(if (f == null) "افزودن تصویر" else "تصویر دیگر"), "rpimg", SetIcons.Doc, SC.disp,
        f?.let { sizeText(it.third.size.toLong()) }) { pick.launch("image/*") }
    if (f != null) {
        Div(palette)
        Item(palette, L("برداشتن تصویر"), "rpimgdel", titleColor = SC.danger) { file.value = null }
    }
}

/** The note shown once the report is sent. */
@Composable
internal fun ColumnScope.ReportSentContent() {
    Text(
        L("گزارش شما فرستاده شد. سپاس!"),
        Modifier.padding(horizontal = 21.dp, vertical = 16.dp).testTag("rpsent"),
        style = txt(16f, 24f, 600, com.dorretia.app.ui.theme.LocalPalette.current.fg),
    )
}

/** Sends the form; a null answer is sent, any text is shown as the error. */
internal class SendReportJob(
    private val context: Context,
    private val name: MutableState<String>,
    private val email: MutableState<String>,
    private val section: MutableState<String>,
    private val message: MutableState<String>,
    private val file: MutableState<Triple<String, String, ByteArray>?>,
    private val error: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val sent: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val answer = ReportForm.send(context, name.value, email.value, section.value, message.value, file.value)
        busy.value = false
        error.value = answer
        if (answer == null) sent.value = true
    }
}
