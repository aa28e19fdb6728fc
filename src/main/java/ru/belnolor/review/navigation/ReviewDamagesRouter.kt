/*
 * Router specialised to ReviewDamagesPath, so accept takes only those destinations.
 */
package ru.belnolor.review.navigation

import ru.belnolor.core.navigation.Router

interface ReviewDamagesRouter : Router<ReviewDamagesPath>
