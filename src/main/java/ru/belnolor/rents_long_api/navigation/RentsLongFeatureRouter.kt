/*
 * Navigation contract that opens the long-rent feature at a chosen entry point.
 */
package ru.belnolor.rents_long_api.navigation

interface RentsLongFeatureRouter {
    fun navigate(
        startType: RentsLongStartType
    )
}
