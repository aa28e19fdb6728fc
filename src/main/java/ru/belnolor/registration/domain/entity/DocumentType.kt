/*
 * Lists known document kinds with their server codes; fromCode returns UNKNOWN for any code that
 * matches no entry.
 */
package ru.belnolor.registration.domain.entity

enum class DocumentType(val code: String) {
    PASSPORT_1("passport_1"),
    PASSPORT_2("passport_2"),
    LICENSE_1("drive_1"),
    LICENSE_2("drive_2"),
    SELFIE("selfie"),
    UNKNOWN("");

    companion object {
        fun fromCode(type: String) = values().find { it.code == type } ?: UNKNOWN
    }
}
