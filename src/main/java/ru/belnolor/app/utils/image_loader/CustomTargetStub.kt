/*
 * Provides a Glide target fixed at 1×1 pixels that ignores both the loaded drawable and clearing,
 * so a request runs only for what its listener reports.
 */
package ru.belnolor.app.utils.image_loader

import android.graphics.drawable.Drawable

import androidx.compose.runtime.internal.StabilityInferred

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

@StabilityInferred(parameters = 0)
internal class CustomTargetStub : CustomTarget<Drawable>(1, 1) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = Unit

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
