/*
 * Declares an empty, deprecated marker interface with no members.
 */
package ru.belnolor.core.presentation

@Deprecated("")
interface SubscriptionHolder
