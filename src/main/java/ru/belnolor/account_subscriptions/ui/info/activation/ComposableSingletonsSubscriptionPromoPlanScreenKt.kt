/*
 * Builds a reusable loading placeholder for a lazy list: a column of fixed-size stub boxes
 * separated by spacers, drawn inside a shine loader with 20dp horizontal padding. The private
 * content lambda is passed to the public item lambda, so each lambda is created once and the same
 * instance is reused.
 */
package ru.belnolor.account_subscriptions.ui.info.activation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose

object ComposableSingletonsSubscriptionPromoPlanScreenKt {
    // Skeleton of stub blocks shown under the shine loader.
    private val loadingContent: @Composable () -> Unit = {
        Column {
            // Only this first block is centered; the rest are start-aligned by the column's
            // default, though most fill the width anyway.
            StubBox(
                applyDefaultStubModifier(
                    Modifier
                        .size(width = 200.dp, height = 132.dp)
                        .align(Alignment.CenterHorizontally),
                ),
            )
            // Spacers also go through the stub modifier, giving gaps of 20dp between groups and
            // 8dp within a group.
            Spacer(
                applyDefaultStubModifier(
                    Modifier.height(20.dp),
                ),
            )
            // At 85% it is narrower than the full-width blocks below it; with 320dp of available
            // width it takes 272dp.
            StubBox(
                applyDefaultStubModifier(
                    Modifier
                        .height(64.dp)
                        .fillMaxWidth(0.85f),
                ),
            )
            Spacer(
                applyDefaultStubModifier(
                    Modifier.height(8.dp),
                ),
            )
            // The tallest block at 112dp, full width.
            StubBox(
                applyDefaultStubModifier(
                    Modifier
                        .height(112.dp)
                        .fillMaxWidth(),
                ),
            )
            Spacer(
                applyDefaultStubModifier(
                    Modifier.height(20.dp),
                ),
            )
            StubBox(
                applyDefaultStubModifier(
                    Modifier
                        .height(64.dp)
                        .fillMaxWidth(),
                ),
            )
            Spacer(
                applyDefaultStubModifier(
                    Modifier.height(8.dp),
                ),
            )
            StubBox(
                applyDefaultStubModifier(
                    Modifier
                        .height(64.dp)
                        .fillMaxWidth(),
                ),
            )
        }
    }

    /**
     * Typed as a LazyItemScope extension so it can be passed straight into a lazy list's item
     * builder.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        ShineLoaderViewCompose(
            Modifier.padding(horizontal = 20.dp),
            loadingContent,
        )
    }
}
