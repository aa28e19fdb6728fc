/*
 * Declares a Router narrowed to DebtPath destinations.
 */
package ru.belnolor.debt.navigation

import ru.belnolor.core.navigation.Router

interface DebtRouter : Router<DebtPath>
