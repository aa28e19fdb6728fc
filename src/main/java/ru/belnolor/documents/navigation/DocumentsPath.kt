/*
 * Closed set of navigation targets the documents screen can request.
 */
package ru.belnolor.documents.navigation

sealed class DocumentsPath {
    object AppRestart : DocumentsPath()
    object Up : DocumentsPath()
}
