/*
 * Narrows the generic Router so it accepts only ChallengeShakerPath values.
 */
package ru.belnolor.challenge_shaker.navigation

import ru.belnolor.core.navigation.Router

interface ChallengeShakerRouter : Router<ChallengeShakerPath>
