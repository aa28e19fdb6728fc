/*
 * Composable shorthand readers for each token group. Each goes through AppTheme.tokens, so it
 * returns what the nearest LocalTokens provider supplies, or DesignTokens when none is given.
 */
package ru.belnolor.design_system.compose.theme

import androidx.compose.runtime.Composable

import ru.belnolor.design_system.design_tokens.generated.ColorTokens
import ru.belnolor.design_system.design_tokens.generated.ShadowTokens
import ru.belnolor.design_system.design_tokens.generated.TextTokens

@Composable
public fun textToken(): TextTokens = AppTheme.tokens.text

@Composable
public fun shadowToken(): ShadowTokens.Shadows = AppTheme.tokens.shadows

@Composable
public fun colorToken(): ColorTokens.Color = AppTheme.tokens.colors

@Composable
public fun radiusToken(): ColorTokens.Radius = AppTheme.tokens.radius
