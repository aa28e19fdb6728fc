/*
 * Holds the content for a Title view: a required title and optional left and right subtitles and
 * an image icon.
 */
package ru.belnolor.design_system.components.title

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

internal data class TitleData(
    val title: ComponentText,
    val subtitleLeft: ComponentText? = null,
    val subtitleRight: ComponentText? = null,
    val icon: ComponentIcon.Image? = null
)
