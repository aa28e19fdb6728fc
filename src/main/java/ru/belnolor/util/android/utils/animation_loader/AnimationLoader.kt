/*
 * Contract for loading an animation into a view from a URL or a raw resource, and for cancelling
 * it.
 */
package ru.belnolor.util.android.utils.animation_loader

import android.view.View

interface AnimationLoader {
    fun loadUrl(target: View, url: String)

    fun loadResource(target: View, rawRes: Int)

    fun cancel()
}
