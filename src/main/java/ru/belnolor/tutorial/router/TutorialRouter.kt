/*
 * Router contract for tutorial paths, adding nothing to the base Router.
 */
package ru.belnolor.tutorial.router

import ru.belnolor.core.navigation.Router

internal interface TutorialRouter : Router<TutorialPath> {
}
