/*
 * Exposes the car info address selection starter contract as an app routing interface.
 */
package ru.belnolor.app.routing

import ru.belnolor.car.navigation.info.starter.FixAddressSelectFromCarInfoStarter

interface FixStarter : FixAddressSelectFromCarInfoStarter
