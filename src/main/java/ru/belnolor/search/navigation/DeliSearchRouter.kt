package ru.belnolor.search.navigation

import ru.belnolor.core.navigation.Router

/**
 * A Router typed to DeliSearchPath, so accept takes only these destinations.
 */
interface DeliSearchRouter : Router<DeliSearchPath>
