/*
 * Estimates each exchange's size, tags it with a one-letter type taken from the URL path, and
 * records it through NetUsage.
 */
package com.dorretia.app.data

import okhttp3.Interceptor
import okhttp3.Response

/** Counts the bytes of every request/response that rides the app's HTTP
 *  client. Headers are counted up front; the response body is wrapped so its
 *  volume is tallied as the calling code actually reads it.
 *
 *  If `NetUsage.app` is unset the request is simply passed through unmetered. */
class NetUsageInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val app = NetUsage.app ?: return chain.proceed(chain.request())
        val req = chain.request()

        // Outgoing size: request line/url + headers + body (if any).
        val sent = (req.method.length + req.url.toString().length + 12L) +
            req.headers.sumOf { (n, v) -> n.length + v.length + 4L } +
            (req.body?.contentLength()?.coerceAtLeast(0L) ?: 0L)

        val net = NetUsage.netOf(app)
        // Bucket by path: audio, fonts, API, other.
        val path = req.url.encodedPath
        // Order matters: /api/reader/audio-file starts with /api/ but is tested first, so it
        // counts as 'a', not 't'.
        val type = when {
            path == "/api/reader/audio-file" || path.startsWith("/media/") -> 'a'
            // Only the encoded path is matched, without the query and ignoring case, so
            // /x/Track.MP3 counts as 'a'.
            Regex("\\.(mp3|m4a|ogg|opus)$", RegexOption.IGNORE_CASE).containsMatchIn(path) -> 'a'
            path.startsWith("/Fonts/") -> 'f'
            path.startsWith("/api/") -> 't'
            else -> 'o'
        }
        val resp = chain.proceed(req)

        // Incoming headers count now; the body volume is added as it streams.
        val recv = 17L + resp.headers.sumOf { (n, v) -> n.length + v.length + 4L }
        NetUsage.add(app, net, type, recv, sent, 1)

        val body = resp.body ?: return resp
        // Body bytes go to the same app, net and type with 0 sent and a final argument of 0,
        // whereas the header call passed 1.
        return resp.newBuilder().body(UsageCountedBody(body) { n -> NetUsage.add(app, net, type, n, 0L, 0) }).build()
    }
}
