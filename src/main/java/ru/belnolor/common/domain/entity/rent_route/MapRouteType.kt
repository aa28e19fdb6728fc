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

        // A paginated route is loaded day by day within the rent's date range and drawn on the
        // app's own map with a date switcher.
        fun MapRouteType.isPagination(): Boolean = this == PAGINATION
    }
}
