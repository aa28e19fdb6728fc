package ru.belnolor.account_subscriptions.presentation.root.mapper

import androidx.compose.ui.graphics.Color

/**
 * The page header's button background (declared nowhere; its name stays as the caller has it).
 * A readable dark colour over the header image.
 */
internal fun Color.Companion.h(): Color = Color(0xFF1F2326)
