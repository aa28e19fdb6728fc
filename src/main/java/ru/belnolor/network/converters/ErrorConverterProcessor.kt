package ru.belnolor.network.converters

class ErrorConverterProcessor(
    private val defaultConverter: ErrorConverter<*>,
    private val payloadErrorsConverter: ErrorConverter<*>,
    private val toastNotificationErrorConverter: ErrorConverter<*>,
) {

    val converters = mutableMapOf<Class<*>, ErrorConverter<*>>()

    fun convert(model: Any): Throwable {
        // Lookup is by exact runtime class, so a subclass of a registered class misses and falls
        // through to the chain. Order is class-specific, payload, toast, then default; the first
        // non-null result wins.
        return converters[model.javaClass]?.convert(model)
            ?: payloadErrorsConverter.convert(model)
            ?: toastNotificationErrorConverter.convert(model)
            ?: defaultConverter.convert(model)
            ?: ErrorConverterException("Can't convert error for $model")
    }

    abstract class ErrorConverter<T> {

        protected abstract fun createError(response: T): Throwable?

        protected open fun accepts(response: T) = true

        fun canConvert(response: Any): Boolean {
            // An exception thrown inside accepts counts as "cannot convert" rather than failing
            // the conversion (a response of another type fails the cast in the override).
            @Suppress("UNCHECKED_CAST")
            val result = runCatching { accepts(response as T) }
            return result.getOrDefault(false)
        }

        fun convert(response: Any): Throwable? {
            val canConvert = canConvert(response)
            // Returns null when the response is not accepted or createError gives none;
            // createError is never wrapped, so its exceptions propagate.
            @Suppress("UNCHECKED_CAST")
            return if (canConvert) createError(response as T) else null
        }
    }
}
