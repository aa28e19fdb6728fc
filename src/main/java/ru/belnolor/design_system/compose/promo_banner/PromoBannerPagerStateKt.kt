/*
 * Remembers one PromoBannerStateImpl across recompositions, so a new state starts with tracking
 * enabled.
 */
@file:JvmName("PromoBannerPagerStateKt")

package ru.belnolor.design_system.compose.promo_banner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberPromoBannerPagerState(): PromoBannerPagerState {
    return remember {
        PromoBannerStateImpl()
    }
}
