/*
 * Keeps one Job per string key and cancels the previous job when a new one registers under the
 * same key.
 */
package ru.belnolor.cars.presentation.data

import kotlinx.coroutines.Job

class JobsHolder {

    private val jobs = mutableMapOf<String, Job>()

    fun register(
        job: Job,
        key: String,
    ) {
        jobs[key]?.let {
            it.cancel()
            jobs.remove(key)
        }

        jobs[key] = job
        // The isCancelled check stops a replaced, cancelled job's completion from removing the
        // newer job stored under the same key.
        job.invokeOnCompletion { completionState -> if (!job.isCancelled) jobs.remove(key) }
    }

    fun cancel(key: String) {
        jobs[key]?.let {
            it.cancel()
            jobs.remove(key)
        }
    }

    companion object
}
