/*
 * Router contract whose navigation targets are ProfileRatingPath values.
 */
package ru.belnolor.profile_rating.navigation

import ru.belnolor.core.navigation.Router

interface ProfileRatingRouter : Router<ProfileRatingPath>
