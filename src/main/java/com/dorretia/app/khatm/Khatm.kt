/*
 * Holds one khatm's settings, permissions and shares.
 */
package com.dorretia.app.khatm

data class Khatm(
    val code: String, val title: String, val intention: String, val unit: Int, val status: Int,
    val round: Int, val group: String?, val groupTitle: String?, val canTake: Boolean,
    val canMark: Boolean, val manage: Boolean, val shares: List<Share>,
) {
    /**
     * Counts the shares whose st is 3, computed again on each read.
     */
    val done: Int get() { return shares.count { it.st == 3 } }
}
