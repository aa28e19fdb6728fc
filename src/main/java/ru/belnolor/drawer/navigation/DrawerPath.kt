/*
 * Lists every destination the drawer router can handle; objects carry no data, while data classes
 * carry start parameters for their screen.
 */
package ru.belnolor.drawer.navigation

import ru.belnolor.settings.navigation.params.NewsStartParams
import ru.belnolor.settings.navigation.params.SettingsStartParams
import ru.belnolor.support.navigation.SupportStartParams

sealed class DrawerPath {
    object AboutApp : DrawerPath()
    data object Rating : DrawerPath()
    data class Settings(val params: SettingsStartParams) : DrawerPath()
    object Invoices : DrawerPath()
    data class Bonus(val value: String) : DrawerPath()
    data class Faq(private var isB2b: Boolean) : DrawerPath()
    /**
     * Along with RideMinutes, this is one of the paths the router handles without first closing
     * the drawer.
     */
    object RegisterToB2b : DrawerPath()
    object Packages : DrawerPath()
    data class Support(val params: SupportStartParams) : DrawerPath()
    object RideMinutes : DrawerPath()
    /**
     * Opens nothing; the router only shuts the drawer for it.
     */
    object CloseDrawer : DrawerPath()
    object Debug : DrawerPath()
    data class News(val params: NewsStartParams) : DrawerPath()
    object ShakerPrizes : DrawerPath()
}
