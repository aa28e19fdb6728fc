/*
 * Models a toast as a sealed set of three variants sharing a nullable title, subtitle and icon,
 * which differ only in the extra trigger each adds.
 */
package ru.belnolor.core_entity.entity.deli_kit.components

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.serializer.components.ToastDeserializer

@Serializable(with = ToastDeserializer::class)
sealed interface Toast {

    val title: String?

    val subtitle: String?

    val icon: Icon?

    data class Information(
        override val title: String?,
        override val subtitle: String?,
        override val icon: Icon?
    ) : Toast

    /**
     * The button itself may be null.
     */
    data class ActionButton(
        override val title: String?,
        override val subtitle: String?,
        override val icon: Icon?,
        val button: ToastButton?
    ) : Toast

    /**
     * Holds a bare action rather than a titled button.
     */
    data class ActionIcon(
        override val title: String?,
        override val subtitle: String?,
        override val icon: Icon?,
        val action: SduiAction?
    ) : Toast
}
