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
            val conditionValue = item.conditionValue.orZeroFloat()
            // Past the last item the next value is zero, so the last step's lower bound is half
            // its own value.
            val nextValue = list.getOrNull(i + 1)?.conditionValue.orZeroFloat()
            val previousValue = list.getOrNull(i - 1)?.conditionValue ?: conditionValue
            // Each step spans from the midpoint with the next value to the midpoint with the
            // previous one. For example, values 30, 20, 10 at index 1 give the range 15..25.
            val lowerBound = (conditionValue - (conditionValue - nextValue) / 2f)
            val upperBound = if (i != 0) {
                (conditionValue + (previousValue - conditionValue) / 2)
            } else conditionValue
            val isCurrentStep = score in lowerBound..upperBound
            var percent = 0
            if (isCurrentStep) {
                val full = score - lowerBound
                // with a zero condition value both sides take half of the upper bound
                val isZeroCondition = conditionValue == 0f
                val lowerSpan = (if (isZeroCondition) upperBound.div(2) else conditionValue - lowerBound)
                val upperSpan = (if (isZeroCondition) upperBound.div(2) else upperBound - conditionValue)
                // the lower side fills the whole bar only when the upper side is empty
                val half = if (upperSpan != 0f) 50 else 100
                percent = if (full == 0f) 0 else if (full >= lowerSpan) half else {
                    (half * (full / lowerSpan)).toInt()
                }
                percent += if (upperSpan == 0f || full == 0f) 0 else if (full - lowerSpan <= 0) 0 else if (full >= lowerSpan + upperSpan) 50 else {
                    ((full - lowerSpan) / upperSpan * 50).toInt()
                }
            } else {
                // Steps whose range lies below the score show full, those above show empty.
                percent = if (score < upperBound) 0 else 100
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
