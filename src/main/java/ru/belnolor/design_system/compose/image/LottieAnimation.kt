/*
 * Plays a ComponentIcon.Animation through Lottie's Compose API. The animation's subtype picks a
 * LottieCompositionSpec, and rememberLottieComposition loads it. The loaded composition and the
 * caller's playback and rendering options then go to the library's LottieAnimation composable.
 * Nothing is shown when the animation has no content.
 */
package ru.belnolor.design_system.compose.image

import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.AsyncUpdates
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import ru.belnolor.design_system.data.ComponentIcon

/**
 * The default iterations, Int.MAX_VALUE, is the value Lottie uses for endless repetition, so by
 * default the animation loops forever. Despite its name, dynamicProperties is a
 * font-name-to-Typeface map and is passed on as the library's fontMap.
 */
@Composable
public fun LottieAnimation(
  animation: ComponentIcon.Animation,
  modifier: Modifier = Modifier,
  isPlaying: Boolean = true,
  restartOnPlay: Boolean = true,
  speed: Float = 1f,
  iterations: Int = Int.MAX_VALUE,
  useCompositionFrameRate: Boolean = false,
  maintainOriginalImageBounds: Boolean = false,
  enableMergePaths: Boolean = false,
  renderMode: RenderMode = RenderMode.AUTOMATIC,
  safeMode: Boolean = false,
  applyOpacityToLayers: Boolean = false,
  alignment: Alignment = Alignment.Center,
  contentScale: ContentScale = ContentScale.Fit,
  clipToCompositionBounds: Boolean = true,
  dynamicProperties: Map<String, Typeface>? = null,
  asyncUpdates: AsyncUpdates = AsyncUpdates.AUTOMATIC,
) {
  // Returning here also skips rememberLottieComposition, so no load is started for an empty
  // animation.
  if (!animation.hasContent()) return

  // A Url spec fetches the animation from the network address, and a RawRes spec reads it from the
  // app's raw resource id.
  val lottieSpec = when (animation) {
    is ComponentIcon.Animation.Url -> LottieCompositionSpec.Url(animation.url)
    is ComponentIcon.Animation.RawRes -> LottieCompositionSpec.RawRes(animation.resId)
  }

  // The composition is null until loading finishes, or if loading fails. The library draws nothing
  // for a null composition, so the space stays empty until then.
  val composition by rememberLottieComposition(lottieSpec)

  // The leading arguments are positional, so their order must match the library signature exactly;
  // the rest are named. The nulls and falses fill parameters this wrapper does not expose, and
  // useCompositionFrameRate has no slot in this library overload, so it is not passed.
  com.airbnb.lottie.compose.LottieAnimation(
    composition,
    modifier,
    isPlaying,
    restartOnPlay,
    null,
    speed,
    iterations,
    outlineMasksAndMattes = false,
    applyOpacityToLayers = applyOpacityToLayers,
    applyShadowToLayers = false,
    enableMergePaths = enableMergePaths,
    renderMode = renderMode,
    reverseOnRepeat = false,
    maintainOriginalImageBounds = maintainOriginalImageBounds,
    dynamicProperties = null,
    alignment = alignment,
    contentScale = contentScale,
    clipToCompositionBounds = clipToCompositionBounds,
    clipTextToBoundingBox = false,
    fontMap = dynamicProperties,
    safeMode = safeMode,
    asyncUpdates = asyncUpdates,
  )
}
