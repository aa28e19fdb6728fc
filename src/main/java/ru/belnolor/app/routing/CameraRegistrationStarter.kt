/*
 * Exposes the registration feature's camera starter contract as an app routing interface.
 */
package ru.belnolor.app.routing

import ru.belnolor.registration.navigation.starter.CameraFromRegistrationStarter

interface CameraRegistrationStarter : CameraFromRegistrationStarter
