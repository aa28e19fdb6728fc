package ru.belnolor.cars.ui.view.map_overlay.compose.bonus

import androidx.compose.ui.graphics.Color

internal object BonusColor {

    /**
     * Цвет основного фона кнопки
     */
    val primary = Color(0xFF2DFF81)

    /**
     * Цвет текста
     */
    val secondary = Color(0xFF214F34)

    /**
     * Declared here but not used by Bonus.
     */
    val accent = Color(0xFF24F477)

}
