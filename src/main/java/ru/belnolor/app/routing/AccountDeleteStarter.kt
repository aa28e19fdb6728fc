/*
 * Exposes the settings feature's account-deletion starter as an app routing interface.
 */
package ru.belnolor.app.routing

import ru.belnolor.settings.navigation.starter.DeleteAccountFromSettingsStarter

interface AccountDeleteStarter : DeleteAccountFromSettingsStarter
