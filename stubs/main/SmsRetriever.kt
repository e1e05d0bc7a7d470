/*
 * Stand-in for Play services' SmsRetriever (play-services-auth-api-phone), which no registry here
 * serves: only the members the app calls (home/UiCallbacks kind 1, the SMS code consent
 * receiver), so that code runs. It asks nothing of the phone and no consent is ever broadcast, so
 * the code is typed by hand. Built with the app (pom.xml adds stubs/main to the main compile).
 */
package com.google.android.gms.auth.api.phone

import android.content.Context

object SmsRetriever {
    /** The extra of the consent broadcast that holds the consent screen's intent. */
    const val EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT"

    fun getClient(context: Context): SmsRetrieverClient = SmsRetrieverClient()
}

class SmsRetrieverClient {
    /** Would listen for one code text from [senderPhoneNumber] (any sender when null); here it does nothing. */
    fun startSmsUserConsent(senderPhoneNumber: String?) {}
}
