/*
 * Router specialised to DebugPath destinations, implemented by DebugRouterImpl.
 */
package ru.belnolor.debug.navigation

import ru.belnolor.core.navigation.Router

interface DebugRouter : Router<DebugPath>
