/*
 * A result that holds either a success value or an error, with helpers that branch on the case.
 * map changes only a success and passes a failure through. getOrNull and errorOrNull expose one
 * side as nullable, and fold runs exactly one of its two callbacks.
 */
package ru.alneria.sdk

sealed class Result<out S, out E> {
    /**
     * Nothing as the error type, together with out variance, lets a Success fit any Result<S, E>.
     */
    data class Success<out S>(val value: S) : Result<S, Nothing>()
    data class Failure<out E>(val error: E) : Result<Nothing, E>()

    fun isFailure(): Boolean {
        return when (this) {
            is Success<S> -> false
            is Failure<E> -> true
        }
    }

    fun isSuccess(): Boolean {
        return when (this) {
            is Success<S> -> true
            is Failure<E> -> false
        }
    }

    fun <T> map(transform: (S) -> T): Result<T, E> {
        return when (this) {
            is Success<S> -> Success(transform(value))
            is Failure<E> -> this
        }
    }

    fun getOrNull(): S? {
        return when (this) {
            is Success<S> -> value
            is Failure<E> -> null
        }
    }

    fun errorOrNull(): E? {
        return when (this) {
            is Success<S> -> null
            is Failure<E> -> error
        }
    }

    fun fold(onSuccess: (S) -> Unit, onFailure: (E) -> Unit) {
        when (this) {
            is Success<S> -> onSuccess(value)
            is Failure<E> -> onFailure(error)
        }
    }
}
