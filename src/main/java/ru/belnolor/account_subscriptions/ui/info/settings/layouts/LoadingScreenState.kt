/*
 * Draws the loading state with the same two placeholders as ErrorScreenState (228 dp and 64 dp
 * tall, 20 dp side insets, 20 dp gap). Here they are passed as the content slot of
 * ShineLoaderViewCompose rather than drawn directly. The outer Box and Column only place that
 * loader at the top-start of the area set by the caller's modifier. It takes no data or callbacks,
 * so it renders the same way every time.
 */
package ru.belnolor.account_subscriptions.ui.info.settings.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose

@Composable
fun LoadingScreenState(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        // This column has no width modifier. The inner column's fillMaxWidth fills whatever width
        // the Box allows.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The whole placeholder column is handed over as content, so any treatment of it is
            // left to ShineLoaderViewCompose.
            ShineLoaderViewCompose(
                content = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        StubBox(
                            modifier = 228.dp.run {
                                // Padding comes before height and fillMaxWidth, so the 20 dp side
                                // insets come out of the full width. The default stub modifier
                                // wraps the finished chain.
                                Modifier
                                    .padding(
                                        horizontal = 20.dp,
                                        vertical = 0.dp,
                                    )
                                    .height(228.dp)
                                    .fillMaxWidth()
                                    .let { applyDefaultStubModifier(it) }
                            },
                        )

                        // This 20 dp gap is the same as in ErrorScreenState, so both placeholder
                        // layouts line up.
                        Spacer(modifier = Modifier.height(20.dp))

                        StubBox(
                            modifier = 64.dp.run {
                                // This is the shorter 64 dp block, with the same insets. The order
                                // of fillMaxWidth and height does not matter, since each sets a
                                // different axis.
                                Modifier
                                    .padding(
                                        horizontal = 20.dp,
                                        vertical = 0.dp,
                                    )
                                    .fillMaxWidth()
                                    .height(64.dp)
                                    .let { applyDefaultStubModifier(it) }
                            },
                        )
                    }
                },
            )
        }
    }
}
