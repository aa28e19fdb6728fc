/*
 * Holds the bad-photo alert as reusable composable lambdas, plus a variant that wraps the alert in
 * AppTheme before it is shown.
 */
package ru.belnolor.gallery.ui

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.gallery.ui.view.BadPhotoAlert

/** Composable lambda objects */
internal object ComposableSingletonsGalleryFragment {
  private val badPhotoAlertContent: @Composable () -> Unit = { BadPhotoAlert() }
  val themedBadPhotoAlertContent: @Composable () -> Unit = { AppTheme(badPhotoAlertContent) }
}
