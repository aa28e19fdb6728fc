/*
 * A router specialised to SplashPath values, so splash navigation is chosen by destination type.
 */
package ru.belnolor.splash.navigation

import ru.belnolor.core.navigation.Router

interface SplashRouter : Router<SplashPath>
