/*
 * Builds a rating goal from a DTO through the module's mapper chain, turns its navigation payload
 * plus a car into start params, and checks that RatingInfoPayloadMapper restores an equal goal and
 * the same car. The payload mapper is given the same Gson and goal mapper that built the goal, so
 * the round trip depends on both sides sharing them. A second test pins how progress types
 * resolve: no progress or an unrecognised type gives Checked, and "blocked" gives Blocked.
 */
package ru.belnolor.rating

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.common.data.dto.rating.RatingDetailsDto
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.dto.rating.RatingMoreDto
import ru.belnolor.common.data.dto.rating.RatingRequirementDto
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.entity.rating.RatingDetail
import ru.belnolor.common.domain.entity.rating.RatingLinkInfo
import ru.belnolor.rating.data.mapper.RatingDescriptionDtoMapper
import ru.belnolor.rating.data.mapper.RatingDestinationDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailActionDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailProgressDtoMapper
import ru.belnolor.rating.data.mapper.RatingGoalDtoMapperImpl
import ru.belnolor.rating.data.mapper.RatingInfoPayloadMapper
import ru.belnolor.rating.navigation.params.RatingGoalTargetVehicle
import ru.belnolor.rating.navigation.params.RatingInfoStartParams

/** A rating goal handed to the rating info screen as a payload and read back there. */
class RatingInfoPayloadTest {

    /**
     * One Gson instance serves both the goal mapper and the payload mapper, so the payload is read
     * back with the same settings it was written with.
     */
    private val gson = Gson()
    private val goalMapper = RatingGoalDtoMapperImpl(
        RatingDetailDtoMapper(RatingDetailActionDtoMapper(RatingDestinationDtoMapper()), RatingDetailProgressDtoMapper()),
        RatingDescriptionDtoMapper(),
        gson,
    )

    @Test
    fun `the info screen reads back the goal it was opened with`() {
        // The DTO fills every section the payload must carry (show-more link, a requirement with a
        // hint, numeric progress), so the equality check below covers all of them.
        val goal = goalMapper.toGoal(
            RatingGoalDto(
                id = "night",
                title = "Night rides",
                showMore = RatingMoreDto(linkText = "More", content = "<p>x</p>"),
                details = RatingDetailsDto(
                    type = "list",
                    requirements = listOf(RatingRequirementDto(isChecked = true, title = "5 rides", current = "5", hints = listOf("at night"))),
                ),
                progress = RatingGoalDto.Progress(type = "numeric", current = 3, maximum = 5),
            )
        )
        val vehicle = RatingGoalTargetVehicle("Kia Rio", "A001AA", null)

        // Only the goal's navigationPayload and the car go into the start params; the goal itself
        // must be rebuilt from that payload.
        val payload = RatingInfoPayloadMapper(gson, goalMapper).toPayload(RatingInfoStartParams(goal.navigationPayload, vehicle))

        // Compared with equals, so every field of the restored goal must match the one built
        // above.
        assertEquals(goal, payload.goal)
        assertEquals(vehicle, payload.targetVehicle)
        assertEquals(Goal.Progress.Numeric(3, 5), goal.progress)
        assertEquals(RatingLinkInfo("More", "<p>x</p>"), goal.moreInfo)
        // One requirement with one hint expands into two details: a Single row followed by a Hint
        // row carrying the hint text.
        assertEquals(listOf(RatingDetail.Single(true, "5 rides", "5"), RatingDetail.Hint("at night")), goal.details)
    }

    @Test
    fun `a goal without progress or of an unknown kind counts as reached`() {
        // Progress is left at its default here, and "stars" is a type the mapper does not know;
        // both must fall back to Checked rather than fail.
        assertEquals(Goal.Progress.Checked, goalMapper.toGoal(RatingGoalDto(id = "a")).progress)
        assertEquals(Goal.Progress.Checked, goalMapper.toGoal(RatingGoalDto(progress = RatingGoalDto.Progress(type = "stars"))).progress)
        assertEquals(Goal.Progress.Blocked, goalMapper.toGoal(RatingGoalDto(progress = RatingGoalDto.Progress(type = "blocked"))).progress)
    }
}
