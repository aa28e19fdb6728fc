/*
 * Empty marker contract that declares no methods for implementers to provide.
 */
package ru.belnolor.camera_registration.navigation.starter

interface RegistrationFromCameraRegistrationStarter {
}
