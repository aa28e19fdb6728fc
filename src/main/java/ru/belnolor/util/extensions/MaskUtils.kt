package ru.belnolor.util.extensions

/**
 * Подсчитывает количество символов-заглушек "X" в строке.
 *
 * @return количество результатов поиска по шаблону: `X`
 */
fun String.maskNumbersCount(): Int = count { it == 'X' }

/**
 * Преобразует строку маски, заменяя каждый символ `X` на `0`
 * и заключая каждую группу подряд идущих `X` в квадратные скобки.
 * Остальные символы сохраняются как есть.
 *
 * ### Пример
 * Для маски `XXXX-XXXX-XX-XX`
 * результатом работы функции будет `[0000]-[0000]-[00]-[00]`.
 *
 * @return строку, в которой все группы плейсхолдеров завёрнуты в квадратные скобки
 */
fun String.bracketMaskDigits(): String = toCharArray().let {
    var i = 0
    val sb = StringBuilder()
    while (i < it.size) {
        val char = it[i]
        when {
            char == 'X' -> {
                // At i = 0, getOrNull(-1) returns null, so a leading X opens a bracket.
                if (getOrNull(i - 1) != 'X') sb.append("[")
                sb.append("0")
                // At the last index, getOrNull returns null, so a trailing X closes its bracket.
                if (getOrNull(i + 1) != 'X') sb.append("]")
            }
            else -> sb.append(char)
        }
        i++
    }
    sb.toString()
}
