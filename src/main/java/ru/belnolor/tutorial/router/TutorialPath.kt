/*
 * Sealed set of tutorial navigation paths; Finish is the only one.
 */
package ru.belnolor.tutorial.router

internal sealed class TutorialPath {
    object Finish : TutorialPath()
}
