/*
 * This is a single shared instance, so every throw reuses it and carries the stack trace captured
 * when it was first created.
 */
package ru.belnolor.review.domain.extensions

object ReviewUploadDamagesException : Throwable("Some damages does not uploaded")
