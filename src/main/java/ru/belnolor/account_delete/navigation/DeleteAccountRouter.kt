/*
 * The Router specialisation that accepts only account-deletion paths.
 */
package ru.belnolor.account_delete.navigation

import ru.belnolor.core.navigation.Router

internal interface DeleteAccountRouter : Router<DeleteAccountPath>
