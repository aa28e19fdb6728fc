/*
 * Drives RatingInfoViewModel under Robolectric with real resources and mappers, opening it from a
 * goal's navigation payload as a real start would. shownSheet asks the view model to show its
 * payload dialog and reads the ShowBottomDialog straight from commands, so the view model must
 * publish that command synchronously. The first test checks the sheet's row order after spacers
 * are dropped: car, head, divider, requirement, hint, with the close button last. The second
 * clicks the sheet's only arrow row and reads from the shared coordinator the path that click
 * produced.
 */
package ru.belnolor.rating

import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.common.data.dto.rating.RatingActionDto
import ru.belnolor.common.data.dto.rating.RatingDetailsDto
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.dto.rating.RatingMoreDto
import ru.belnolor.common.data.dto.rating.RatingRequirementDto
import ru.belnolor.components.data.ui.ArrowActionUiData
import ru.belnolor.components.data.ui.PassiveActionUiData
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rating.data.mapper.RatingDescriptionDtoMapper
import ru.belnolor.rating.data.mapper.RatingDestinationDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailActionDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailProgressDtoMapper
import ru.belnolor.rating.data.mapper.RatingGoalDtoMapperImpl
import ru.belnolor.rating.data.mapper.RatingInfoPayloadMapper
import ru.belnolor.rating.navigation.params.RatingGoalTargetVehicle
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.rating.navigation.path.RatingInfoPath
import ru.belnolor.rating.presentation.details.RatingInfoViewModel
import ru.belnolor.rating.presentation.details.data.RatingInfoViewCommand
import ru.belnolor.rating.presentation.details.data.ui.DetailCarUiData
import ru.belnolor.rating.presentation.details.data.ui.DetailCheckUiData
import ru.belnolor.rating.presentation.details.data.ui.DetailHeadUiData
import ru.belnolor.rating.presentation.details.data.ui.DetailHintUiData
import ru.belnolor.rating.presentation.details.mapper.RatingAchievementDetailUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingDestinationMapper
import ru.belnolor.rating.presentation.details.mapper.RatingDetailDescriptionUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingDetailItemsUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingGoalDetailUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingGoalTargetVehicleUiMapper
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The rating info screen: opened with a goal (and the car it is tied to), it shows the goal's
 * sheet, and an action row of the sheet leads to the screen the goal names.
 */
@RunWith(RobolectricTestRunner::class)
class RatingInfoScreenTest {

    /**
     * Robolectric's application context, so string lookups resolve against the module's real
     * resources.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    private val gson = Gson()
    private val goalMapper = RatingGoalDtoMapperImpl(
        RatingDetailDtoMapper(RatingDetailActionDtoMapper(RatingDestinationDtoMapper()), RatingDetailProgressDtoMapper()),
        RatingDescriptionDtoMapper(),
        gson,
    )
    /**
     * Shared by every view model built in openWith; the navigation test subscribes to it only
     * after the click, so the emitted path must still be delivered to a late subscriber.
     */
    private val coordinator = CoordinatorImpl<RatingInfoPath>()

    /**
     * The goal goes through toGoal and navigationPayload so the view model decodes it with
     * RatingInfoPayloadMapper as on a real start; vehicle may be null for a goal with no car.
     */
    private fun openWith(goal: RatingGoalDto, vehicle: RatingGoalTargetVehicle?): RatingInfoViewModel {
        // The items and description mappers are built once and handed to both the goal and the
        // achievement detail mappers.
        val itemsMapper = RatingDetailItemsUiDataMapper(resources, SpannableBuilder(context))
        val descriptionMapper = RatingDetailDescriptionUiDataMapper(resources)
        return RatingInfoViewModel(
            RatingInfoStartParams(goalMapper.toGoal(goal).navigationPayload, vehicle),
            RatingInfoPayloadMapper(gson, goalMapper),
            RatingGoalDetailUiDataMapper(resources, descriptionMapper, itemsMapper),
            RatingGoalTargetVehicleUiMapper(resources),
            RatingAchievementDetailUiDataMapper(resources, descriptionMapper, itemsMapper),
            RatingDestinationMapper(),
            coordinator,
        )
    }

    /**
     * Only the latest value of commands is read, and the cast throws if that value is any other
     * command.
     */
    private fun RatingInfoViewModel.shownSheet(): RatingInfoViewCommand.ShowBottomDialog {
        showPayloadDialog()
        return commands.value as RatingInfoViewCommand.ShowBottomDialog
    }

    /**
     * Spacer rows depend on layout, so the tests index rows only after removing them.
     */
    private fun List<UiData>.withoutSpaces() = filterNot { it is SpaceUiData }

    @Test
    fun `the sheet shows the car, the goal's head, its requirements with their hints and a close button`() {
        val viewModel = openWith(
            RatingGoalDto(
                id = "night",
                title = "Night rides",
                subtitle = "Ride at night",
                showMore = RatingMoreDto(linkText = "More", content = "<p>Rules</p>"),
                details = RatingDetailsDto(
                    type = "list",
                    requirements = listOf(RatingRequirementDto(isChecked = true, title = "of 5", current = "3", hints = listOf("after 22:00"))),
                ),
            ),
            RatingGoalTargetVehicle("Kia Rio", "A001AA", null),
        )

        // After filtering the expected order is: 0 car, 1 head, 2 divider, 3 requirement, 4 its
        // hint, last the close button.
        val rows = viewModel.shownSheet().uiItems.withoutSpaces()

        assertEquals(DetailCarUiData("Kia Rio", "A001AA", null), rows[0])
        val head = rows[1] as DetailHeadUiData
        assertEquals("Night rides", head.title)
        assertEquals("Ride at night", head.subtitle)
        assertEquals(DetailHeadUiData.More("More", "<p>Rules</p>"), head.more)
        // a requirement list opens with a divider before its first row
        assertEquals(DetailCheckUiData(checked = true, title = "of 5", subtitle = "3"), rows[3])
        assertEquals(DetailHintUiData("after 22:00"), rows[4])
        // Compared against the module string rather than a literal, so the check follows the
        // resource value.
        assertEquals(resources.getString(R.string.c), (rows.last() as PassiveActionUiData).title)
    }

    @Test
    fun `an action row of the sheet leads to the screen its goal names`() = runBlocking {
        val viewModel = openWith(
            RatingGoalDto(
                id = "fines",
                title = "No fines",
                details = RatingDetailsDto(type = "action", action = RatingActionDto(text = "My fines", leadsTo = "penalties")),
            ),
            vehicle = null,
        )
        val sheet = viewModel.shownSheet()
        // single() fails when the sheet has no arrow row or more than one, so the action details
        // must yield exactly one.
        val action = sheet.uiItems.filterIsInstance<ArrowActionUiData>().single()
        assertEquals("My fines", action.title)

        // The click data is handed back through the command's own callback, as the dialog would
        // do.
        sheet.clickAction(action.clickData)

        // Subscribing with a no-op Router yields a flow of paths; first() takes the one produced
        // by the click, and the 5 s timeout turns a missing navigation into a failure rather than
        // a hang.
        val path = withTimeout(5_000) { coordinator.subscribe(Router { }).first() }
        // The "penalties" destination is expected to resolve to the Payments path.
        assertEquals(RatingInfoPath.Payments, path)
    }
}
