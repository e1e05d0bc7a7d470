package com.dorretia.app.data

/** وضعیت بارگذاری یک داده. */
    sealed interface Load {
        data object Loading : Load
        /**
         * When no time is given, ms defaults to 0. The value itself may be null.
         */
        data class Ready(val value: Any?, val stale: Boolean, val ms: Long = 0L) : Load
        data class Failed(val problem: Problem) : Load
    }
