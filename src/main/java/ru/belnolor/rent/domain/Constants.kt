/*
 * Declares an empty Constants object with no members in the rent domain package.
 */
package ru.belnolor.rent.domain

object Constants
