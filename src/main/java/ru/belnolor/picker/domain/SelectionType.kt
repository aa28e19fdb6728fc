/*
 * Declares an empty singleton object that has no members or behaviour of its own.
 */
package ru.belnolor.picker.domain

object SelectionType
