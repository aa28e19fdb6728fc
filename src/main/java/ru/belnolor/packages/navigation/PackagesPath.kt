/*
 * Closed set of package navigation targets; only Details carries data, its start params, so
 * when-branches over it can be exhaustive.
 */
package ru.belnolor.packages.navigation

import ru.belnolor.packages.navigation.params.PackageDetailsStartParams

sealed class PackagesPath {

    object ChangeCard : PackagesPath()

    data class Details(val params: PackageDetailsStartParams) : PackagesPath()

    object Finish : PackagesPath()

}
