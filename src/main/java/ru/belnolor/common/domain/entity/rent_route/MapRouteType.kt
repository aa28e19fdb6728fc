package ru.belnolor.common.domain.entity.rent_route

enum class MapRouteType {
    ALL,
    PAGINATION,
    DISABLED;

    companion object {
        // Missing or unknown values fall back to DISABLED.
        fun parse(map: String?): MapRouteType =
            when (map) {
                // Empty string is matched here because valueOf("") would throw anyway; matching is
                // case-insensitive, so "all" parses to ALL.
                null,
                "",
                -> DISABLED

                else ->
                    runCatching { valueOf(map.uppercase()) }
                        .getOrDefault(DISABLED)
            }

        fun MapRouteType.isPagination(): Boolean = this == PAGINATION
    }
}
