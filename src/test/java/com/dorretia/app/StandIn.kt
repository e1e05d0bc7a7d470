package com.dorretia.app

import stubs.SiteStandIn

/** The stand-in site, started once for the test run. */
object StandIn {
    val site: SiteStandIn by lazy { SiteStandIn().start() }
}
