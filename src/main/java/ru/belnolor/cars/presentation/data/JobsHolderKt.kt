/*
 * Extension that lets a Job register itself under a key in a JobsHolder.
 */
@file:JvmName("JobsHolderKt")

package ru.belnolor.cars.presentation.data

import kotlinx.coroutines.Job

fun Job.registerJob(
    key: String,
    jobsHolder: JobsHolder,
) {
    jobsHolder.register(this, key)
}
