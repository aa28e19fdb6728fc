/*
 * Non-null, Java-serializable form of a client's package with Date bounds; only the two
 * remaining-seconds counters can be reassigned.
 */
package ru.belnolor.packages.domain.entity

import java.io.Serializable
import java.util.Date

data class ClientPackage(
        val packageEntity: PackageEntity,
        var tripSeconds: Long,
        var waitingSeconds: Long,
        private val startAt: Date,
        private val expiresAt: Date,
        private val autoProlong: Boolean,
        val secondsToExpire: Long
): Serializable
