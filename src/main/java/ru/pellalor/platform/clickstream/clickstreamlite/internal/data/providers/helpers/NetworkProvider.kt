package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

/**
 * Each value is an empty string when it cannot be read.
 */
internal interface NetworkProvider {
    fun connectionType(): String
    fun internalIp(): String
    fun cellularProvider(): String
}
