package ru.belnolor.feature_toggle

/**
 * Return result of [isEnabled] if feature enabled, of [isDisabled] otherwise.
 */
inline fun FeatureToggle.getOrElse(isDisabled: () -> Any?, isEnabled: () -> Any?): Any? {
    // The toggle is read once, and only the chosen lambda runs.
    return if (this.isEnabled()) {
        isEnabled()
    } else {
        isDisabled()
    }
}

/**
 * Return result of [isEnabled] if feature enabled, of [isDisabled] otherwise; both default to null.
 */
inline fun <T> FeatureToggle.getOrNull(
    isDisabled: () -> T? = { null },
    isEnabled: () -> T? = { null }
): T? {
    // Either branch may be left out, and then a null result is returned for that state.
    return if (this.isEnabled()) {
        isEnabled()
    } else {
        isDisabled()
    }
}

/**
 * Apply [block] if feature disabled.
 */
inline fun FeatureToggle.whenDisabled(block: () -> Unit): FeatureToggle = apply {
    // Returns the same toggle so calls can be chained, for example whenDisabled { a()
    // }.whenEnabled { b() }.
    if (isDisabled()) block()
}

/**
 * Feature disabled.
 */
fun FeatureToggle.isDisabled(): Boolean = isEnabled().not()

/**
 * Apply [block] if feature enabled.
 */
inline fun FeatureToggle.whenEnabled(block: () -> Unit): FeatureToggle = apply {
    if (isEnabled()) block()
}

/**
 * Feature enabled.
 */
fun FeatureToggle.isEnabled(): Boolean {
    // Uses whatever provider is current; before createModule runs, this gives false.
    return FeatureToggleDependencies.reader.read(this)
}
