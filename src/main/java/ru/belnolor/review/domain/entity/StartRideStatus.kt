/*
 * Three-case closed result; exhaustive when expressions over it need no else.
 */
package ru.belnolor.review.domain.entity

sealed class StartRideStatus {
    object Allowed : StartRideStatus()
    object RetryDamagesUpload : StartRideStatus()
    object WaitForDamagesUpload : StartRideStatus()
}
