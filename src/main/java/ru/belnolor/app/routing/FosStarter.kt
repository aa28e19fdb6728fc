/*
 * Exposes the support module's starter contract as an app-level routing interface.
 */
package ru.belnolor.app.routing

import ru.belnolor.support.navigation.starter.FosFromSupportStarter

interface FosStarter : FosFromSupportStarter
