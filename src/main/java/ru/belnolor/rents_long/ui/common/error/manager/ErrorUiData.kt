/*
 * Error content chosen by the error manager: a bottom sheet with resolvable texts, or a toast with
 * a plain title.
 */
package ru.belnolor.rents_long.ui.common.error.manager

import ru.belnolor.design_system.data.ComponentIcon

sealed interface ErrorUiData {

    data class BottomSheet(
        val title: TextComponent,
        val subtitle: TextComponent,
        val buttonTitle: TextComponent? = null,
    ) : ErrorUiData

    data class NotificationToast(
        val title: String,
        val icon: ComponentIcon.Image? = null,
    ) : ErrorUiData
}
