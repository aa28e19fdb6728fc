/*
 * Binds an Icon to an ImageView through the shared image loader, sizing the view first and hiding
 * it when there is nothing to show.
 */
package ru.belnolor.deli_ui_kit.base

import android.widget.ImageView
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoaderConfig
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

internal fun ImageView.loadIcon(
    icon: Icon?,
    transformations: List<ImageTransformation> = emptyList()
) {
    // A null icon leaves the current size untouched.
    icon?.let {
        setSize(it.width, it.height)
    }
    when (icon) {
        is Icon.Url -> {
            with(ImageLoaderConfig.loader) {
                load(this@loadIcon, icon.url, transformations = transformations)
            }
            // Visibility follows the non-blank URL check, whether or not the load itself succeeds.
            setVisible(icon.hasContent)
        }

        is Icon.Drawable -> {
            // Cancelling first stops a pending URL load from replacing the resource image later.
            ImageLoaderConfig.loader.cancel(this@loadIcon)
            setImageResource(icon.resId)
            setVisible(icon.hasContent)
        }

        else -> {
            ImageLoaderConfig.loader.cancel(this@loadIcon)
            setImageDrawable(null)
            setVisible(false)
        }
    }
}
