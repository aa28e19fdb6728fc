/*
 * Function object that resolves the tutorial RouterHolder from Koin through the activity for the
 * router plugin.
 */
package ru.belnolor.tutorial

import tutorialnavigation.TutorialRouter
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.TypeQualifier
import navigation.RouterHolder

internal class TutorialRouterProvider(
    private val activity: TutorialActivity
) : () -> RouterHolder<TutorialRouter> {

    override fun invoke(): RouterHolder<TutorialRouter> {
        // The holder must be registered under a TypeQualifier built from the TutorialRouter class.
        return activity.getKoin().get(qualifier = TypeQualifier(TutorialRouter::class))
    }
}
