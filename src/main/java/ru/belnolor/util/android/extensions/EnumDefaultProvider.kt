/*
 * Maps a name to a constant of enumClass; a null name, or one that matches no constant, yields
 * defaultProvider() instead of an exception.
 */
package ru.belnolor.util.android.extensions

private class EnumDefaultProvider<T : Enum<T>>(
    private val enumClass: Class<T>,
    private val defaultProvider: () -> T,
) : (String?) -> T {

    override fun invoke(name: String?): T {
        return try {
            java.lang.Enum.valueOf(enumClass, name ?: "")
        } catch (throwable: Exception) {
            defaultProvider()
        }
    }
}
