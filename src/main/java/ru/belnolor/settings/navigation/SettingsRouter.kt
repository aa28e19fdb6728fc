/*
 * A Router fixed to SettingsPath, so accept takes only settings destinations.
 */
package ru.belnolor.settings.navigation

import ru.belnolor.core.navigation.Router

interface SettingsRouter : Router<SettingsPath>
