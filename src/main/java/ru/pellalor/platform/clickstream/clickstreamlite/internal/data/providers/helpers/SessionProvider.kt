/*
 * Exposes the current session identifier as a non-null string.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

internal interface SessionProvider {
    val sessionId: String
}
