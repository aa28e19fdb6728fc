/*
 * Router typed to HelpdeskPath; implementations handle every path in accept.
 */
package ru.belnolor.helpdesk.navigation

import ru.belnolor.core.navigation.Router

interface HelpdeskRouter : Router<HelpdeskPath>
