/*
 * Declares a singleton object in the domain package that has no members.
 */
package ru.belnolor.car.domain

object CarSourceConst
