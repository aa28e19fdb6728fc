/*
 * Keys is declared as an object with no members.
 */
package ru.belnolor.deli_push_provider.domain

object Keys
