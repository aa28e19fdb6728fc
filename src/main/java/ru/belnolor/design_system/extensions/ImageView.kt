/*
 * Binds a ComponentIcon.Image to an ImageView. A drawable resource is set directly with an
 * optional tint, a URL or file goes through the shared image loader, and null clears the view.
 * Visibility then follows hasContent.
 */
package ru.belnolor.design_system.extensions

import android.widget.ImageView
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.extensions.setInvisible
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoaderConfig
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

/** Binds an icon image to ImageView */
fun ImageView.bindIcon(icon: ComponentIcon.Image?, goneIfNotValid: Boolean = true, transformations: List<ImageTransformation>? = null) {
  when (icon) {
    is ComponentIcon.Image.Drawable -> {
      // Cancels any loader request for this view before setting the resource, so a loaded image
      // and the resource image do not compete.
      ImageLoaderConfig.loader.cancel(this)
      setImageResource(icon.resId)
      // The tint is set only when one is given; a null tint leaves any earlier imageTintList in
      // place.
      icon.tintColor?.let { colorStateSet ->
        imageTintList = this.buildColorStateList(colorStateSet)
      }
    }

    is ComponentIcon.Image.Url -> {
      ImageLoaderConfig.loader.load(
        target = this,
        data = icon.url,
        transformations = transformations,
      )
    }

    is ComponentIcon.Image.File -> {
      ImageLoaderConfig.loader.load(
        target = this,
        data = icon.file,
        transformations = transformations,
      )
    }

    null -> {
      ImageLoaderConfig.loader.cancel(this)
      this.setImageDrawable(null)
    }
  }

  // With goneIfNotValid false a view without content is made invisible, keeping its space.
  if (goneIfNotValid) {
    setVisible(icon?.hasContent() == true)
  } else {
    setInvisible(icon?.hasContent() != true)
  }
}
