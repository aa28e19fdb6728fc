/*
 * Declares an empty singleton object with no members.
 */
package ru.belnolor.util.data

object MediaTypes
