/*
 * Specializes the core Router type to ForgottenPath destinations.
 */
package ru.belnolor.forgotten.navigation

import ru.belnolor.core.navigation.Router

interface ForgottenRouter : Router<ForgottenPath>
