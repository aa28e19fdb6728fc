/*
 * Holds the image icon for an about button.
 */
package ru.belnolor.challenge_shaker.presentation.prizes.data

import ru.belnolor.design_system.data.ComponentIcon

data class AboutButtonUiData(
    val icon: ComponentIcon.Image
)
