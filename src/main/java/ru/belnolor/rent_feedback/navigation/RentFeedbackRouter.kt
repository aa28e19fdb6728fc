/*
 * Router specialised to this module's paths, keeping its navigation targets internal.
 */
package ru.belnolor.rent_feedback.navigation

import ru.belnolor.core.navigation.Router

internal interface RentFeedbackRouter : Router<RentFeedbackPath>
