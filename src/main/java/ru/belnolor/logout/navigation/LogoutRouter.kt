/*
 * Router type fixed to logout paths, bound in Koin to the implementation.
 */
package ru.belnolor.logout.navigation

import ru.belnolor.core.navigation.Router

interface LogoutRouter : Router<LogoutPath>
