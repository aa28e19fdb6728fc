/*
 * Router specialised to camera destinations, which CameraRouterImpl implements.
 */
package ru.belnolor.camera.navigation

import ru.belnolor.core.navigation.Router

interface CameraRouter : Router<CameraPath>
