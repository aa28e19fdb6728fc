/*
 * Declares a singleton object in the domain package with no members.
 */
package ru.belnolor.challenge_shaker.domain

object ChallengeShakeConstants {
}
