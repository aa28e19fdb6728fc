/*
 * Narrows the settings module's starter contract to an app-level type, adding no members.
 */
package ru.belnolor.app.routing

import ru.belnolor.settings.navigation.starter.DeleteAccountFromSettingsStarter

interface DeleteAccountStarter : DeleteAccountFromSettingsStarter {
}
