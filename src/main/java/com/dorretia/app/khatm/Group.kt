/*
 * Holds a group's settings, membership, counts and khatms, and tests its rights bit mask.
 */
package com.dorretia.app.khatm

data class Group(
    val code: String, val title: String, val description: String, val image: String?,
    val visibility: Int, val requireApproval: Boolean, val showMembers: Boolean, val discussion: Boolean,
    val active: Boolean, val memberRights: Int,
    val owner: String, val member: Boolean, val role: String, val rights: Int, val rank: String,
    val members: Int, val requests: Int, val can: Can?, val khatms: List<KhatmRow>,
) {
    /**
     * True only when every bit of b is also set in rights: with rights 6, b 2 passes and b 5
     * fails.
     */
    fun has(b: Int) = (rights.and(b)) == b
}
