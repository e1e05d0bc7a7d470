package com.dorretia.app.home

import com.dorretia.app.ui.Target

/** Passes the two numbers on to [action] as a [Target.Surah]. */
class OpenSurahAction(val action: (Any?) -> Unit,
                        val classId: Int) : (Int, Int) -> Unit {
        override fun invoke(page: Int, verse: Int) {
            // Both branches build the same Target.Surah, so classId does not change the result.
            when (classId) {
                0 -> action(Target.Surah(page, verse))
                else -> action(Target.Surah(page, verse))
            } } }
