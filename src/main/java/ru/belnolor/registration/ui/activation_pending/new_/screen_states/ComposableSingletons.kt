/*
 * Supplies composable lambdas for the activation-pending loading state: a single rounded
 * placeholder bar, and a shine loader whose content is a fixed column of placeholder blocks and
 * gaps. Each lambda is a val on a nested object, so it is built once and every caller gets the
 * same instance. The public lambdas only forward to private composables. The padded loader applies
 * the caller's padding, then a 20dp side inset, and passes columnContentLambda to
 * ShineLoaderViewCompose as its content.
 */
package ru.belnolor.registration.ui.activation_pending.new_.screen_states

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.theme.AppTheme

object ComposableSingletons {

    object ActivationPendingLoadingStateLayoutKt {

        val loadingStateLambda: @Composable () -> Unit = {
            shineBackgroundBox()
        }

        /**
         * Private because its only use is as the content argument of the padded shine loader
         * below.
         */
        private val columnContentLambda: @Composable () -> Unit = {
            loadingStateColumn()
        }

        val paddedLoaderLambda: @Composable (PaddingValues) -> Unit = { paddingValues ->
            paddedShineLoader(paddingValues)
        }

        /**
         * The paddingValues argument is applied first, then a fixed 20dp horizontal padding
         * reaches the loader.
         */
        @Composable
        private fun paddedShineLoader(
            paddingValues: PaddingValues,
        ) {
            ShineLoaderViewCompose(Modifier.padding(paddingValues).padding(start = 20.dp, end = 20.dp), columnContentLambda)
        }

        @Composable
        private fun shineBackgroundBox() {
            // Padding comes before height, so the bar is 64dp tall above 60dp of bottom padding,
            // 124dp in all. The background is added last, so it fills only the 64dp bar and not
            // the padding.
            Box(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, bottom = 60.dp)
                    .height(64.dp)
                    .fillMaxWidth()
                    .background(AppTheme.getColor().placeholderBackground(), AppTheme.getShape().placeholderShape()),
            )
        }

        @Composable
        private fun loadingStateColumn() {
            // The gaps sum to 136dp and the block heights to 476dp, so the stack needs 612dp. The
            // widest block is 335dp, and Arrangement.Top leaves any spare height below the last
            // gap.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                ShowLoadingSpacer(40.dp)
                ShowLoadingBox(width = 156.dp, height = 132.dp)
                ShowLoadingSpacer(20.dp)
                ShowLoadingBox(width = 270.dp, height = 32.dp)
                ShowLoadingSpacer(8.dp)
                ShowLoadingBox(width = 171.dp, height = 32.dp)
                ShowLoadingSpacer(8.dp)
                ShowLoadingBox(width = 270.dp, height = 72.dp)
                ShowLoadingSpacer(20.dp)
                ShowLoadingBox(width = 335.dp, height = 208.dp)
                ShowLoadingSpacer(40.dp)
            }
        }
    }

}
