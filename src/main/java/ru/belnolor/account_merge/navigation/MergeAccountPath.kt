/*
 * Closed set of destinations: a parameterless main target, or authorization carrying its own start
 * parameters.
 */
package ru.belnolor.account_merge.navigation

import ru.belnolor.authorization_api.navigation.AuthStartParams

sealed class MergeAccountPath {
    object Main : MergeAccountPath()

    data class OpenAuth(val startParams: AuthStartParams) : MergeAccountPath()
}
