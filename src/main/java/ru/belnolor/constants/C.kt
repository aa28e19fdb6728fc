/*
 * Declares singleton C, holding two empty nested objects: screen, tag.
 */
package ru.belnolor.constants

object C {
    object screen
    object tag
}
