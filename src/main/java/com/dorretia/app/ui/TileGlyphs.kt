/*
 * Holds a fixed table of tile icons, each a list of layers made of SVG path strings on a 24-unit
 * grid, and an Op type that wraps one of three payloads: a path string, a text layout or a suspend
 * scroll callback. For icon entries, mode and w are plain data read by whoever draws the layers.
 * For a text layout, get reuses mode and w as a one-entry cache of the last stored horizontal
 * position. For a callback, scrollBy uses w as a running total of the distances the callback
 * returns. Because mode and w are mutable, one Op instance must not be shared between these uses.
 */
package com.dorretia.app.ui

import androidx.compose.ui.text.android.StaticLayoutFactory
import androidx.compose.ui.text.android.TextLayout

/**
 * Tile icon geometry on a 24×24 grid, keyed by icon name.
 */
internal object TileGlyphs {
    /**
     * Icon name → layers, each layer a list of SVG path ops with a mode and an optional stroke width.
     */
    val all: Map<String, List<L>> = mapOf(
        "moon" to listOf(L(false, arrayOf(Op(0, "M20.2 14.2a.9.9 0 0 0-1.2-1 7.4 7.4 0 0 1-9.2-9.2.9.9 0 0 0-1-1.2A9.6 9.6 0 1 0 20.2 14.2Z"))),
        ),
        "palette" to listOf(L(true, arrayOf(Op(0, "M12 2.4a9.6 9.6 0 1 0 0 19.2c1.3 0 2.2-1 2.2-2.1 0-.6-.2-1.1-.6-1.5-.3-.4-.6-.8-.6-1.4 0-1.2 1-2.1 2.1-2.1h2.3c2.6 0 4.3-1.9 4.3-4.4C21.7 5.8 17.4 2.4 12 2.4Z"),
                Op(2, "M5.8 11.6a1.6 1.6 0 1 0 3.2 0a1.6 1.6 0 1 0 -3.2 0Z"),
                Op(2, "M8.2 7.3a1.6 1.6 0 1 0 3.2 0a1.6 1.6 0 1 0 -3.2 0Z"),
                Op(2, "M13 7.3a1.6 1.6 0 1 0 3.2 0a1.6 1.6 0 1 0 -3.2 0Z"))),
        ),
        "data" to listOf(L(true, arrayOf(Op(0, "M12 2.2c-5 0-9 1.8-9 4v11.6c0 2.2 4 4 9 4s9-1.8 9-4V6.2c0-2.2-4-4-9-4Z"),
                Op(3, "M3 6.4c0 2 4 3.6 9 3.6s9-1.6 9-3.6M3 12.2c0 2 4 3.6 9 3.6s9-1.6 9-3.6", 1.7f)),
        )),
        "alarm" to listOf(L(true, arrayOf(Op(0, "M3.4 13a8.6 8.6 0 1 0 17.2 0a8.6 8.6 0 1 0 -17.2 0Z"),
                Op(3, "M12 9.2v4.1l2.7 1.8", 2f)),
            ),
            L(false, arrayOf(Op(1, "M3.2 6.4 6.2 3.6M20.8 6.4l-3-2.8", 2.3f)),
            )),
        "battery" to listOf(L(true, arrayOf(Op(0, "M5.4 5.8h11a3 3 0 0 1 3 3v6.4a3 3 0 0 1 -3 3h-11a3 3 0 0 1 -3 -3v-6.4a3 3 0 0 1 3 -3Z"),
                Op(2, "M6.2 8.6h1.4a0.6 0.6 0 0 1 0.6 0.6v5.6a0.6 0.6 0 0 1 -0.6 0.6h-1.4a0.6 0.6 0 0 1 -0.6 -0.6v-5.6a0.6 0.6 0 0 1 0.6 -0.6Z"),
                Op(2, "M10 8.6h1.4a0.6 0.6 0 0 1 0.6 0.6v5.6a0.6 0.6 0 0 1 -0.6 0.6h-1.4a0.6 0.6 0 0 1 -0.6 -0.6v-5.6a0.6 0.6 0 0 1 0.6 -0.6Z")),
            ),
            L(false, arrayOf(Op(1, "M21.6 10v4", 2.4f)),
            )),
        "pie" to listOf(L(false, arrayOf(Op(0, "M10.6 3.6a.9.9 0 0 1 1 .9v7.9h7.9a.9.9 0 0 1 .9 1A9 9 0 1 1 10.6 3.6Z"),
                Op(0, "M13.8 2.4a.9.9 0 0 1 1-.9 9 9 0 0 1 7.7 7.7.9.9 0 0 1-.9 1h-6.9a.9.9 0 0 1-.9-.9Z")),
        )),
        "trash" to listOf(L(true, arrayOf(Op(0, "M5.2 7.6h13.6l-1 12a2 2 0 0 1-2 1.9H8.2a2 2 0 0 1-2-1.9Z"),
                Op(3, "M10 11.2v6M14 11.2v6", 1.9f)),
            ),
            L(false, arrayOf(Op(1, "M3.6 5.6h16.8M9.2 5.4V3.8c0-.6.4-1 1-1h3.6c.6 0 1 .4 1 1v1.6", 2.1f)),
            )),
        "textsize" to listOf(L(false, arrayOf(Op(1, "M2.6 19.4 7.6 5.6c.2-.6 1.1-.6 1.3 0l5 13.8M4.6 14.6h7.3M14.6 19.4l3.3-8.6c.2-.5.9-.5 1.1 0l3.3 8.6M15.8 16.4h5.2", 2.4f)),
        )),
        "invite" to listOf(L(false, arrayOf(Op(0, "M5.3 7.8a4.1 4.1 0 1 0 8.2 0a4.1 4.1 0 1 0 -8.2 0Z"),
                Op(0, "M1.8 19.8c0-3.5 3.4-6.2 7.6-6.2 2 0 3.8.6 5.1 1.6-.6.8-.9 1.8-.9 2.8 0 1 .3 2 .8 2.8H3.2c-.8 0-1.4-.6-1.4-1Z"),
                Op(1, "M18.6 13v8M14.6 17h8", 2.4f)),
            ),
        ),
        "logout" to listOf(L(false, arrayOf(Op(1, "M10.6 3.2H6.4a2.4 2.4 0 0 0-2.4 2.4v12.8a2.4 2.4 0 0 0 2.4 2.4h4.2", 2.3f),
                Op(1, "M14.4 7.4 19 12l-4.6 4.6M9.4 12H19", 2.3f)),
            ),
        ),
        "qr" to listOf(L(true, arrayOf(Op(0, "M5 3h4a2 2 0 0 1 2 2v4a2 2 0 0 1 -2 2h-4a2 2 0 0 1 -2 -2v-4a2 2 0 0 1 2 -2Z"),
                Op(0, "M15 3h4a2 2 0 0 1 2 2v4a2 2 0 0 1 -2 2h-4a2 2 0 0 1 -2 -2v-4a2 2 0 0 1 2 -2Z"),
                Op(0, "M5 13h4a2 2 0 0 1 2 2v4a2 2 0 0 1 -2 2h-4a2 2 0 0 1 -2 -2v-4a2 2 0 0 1 2 -2Z"),
                Op(2, "M6.1 5.6h1.6a0.5 0.5 0 0 1 0.5 0.5v1.6a0.5 0.5 0 0 1 -0.5 0.5h-1.6a0.5 0.5 0 0 1 -0.5 -0.5v-1.6a0.5 0.5 0 0 1 0.5 -0.5Z"),
                Op(2, "M16.3 5.6h1.6a0.5 0.5 0 0 1 0.5 0.5v1.6a0.5 0.5 0 0 1 -0.5 0.5h-1.6a0.5 0.5 0 0 1 -0.5 -0.5v-1.6a0.5 0.5 0 0 1 0.5 -0.5Z"),
                Op(2, "M6.1 15.8h1.6a0.5 0.5 0 0 1 0.5 0.5v1.6a0.5 0.5 0 0 1 -0.5 0.5h-1.6a0.5 0.5 0 0 1 -0.5 -0.5v-1.6a0.5 0.5 0 0 1 0.5 -0.5Z")),
            ),
            L(false, arrayOf(Op(0, "M13.8 13h1.8a0.8 0.8 0 0 1 0.8 0.8v1.8a0.8 0.8 0 0 1 -0.8 0.8h-1.8a0.8 0.8 0 0 1 -0.8 -0.8v-1.8a0.8 0.8 0 0 1 0.8 -0.8Z"),
                Op(0, "M18.4 17.6h1.8a0.8 0.8 0 0 1 0.8 0.8v1.8a0.8 0.8 0 0 1 -0.8 0.8h-1.8a0.8 0.8 0 0 1 -0.8 -0.8v-1.8a0.8 0.8 0 0 1 0.8 -0.8Z"),
                Op(0, "M18.4 13h1.8a0.8 0.8 0 0 1 0.8 0.8v1.8a0.8 0.8 0 0 1 -0.8 0.8h-1.8a0.8 0.8 0 0 1 -0.8 -0.8v-1.8a0.8 0.8 0 0 1 0.8 -0.8Z"),
                Op(0, "M13.8 17.6h1.8a0.8 0.8 0 0 1 0.8 0.8v1.8a0.8 0.8 0 0 1 -0.8 0.8h-1.8a0.8 0.8 0 0 1 -0.8 -0.8v-1.8a0.8 0.8 0 0 1 0.8 -0.8Z")),
            ),
        ),
        "devices" to listOf(L(true, arrayOf(Op(0, "M8.6 2h6.8a3 3 0 0 1 3 3v14a3 3 0 0 1 -3 3h-6.8a3 3 0 0 1 -3 -3v-14a3 3 0 0 1 3 -3Z"),
                Op(2, "M11.2 17.4h1.6a0.8 0.8 0 0 1 0.8 0.8v0a0.8 0.8 0 0 1 -0.8 0.8h-1.6a0.8 0.8 0 0 1 -0.8 -0.8v-0a0.8 0.8 0 0 1 0.8 -0.8Z")),
            ),
        ),
        "at" to listOf(L(false, arrayOf(Op(1, "M8.4 12a3.6 3.6 0 1 0 7.2 0a3.6 3.6 0 1 0 -7.2 0Z", 2.4f),
                Op(1, "M15.6 12v1.6a2.6 2.6 0 0 0 5.2 0V12a8.8 8.8 0 1 0-3.4 6.9", 2.4f)),
            ),
        ),
        "cake" to listOf(L(true, arrayOf(Op(0, "M5.4 11.4h13.2a2 2 0 0 1 2 2v7.2H3.4v-7.2a2 2 0 0 1 2-2Z"),
                Op(3, "M3.5 15.2c1.4 1 2.8 1 4.2 0s2.8-1 4.2 0 2.8 1 4.2 0 2.8-1 4.2 0", 1.7f)),
            ),
            L(false, arrayOf(Op(0, "M11.9 7.4h0.2a1 1 0 0 1 1 1v2.6a1 1 0 0 1 -1 1h-0.2a1 1 0 0 1 -1 -1v-2.6a1 1 0 0 1 1 -1Z"),
                Op(0, "M12 2.6c-1.2 1.2-1.5 2.4 0 3.4 1.5-1 1.2-2.2 0-3.4Z"),
                Op(1, "M2.6 21.4h18.8", 1.8f)),
            ),
        ),
        "camera" to listOf(L(true, arrayOf(Op(0, "M8.6 3.8h6.8c.6 0 1.1.3 1.4.8l1 1.8h1.8a2.6 2.6 0 0 1 2.6 2.6v9a2.6 2.6 0 0 1-2.6 2.6H4.4A2.6 2.6 0 0 1 1.8 18V9a2.6 2.6 0 0 1 2.6-2.6h1.8l1-1.8c.3-.5.8-.8 1.4-.8Z"),
                Op(2, "M7.6 13a4.4 4.4 0 1 0 8.8 0a4.4 4.4 0 1 0 -8.8 0Z"),
                Op(4, "M9.2 13a2.8 2.8 0 1 0 5.6 0a2.8 2.8 0 1 0 -5.6 0Z")),
            ),
        ),
        "id" to listOf(L(true, arrayOf(Op(0, "M5 4.6h14a3 3 0 0 1 3 3v8.8a3 3 0 0 1 -3 3h-14a3 3 0 0 1 -3 -3v-8.8a3 3 0 0 1 3 -3Z"),
                Op(2, "M6.5 10a1.9 1.9 0 1 0 3.8 0a1.9 1.9 0 1 0 -3.8 0Z"),
                Op(2, "M5.2 15.6c.4-1.4 1.7-2.2 3.2-2.2s2.8.8 3.2 2.2"),
                Op(3, "M14 10h4.4M14 14h3", 1.8f)),
            ),
        ),
        "mic" to listOf(L(false, arrayOf(Op(0, "M12 2.2h0a3.6 3.6 0 0 1 3.6 3.6v5.2a3.6 3.6 0 0 1 -3.6 3.6h-0a3.6 3.6 0 0 1 -3.6 -3.6v-5.2a3.6 3.6 0 0 1 3.6 -3.6Z"),
                Op(1, "M5 11a7 7 0 0 0 14 0M12 18v3.4", 2.2f)),
            ),
        ),
        "net" to listOf(L(false, arrayOf(Op(1, "M2.8 9.4a13 13 0 0 1 18.4 0M6.2 12.8a8.2 8.2 0 0 1 11.6 0", 2.4f),
                Op(0, "M9.2 16a3.9 3.9 0 0 1 5.6 0L12 19.4Z"),
                Op(1, "M9.2 16a3.9 3.9 0 0 1 5.6 0L12 19.4Z", 1.6f)),
            ),
        ),
        "up" to listOf(L(false, arrayOf(Op(1, "M12 20V5M5.6 11 12 4.6l6.4 6.4", 2.6f)),
        )),
        "down" to listOf(L(false, arrayOf(Op(1, "M12 4v15M5.6 13 12 19.4l6.4-6.4", 2.6f)),
        )),
        "list" to listOf(L(false, arrayOf(Op(0, "M4.2 4.8h0a1.6 1.6 0 0 1 1.6 1.6v0a1.6 1.6 0 0 1 -1.6 1.6h-0a1.6 1.6 0 0 1 -1.6 -1.6v-0a1.6 1.6 0 0 1 1.6 -1.6Z"),
                Op(0, "M4.2 10.4h0a1.6 1.6 0 0 1 1.6 1.6v0a1.6 1.6 0 0 1 -1.6 1.6h-0a1.6 1.6 0 0 1 -1.6 -1.6v-0a1.6 1.6 0 0 1 1.6 -1.6Z"),
                Op(0, "M4.2 16h0a1.6 1.6 0 0 1 1.6 1.6v0a1.6 1.6 0 0 1 -1.6 1.6h-0a1.6 1.6 0 0 1 -1.6 -1.6v-0a1.6 1.6 0 0 1 1.6 -1.6Z"),
                Op(1, "M9.2 6.4h12M9.2 12h12M9.2 17.6h12", 2.4f)),
            ),
        ),
        "bookmark" to listOf(L(false, arrayOf(Op(0, "M6.8 2.6h10.4a2.2 2.2 0 0 1 2.2 2.2v15.6c0 .8-.9 1.3-1.6.8L12 17.2l-5.8 4c-.7.5-1.6 0-1.6-.8V4.8a2.2 2.2 0 0 1 2.2-2.2Z")),
            ),
        ),
        "search" to listOf(L(false, arrayOf(Op(1, "M3.8 10.4a6.6 6.6 0 1 0 13.2 0a6.6 6.6 0 1 0 -13.2 0Z", 2.6f),
                Op(1, "m15.6 15.6 5 5", 2.8f)),
            ),
        ),
        "share" to listOf(L(false, arrayOf(Op(0, "M13.2 3.6a.8.8 0 0 1 1.3-.6l7.3 6.4c.4.3.4.9 0 1.2l-7.3 6.4a.8.8 0 0 1-1.3-.6v-3.2c-4.6 0-7.8 1.4-10.2 4.8-.3.4-.9.2-.9-.3C2.6 11.2 6.8 7.4 13.2 7Z")),
            ),
        ),
        "play" to listOf(L(false, arrayOf(Op(0, "M8.2 4.2a1.4 1.4 0 0 0-2.1 1.2v13.2a1.4 1.4 0 0 0 2.1 1.2l10.6-6.6a1.4 1.4 0 0 0 0-2.4Z")),
            ),
        ),
        "check" to listOf(L(false, arrayOf(Op(1, "m4.6 12.6 4.8 4.8L19.4 7.4", 2.8f)),
        )),
        "user" to listOf(L(false, arrayOf(Op(0, "M7.7 7.8a4.3 4.3 0 1 0 8.6 0a4.3 4.3 0 1 0 -8.6 0Z"),
                Op(0, "M3.8 20c0-3.7 3.7-6.4 8.2-6.4s8.2 2.7 8.2 6.4c0 .8-.6 1.4-1.4 1.4H5.2c-.8 0-1.4-.6-1.4-1.4Z")),
            ),
        ),
        "users" to listOf(L(true, arrayOf(Op(0, "M13.4 7.4a3.2 3.2 0 1 0 6.4 0a3.2 3.2 0 1 0 -6.4 0Z"),
                Op(0, "M12 19.6c0-3.1 2.1-5.6 4.6-5.6s5.4 2 5.4 4.8c0 .7-.5 1.2-1.2 1.2h-8.2c-.3 0-.6-.2-.6-.4Z"),
                Op(2, "M3.7 8a5.3 5.3 0 1 0 10.6 0a5.3 5.3 0 1 0 -10.6 0Z"),
                Op(2, "M-.6 20.6c0-4.4 4.3-7.6 9.6-7.6s9.6 3.2 9.6 7.6V23H-.6Z")),
            ),
            L(false, arrayOf(Op(0, "M5.2 8a3.8 3.8 0 1 0 7.6 0a3.8 3.8 0 1 0 -7.6 0Z"),
                Op(0, "M1.8 20c0-3.4 3.2-6 7.2-6s7.2 2.6 7.2 6c0 .8-.6 1.4-1.4 1.4H3.2c-.8 0-1.4-.6-1.4-1.4Z")),
            ),
        ),
        "bell" to listOf(L(false, arrayOf(Op(0, "M12 2.4c-3.6 0-6.3 2.8-6.3 6.5v3.4L3.9 15.5c-.5.9.1 2 1.1 2h14c1 0 1.6-1.1 1.1-2l-1.8-3.2V8.9c0-3.7-2.7-6.5-6.3-6.5Z"),
                Op(0, "M9.1 19.1h5.8a2.9 2.9 0 0 1-5.8 0Z")),
            ),
        ),
        "lock" to listOf(L(false, arrayOf(Op(1, "M7.9 10.6V7.9a4.1 4.1 0 0 1 8.2 0v2.7", 2.3f)),
            ),
            L(true, arrayOf(Op(0, "M7.8 9.8h8.4a3.2 3.2 0 0 1 3.2 3.2v5.4a3.2 3.2 0 0 1 -3.2 3.2h-8.4a3.2 3.2 0 0 1 -3.2 -3.2v-5.4a3.2 3.2 0 0 1 3.2 -3.2Z"),
                Op(2, "M10.4 15a1.6 1.6 0 1 0 3.2 0a1.6 1.6 0 1 0 -3.2 0Z"),
                Op(2, "M12 15h0a0.9 0.9 0 0 1 0.9 0.9v1.6a0.9 0.9 0 0 1 -0.9 0.9h-0a0.9 0.9 0 0 1 -0.9 -0.9v-1.6a0.9 0.9 0 0 1 0.9 -0.9Z")),
            ),
        ),
        "clock" to listOf(L(true, arrayOf(Op(0, "M2.2 12a9.8 9.8 0 1 0 19.6 0a9.8 9.8 0 1 0 -19.6 0Z"),
                Op(3, "M12 6.8V12l3.3 2.2", 2.1f)),
            ),
        ),
        "info" to listOf(L(true, arrayOf(Op(0, "M2.2 12a9.8 9.8 0 1 0 19.6 0a9.8 9.8 0 1 0 -19.6 0Z"),
                Op(2, "M10.55 7.6a1.45 1.45 0 1 0 2.9 0a1.45 1.45 0 1 0 -2.9 0Z"),
                Op(2, "M12 10.3h0a1.15 1.15 0 0 1 1.15 1.15v5.1a1.15 1.15 0 0 1 -1.15 1.15h-0a1.15 1.15 0 0 1 -1.15 -1.15v-5.1a1.15 1.15 0 0 1 1.15 -1.15Z")),
            ),
        ),
        "globe" to listOf(L(true, arrayOf(Op(0, "M2.2 12a9.8 9.8 0 1 0 19.6 0a9.8 9.8 0 1 0 -19.6 0Z"),
                Op(3, "M8.2 12a3.8 8.6 0 1 0 7.6 0a3.8 8.6 0 1 0 -7.6 0Z", 1.6f),
                Op(3, "M3 12h18M4.6 7.6h14.8M4.6 16.4h14.8", 1.6f)),
            ),
        ),
        "eye" to listOf(L(true, arrayOf(Op(0, "M12 4.8c-5.5 0-9.2 4.3-10.4 6.2a1.9 1.9 0 0 0 0 2c1.2 1.9 4.9 6.2 10.4 6.2s9.2-4.3 10.4-6.2a1.9 1.9 0 0 0 0-2C21.2 9.1 17.5 4.8 12 4.8Z"),
                Op(2, "M7.6 12a4.4 4.4 0 1 0 8.8 0a4.4 4.4 0 1 0 -8.8 0Z"),
                Op(4, "M9.9 12a2.1 2.1 0 1 0 4.2 0a2.1 2.1 0 1 0 -4.2 0Z")),
            ),
        ),
        "message" to listOf(L(false, arrayOf(Op(0, "M12 2.8c-5.3 0-9.5 3.7-9.5 8.3 0 2.5 1.2 4.7 3.2 6.2l-.8 3.3c-.2.7.6 1.2 1.2.8l3.6-2.1c.7.2 1.5.2 2.3.2 5.3 0 9.5-3.7 9.5-8.3S17.3 2.8 12 2.8Z")),
            ),
        ),
        "layers" to listOf(L(false, arrayOf(Op(0, "M11.2 2.9a1.8 1.8 0 0 1 1.6 0l8 4.1c.9.5.9 1.8 0 2.3l-8 4.1a1.8 1.8 0 0 1-1.6 0l-8-4.1c-.9-.5-.9-1.8 0-2.3Z"),
                Op(1, "m3.4 12.6 8.6 4.4 8.6-4.4M3.4 16.8l8.6 4.4 8.6-4.4", 2.1f)),
            ),
        ),
        "sun" to listOf(L(false, arrayOf(Op(0, "M7.2 12a4.8 4.8 0 1 0 9.6 0a4.8 4.8 0 1 0 -9.6 0Z"),
                Op(1, "M12 1.8v2.4M12 19.8v2.4M1.8 12h2.4M19.8 12h2.4M4.8 4.8l1.7 1.7M17.5 17.5l1.7 1.7M4.8 19.2l1.7-1.7M17.5 6.5l1.7-1.7", 2.2f)),
            ),
        ),
        "compass" to listOf(L(true, arrayOf(Op(0, "M2.2 12a9.8 9.8 0 1 0 19.6 0a9.8 9.8 0 1 0 -19.6 0Z"),
                Op(2, "M16.2 7.8 13.6 13.6 7.8 16.2 10.4 10.4Z"),
                Op(3, "M16.2 7.8 13.6 13.6 7.8 16.2 10.4 10.4Z", 0.8f),
                Op(4, "M10.8 12a1.2 1.2 0 1 0 2.4 0a1.2 1.2 0 1 0 -2.4 0Z")),
            ),
        ),
        "star" to listOf(L(false, arrayOf(Op(0, "m12 2.6 2.8 5.7 6.3.9-4.6 4.5 1.1 6.3L12 17l-5.6 3 1.1-6.3-4.6-4.5 6.3-.9Z"),
                Op(1, "m12 2.6 2.8 5.7 6.3.9-4.6 4.5 1.1 6.3L12 17l-5.6 3 1.1-6.3-4.6-4.5 6.3-.9Z", 1.4f)),
            ),
        ),
        "phone" to listOf(L(false, arrayOf(Op(0, "M6.4 2.9c.7-.4 1.6-.2 2.1.5l2 2.9c.5.7.4 1.6-.2 2.2l-1.2 1.2c1 2.1 2.8 3.9 4.9 4.9l1.2-1.2c.6-.6 1.5-.7 2.2-.2l2.9 2c.7.5.9 1.4.5 2.1l-1 1.9c-.5.9-1.5 1.4-2.5 1.2C10.9 19.3 4.7 13.1 3.5 6.7c-.2-1 .3-2 1.2-2.5Z")),
            ),
        ),
        "map-pin" to listOf(L(true, arrayOf(Op(0, "M12 2c-4.3 0-7.7 3.4-7.7 7.6 0 5.4 6.1 11.1 6.8 11.8.5.5 1.3.5 1.8 0 .7-.7 6.8-6.4 6.8-11.8C19.7 5.4 16.3 2 12 2Z"),
                Op(2, "M9.2 9.6a2.8 2.8 0 1 0 5.6 0a2.8 2.8 0 1 0 -5.6 0Z")),
            ),
        ),
        "link" to listOf(L(false, arrayOf(Op(1, "M10.2 13.8a4.4 4.4 0 0 0 6.2 0l3.1-3.1a4.4 4.4 0 0 0-6.2-6.2l-1.1 1.1", 2.5f),
                Op(1, "M13.8 10.2a4.4 4.4 0 0 0-6.2 0l-3.1 3.1a4.4 4.4 0 0 0 6.2 6.2l1.1-1.1", 2.5f)),
            ),
        ),
        "calendar" to listOf(L(true, arrayOf(Op(0, "M6.4 4.4h11.2a3.4 3.4 0 0 1 3.4 3.4v10.2a3.4 3.4 0 0 1 -3.4 3.4h-11.2a3.4 3.4 0 0 1 -3.4 -3.4v-10.2a3.4 3.4 0 0 1 3.4 -3.4Z"),
                Op(3, "M3 9.6h18", 1.7f),
                Op(2, "M7.3 12.3h1.2a0.7 0.7 0 0 1 0.7 0.7v1.2a0.7 0.7 0 0 1 -0.7 0.7h-1.2a0.7 0.7 0 0 1 -0.7 -0.7v-1.2a0.7 0.7 0 0 1 0.7 -0.7Z"),
                Op(2, "M11.4 12.3h1.2a0.7 0.7 0 0 1 0.7 0.7v1.2a0.7 0.7 0 0 1 -0.7 0.7h-1.2a0.7 0.7 0 0 1 -0.7 -0.7v-1.2a0.7 0.7 0 0 1 0.7 -0.7Z"),
                Op(2, "M15.5 12.3h1.2a0.7 0.7 0 0 1 0.7 0.7v1.2a0.7 0.7 0 0 1 -0.7 0.7h-1.2a0.7 0.7 0 0 1 -0.7 -0.7v-1.2a0.7 0.7 0 0 1 0.7 -0.7Z"),
                Op(2, "M7.3 16.2h1.2a0.7 0.7 0 0 1 0.7 0.7v1.2a0.7 0.7 0 0 1 -0.7 0.7h-1.2a0.7 0.7 0 0 1 -0.7 -0.7v-1.2a0.7 0.7 0 0 1 0.7 -0.7Z"),
                Op(2, "M11.4 16.2h1.2a0.7 0.7 0 0 1 0.7 0.7v1.2a0.7 0.7 0 0 1 -0.7 0.7h-1.2a0.7 0.7 0 0 1 -0.7 -0.7v-1.2a0.7 0.7 0 0 1 0.7 -0.7Z")),
            ),
            L(false, arrayOf(Op(1, "M8 2.4v3.4M16 2.4v3.4", 2.3f)),
            ),
        ),
        "target" to listOf(L(true, arrayOf(Op(0, "M2.2 12a9.8 9.8 0 1 0 19.6 0a9.8 9.8 0 1 0 -19.6 0Z"),
                Op(3, "M5.8 12a6.2 6.2 0 1 0 12.4 0a6.2 6.2 0 1 0 -12.4 0Z", 1.9f),
                Op(3, "M9.4 12a2.6 2.6 0 1 0 5.2 0a2.6 2.6 0 1 0 -5.2 0Z", 1.9f)),
            ),
        ),
        "my-quran" to listOf(L(true, arrayOf(Op(0, "M11 5.2C8.6 3.8 5.6 3.4 2.8 4.1c-.5.1-.8.6-.8 1.1v13.5c0 .7.6 1.2 1.3 1 2.6-.6 5.3-.2 7.7 1.2Z"),
                Op(0, "M13 5.2c2.4-1.4 5.4-1.8 8.2-1.1.5.1.8.6.8 1.1v13.5c0 .7-.6 1.2-1.3 1-2.6-.6-5.3-.2-7.7 1.2Z"),
                Op(2, "M15.2 3.6V10l1.7-1.2 1.7 1.2V3.4"),
                Op(3, "M15.2 3.6V10l1.7-1.2 1.7 1.2V3.4", 1.6f)),
            ),
        ),
        "quran" to listOf(L(true, arrayOf(Op(0, "M6.2 2.4h11.6a2.2 2.2 0 0 1 2.2 2.2V16H6.6a1.9 1.9 0 0 0 0 3.8H20v.3c0 .9-.7 1.5-1.5 1.5H6.6A3.6 3.6 0 0 1 3 18V5.6a3.2 3.2 0 0 1 3.2-3.2Z"),
                Op(2, "m12 7.3 1.1 1.8 2.1.3-1.5 1.5.4 2.1-2.1-1-2.1 1 .4-2.1-1.5-1.5 2.1-.3Z")),
            ),
        ),
        "headphones" to listOf(L(false, arrayOf(Op(1, "M4 14.5V12a8 8 0 0 1 16 0v2.5", 2.3f),
                Op(0, "M2.8 15.2a2.6 2.6 0 0 1 2.6-2.6h1.4c.7 0 1.2.5 1.2 1.2v6.4c0 .7-.5 1.2-1.2 1.2H5.4a2.6 2.6 0 0 1-2.6-2.6Z"),
                Op(0, "M21.2 15.2a2.6 2.6 0 0 0-2.6-2.6h-1.4c-.7 0-1.2.5-1.2 1.2v6.4c0 .7.5 1.2 1.2 1.2h1.4a2.6 2.6 0 0 0 2.6-2.6Z")),
            ),
        ),
        "recitation" to listOf(L(false, arrayOf(Op(0, "M11 6.6C8.7 5 5.8 4.6 2.9 5.2c-.5.1-.9.6-.9 1.1v12.4c0 .7.6 1.2 1.3 1.1 2.7-.5 5.4-.1 7.7 1.4Z"),
                Op(0, "M13 6.6c2.3-1.6 5.2-2 8.1-1.4.5.1.9.6.9 1.1v12.4c0 .7-.6 1.2-1.3 1.1-2.7-.5-5.4-.1-7.7 1.4Z")),
            ),
        ),
        "gift" to listOf(L(true, arrayOf(Op(0, "M4.2 7.4h15.6a1.4 1.4 0 0 1 1.4 1.4v2.6a1.4 1.4 0 0 1 -1.4 1.4h-15.6a1.4 1.4 0 0 1 -1.4 -1.4v-2.6a1.4 1.4 0 0 1 1.4 -1.4Z"),
                Op(0, "M4.4 12.4h15.2v7.2c0 1-.8 1.8-1.8 1.8H6.2c-1 0-1.8-.8-1.8-1.8Z"),
                Op(2, "M11.1 6h1.8v17h-1.8Z"),
                Op(2, "M2 11.9h20v1.3h-20Z")),
            ),
            L(false, arrayOf(Op(1, "M12 7.2C10.6 3.8 6.8 3.4 6.8 5.6c0 1.4 2.6 1.6 5.2 1.6Zm0 0c1.4-3.4 5.2-3.8 5.2-1.6 0 1.4-2.6 1.6-5.2 1.6Z", 1.8f)),
            ),
        ),
        "mail" to listOf(L(true, arrayOf(Op(0, "M5.6 4.6h12.8a3.2 3.2 0 0 1 3.2 3.2v8.4a3.2 3.2 0 0 1 -3.2 3.2h-12.8a3.2 3.2 0 0 1 -3.2 -3.2v-8.4a3.2 3.2 0 0 1 3.2 -3.2Z"),
                Op(3, "m5.2 8.2 6.8 4.9 6.8-4.9", 1.9f)),
            ),
        ),
        "file" to listOf(L(true, arrayOf(Op(0, "M6.4 2.2h7.6l6 6v11.2a2.4 2.4 0 0 1-2.4 2.4H6.4A2.4 2.4 0 0 1 4 19.4V4.6a2.4 2.4 0 0 1 2.4-2.4Z"),
                Op(3, "M13.6 2.4v4.4c0 1 .8 1.8 1.8 1.8h4.4", 1.6f),
                Op(3, "M8 13h8M8 16.6h5.4", 1.9f)),
            ),
        ),
        "word" to listOf(L(true, arrayOf(Op(0, "M6.6 3.4h10.8a3.6 3.6 0 0 1 3.6 3.6v10a3.6 3.6 0 0 1 -3.6 3.6h-10.8a3.6 3.6 0 0 1 -3.6 -3.6v-10a3.6 3.6 0 0 1 3.6 -3.6Z"),
                Op(3, "M7.6 9h8.8M7.6 13h5.6", 2f)),
            ),
        ),
        "khatm-group" to listOf(L(false, arrayOf(Op(0, "M11 8.4C8.8 7 6.2 6.6 3.6 7.2c-.5.1-.8.5-.8 1v10.3c0 .7.6 1.1 1.2 1 2.4-.5 4.8-.1 7 1.1Z"),
                Op(0, "M13 8.4c2.2-1.4 4.8-1.8 7.4-1.2.5.1.8.5.8 1v10.3c0 .7-.6 1.1-1.2 1-2.4-.5-4.8-.1-7 1.1Z"),
                Op(0, "M5.1 3.6a1.9 1.9 0 1 0 3.8 0a1.9 1.9 0 1 0 -3.8 0Z"),
                Op(0, "M15.1 3.6a1.9 1.9 0 1 0 3.8 0a1.9 1.9 0 1 0 -3.8 0Z")),
            ),
        ),
        "dua" to listOf(L(false, arrayOf(Op(0, "M10.9 21V7a1.75 1.75 0 0 0-3.5 0v5.6l-1.4-2.3a1.65 1.65 0 0 0-2.9 1.6l3.3 5.9c.8 1.4 1.3 2.2 1.3 3.2Z"),
                Op(0, "M13.1 21V7a1.75 1.75 0 0 1 3.5 0v5.6l1.4-2.3a1.65 1.65 0 0 1 2.9 1.6l-3.3 5.9c-.8 1.4-1.3 2.2-1.3 3.2Z")),
            ),
        ),
        "settings" to listOf(L(true, arrayOf(Op(0, "M10.4 2.3h3.2l.6 2.6c.6.2 1.2.5 1.7.9l2.5-.9 1.6 2.8-2 1.8c.1.6.1 1.4 0 2l2 1.8-1.6 2.8-2.5-.9c-.5.4-1.1.7-1.7.9l-.6 2.6h-3.2l-.6-2.6c-.6-.2-1.2-.5-1.7-.9l-2.5.9-1.6-2.8 2-1.8c-.1-.6-.1-1.4 0-2l-2-1.8 1.6-2.8 2.5.9c.5-.4 1.1-.7 1.7-.9Z"),
                Op(1, "M10.4 2.3h3.2l.6 2.6c.6.2 1.2.5 1.7.9l2.5-.9 1.6 2.8-2 1.8c.1.6.1 1.4 0 2l2 1.8-1.6 2.8-2.5-.9c-.5.4-1.1.7-1.7.9l-.6 2.6h-3.2l-.6-2.6c-.6-.2-1.2-.5-1.7-.9l-2.5.9-1.6-2.8 2-1.8c-.1-.6-.1-1.4 0-2l-2-1.8 1.6-2.8 2.5.9c.5-.4 1.1-.7 1.7-.9Z", 1.2f),
                Op(2, "M8.9 12a3.1 3.1 0 1 0 6.2 0a3.1 3.1 0 1 0 -6.2 0Z")),
            ),
        ),
        "sparkles" to listOf(L(false, arrayOf(Op(0, "M10 2.6c.3 0 .5.2.6.5l1.1 3.6a5 5 0 0 0 3.3 3.3l3.6 1.1c.6.2.6 1 0 1.2l-3.6 1.1a5 5 0 0 0-3.3 3.3l-1.1 3.6c-.2.6-1 .6-1.2 0l-1.1-3.6a5 5 0 0 0-3.3-3.3l-3.6-1.1c-.6-.2-.6-1 0-1.2l3.6-1.1a5 5 0 0 0 3.3-3.3l1.1-3.6c.1-.3.3-.5.6-.5Z"),
                Op(0, "M18.6 1.8c.2 0 .3.1.4.3l.5 1.5c.2.6.6 1 1.2 1.2l1.5.5c.4.1.4.6 0 .8l-1.5.5c-.6.2-1 .6-1.2 1.2l-.5 1.5c-.1.4-.6.4-.8 0l-.5-1.5c-.2-.6-.6-1-1.2-1.2l-1.5-.5c-.4-.1-.4-.6 0-.8l1.5-.5c.6-.2 1-.6 1.2-1.2l.5-1.5c.1-.2.2-.3.4-.3Z")),
            ),
        ),
        "heart" to listOf(L(false, arrayOf(Op(0, "M12 20.6c-.3 0-.6-.1-.8-.3C5.3 15.4 2.2 12.2 2.2 8.6 2.2 5.6 4.5 3.4 7.4 3.4c1.9 0 3.6 1 4.6 2.5 1-1.5 2.7-2.5 4.6-2.5 2.9 0 5.2 2.2 5.2 5.2 0 3.6-3.1 6.8-9 11.7-.2.2-.5.3-.8.3Z")),
            ),
        ),
        "home" to listOf(L(false, arrayOf(Op(0, "M10.6 2.9a2.2 2.2 0 0 1 2.8 0l7 5.9c.5.4.8 1 .8 1.7v9.1c0 1.1-.9 2-2 2h-4v-6a1.4 1.4 0 0 0-1.4-1.4h-3.6A1.4 1.4 0 0 0 8.8 15.6v6h-4c-1.1 0-2-.9-2-2v-9.1c0-.7.3-1.3.8-1.7Z")),
            ),
        ),
    )

    /**
     * One drawing layer: masked is a flag fixed per layer in the table, and ops runs in array
     * order. An icon's list holds one or two layers, kept in the order written in the table.
     */
    class L(val masked: Boolean, val ops: Array<Op>)

    /**
     * The primary constructor is private, so d can only be a String, a suspend (Float) -> Float or
     * a TextLayout, through the three public constructors. mode and w are vars because get and
     * scrollBy overwrite them. get works only on an Op built with the TextLayout constructor, and
     * scrollBy only on one built with the callback constructor; any other payload makes their
     * casts throw ClassCastException.
     */
    class Op private constructor(
        var mode: Int,
        /** Path data, or the text layout or scroll callback given to the other constructors. */
        val d: Any,
        var w: Float,
    ) {

        // The upcast to Any is what sends the call to the private constructor. Without it, a
        // String argument would match this constructor itself, and the delegation would loop back
        // into its own declaration. w defaults to 0f when a path op is given no stroke width.
        constructor(mode: Int, d: String, w: Float = 0f) : this(mode, d as Any, w)

        // w starts at 0f, so after scrollBy calls it equals the sum of every distance the callback
        // has returned. mode is stored as given.
        constructor(mode: Int, d: suspend (Float) -> Float) : this(mode, d, 0f)

        // mode starts at -1. Every cache slot computed in get for a non-negative key is 0 or more,
        // so the first call can never count as a hit and always reads the layout.
        constructor(d: TextLayout) : this(-1, d, 0f)

        /**
         * Horizontal position of [key] in the wrapped text layout; the last value is cached in [w]
         * under a key kept in [mode].
         */
        fun get(
            key: Int, handle: Boolean, store: Boolean, primary: Boolean
        ): Float {
            // The cast assumes the TextLayout constructor was used. A path-string or callback Op
            // throws here.
            val layout = d as TextLayout
            // Stays false whenever handle is false, so non-handle reads always land in slot 1 or 3
            // of a key.
            var lineAware = false
            // The line lookup only runs when handle is true, which skips it on every plain read.
            if (handle) {
                // Finds the index of the line that holds offset key, passing handle through so the
                // same flag governs the line chosen here and the horizontal read further down.
                val lineForOffset = StaticLayoutFactory.getLineForOffset(layout.layout, key, handle)
                // Start offset of that line, read from the underlying Android layout.
                val lineStart = layout.layout.getLineStart(lineForOffset)
                // End offset comes from the TextLayout wrapper rather than the raw layout. Both
                // bounds are character offsets, so they compare directly with key.
                val lineEnd = layout.getLineEnd(lineForOffset)
                // lineAware is true only when key sits exactly on the first or last offset of its
                // line. Such reads are kept in a different slot from reads strictly inside a line.
                lineAware = key == lineStart || key == lineEnd
            }

            // Each offset owns four slots, one for each pair of primary or secondary and
            // line-aware or not: 0 for primary line-aware, 1 for primary otherwise, 2 for
            // secondary line-aware, 3 for secondary otherwise. For example, key 5 with primary
            // true and lineAware false gives 5*4+1 = 21, and the same key read as secondary at a
            // line edge gives 5*4+2 = 22. With key 0 or more, no two combinations share a slot.
            val slotBase = key * 4 + if (primary) (if (lineAware) 0 else 1) else (if (lineAware) 2 else 3)

            // The cache holds one entry, so this hits only when the previous stored call used the
            // same key, direction and line-aware case. It does not notice a changed layout,
            // because the key depends on the offset and flags alone.
            if (mode == slotBase) {
                // w holds the horizontal position saved by the earlier call that set this slot.
                return w
            }

            // On a miss, the position comes from the wrapped layout: primary or secondary
            // horizontal as the caller chose, with handle passed through.
            val readAdvance = if (primary) {
                // Primary lookup for key.
                layout.getPrimaryHorizontal(key, handle)
            } else {
                // Secondary lookup for key.
                layout.getSecondaryHorizontal(key, handle)
            }

            // Only calls with store set replace the cache entry. A call with store false still
            // returns a cached value when its slot matches, but it never changes the entry.
            if (store) {
                // The slot and the value are written together, so mode always names the slot that
                // w belongs to. Storing a new slot discards the previous entry.
                mode = slotBase
                w = readAdvance
            }

            // Returned whether or not it was stored, so with store false every miss reads the
            // layout again.
            return readAdvance
        }

        /** Runs the wrapped scroll callback and adds the distance it returns to [w]. */
        suspend fun scrollBy(progression: Float) {
            // The cast assumes the callback constructor was used. A path-string or TextLayout Op
            // throws here.
            val proportion = d as (suspend (Float) -> Float)
            // Suspends until the callback finishes, and progression is passed to it unchanged. If
            // the callback throws, w is left as it was.
            val offsetWrapped = proportion.invoke(progression)
            // The returned distance is added to w, not assigned. For example, with w at 0f,
            // callbacks returning 3f and then -1f leave w at 2f.
            this.w += offsetWrapped
        }
    }
}
