/*
 * Router contract for the support screen, accepting SupportPath destinations.
 */
package ru.belnolor.support.navigation

import ru.belnolor.core.navigation.Router

interface SupportRouter : Router<SupportPath>
