/*
 * One-off commands from WebviewSheetViewModel; Close ends the sheet.
 */
package ru.belnolor.web_viewer.presentation

sealed class WebviewSheetViewCommand {
    object Close : WebviewSheetViewCommand()
}
