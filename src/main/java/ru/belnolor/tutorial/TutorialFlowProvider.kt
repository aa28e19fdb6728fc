/*
 * Function object that resolves the TutorialFlow from Koin through the activity and returns it as
 * a ScreenProvider for the router plugin.
 */
package ru.belnolor.tutorial

import tutorialnavigation.TutorialFlow
import tutorialnavigation.TutorialRouter
import screens.ScreenProvider
import org.koin.android.ext.android.getKoin

internal class TutorialFlowProvider(
    private val activity: TutorialActivity
) : () -> ScreenProvider<TutorialRouter> {

    override fun invoke(): ScreenProvider<TutorialRouter> {
        return activity.getKoin().get<TutorialFlow>()
    }
}
