package ru.belnolor.rating.domain.exceptions

import ru.belnolor.common.domain.entity.rating.Goal

@Deprecated("currently unused")
internal class GoalRequiredException(private val goal: Goal) : Throwable("Goal not reached $goal")
