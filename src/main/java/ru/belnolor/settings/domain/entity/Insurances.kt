package ru.belnolor.settings.domain.entity

/**
 * The insurances entry of the profile; present only when the server gives it a title.
 */
data class Insurances(
    val title: String
) {

    /**
     * The name the settings list shows for the entry.
     */
    fun loadingName(): String = title
}
