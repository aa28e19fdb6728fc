package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers

import java.util.UUID

internal class SessionProviderImpl(
    private val deviceIdProvider: DeviceIdProvider,
) : SessionProvider {

    /**
     * One session for the provider's lifetime: the device id and the moment it was first read.
     */
    override val sessionId: String by lazy {
        UUID.nameUUIDFromBytes("${deviceIdProvider.deviceId()}:${System.currentTimeMillis()}".toByteArray()).toString()
    }
}
