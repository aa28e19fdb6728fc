/*
 * A single shared exception instance that AnimationLoaderConfig throws when no loader has been
 * set.
 */
package ru.belnolor.util.android.utils.animation_loader

object NoAnimationLoaderException :
    NullPointerException("You should implement AnimationLoader first!")
