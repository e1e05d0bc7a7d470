/*
 * Turns a numeric classId and an argument into one route string and passes it to callback when
 * invoked as a no-argument function. Most ids prefix arg with a fixed tag, and the snd ids also
 * append a sound kind after it. The class keeps no state, and each invoke calls callback exactly
 * once.
 */
package com.dorretia.app.reader

class NavRouteAction(
    val classId: Int,
    val arg: String,
    val callback: (String) -> Unit,
) : Function0<Unit> {
    /**
     * Ids 3, 6 and 7 share "members:", and ids 4 and 8 share "links:". Ids 0, 11–14, 24, 25 and
     * unknown ids pass arg unchanged. E.g. id 22 with arg "x" sends "snd:x:speaker".
     */
    override fun invoke() = when (classId) {
        // Branch order does not matter here: each id appears in only one branch, and any id not
        // listed reaches else.
        23 -> callback("qari:$arg")
        1 -> callback("manage:$arg")
        5 -> callback("perms:$arg")
        19 -> callback("voice:$arg")
        // The six snd ids (16–18 and 20–22) differ only in the trailing field, so arg must not
        // itself contain the separator if the receiver splits on colons.
        22 -> callback("snd:$arg:speaker")
        20 -> callback("snd:$arg:sound")
        18 -> callback("snd:$arg:nightSound")
        21 -> callback("snd:$arg:dua")
        17 -> callback("snd:$arg:afterSound")
        16 -> callback("snd:$arg:beforeSound")
        15 -> callback("time:$arg")
        2 -> callback("new-khatm:$arg")
        25 -> callback(arg)
        24 -> callback(arg)
        14 -> callback(arg)
        13 -> callback(arg)
        12 -> callback(arg)
        11 -> callback(arg)
        10 -> callback("edit-personal:$arg")
        9 -> callback("requests:$arg")
        8 -> callback("links:$arg")
        7 -> callback("members:$arg")
        6 -> callback("members:$arg")
        4 -> callback("links:$arg")
        3 -> callback("members:$arg")
        0 -> callback(arg)
        else -> callback(arg)
    }
}
