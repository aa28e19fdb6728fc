/*
 * Router over DrawerPath values, where implementations take each destination through accept.
 */
package ru.belnolor.drawer.navigation

import ru.belnolor.core.navigation.Router

interface DrawerRouter : Router<DrawerPath>
