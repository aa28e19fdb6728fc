/*
 * Specializes the generic router so it accepts only merge-account navigation paths.
 */
package ru.belnolor.account_merge.navigation

import ru.belnolor.core.navigation.Router

interface MergeAccountRouter : Router<MergeAccountPath>
