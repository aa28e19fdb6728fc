/*
 * Compose helpers that build dialog, error and permission screen plugins with fixed styles. Each
 * one reads the current Context from LocalContext, remembers the plugin across recompositions, and
 * gives the plugin a provider that hands back that context.
 */
package ru.belnolor.components.plugins

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import ru.belnolor.components.dialog.DialogStyle

@Composable
fun rememberDialogScreenPlugin(style: DialogStyle = DialogStyle.Titled): DialogScreenPlugin {
    val context = LocalContext.current
    // remember has no keys, so the plugin keeps the context and style captured on the first
    // composition, and a style passed on a later recomposition is not applied.
    return remember {
        DialogScreenPlugin(
            contextProvider = {
                wrapDialogContext(context)
            },
            style = style,
        )
    }
}

@Composable
fun rememberErrorScreenPlugin(): ErrorScreenPlugin {
    val context = LocalContext.current
    return remember {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = {
                wrapErrorContext(context)
            }
        )
    }
}

@Composable
fun rememberPermissionDialogScreenPlugin(): DialogScreenPlugin {
    val context = LocalContext.current
    return remember {
        DialogScreenPlugin(
            contextProvider = {
                wrapPermissionContext(context)
            },
            style = DialogStyle.Modal,
            cancelable = true,
        )
    }
}

/**
 * Returns the context unchanged, and the error and permission wrappers below do the same.
 */
private fun wrapDialogContext(context: Context): Context {
    return context
}

private fun wrapErrorContext(context: Context): Context {
    return context
}

private fun wrapPermissionContext(context: Context): Context {
    return context
}
