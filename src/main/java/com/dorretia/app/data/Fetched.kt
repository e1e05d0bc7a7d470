package com.dorretia.app.data

    /** پاسخ واکشی: بایت‌ها، کهنه‌بودن و زمان. */
    class Fetched(val bytes: ByteArray, val stale: Boolean, val ms: Long) {
        /**
         * The bytes are decoded as UTF-8 again on every read.
         */
        val body: String get() = String(bytes, Charsets.UTF_8)
    }
