/*
 * Binds the Router contract to CarPreviewPath, so implementations receive preview paths through
 * accept.
 */
package ru.belnolor.car.navigation.preview

import ru.belnolor.core.navigation.Router

interface CarPreviewRouter : Router<CarPreviewPath>
