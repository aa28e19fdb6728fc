/*
 * Empty open base class that gives the rent car action DTOs one shared supertype.
 */
package ru.belnolor.rent.data.dto.actions

open class RentCarAction
