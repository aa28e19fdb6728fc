/*
 * Commands the fragment handles once: ask for geolocation permission, or show an error with an
 * action callback.
 */
package ru.belnolor.maas.presentation.data

import ru.belnolor.components.error.UiError

internal sealed class MaasViewCommand {
    object GeoPermissionRequired : MaasViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : MaasViewCommand()
}
