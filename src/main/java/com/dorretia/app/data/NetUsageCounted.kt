/*
 * Counts body bytes by wrapping the inner source in a forwarding source that is buffered once and
 * shared by every source() call.
 */
package com.dorretia.app.data

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/** Wraps a ResponseBody so the bytes PULLED through it are counted;
 *  [done] receives the total once, at the end of the stream or when the body is closed. */
class UsageCountedBody(val inner: ResponseBody, val done: (Long) -> Unit) : ResponseBody() {
    var read = 0L
    private var reported = false
    private fun report() { if (!reported) { reported = true; done(read) } }
    /**
     * Lazy creation means inner.source() is opened only on the first request, and the single
     * instance keeps repeated source() calls from counting twice.
     */
    private val src: BufferedSource by lazy { object : ForwardingSource(inner.source()) {
        override fun read(sink: Buffer, byteCount: Long): Long {
            val n = super.read(sink, byteCount)
            if (n > 0) read += n            // add exactly what arrived, as it arrives
            else report()                   // EOF: report the total
            return n
        }
        override fun close() {
            report()
            super.close()
        }
    }.buffer() }
    override fun contentLength(): Long = inner.contentLength()
    override fun contentType(): MediaType? = inner.contentType()
    override fun source(): BufferedSource = src
}
