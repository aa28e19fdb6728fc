/*
 * Narrows Router to RegisterToB2bPath, so it accepts only these destinations.
 */
package ru.belnolor.b2b.navigation

import ru.belnolor.core.navigation.Router

interface RegisterToB2bRouter : Router<RegisterToB2bPath>
