package ru.alneria.sdk.map

/**
 * Map theme: its name and the background color shown while the map is loading.
 */
data class MapTheme(val name: String, val loadingBackground: Color) {
    /**
     * Ready-made day and night themes; each background color is given as three 0–255 channels.
     */
    companion object {
        @JvmStatic
        val defaultTheme = MapTheme("day", Color(245, 242, 224))
        @JvmStatic
        val defaultDarkTheme = MapTheme("night", Color(28, 34, 43))
    }
}
