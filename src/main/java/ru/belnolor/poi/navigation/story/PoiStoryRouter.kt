/*
 * Narrows Router to PoiStoryPath, so only those paths can be sent.
 */
package ru.belnolor.poi.navigation.story

import ru.belnolor.core.navigation.Router

interface PoiStoryRouter : Router<PoiStoryPath>
