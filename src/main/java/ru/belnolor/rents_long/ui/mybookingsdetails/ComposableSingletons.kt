/*
 * Holds fixed composable lambdas as fields of nested objects. One draws nothing, and three
 * identical pairs add a 12 dp or a 20 dp vertical gap inside a lazy list item scope. As object
 * fields, each lambda is built once, and every read returns that same instance.
 */
package ru.belnolor.rents_long.ui.mybookingsdetails

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {

    object DetailsContentStateKt {

        /**
         * Renders nothing, so it can fill a composable slot that should stay empty.
         */
        val emptyLambda: @Composable () -> Unit = {}

        /**
         * The A, B and C variants draw the same spacer; only the field that holds each instance
         * differs.
         */
        val spacer12LambdaA: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(12.dp))
        }

        val spacer20LambdaA: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(20.dp))
        }

        val spacer12LambdaB: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(12.dp))
        }

        val spacer20LambdaB: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(20.dp))
        }

        val spacer12LambdaC: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(12.dp))
        }

        val spacer20LambdaC: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(20.dp))
        }
    }
}
