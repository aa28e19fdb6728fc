/*
 * Pairs a button's look with an optional action: ButtonSerializer decodes the look, and the action
 * uses whatever serializer the format's module registers for UiBlockAction.
 */
package ru.belnolor.common.domain.entity.sdui.button

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ru.belnolor.common.data.network.serializer.ButtonSerializer
import ru.belnolor.common.domain.entity.UiBlockAction

@Deprecated("")
@Serializable
data class SduiButton(
	@Serializable(with = ButtonSerializer::class) val ui: Button,
	@Contextual val action: UiBlockAction?
)
