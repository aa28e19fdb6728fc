package ru.belnolor.liveness

/**
 * Результат проверки живости, очищенный от SDK-типов.
 */
data class LivenessResult(
    val actionId: String? = null,
    val status: Status,
    val reason: String? = null,
) {
    /**
     * Lower-case constant names are kept, so renaming changes their name() and toString() values.
     */
    enum class Status { success, rejected, error, cancelled }
}
