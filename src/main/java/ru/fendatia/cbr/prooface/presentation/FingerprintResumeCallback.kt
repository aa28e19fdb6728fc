/*
 * Acts as a one-argument function. Each call logs the map's entry count and resumes the stored
 * continuation with a successful result.
 */
package ru.fendatia.cbr.prooface.presentation

import kotlin.coroutines.Continuation
import ru.fendatia.log.LogConfig

// Resumes the waiting coroutine with the collected fingerprint.
internal class FingerprintResumeCallback(
    private val continuation: Continuation<Map<String, String>>,
) : (Map<String, String>) -> Unit {
    override operator fun invoke(map: Map<String, String>) {
        LogConfig.d("Fingerprinter", "Fingerprint size: ${map.size}")
        // A continuation may be resumed only once, so this callback must be invoked a single time.
        continuation.resumeWith(Result.success(map))
    }
}
