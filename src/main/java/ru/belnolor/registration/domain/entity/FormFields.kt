/*
 * Declares a singleton object that has no members.
 */
package ru.belnolor.registration.domain.entity

object FormFields
