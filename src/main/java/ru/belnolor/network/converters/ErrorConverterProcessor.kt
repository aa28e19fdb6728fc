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

        protected abstract fun createError(response: Any): Throwable

        protected open fun accepts(response: Any) = true

        fun canConvert(response: Any): Boolean {
            // An exception thrown inside accepts counts as "cannot convert" rather than failing
            // the conversion.
            val result = runCatching { accepts(response) }
            return result.getOrDefault(false)
        }

        fun convert(response: Any): Throwable? {
            val canConvert = canConvert(response)
            // Returns null only when the response is not accepted; createError is never wrapped,
            // so its exceptions propagate.
            return if (canConvert) createError(response) else null
        }
    }
}
