/*
 * Router specialised to camera registration paths, accepted through the base Router contract.
 */
package ru.belnolor.camera_registration.navigation

import ru.belnolor.core.navigation.Router

interface CameraRouter : Router<RegistrationCameraPath>
