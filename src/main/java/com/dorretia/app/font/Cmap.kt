package com.dorretia.app.font

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Font files for the reader: [decode] turns a downloaded or bundled font into the TrueType bytes
 * that Typeface and Compose load, and [read] lists the code points a font file maps (its cmap).
 *
 * Fonts are taken as plain sfnt (TrueType or OpenType). A WOFF2 file needs a Brotli and glyph
 * transform decoder that no served library offers here, so it is refused with an IOException,
 * which every caller already turns into "no font".
 */
object Cmap {
    fun decode(input: InputStream): ByteArray = decode(input.readBytes())

    fun decode(bytes: ByteArray): ByteArray {
        if (bytes.size < 12) throw IOException("not a font")
        return when (ByteBuffer.wrap(bytes).getInt(0)) {
            0x00010000, 0x74727565, 0x4F54544F -> bytes   // 1.0, "true", "OTTO"
            0x774F4632 -> throw IOException("WOFF2 is not supported")
            else -> throw IOException("not a font")
        }
    }

    /** The code points [file]'s cmap maps to a glyph (formats 4 and 12). */
    fun read(file: File): HashSet<Int> {
        val b = ByteBuffer.wrap(file.readBytes())
        val out = HashSet<Int>()
        val tables = b.getShort(4).toInt() and 0xFFFF
        var cmap = -1
        for (i in 0 until tables) {
            val rec = 12 + i * 16
            if (b.getInt(rec) == 0x636D6170) cmap = b.getInt(rec + 8)   // "cmap"
        }
        if (cmap < 0) return out
        val subtables = b.getShort(cmap + 2).toInt() and 0xFFFF
        for (i in 0 until subtables) {
            val at = cmap + b.getInt(cmap + 4 + i * 8 + 4)
            when (b.getShort(at).toInt() and 0xFFFF) {
                4 -> {
                    val segs = (b.getShort(at + 6).toInt() and 0xFFFF) / 2
                    val ends = at + 14
                    val starts = ends + segs * 2 + 2
                    val deltas = starts + segs * 2
                    val ranges = deltas + segs * 2
                    for (s in 0 until segs) {
                        val end = b.getShort(ends + s * 2).toInt() and 0xFFFF
                        val start = b.getShort(starts + s * 2).toInt() and 0xFFFF
                        val delta = b.getShort(deltas + s * 2).toInt()
                        val range = b.getShort(ranges + s * 2).toInt() and 0xFFFF
                        for (c in start..end) {
                            if (c == 0xFFFF) continue
                            val glyph = if (range == 0) (c + delta) and 0xFFFF
                            else (b.getShort(ranges + s * 2 + range + (c - start) * 2).toInt() and 0xFFFF)
                                .let { g -> if (g == 0) 0 else (g + delta) and 0xFFFF }
                            if (glyph != 0) out.add(c)
                        }
                    }
                }
                12 -> {
                    val groups = b.getInt(at + 12)
                    for (g in 0 until groups) {
                        val start = b.getInt(at + 16 + g * 12)
                        val end = b.getInt(at + 20 + g * 12)
                        val glyph = b.getInt(at + 24 + g * 12)
                        for (c in start..end) if (glyph + (c - start) != 0) out.add(c)
                    }
                }
            }
        }
        return out
    }
}
