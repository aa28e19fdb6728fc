/*
 * Router fixed to PackagesPath, so callers can request only the package navigation targets.
 */
package ru.belnolor.packages.navigation

import ru.belnolor.core.navigation.Router

interface PackagesRouter : Router<PackagesPath>
