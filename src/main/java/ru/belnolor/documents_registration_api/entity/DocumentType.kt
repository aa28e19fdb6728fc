/*
 * Pairs each document kind with a string id and resolves ids back to constants, with UNKNOWN as
 * the fallback.
 */
package ru.belnolor.documents_registration_api.entity

enum class DocumentType(val id: String) {
    PASSPORT_MAIN("passport_1"),
    PASSPORT_REGISTRATION("passport_2"),
    LICENSE_FRONT("drive_1"),
    LICENSE_BACK("drive_2"),
    SELFIE("selfie"),
    RESIDENCE_PERMIT_MAIN("residence_permit_1"),
    RESIDENCE_PERMIT_REGISTRATION("residence_permit_2"),
    RESIDENCE_PERMIT_SELFIE("residence_permit_selfie"),
    ID_PASSPORT_MAIN("id_1"),
    ID_PASSPORT_REVERSE("id_2"),
    ID_PASSPORT_SELFIE("id_selfie"),
    UNKNOWN("");

    companion object {

        /**
         * Scans values() in declaration order and returns the first constant whose id equals type
         * exactly, case-sensitively; any string that matches no id yields UNKNOWN, so the result
         * is never null.
         */
        fun fromId(type: String): DocumentType {
            values().forEach {
                if (it.id == type) {
                    return it
                }
            }

            return UNKNOWN
        }
    }
}
