package com.dorretia.app.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.app.Application
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * Compteur d'utilisation réseau de l'app — mesure ce que le téléphone REÇOIT/ÉMET via les
 * requêtes OkHttp.
 *  - 1 ligne = réseau    → m/r/w/u (Mobile, Roaming, Wifi/Ethernet, Unknown)
 *               + catégorie → t (appels API), f (police), a (audio), o (autre)
 *  - 1 valeur = "reçu,envoyé,requêtes"
 * Les entêtes sont comptés à la réponse ; le corps reçu est compté sur les octets réellement lus.
 * Volumes en octets.
 */
object NetUsage {

    private const val PREFS = "netusage"
    private const val RECV_HEADERS = 17L   // estimation de la ligne de statut de la réponse

    val NETS = listOf('m', 'r', 'w', 'u')   // Mobile, Roaming, Wifi/Ethernet, Unknown
    val CATS = listOf('t', 'f', 'a', 'o')   // API, police, audio, autre

    val lock = Any()

    // application courante ; sans elle, rien n'est compté
    @JvmField @Volatile var app: Application? = null

    class Stats(val n: java.util.HashMap<String, LongArray>, val since: Long)

    /** Les compteurs enregistrés : "reçu, envoyé, requêtes" par clé réseau+catégorie. */
    fun load(context: Context): Stats = synchronized(lock) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val n = java.util.HashMap<String, LongArray>()
        for (net in NETS) for (cat in CATS) {
            val v = prefs.getString("$net$cat", null)?.split(',')?.map { it.toLongOrNull() ?: 0L } ?: continue
            n["$net$cat"] = LongArray(3) { v.getOrElse(it) { 0L } }
        }
        Stats(n, prefs.getLong("since", System.currentTimeMillis()))
    }

    /** Intercepteur branché au client OkHttp : compte la requête et les entêtes de la réponse,
     *  puis le corps de la réponse au fil de sa lecture. */
    val interceptor = Interceptor { chain ->
        val req = chain.request()
        val a = app
        if (a == null) { chain.proceed(req) } else {
            // ligne de requête ("GET URL HTTP/1.1\r\n")
            val req1 = req.method.length + req.url.toString().length + 1 + 10 + 1
            // entêtes : "nom: valeur\r\n"
            var reqHdr = 0L; req.headers.forEach { reqHdr += it.first.length + it.second.length + 4 }
            // An unknown length (-1) counts as 0.
            val body = req.body?.contentLength()?.coerceAtLeast(0) ?: 0L  // requête (POST/PUT)
            val qlen = reqHdr + req1 + body
            val net = netOf(a)
            val cat = when {
                // Audio is tested before "/api/", so "/api/reader/audio-file" counts as audio and
                // not as an API call.
                req.url.encodedPath == "/api/reader/audio-file" || req.url.encodedPath.startsWith("/media/") ||
                        Regex("""\.(mp3|m4a|ogg|opus)$""", RegexOption.IGNORE_CASE).containsMatchIn(req.url.encodedPath) -> 'a'
                req.url.encodedPath.startsWith("/Fonts/") -> 'f'
                req.url.encodedPath.startsWith("/api/") -> 't'
                else -> 'o'
            }
            // If this throws, nothing is recorded for the request, not even the bytes sent.
            val resp = chain.proceed(req)   // peut lever IOException si pas de réseau
            var respHdr = 0L; resp.headers.forEach { respHdr += it.first.length + it.second.length + 4 }
            // The request and its sent bytes are counted only here. Body chunks are added later
            // with 0 requests.
            add(a, net, cat, respHdr + RECV_HEADERS, qlen, 1)

            // le corps reçu se compte au fil de la lecture
            val respBody = resp.body
            if (respBody == null) resp
            else resp.newBuilder().body(Counted(respBody) { n -> add(a, net, cat, n, 0, 0) }).build()
        }
    }

    /** ResponseBody qui compte les octets réellement lus et les flushe par paquets de 256 Ko. */
    internal class Counted(internal val inner: ResponseBody, private val done: (Long) -> Unit) : ResponseBody() {
        var read = 0L
        override fun contentType(): MediaType? = inner.contentType()
        override fun contentLength(): Long = inner.contentLength()
        internal inner class CountingSource(source: BufferedSource) : ForwardingSource(source) {
            override fun read(sink: Buffer, byteCount: Long): Long {
                val n = super.read(sink, 8192L)
                if (n > 0) read += n
                // flush par paquets (<=256 Ko) sans attendre la fin
                if (n < 0 || read >= 262144) { val v = read; if (v > 0) { read = 0; done(v) } }
                return n
            }
            // A body closed before end of stream still reports what was read.
            override fun close() { val v = read; if (v > 0) { read = 0; done(v) } ; super.close() }
        }
        // une seule source, créée au premier appel de source()
        private val src: BufferedSource by lazy { CountingSource(inner.source()).buffer() }
        override fun source(): BufferedSource = src
    }

    /** Catégorie actuelle du réseau actif : m (Mobile), r (Roaming), w (Wifi/Ethernet), u (inconnu). */
    @Suppress("DEPRECATION")
    fun netOf(context: Context): Char = try {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork
        val caps = cm.getNetworkCapabilities(net)
        when {
            caps == null -> 'u'
            // Wifi and Ethernet are tested first, so a network that also has cellular transport
            // counts as 'w'.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 'w'
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)) 'm' else 'r'
            else -> 'u'
        }
    } catch (e: Exception) { 'u' }

    fun add(context: Application, net: Char, cat: Char, received: Long, sent: Long, requests: Int) {
        // Empty updates are skipped. Request counts always arrive with at least RECV_HEADERS
        // bytes.
        if (received <= 0 && sent <= 0) return
        // The read-modify-write of the stored string is serialised. Without the lock, concurrent
        // calls would lose increments.
        synchronized(lock) {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val key = "$net$cat"
            val old = prefs.getString(key, null)
                ?.split(',')?.mapNotNull { it.toLongOrNull() } ?: emptyList()
            prefs.edit()
                .putString(key, "${(old.getOrNull(0) ?: 0L) + received},${(old.getOrNull(1) ?: 0L) + sent},${(old.getOrNull(2) ?: 0L) + requests}")
                .also { if (!prefs.contains("since")) it.putLong("since", System.currentTimeMillis()) }
                .apply()
        }
    }

}
