/*
 * Runs one of three actions on text, chosen by kind on each invoke, so one instance can serve as a
 * no-argument callback. The dial and view launches start a new task and swallow any failure, which
 * leaves nothing changed. The copy branch is not wrapped, so its exceptions reach the caller.
 */
package com.dorretia.app.contacts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Kind 0 dials the number, kind 1 opens text as a URI, and any other kind copies text to the
 * clipboard.
 */
class DialOpenOrCopyAction(
    private val kind: Int,
    private val context: Context,
    private val text: String,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                try {
                    val str = text
                    val sb = StringBuilder()
                    // Keeps only digits and '+', so "+1 (555) 010" dials "+1555010".
                    for (idx in str.indices) {
                        val nxt = str.get(idx)
                        if (Character.isDigit(nxt) || nxt == '+') sb.append(nxt)
                    }
                    // The new-task flag lets the launch work from a context that is not an
                    // Activity.
                    context.startActivity(Intent("android.intent.action.DIAL", Uri.parse("tel:" + sb.toString())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (_: Exception) {
                }
            }
            // runCatching drops the failure, so text with no app to view it does nothing.
            1 -> runCatching {
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(text)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            else -> {
                val systemService = context.getSystemService("clipboard") as ClipboardManager
                // "QR" is only the clip's label; pasting yields text alone.
                systemService.setPrimaryClip(ClipData.newPlainText("QR", text))
            }
        }
    }
}
