/*
 * Lists named background styles and parses a string into one, ignoring case, so "mint" gives MINT.
 */
package ru.belnolor.common.domain.entity.rent_route

enum class RentIncidentStyleBackground {
    WHITE,
    BLUE_GREY,
    BLACK,
    DISABLED_GREY,
    BLUE,
    MINT,
    PAMELO,
    CREAM,
    LIGHT_MINT,
    RED,
    WHITE_STROKE;

    companion object {
        // Unknown values fall back to WHITE.
        fun parse(status: String) =
            runCatching {
                valueOf(status.uppercase())
            }.getOrDefault(WHITE)
    }
}
