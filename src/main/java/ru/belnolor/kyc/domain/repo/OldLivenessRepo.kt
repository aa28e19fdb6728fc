/*
 * Declares an empty, deprecated liveness repository interface with no members.
 */
package ru.belnolor.kyc.domain.repo

@Deprecated("")
interface OldLivenessRepo {
}
