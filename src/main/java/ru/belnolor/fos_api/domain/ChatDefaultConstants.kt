/*
 * Empty singleton object in the chat API domain package, with no members.
 */
package ru.belnolor.fos_api.domain

object ChatDefaultConstants
