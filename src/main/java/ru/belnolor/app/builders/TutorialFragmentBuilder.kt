/*
 * Supplies the cars feature's tutorial builder contract with a new TutorialFragment on each build
 * call, passing no params.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.TutorialFragmentFromCarsBuilder
import ru.belnolor.tutorial.ui.TutorialFragment

class TutorialFragmentBuilder : TutorialFragmentFromCarsBuilder {
    override fun build(): Fragment = TutorialFragment.newInstance()
}
