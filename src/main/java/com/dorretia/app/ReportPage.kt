/*
 * The report page ("report" in settings) and the one-line field its contact group is built from.
 */
package com.dorretia.app

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.account.AccountModel
import com.dorretia.app.settings.ReportPageContent
import com.dorretia.app.settings.Scroll
import com.dorretia.app.settings.readPickedImage
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.launch

@Composable
fun Field(
    palette: Palette,
    value: String,
    placeholder: String,
    testTag: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    ltr: Boolean = false,
    onValueChange: (String) -> Unit,
) {
    // The placeholder sits in the same Box under the text field and is drawn only while value is
    // empty, so the hint vanishes at the first typed character.
    Row(
        Modifier.fillMaxWidth().heightIn(min = 54.dp).padding(horizontal = 21.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.weight(1f)) {
            if (value.isEmpty())
                Text(
                    placeholder,
                    style = txt(16f, 0f, 400, palette.mute),
                )
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier =
                    Modifier.fillMaxWidth().testTag(testTag).semantics {
                        // The placeholder doubles as the accessibility label, so screen readers
                        // still name the field after it has text.
                        contentDescription = placeholder
                    },
                singleLine = true,
                textStyle =
                    txt(16f, 0f, 400, palette.fg)
                        .copy(textDirection = if (ltr) TextDirection.Ltr else TextDirection.Content),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                cursorBrush = SolidColor(palette.ac),
            )
        }
        Spacer(Modifier.width(4.dp))
    }
}

@Composable
fun ReportPage(model: AccountModel?, onDone: () -> Unit) {
    val palette = LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val user = model?.user
    val senderName =
        remember {
            // Joins first and last name and trims, so a blank last name leaves no trailing space;
            // no user gives an empty name.
            mutableStateOf(user?.let { (it.first + " " + it.last).trim() } ?: "")
        }
    val senderEmail = remember { mutableStateOf(if (user != null) user.email else "") }
    val kind = remember { mutableStateOf("general") }
    val message = remember { mutableStateOf("") }
    val screenUri = remember { mutableStateOf<Triple<String, String, ByteArray>?>(null) }
    val sending = remember { mutableStateOf(false) }
    val result = remember { mutableStateOf<String?>(null) }
    val done = remember { mutableStateOf(false) }
    // A picked image is read off the main thread into screenUri (name, type, bytes); one that
    // can't be read or is too big sets result and keeps the earlier one.
    val pickLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                scope.launch { readPickedImage(context, uri, result, screenUri) }
            }
        }
    Scroll {
        with(ReportPageContent(palette, onDone, scope, context, done, senderName, senderEmail, kind, message,
            pickLauncher, screenUri, result, sending)) { invoke() }
    }
}
