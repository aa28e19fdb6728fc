/*
 * Declares no members, so any class can serve as a constructor result.
 */
package ru.belnolor.constructor.domain.entity

interface ConstructorResult
