/*
 * Draws one small Compose control, chosen by classId, that reads or writes a single shared
 * MutableState<String>. A caller builds the object with a palette, the state and an id, then hands
 * it to Compose as a two-argument function. invoke forwards both arguments to the content lambda,
 * which calls Content, and Content branches on classId. Text fields write each edit straight back
 * into the state, and the buttons set it to an empty string, so any composable reading the same
 * state recomposes with the new value. The palette only supplies colors.
 */
package com.dorretia.app.remind

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.MoreVert
import com.dorretia.app.settings.Input
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

// Composable content shared by several screens; classId selects which one is drawn.
class TextStateControls(

    private val askDelegate: MutableState<String>,

    private val pal: Palette,

    private val classId: Int

) : Function2<Any?, Any?, Any?> {

    /**
     * Takes the palette first and delegates to the primary constructor with the arguments
     * reordered, so both orders build the same instance. Because the first two parameter types
     * differ, Kotlin picks the overload from the argument types alone.
     */
    constructor(

        pal: Palette,

        askDelegate: MutableState<String>,

        classId: Int

    ) : this(askDelegate, pal, classId)

    // A composable lambda is compiled to a (Composer, Int) function.
    private val content: @Composable () -> Unit = {

        Content()

    }

    /**
     * Username row with a fixed "@" prefix followed by a field that fills the rest of the width.
     * heightIn keeps the row at least 58 dp tall, and the 20 dp side padding holds even when the
     * text is short.
     */
    @Composable

    private fun usernamePage() {

        Row(

            Modifier

                .fillMaxWidth()

                .heightIn(min = 58.dp)

                .padding(horizontal = 20.dp),

            verticalAlignment = Alignment.CenterVertically

        ) {

            // The prefix is drawn in the muted color and only displayed; it is never written into
            // askDelegate, so the stored value holds just what the user typed.
            Text(

                "@",

                style = txt(17f, 0f, 400, pal.mute)

            )

            // weight(1f) gives this box whatever width the prefix leaves, and the hint and the
            // field are stacked inside it in the same space.
            Box(Modifier.weight(1f)) {

                // BasicTextField has no placeholder of its own, so the hint is a separate Text
                // drawn under the field only while the state is empty. Each edit recomposes this
                // check, so the hint disappears with the first typed character and returns when
                // the text is cleared.
                if (askDelegate.value.isEmpty()) {

                    Text(

                        text = L("نام کاربری"),

                        style = txt(17f, 0f, 400, pal.mute)

                    )

                }

                // The field shows only askDelegate.value. Every keystroke stores the new text,
                // which triggers the recomposition that displays it, so without this write-back
                // the typed text would never appear.
                BasicTextField(

                    value = askDelegate.value,

                    onValueChange = {

                        askDelegate.value = it

                    },

                    singleLine = true,

                    textStyle = txt(17f, 0f, 400, pal.fg),

                    cursorBrush = SolidColor(pal.ac),

                    modifier = Modifier

                        .fillMaxWidth()

                        .testTag("pfuname")

                        .semantics {

                            // Gives the field an accessibility label that stays after the visible
                            // hint is gone; the pfuname test tag identifies the same field
                            // separately in UI tests.
                            contentDescription =

                                "نام کاربری"

                        }

                )

            }

        }

    }

    /**
     * Compose calls this with its two arguments, and they are passed unchanged to content. The
     * unchecked cast is what lets the composable lambda be called as a plain two-argument
     * function. Its result is dropped, so invoke always returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(

        p1: Any?,

        p2: Any?

    ) {

        (content as Function2<Any?, Any?, Any?>).invoke(p1, p2)

    }

    /**
     * Reads askDelegate.value during composition, so each write to the state makes Compose run
     * this again. classId is fixed for the instance, so the same branch is drawn on every pass.
     */
    @Composable

    private fun Content() {

        // Each branch is one complete control. Ids 0 and 6 to 15 and the else branch all draw the
        // same kind of reset text button, while 1 to 5 and 16 to 18 draw distinct controls.
        when (classId) {

            0 -> {

                // A press replaces whatever text the shared state holds with an empty string, and
                // every field bound to askDelegate then recomposes in its empty state.
                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        style = txt(

                            17f,

                            0f,

                            400,

                            pal.fg

                        )

                    )

                }

            }

            1 -> {

                // A 48 dp circular tap target. clip comes before clickable, so the press ripple is
                // drawn inside the circle rather than the square bounds.
                Box(

                    Modifier

                        .size(48.dp)

                        .clip(

                            CircleShape

                        )

                        .clickable {

                            // A click only resets the shared state. The kpmenu tag and the
                            // description let tests and screen readers find this button.
                            askDelegate.value = ""

                        }

                        .testTag("kpmenu")

                        .semantics {

                            contentDescription =

                                "کنش ختم"

                        },

                    contentAlignment =

                        Alignment.Center

                ) {

                    // The icon's description is null because the enclosing Box already carries
                    // one, so a screen reader announces the button only once.
                    Icon(

                        Icons.Filled.MoreVert,

                        null,

                        tint = pal.fg

                    )

                }

            }

            2 -> {

                // Passes the current value, a label, the kptitle tag and the number 100 to KField.
                // The trailing lambda is the only path by which edits reach askDelegate.
                KField(

                    pal,

                    askDelegate.value,

                    L("نام ختم"),

                    "kptitle",

                    100

                ) {

                    askDelegate.value = it

                }

            }

            3 -> {

                // Works like the id 2 branch, but with the kpintent tag, 300 in place of 100 and
                // an extra argument of 2; changes flow back through the same kind of write-back
                // lambda.
                KField(

                    pal,

                    askDelegate.value,

                    L("نیت ختم"),

                    "kpintent",

                    300,

                    2

                ) {

                    askDelegate.value = it

                }

            }

            4 -> {

                // Stacks a small accent-colored label, the field, and a full-width accent bar that
                // acts as the field's bottom edge.
                Column {

                    Text(

                        L("نام نوع"),

                        style = txt(

                            13f,

                            0f,

                            500,

                            pal.ac

                        )

                    )

                    // TextDirection.Content picks left-to-right or right-to-left from the typed
                    // text itself, so a name in either direction starts on its own side.
                    BasicTextField(

                        value = askDelegate.value,

                        onValueChange = {

                            askDelegate.value = it

                        },

                        singleLine = true,

                        textStyle = txt(

                            17f,

                            0f,

                            400,

                            pal.fg

                        ).copy(

                            textDirection = TextDirection.Content

                        ),

                        cursorBrush =

                            SolidColor(pal.ac),

                        modifier = Modifier

                            .fillMaxWidth()

                            .padding(

                                vertical = 8.dp

                            )

                            .testTag("remtypename")

                    )

                    // The underline is a plain 2 dp colored Box rather than a border modifier. It
                    // spans the column's full width and sits below the field's 8 dp vertical
                    // padding.
                    Box(

                        Modifier

                            .fillMaxWidth()

                            .height(2.dp)

                            .background(

                                pal.ac

                            )

                    )

                }

            }

            5 -> {

                // Uses the same circular button pattern as id 1, with the settings icon shrunk to
                // 22 dp inside the 48 dp target and the remset tag.
                Box(

                    Modifier

                        .size(48.dp)

                        .clip(

                            CircleShape

                        )

                        .clickable {

                            askDelegate.value = ""

                        }

                        .testTag("remset")

                        .semantics {

                            contentDescription =

                                "تنظیم یادآوری"

                        },

                    contentAlignment =

                        Alignment.Center

                ) {

                    Icon(

                        Icons.Filled.Settings,

                        null,

                        Modifier.size(
                            22.dp
                        ),
                        tint = pal.fg

                    )

                }

            }

            6 -> {

                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        style = txt(

                            17f,

                            0f,

                            400,

                            pal.fg

                        )

                    )

                }

            }

            7 -> {

                // Ids 7 to 15 and else repeat this reset button but pass the color straight to
                // Text instead of through txt, so they use Text's default style apart from the
                // color.
                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        color = pal.fg

                    )

                }

            }

            8 -> {

                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        color = pal.fg

                    )

                }

            }

            9 -> {

                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        color = pal.fg

                    )

                }

            }

            10 -> {

                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        color = pal.fg

                    )

                }

            }

            11 -> {

                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        color = pal.fg

                    )

                }

            }

            12 -> {

                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        color = pal.fg

                    )

                }

            }

            13 -> {

                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        color = pal.fg

                    )

                }

            }

            14 -> {

                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        color = pal.fg

                    )

                }

            }

            15 -> {

                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        color = pal.fg

                    )

                }

            }

            16 -> {

                // Passes the value and the write-back lambda positionally, then a sample address
                // and the pfmail:in tag. Typing reaches askDelegate only through the lambda.
                Input(

                    pal,

                    askDelegate.value,

                    {

                        askDelegate.value = it

                    },

                    "name@example.com",

                    "pfmail:in"

                )

            }

            17 -> {

                // Makes the same Input call as id 16 with a six-dot sample and the pfmail:code
                // tag. Tests tell the two fields apart only by that tag and sample.
                Input(

                    pal,

                    askDelegate.value,

                    {

                        askDelegate.value = it

                    },

                    "••••••",

                    "pfmail:code"

                )

            }

            18 -> {

                // Delegates to usernamePage, whose hint and field both read askDelegate.
                usernamePage()

            }

            else -> {

                // Fallback for any id not listed above, so an unknown classId still draws a reset
                // button instead of nothing.
                TextButton(

                    onClick = {

                        askDelegate.value = ""

                    }

                ) {

                    Text(

                        "",

                        color = pal.fg

                    )

                }

            }

        }

    }

}
