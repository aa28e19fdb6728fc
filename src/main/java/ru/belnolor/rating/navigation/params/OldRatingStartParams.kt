/*
 * Serializable start arguments for the old rating screen, which may name an achievement or goal by
 * id to open after loading.
 */
package ru.belnolor.rating.navigation.params

import java.io.Serializable

@Deprecated("Планируем раскатить и выпилить")
data class OldRatingStartParams(
    val openableExtra: OpenableExtra?
) : Serializable {
    sealed class OpenableExtra : Serializable {
        data class Achievement(val id: String) : OpenableExtra()
        data class Goal(val id: String) : OpenableExtra()
    }
}
