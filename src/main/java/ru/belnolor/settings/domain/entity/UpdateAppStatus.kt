/*
 * Maps an update reason type string to an update status and falls back to WITHOUT_UPDATE.
 */
package ru.belnolor.settings.domain.entity

private const val UPDATE_REASON_TYPE_RECOMMENDATION = "recommendation"
private const val UPDATE_REASON_TYPE_FORCE_UPDATE = "force_update"

enum class UpdateAppStatus(private val type: String?) {
    WITHOUT_UPDATE(null),
    RECOMMENDATION(UPDATE_REASON_TYPE_RECOMMENDATION),
    FORCE_UPDATE(UPDATE_REASON_TYPE_FORCE_UPDATE);

    companion object {

        /**
         * Compares type with each constant's type; null matches WITHOUT_UPDATE directly, and an
         * unknown value such as "optional" also yields WITHOUT_UPDATE, so the result is never
         * null.
         */
        fun findByType(type: String?): UpdateAppStatus =
            UpdateAppStatus.values().find { it.type == type } ?: WITHOUT_UPDATE
    }
}
