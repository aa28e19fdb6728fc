/*
 * Draws a placeholder Box with optional aligned content. Its modifier goes through
 * defaultStubModifier, which hands getOrDefault a block that adds the theme background and medium
 * rounded shape.
 */
package ru.belnolor.components.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.common.getOrDefault
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun StubBox(
  modifier: Modifier = Modifier,
  alignment: Alignment = Alignment.Center,
  content: (@Composable BoxScope.() -> Unit)? = null,
) {
  Box(
    modifier = defaultStubModifier(modifier),
    contentAlignment = alignment,
  ) {
    // With null content the box stays empty.
    content?.invoke(this)
  }
}

/**
 * The background is chained after the caller's modifiers, so padding among them insets the painted
 * area.
 */
@Composable
fun applyDefaultStubModifier(modifier: Modifier) =
  modifier
    .background(
      color = AppTheme.color.background,
      shape = AppTheme.shape.roundCornerMedium,
    )

@Composable
fun defaultStubModifier(modifier: Modifier) =
  modifier
    .getOrDefault(
      block = {
        applyDefaultStubModifier(modifier)
      }
    )
