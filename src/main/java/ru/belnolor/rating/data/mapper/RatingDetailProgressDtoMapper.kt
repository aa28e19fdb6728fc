package ru.belnolor.rating.data.mapper

import ru.belnolor.common.data.dto.rating.RatingDetailsDto
import ru.belnolor.common.domain.entity.rating.RatingDetail
import ru.belnolor.util.extensions.orZeroFloat

class RatingDetailProgressDtoMapper {

    /**
     * Steps follow position order; each step's bounds lie halfway to its neighbours in that order.
     */
    fun toSteps(dto: RatingDetailsDto): List<RatingDetail.Step> {
        val score = dto.currentValue.orZeroFloat()
        val list = dto.progressItems.orEmpty().sortedBy { it.position }
        return list.mapIndexed { i, item ->
            val k = item.conditionValue.orZeroFloat()
            // Past the last item the next value is zero, so the last step's lower bound is half
            // its own value.
            val k1 = list.getOrNull(i + 1)?.conditionValue.orZeroFloat()
            val k2 = list.getOrNull(i - 1)?.conditionValue ?: k
            // Each step spans from the midpoint with the next value to the midpoint with the
            // previous one. For example, values 10, 20, 30 at index 1 give the range 15..25.
            val num1 = (k - (k - k1) / 2f)
            val num2 = if (i != 0) {
                (k + (k2 - k) / 2)
            } else k
            val isCurrentStep = score in num1..num2
            var percent = 0
            if (isCurrentStep) {
                val full = score - num1
                // with a zero condition value both sides take half of the upper bound
                val isZeroCondition = k == 0f
                val limit = (if (isZeroCondition) num2.div(2) else k - num1)
                val limit2 = (if (isZeroCondition) num2.div(2) else num2 - k)
                // the lower side fills the whole bar only when the upper side is empty
                val half = if (limit2 != 0f) 50 else 100
                percent = if (full == 0f) 0 else if (full >= limit) half else {
                    (half * (full / limit)).toInt()
                }
                percent += if (limit2 == 0f || full == 0f) 0 else if (full - limit <= 0) 0 else if (full >= limit + limit2) 50 else {
                    ((full - limit) / limit2 * 50).toInt()
                }
            } else {
                // Steps whose range lies below the score show full, those above show empty.
                percent = if (score < num2) 0 else 100
            }
            RatingDetail.Step(
                title = item.result.orEmpty(),
                text = item.condition.orEmpty(),
                fillPercent = percent,
                target = isCurrentStep
            )
        }
    }
}
