/*
 * Draws one of nineteen small editor widgets picked by an integer, and all of them read and write
 * a single shared MutableState. The icon buttons write true into that state and the text buttons
 * write false. The text-entry branches treat the state as a String and write each edit back into
 * it, so the caller gives the value its meaning by which state it pairs with which branch. Because
 * the value is typed Any?, the caller must put a String in the state before using a text branch,
 * or the casts throw ClassCastException during composition. The class holds nothing beyond its
 * three constructor values.
 */
package com.dorretia.app.remind

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp

import com.dorretia.app.settings.Input
import com.dorretia.app.ui.AppShellLabel
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/** Small composable blocks bound to one state and palette; [classId] selects which block is drawn. */
@OptIn(ExperimentalComposeUiApi::class)
class RemindEditorContent(
    val askDel: MutableState<Any?>,
    val pal: Palette,
    val classId: Int,
) {
    /**
     * Takes the palette first, then passes the same values on in a new order, so both constructors
     * build identical instances.
     */
    constructor(pal: Palette, askDel: MutableState<Any?>, classId: Int) : this(askDel, pal, classId)

    /**
     * Runs when the instance is called as a function. Since classId is a val, one instance renders
     * the same branch on every recomposition, and any value outside 0 to 18 falls through to the
     * else branch instead of failing.
     */
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                // A click writes false into the shared state. The label comes from AppShellLabel
                // with index 5, and the other text-button branches differ only in that index.
                TextButton(onClick = { askDel.value = false }, content = { AppShellLabel(pal, 5) })
            }
            1 -> {
                // A 48dp circular touch target. clip comes before clickable so the ripple stays
                // inside the circle. A click writes true, the opposite of what the text buttons
                // write.
                Box(
                    modifier = Modifier.size(48.dp).clip(CircleShape).clickable(
                        onClick = { askDel.value = true },
                    ).testTag("kpmenu").semantics {
                        // Exposes the test tag as a resource id, so tools outside Compose testing
                        // can find the node by id rather than only through Compose test APIs.
                        testTagsAsResourceId = true
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    // contentDescription is null, so this node gives accessibility services no
                    // spoken label for the icon.
                    Icon(
                        imageVector = Icons.Filled.MoreVert,
                        contentDescription = null,
                        tint = pal.fg,
                    )
                }
            }
            2 -> {
                // The cast needs the state to already hold a String, and a Boolean left there by a
                // button branch would throw. Each edit replaces the whole value, so the state
                // always holds the latest text.
                KField(
                    pal,
                    label = L("\u0646\u0627\u0645 \u062e\u062a\u0645"),
                    value = askDel.value as String,
                    onValueChange = { askDel.value = it },
                    tag = "kptitle",
                    max = 100,
                )
            }
            3 -> {
                // Follows the same pattern as branch 2, passing a max of 300 and lines = 2 to
                // KField, with the same String rule for the shared state.
                KField(
                    pal,
                    label = L("\u0646\u06cc\u062a \u062e\u062a\u0645"),
                    value = askDel.value as String,
                    onValueChange = { askDel.value = it },
                    tag = "kpintent",
                    max = 300,
                    lines = 2,
                )
            }
            4 -> {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val palette = pal
                    Text(
                        text = L("\u0646\u0627\u0645 \u0646\u0648\u0639"),
                        style = txt(13f, 0f, 500, palette.ac),
                    )
                    val value = askDel.value as String
                    // cursorBrush takes a Brush rather than a Color, so the accent colour is
                    // wrapped in SolidColor. The palette values are read into locals once per
                    // composition.
                    val cursor = SolidColor(palette.ac)
                    val fg = palette.fg
                    // TextDirection.Content takes the direction from the typed text itself, so the
                    // field aligns by its first strong character and not by the layout direction.
                    BasicTextField(
                        value = value,
                        onValueChange = { askDel.value = it },
                        modifier = Modifier.fillMaxWidth()
                            .padding(vertical = 8.dp,).testTag("remtypename"),
                        textStyle = txt(
                            17f,
                            0f,
                            400,
                            fg,
                        ).copy(textDirection = TextDirection.Content),
                        singleLine = true,
                        cursorBrush = cursor,
                    )
                    // BasicTextField draws no decoration of its own, so this 2dp accent bar under
                    // it acts as the field's underline.
                    Box(
                        modifier = Modifier.fillMaxWidth().height(2.dp).background(
                                palette.ac,
                                RectangleShape,
                            ),
                    )
                }
            }
            5 -> {
                // Uses the same circular 48dp button as branch 1, with a Settings icon shrunk to
                // 22dp inside it, and it also writes true.
                Box(
                    modifier = Modifier.size(48.dp).clip(CircleShape).clickable(
                        onClick = { askDel.value = true },
                    ).testTag("remset").semantics {
                        testTagsAsResourceId = true
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Settings,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = pal.fg,
                    )
                }
            }
            // Branches 6 to 15 repeat the false-writing text button with AppShellLabel indexes 8,
            // 9, 11 to 15 and 17 to 19, and the index is their only difference.
            6 -> {
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 8) },
                )
            }
            7 -> {
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 9) },
                )
            }
            8 -> {
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 11) },
                )
            }
            9 -> {
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 12) },
                )
            }
            10 -> {
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 13) },
                )
            }
            11 -> {
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 14) },
                )
            }
            12 -> {
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 15) },
                )
            }
            13 -> {
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 17) },
                )
            }
            14 -> {
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 18) },
                )
            }
            15 -> {
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 19) },
                )
            }
            16 -> {
                // The example address is passed as ph and the tag marks the field for tests. The
                // value must be a String, as in the other text branches, and edits go straight
                // back into the shared state.
                Input(
                    pal,
                    value = askDel.value as String,
                    onChange = { askDel.value = it },
                    placeholder = "name@example.com",
                    tag = "pfmail:in",
                )
            }
            17 -> {
                // Built the same way as branch 16, and only the ph text and the tag differ.
                Input(
                    pal,
                    value = askDel.value as String,
                    onChange = { askDel.value = it },
                    placeholder = "\u2022\u2022\u2022\u2022\u2022\u2022",
                    tag = "pfmail:code",
                )
            }
            18 -> {
                // heightIn gives the row a minimum height of 58dp even when the text is short, and
                // 20dp of padding on both sides.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 58.dp).padding(
                            horizontal = 20.dp,
                        ),
                ) {
                    // The @ prefix is a separate Text, so it never becomes part of the stored
                    // value, and the state holds only what is typed after it.
                    Text(
                        text = "@",
                        style = txt(
                            17f,
                            0f,
                            400,
                            pal.mute,
                        ),
                    )
                    // weight(1f) gives this box all the width left after the prefix. Box stacks
                    // its children at the top start, so the hint and the field overlap.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Placeholder shown while the username is empty
                        if ((askDel.value as String).length == 0) {
                            // The length check runs again on each recomposition that a state
                            // change triggers, so the hint disappears as soon as one character is
                            // typed.
                            Text(
                                text = L("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc"),
                                style = txt(
                                    17f,
                                    0f,
                                    400,
                                    pal.mute,
                                ),
                            )
                        }
                        // Declared after the hint, so it draws on top of it and receives the
                        // touches. The hint only shows while the value is empty, so the two never
                        // show text at the same time.
                        BasicTextField(
                            value = askDel.value as String,
                            onValueChange = { askDel.value = it },
                            modifier = Modifier.fillMaxWidth().testTag("pfuname").semantics {
                                    testTagsAsResourceId = true
                                },
                            textStyle = txt(
                                17f,
                                0f,
                                400,
                                pal.fg,
                            ),
                            singleLine = true,
                            cursorBrush = SolidColor(pal.ac),
                        )
                    }
                }
            }
            else -> {
                // The fallback for any other classId, negatives included, is a false-writing text
                // button with AppShellLabel index 22.
                TextButton(
                    onClick = { askDel.value = false },
                    content = { AppShellLabel(pal, 22) },
                )
            }
        }
    }
}
