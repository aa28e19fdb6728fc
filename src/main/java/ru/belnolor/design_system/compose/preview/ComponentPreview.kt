/*
 * Groups empty nested objects, one per component family, under a single preview namespace.
 */
package ru.belnolor.design_system.compose.preview

object ComponentPreview {

    object Button

    object Calendar

    object Chips

    object InputField

    object ListItem

    object PageHeader

    object SegmentControl

    object Star

    object Toggle

}
