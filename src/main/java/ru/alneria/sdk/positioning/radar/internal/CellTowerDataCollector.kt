/*
 * Turns the device's current cell scan into a MobileNetwork snapshot. collect reads allCellInfo
 * and sends each entry to a builder for its radio type. It drops entries whose cell ID is
 * unavailable. Every builder derives the timestamp and age the same way. The operator string
 * supplies the country and network codes.
 */
package ru.alneria.sdk.positioning.radar.internal

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi

/**
 * The TelephonyManager defaults to the system service looked up from the context, and a caller can
 * pass another instance instead.
 */
internal class CellTowerDataCollector(
    private val context: Context,
    private val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager,
) : DataCollector<MobileNetwork> {

    /**
     * CDMA has no cell ID field here, so the base station ID serves as the tower ID and the
     * network ID fills the area code. Returns null when the base station ID is unavailable.
     */
    private fun createCdmaCellTower(info: CellInfoCdma): CellTower? {
        val cellIdentity = info.cellIdentity
        val signalStrength = info.cellSignalStrength
        val cellID = cellIdentity.basestationId
        if (cellID == CellInfo.UNAVAILABLE) return null

        // Before Android R no per-entry timestamp is read and the current elapsed realtime is
        // used, so ageMs below comes out as zero or a few milliseconds.
        val timeStamp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            info.timestampMillis
        } else {
            SystemClock.elapsedRealtime()
        }

        // Age is measured on the elapsed-realtime clock: with a reading of 10000 and a timestamp
        // of 9400, ageMs is 600.
        return CellTower(
            cellID = cellID.toLong(),
            signalStrengthDBm = signalStrength.dbm.toDouble(),
            lastSeenMs = timeStamp.toInt(),
            locationAreaCode = cellIdentity.networkId.takeIf { it != CellInfo.UNAVAILABLE },
            ageMs = SystemClock.elapsedRealtime() - timeStamp,
            timingAdvance = null,
            networkType = "CDMA",
        )
    }

    /**
     * Maps a GSM entry using cid as the tower ID and lac as the area code, turning an unavailable
     * lac into null.
     */
    private fun createGsmCellTower(info: CellInfoGsm): CellTower? {
        val cellIdentity = info.cellIdentity
        val signalStrength = info.cellSignalStrength
        if (cellIdentity.cid == CellInfo.UNAVAILABLE) return null

        val timeStamp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            info.timestampMillis
        } else {
            SystemClock.elapsedRealtime()
        }
        return CellTower(
            cellID = cellIdentity.cid.toLong(),
            signalStrengthDBm = signalStrength.dbm.toDouble(),
            lastSeenMs = timeStamp.toInt(),
            locationAreaCode = if (cellIdentity.lac == CellInfo.UNAVAILABLE) null else cellIdentity.lac,
            ageMs = SystemClock.elapsedRealtime() - timeStamp,
            timingAdvance = null,
            networkType = "GSM",
        )
    }

    /**
     * LTE is the only radio type here that fills timingAdvance. ci is the tower ID and tac the
     * area code.
     */
    private fun createLteCellTower(info: CellInfoLte): CellTower? {
        val cellIdentity = info.cellIdentity
        val signalStrength = info.cellSignalStrength
        if (cellIdentity.ci == CellInfo.UNAVAILABLE) return null

        val timeStamp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            info.timestampMillis
        } else {
            SystemClock.elapsedRealtime()
        }

        return CellTower(
            cellID = cellIdentity.ci.toLong(),
            signalStrengthDBm = signalStrength.dbm.toDouble(),
            lastSeenMs = timeStamp.toInt(),
            locationAreaCode = if (cellIdentity.tac == CellInfo.UNAVAILABLE) null else cellIdentity.tac,
            ageMs = SystemClock.elapsedRealtime() - timeStamp,
            timingAdvance = signalStrength.timingAdvance.takeIf { it != CellInfo.UNAVAILABLE },
            networkType = "LTE",
        )
    }

    /**
     * Called only on Android Q and later. The generic identity is cast to CellIdentityNr to reach
     * nci, a Long, so it is compared with UNAVAILABLE_LONG rather than UNAVAILABLE.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun createNrCellTower(info: CellInfoNr): CellTower? {
        val cellIdentity = info.cellIdentity as CellIdentityNr
        val signalStrength = info.cellSignalStrength
        if (cellIdentity.nci == CellInfo.UNAVAILABLE_LONG) return null

        val timeStamp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            info.timestampMillis
        } else {
            SystemClock.elapsedRealtime()
        }

        return CellTower(
            cellID = cellIdentity.nci,
            signalStrengthDBm = signalStrength.dbm.toDouble(),
            lastSeenMs = timeStamp.toInt(),
            locationAreaCode = if (cellIdentity.tac == CellInfo.UNAVAILABLE) null else cellIdentity.tac,
            ageMs = SystemClock.elapsedRealtime() - timeStamp,
            timingAdvance = null,
            networkType = "NR",
        )
    }

    /**
     * Same mapping as GSM, taken from the WCDMA cid and lac.
     */
    private fun createWcdmaCellTower(info: CellInfoWcdma): CellTower? {
        val cellIdentity = info.cellIdentity
        val signalStrength = info.cellSignalStrength
        if (cellIdentity.cid == CellInfo.UNAVAILABLE) return null

        val timeStamp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            info.timestampMillis
        } else {
            SystemClock.elapsedRealtime()
        }

        return CellTower(
            cellID = cellIdentity.cid.toLong(),
            signalStrengthDBm = signalStrength.dbm.toDouble(),
            lastSeenMs = timeStamp.toInt(),
            locationAreaCode = if (cellIdentity.lac == CellInfo.UNAVAILABLE) null else cellIdentity.lac,
            ageMs = SystemClock.elapsedRealtime() - timeStamp,
            timingAdvance = null,
            networkType = "WCDMA",
        )
    }

    /**
     * Always reports true, so the permission check at the start of collect never returns null.
     */
    override fun hasPermissions(): Boolean {
        return true
    }

    override fun requiredPermissions(): List<String> {
        return emptyList()
    }

    /**
     * Returns null only when the permission check fails or no cell list is available. Otherwise it
     * returns a MobileNetwork even when no tower survives filtering.
     */
    override fun collect(): MobileNetwork? {
        if (!hasPermissions()) return null

        val infoList = telephonyManager.allCellInfo ?: return null

        // mapNotNull drops entries of unhandled radio types and those whose builder returned null
        // for an unavailable cell ID.
        val cellTowers = infoList.mapNotNull {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                when (it) {
                    is CellInfoLte -> createLteCellTower(it)
                    is CellInfoGsm -> createGsmCellTower(it)
                    is CellInfoWcdma -> createWcdmaCellTower(it)
                    is CellInfoCdma -> createCdmaCellTower(it)
                    is CellInfoNr -> createNrCellTower(it)
                    else -> null
                }
            } else {
                // Below Q the NR branch is left out because createNrCellTower requires API level
                // Q.
                when (it) {
                    is CellInfoLte -> createLteCellTower(it)
                    is CellInfoGsm -> createGsmCellTower(it)
                    is CellInfoWcdma -> createWcdmaCellTower(it)
                    is CellInfoCdma -> createCdmaCellTower(it)
                    else -> null
                }
            }
        }
        // The operator string's first three characters give the country code and the rest give the
        // network code. For example, 12345 yields 123 and 45, and a non-numeric or empty part
        // becomes null through toIntOrNull.
        return MobileNetwork(
            cellTowers = cellTowers,
            homeMobileCountryCode = telephonyManager.networkOperator
                ?.safeSubstring(0, 3)
                ?.toIntOrNull(),
            homeMobileNetworkCode = telephonyManager.networkOperator
                ?.safeSubstring(3)
                ?.toIntOrNull(),
        )
    }
}
