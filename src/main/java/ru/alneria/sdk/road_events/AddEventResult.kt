/*
 * Holds either a sent RoadEvent or an AddEventError, tagged by a private index byte that the two
 * public constructors set to 0 for the event and 1 for the error. Callers read it through match or
 * the as/is accessors, and equality and hashing use both the tag and the stored value.
 */
package ru.alneria.sdk.road_events

/**
 * Результат добавления события.
 */
class AddEventResult private constructor(val value: Any?, private val index: Byte) {

    /**
     * Событие/место успешно отправлено.
     */
    constructor(event: RoadEvent) : this(event, 0)

    /**
     * Возникли проблемы с добавлением события.
     */
    constructor(error: AddEventError) : this(error, 1)

    /**
     * Calls exactly one of the two lambdas, chosen by the tag, and returns its result; the public
     * constructors only ever set 0 or 1.
     */
    fun <T> match(
        event: (RoadEvent) -> T,
        error: (AddEventError) -> T
    ): T =
        when (index) {
            0.toByte() -> event(value as RoadEvent)
            1.toByte() -> error(value as AddEventError)
            else -> throw RuntimeException("Invalid variant index")
        }

    /**
     * Событие/место успешно отправлено.
     */
    val asEvent: RoadEvent?
        get() = if (index == 0.toByte()) value as RoadEvent else null
    val isEvent: Boolean
        get() = index == 0.toByte()

    /**
     * Возникли проблемы с добавлением события.
     */
    val asError: AddEventError?
        get() = if (index == 1.toByte()) value as AddEventError else null
    val isError: Boolean
        get() = index == 1.toByte()

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else {
            if (other !is AddEventResult) false
            else this.index == other.index && this.value == other.value
        }
    }

    /**
     * With tag 0 the hash is the value's hash, and with tag 1 it is 31 plus that hash, so an event
     * and an error with equal hashes still differ.
     */
    override fun hashCode(): Int {
        var hash = index.hashCode()
        hash = hash * 31 + (value?.hashCode() ?: 0)
        return hash
    }

    override fun toString(): String {
        return "AddEventResult($value)"
    }

    companion object
}
