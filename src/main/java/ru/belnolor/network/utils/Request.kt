/*
 * True when any URL path segment equals pathUrl, ignoring case via Locale.ROOT.
 */
package ru.belnolor.network.utils

import java.util.Locale

import okhttp3.Request

fun Request.hasHeaderValue(pathUrl: String): Boolean = this.url.pathSegments.any {
    it.lowercase(Locale.ROOT) == pathUrl.lowercase(Locale.ROOT)
}
