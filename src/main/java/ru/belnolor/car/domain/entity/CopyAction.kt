/*
 * Carries text to copy; the field is mutable and may be null.
 */
package ru.belnolor.car.domain.entity

data class CopyAction(var textToCopy: String?)
