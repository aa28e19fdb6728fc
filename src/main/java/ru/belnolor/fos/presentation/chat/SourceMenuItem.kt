/*
 * Lists four sources for a menu: camera, file, photo and video.
 */
package ru.belnolor.fos.presentation.chat

enum class SourceMenuItem {
    CAMERA,
    FILE,
    PHOTO,
    VIDEO
}
