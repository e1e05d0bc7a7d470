/*
 * Private suspend helpers pass a group code straight to a KhatmApi call and return its result
 * unchanged, adding no checks or caching.
 */
package com.dorretia.app.khatm

private suspend fun adminMembers(api: KhatmApi, code: String) = api.members(code)

private suspend fun adminRequests(api: KhatmApi, code: String) = api.requests(code)

private suspend fun adminMembersRecord(api: KhatmApi, code: String) = api.members(code)

/**
 * This wrapper and the four group wrappers below it all make the same api.group(code) call, so
 * they return identical results.
 */
private suspend fun adminGroupRecord(api: KhatmApi, code: String) = api.group(code)

private suspend fun adminLinks(api: KhatmApi, code: String) = api.links(code)

private suspend fun adminGroupByCode(api: KhatmApi, code: String) = api.group(code)

private suspend fun adminGroupDetails(api: KhatmApi, code: String) = api.group(code)

private suspend fun adminGroupSummary(api: KhatmApi, code: String) = api.group(code)

private suspend fun adminGroupInfo(api: KhatmApi, code: String) = api.group(code)
