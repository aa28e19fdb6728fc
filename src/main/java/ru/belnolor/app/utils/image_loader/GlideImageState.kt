package ru.belnolor.app.utils.image_loader

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Состояние загрузки изображения.
 */
@StabilityInferred(parameters = 0)
sealed class GlideImageState {
    /**
     * Изображение загружается.
     */
    object InProgress : GlideImageState()

    /**
     * Изображение загружено.
     */
    object Success : GlideImageState()

    /**
     * Возникла ошибка при загрузки изображения.
     */
    object Error : GlideImageState()
}
