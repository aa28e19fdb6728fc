/*
 * Router specialised to ReviewPath destinations of the main review screen.
 */
package ru.belnolor.review.navigation

import ru.belnolor.core.navigation.Router

interface ReviewRouter : Router<ReviewPath>
