/*
 * Commands sent to the host screen. Exit is the only one, and it is sent on back press.
 */
package ru.belnolor.language.presentation.root

internal sealed class LanguageChooserHostCommand {
    object Exit : LanguageChooserHostCommand()
}
