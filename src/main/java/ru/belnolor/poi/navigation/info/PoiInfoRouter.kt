/*
 * Narrows Router to PoiInfoPath, so only those paths can be sent.
 */
package ru.belnolor.poi.navigation.info

import ru.belnolor.core.navigation.Router

interface PoiInfoRouter : Router<PoiInfoPath>
