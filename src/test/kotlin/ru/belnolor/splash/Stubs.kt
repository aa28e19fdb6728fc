package ru.belnolor.splash

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation

/**
 * An interface whose calls do nothing: the services around the start that a test's rules don't
 * read. Flows never emit, suspending calls return at once.
 */
inline fun <reified T : Any> stub(): T = Proxy.newProxyInstance(
    T::class.java.classLoader, arrayOf(T::class.java)
) { _, method, _ ->
    val type = method.returnType
    when {
        type == java.lang.Boolean.TYPE -> false
        type == Integer.TYPE -> 0
        type == java.lang.Long.TYPE -> 0L
        type == String::class.java -> ""
        type == List::class.java -> emptyList<Any>()
        Flow::class.java.isAssignableFrom(type) -> MutableSharedFlow<Any>()
        method.parameterTypes.lastOrNull() == Continuation::class.java -> Unit
        else -> null
    }
} as T

/** A class handed over without running its constructor: the paths under test never call it. */
inline fun <reified T> unconstructed(): T {
    val field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }
    val unsafe = field.get(null)
    return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, T::class.java) as T
}
