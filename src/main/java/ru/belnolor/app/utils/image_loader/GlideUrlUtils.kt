/*
 * Declares an empty singleton object with no members.
 */
package ru.belnolor.app.utils.image_loader

object GlideUrlUtils
