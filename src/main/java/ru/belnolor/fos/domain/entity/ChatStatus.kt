/*
 * Lists chat states and parses raw status names into them.
 */
package ru.belnolor.fos.domain.entity

enum class ChatStatus {
    ACTIVE,
    INACTIVE,
    UNDEFINED;

    companion object {
        /**
         * Matching ignores case, so "active" gives ACTIVE, and unknown text gives UNDEFINED.
         */
        fun fromName(status: String): ChatStatus {
            return ChatStatus.entries.firstOrNull { it.name.equals(status, ignoreCase = true) }
                ?: UNDEFINED
        }
    }
}
