/*
 * Stand-in for the app's web site, which can't be had here: a small HTTP server on a free local
 * port that answers only the paths the app calls, computing each answer from its own state (kept
 * in memory) and the data files in stubs/data. Tests and the start command run it in-process and
 * point the app's "ayate:site" setting at [base]. Each area adds its paths in a file of its own.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

class SiteStandIn {
    /** One request as a handler sees it. */
    class Call(val method: String, val path: String, val query: Map<String, String>, val body: String, val headers: Map<String, String>) {
        val json: JSONObject get() = if (body.isBlank()) JSONObject() else JSONObject(body)
        val token: String? get() = headers["authorization"]?.removePrefix("Bearer ")
    }

    class Reply(val code: Int, val body: ByteArray, val type: String = "application/json") {
        constructor(code: Int, json: JSONObject) : this(code, json.toString().toByteArray())
    }

    /** A signed-in caller, as the paths that need an account see it. */
    class User(val id: Int, val name: String)

    private val routes = ConcurrentHashMap<String, (Call) -> Reply>()
    private val patterns = java.util.concurrent.CopyOnWriteArrayList<Pair<Regex, (Call) -> Reply>>()

    internal val khatm = KhatmState()

    /** The caller, from the account paths' sessions; null without a signed-in token. */
    fun user(call: Call): User? {
        val k = call.token?.let { accounts.sessions[it] } ?: return null
        val u = accounts.users[k] ?: return null
        return User(k.hashCode(), "${u.optString("first")} ${u.optString("last")}".trim())
    }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    internal val accounts = Accounts()

    /** Texts the site would send by SMS or email ("to code"): the stand-in's own log of them. */
    val sms = java.util.concurrent.CopyOnWriteArrayList<String>()

    /** Translation feedback received, each with the sender's name: the site panel's contact messages. */
    val feedback = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()

    /** Requests served so far, by path: the stand-in's own log. */
    val hits = ConcurrentHashMap<String, AtomicInteger>()

    val base: String get() = "http://127.0.0.1:${server.address.port}"

    /** Adds a path; "GET /api/x" answers GET requests to /api/x. */
    fun route(key: String, handler: (Call) -> Reply) { routes[key] = handler }

    /** Adds a path in which each star stands for one path segment. */
    fun pattern(key: String, handler: (Call) -> Reply) {
        patterns += Regex(key.split('*').joinToString("[^/]+") { Regex.escape(it) }) to handler
    }

    fun start(): SiteStandIn {
        appPaths()
        accountPaths()
        accountPagesPaths()
        contactsPaths()
        readerPaths()
        calendarPaths()
        noticePaths()
        khatmPaths()
        remindPaths()
        settingsPaths()
        readerSyncPaths()
        readerFeedbackPaths()
        server.createContext("/") { ex -> serve(ex) }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        hits.getOrPut(path) { AtomicInteger() }.incrementAndGet()
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val call = Call(ex.requestMethod, path, query, ex.requestBody.readBytes().toString(Charsets.UTF_8), headers)
        val key = "${ex.requestMethod} $path"
        val handler = routes[key] ?: patterns.firstOrNull { it.first.matches(key) }?.second
        val reply = try {
            synchronized(this) { handler?.invoke(call) } ?: Reply(404, JSONObject().put("error", "not_found"))
        } catch (e: Exception) {
            Reply(500, JSONObject().put("error", e.toString()))
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    companion object {
        /** The data files the stand-in serves from. */
        fun data(name: String): File = File("stubs/data", name)
    }
}
