/*
 * A singleton object with no members or state of its own.
 */
package ru.belnolor.review.domain.entity

object ReviewConstants
