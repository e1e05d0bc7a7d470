package com.dorretia.app.data

import java.io.File

/** کشِ دیسکِ پاسخ‌های سایت: یک پرونده برای هر مسیر. */
class DiskCache(private val dir: File) {
    /** The file that keeps [path]'s last copy; the name is the path's SHA-1, so any query is safe. */
    fun fileOf(path: String): File {
        val digest = java.security.MessageDigest.getInstance("SHA-1").digest(path.toByteArray())
        return File(dir, digest.joinToString("") { OneArgBodies(0)(it) as String })
    }

    /** Writes through a temporary file, so a reader never sees half a copy. */
    fun writeBytes(path: String, bytes: ByteArray) {
        dir.mkdirs()
        val f = fileOf(path)
        val tmp = File(dir, f.name + ".tmp")
        tmp.writeBytes(bytes)
        if (!tmp.renameTo(f)) { f.delete(); tmp.renameTo(f) }
    }
}
