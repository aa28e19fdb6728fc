/*
 * Tracks a grouped photo file through its upload states, with an optional model score. The nested
 * types are Serializable too, and sent and wasDeleted are exposed read-only through isSent and
 * isWasDeleted.
 */
package ru.belnolor.common.domain.entity

import java.io.File
import java.io.Serializable

data class Photo(
    val groupId: String,
    val file: File,
    val status: Status = Status.Pending,
    private val sent: Boolean = false,
    private val wasDeleted: Boolean = false,
    val mlResult: MlResult? = null
) : Serializable {

    sealed class Status : Serializable {
        object Pending : Status()
        object Uploading : Status()
        /**
         * Only Done carries data, an id; the other states are singletons.
         */
        data class Done(val id: String) : Status()
        object Error : Status()
    }

    data class MlResult(
        val hard: Double,
        val netRel: Double,
        val rel: Double,
    ) : Serializable {
        /**
         * The comparison is strict, so rel 0.5 is unreliable and 0.6 is reliable.
         */
        val isReliable: Boolean get() = rel > UNRELIABLE_THRESHOLD

        companion object {
            private const val UNRELIABLE_THRESHOLD = 0.5
        }
    }

    /**
     * Group and path are joined with no separator.
     */
    val groupAndPath: String get() = groupId + file.absolutePath
    val isSent: Boolean get() = sent
    val isWasDeleted: Boolean get() = wasDeleted

}
