/*
 * Binds the generic Router contract to RegPath, so callers depend on this interface.
 */
package ru.belnolor.registration.navigation

import ru.belnolor.core.navigation.Router

interface RegistrationRouter : Router<RegPath>
