/*
 * Models toast content as a closed set of three variants that all share a title, an optional
 * subtitle and an optional start icon, and differ only in their trailing element: a button,
 * nothing, or an icon action.
 */
package ru.belnolor.design_system.compose.toast

import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.data.ComponentIcon

sealed interface ToastUiData {

	val title: String

	val subtitle: String?

	val iconStart: ComponentIcon.Image?

	data class ActionButton(
		override val title: String,
		override val subtitle: String?,
		override val iconStart: ComponentIcon.Image?,
		val buttonUiData: ButtonUiData?,
	) : ToastUiData

	data class Information(
		override val title: String,
		override val subtitle: String? = null,
		override val iconStart: ComponentIcon.Image? = null,
	) : ToastUiData

	/**
	 * uiAction has no default value, so callers must always pass it, even when passing null.
	 */
	data class ActionIcon(
		override val title: String,
		override val subtitle: String? = null,
		override val iconStart: ComponentIcon.Image? = null,
		val uiAction: UiAction?,
	) : ToastUiData
}
