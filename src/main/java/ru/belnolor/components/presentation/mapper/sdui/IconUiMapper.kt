/*
 * Unwraps icon models into design-system images: plain icons always become url images, while
 * control icons keep their drawable or url kind.
 */
package ru.belnolor.components.presentation.mapper.sdui

import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.design_system.data.ComponentIcon

class IconUiMapper {
    fun mapIcon(icon: Icon) = ComponentIcon.Image.Url(icon.url.value)

    fun mapControlIcon(icon: ControlIcon) = when (icon) {
        is ControlIcon.Drawable -> ComponentIcon.Image.Drawable(icon.resId)
        is ControlIcon.Url -> ComponentIcon.Image.Url(icon.url.value)
    }
}
