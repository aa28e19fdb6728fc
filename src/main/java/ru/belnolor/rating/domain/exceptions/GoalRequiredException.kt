/*
 * Throwable that carries a Goal and includes that goal in its message.
 */
package ru.belnolor.rating.domain.exceptions

import ru.belnolor.common.domain.entity.rating.Goal

@Deprecated("currently unused")
open class GoalRequiredException(open val goal: Goal) : Throwable("Goal not reached $goal")
