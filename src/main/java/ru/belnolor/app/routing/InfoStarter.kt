/*
 * Groups the info-from-main starter contract under one app-level routing type.
 */
package ru.belnolor.app.routing

import ru.belnolor.drawer.navigation.starter.InfoFromMainStarter

interface InfoStarter : InfoFromMainStarter
