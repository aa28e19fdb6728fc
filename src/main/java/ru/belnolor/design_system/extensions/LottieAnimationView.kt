/*
 * Binds a ComponentIcon.Animation to a LottieAnimationView. A URL or raw resource is loaded
 * through the shared animation loader, and null cancels loading and playback. Visibility then
 * follows hasContent.
 */
package ru.belnolor.design_system.extensions

import com.airbnb.lottie.LottieAnimationView
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.extensions.setInvisible
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.animation_loader.AnimationLoaderConfig

/** Binds an animation to LottieAnimationView */
fun LottieAnimationView.bindAnimation(animation: ComponentIcon.Animation?, goneIfNotValid: Boolean = true) {
  when (animation) {
    is ComponentIcon.Animation.Url -> {
      AnimationLoaderConfig.getLoader().loadUrl(
        target = this,
        url = animation.url,
      )
    }

    is ComponentIcon.Animation.RawRes -> {
      AnimationLoaderConfig.getLoader().loadResource(
        target = this,
        rawRes = animation.resId,
      )
    }

    null -> {
      // With null, only the loader is cancelled and playback is stopped; unlike the image binding,
      // the view's current content is not cleared here.
      AnimationLoaderConfig.getLoader().cancel()
      this.cancelAnimation()
    }
  }

  // With goneIfNotValid false a view without content becomes invisible, keeping its space.
  if (goneIfNotValid) {
    setVisible(animation?.hasContent() == true)
  } else {
    setInvisible(animation?.hasContent() != true)
  }
}
