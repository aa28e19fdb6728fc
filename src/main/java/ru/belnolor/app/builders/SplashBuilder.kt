/*
 * Gives the main navigation contract its splash screen: a new SplashFragment on every build call,
 * with no params.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.main.navigation.builder.SplashFromMainBuilder
import ru.belnolor.splash.ui.SplashFragment

class SplashBuilder : SplashFromMainBuilder {
    override fun build(): Fragment = SplashFragment.newInstance()
}
