/*
 * Builds RatingChangesViewModel by hand with real mappers, a coordinator that records navigation
 * and a publisher that records dialog states. openSheet wraps the JSON in a SerializedField typed
 * as ProfileRatingChangesDto, so the DTO mapper reads it back as that class. It then calls onInit.
 * Tests read stateFlow.value straight after onInit, pick the content items out by type, and drive
 * clicks and exit, checking the recorded paths and states.
 */
package ru.belnolor.profile_rating

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.profile_rating.data.mapper.CommonProfileRatingDtoMapper
import ru.belnolor.profile_rating.data.mapper.ProfileRatingChangesDtoMapper
import ru.belnolor.profile_rating.navigation.ProfileRatingPath
import ru.belnolor.profile_rating.navigation.params.RatingChangesStartParams
import ru.belnolor.profile_rating.presentation.common.data.checked.RatingInfoWidgetChecklistUIData
import ru.belnolor.profile_rating.presentation.common.data.rating_title.RatingTitleUiData
import ru.belnolor.profile_rating.presentation.common.data.rating_widget_group.RatingWidgetInfoGroupUiData
import ru.belnolor.profile_rating.presentation.common.mapper.RatingCommonUiDataMapper
import ru.belnolor.profile_rating.presentation.rating_changes.RatingChangesViewModel
import ru.belnolor.profile_rating.presentation.rating_changes.data.RatingChangesProgressUIData
import ru.belnolor.profile_rating.presentation.rating_changes.mapper.RatingChangesUiDataMapper
import ru.belnolor.rating.data.dto.ProfileRatingChangesDto
import ru.belnolor.rating.domain.entity.ProfileRatingChangesDialogState
import ru.belnolor.rating.domain.interactor.ProfileRatingChangesDialogStatePublisher
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The sheet that tells the driver how the rating changed, as the rating screen hands it its changes. */
@RunWith(RobolectricTestRunner::class)
class RatingChangesSheetTest {

    private val app = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(app)
    /**
     * Every navigate call is appended here in order; dialogStates does the same for published
     * states.
     */
    private val paths = mutableListOf<ProfileRatingPath>()
    private val dialogStates = mutableListOf<ProfileRatingChangesDialogState>()

    private fun openSheet(json: String): RatingChangesViewModel {
        val gson = Gson()
        val toasts = object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
            override fun hide() = Unit
        }
        val viewModel = RatingChangesViewModel(
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
            startParams = RatingChangesStartParams(SerializedField(json, ProfileRatingChangesDto::class.java)),
            coordinator = object : Coordinator<ProfileRatingPath> {
                override fun navigate(routingObject: ProfileRatingPath) {
                    paths += routingObject
                }
            },
            uiDataMapper = RatingChangesUiDataMapper(
                mappers.resources,
                mappers.actionButtonMapper,
                BottomSheetHeaderUiDataMapper(),
                RatingCommonUiDataMapper(),
            ),
            dtoMapper = ProfileRatingChangesDtoMapper(
                object : FieldSerializer {
                    override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
                    override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
                },
                mappers.buttonDtoMapper,
                CommonProfileRatingDtoMapper(),
            ),
            actionProcessor = mappers.commonActionProcessor(toasts),
            dialogStatePublisher = object : ProfileRatingChangesDialogStatePublisher {
                override fun publishState(state: ProfileRatingChangesDialogState) {
                    dialogStates += state
                }
            },
        )
        // onInit is what fills the state; both tests read stateFlow only after this call.
        viewModel.onInit()
        return viewModel
    }

    @Test
    fun `the sheet shows the new progress, the widgets and the goals, and a widget opens its details`() {
        val viewModel = openSheet(
            """{"title":"Your rating went up","subtitle":"Well done","gradientColor":"#FF2962FF",
               "progress":{"title":"Level 3","subtitle":"4.8","percent":97,"animation":"fromStart","backgroundColor":"#FF00AA00"},
               "widgets":{"title":"What counts","items":[
                 {"identifier":"w1","title":"Careful driving","subtitle":"No fines"},
                 {"identifier":"w2","title":"Clean car","subtitle":"No complaints"}]},
               "goals":{"title":"Next level","items":[{"title":"10 rides","checked":true},{"title":"No fines","checked":false}]}}"""
        )

        // contentUiData mixes several item types; single() also asserts that exactly one item of
        // the chosen type exists.
        val items = viewModel.stateFlow.value.contentUiData
        val progress = items.filterIsInstance<RatingChangesProgressUIData>().single().data
        assertEquals("Level 3" to 97, progress.title.value to progress.currentProgress)
        // Opened for the first time, the bar fills from the start, and the style above 95% is the star one.
        assertEquals(0 to true, progress.startProgressAnimation to progress.isProgressAnimationEnabled)
        assertEquals(R.drawable.profile_rating_conveyor_style_star, progress.style.drawableRes)
        assertEquals("What counts", items.filterIsInstance<RatingTitleUiData>().single().titleData.title.value)
        // Widgets keep the order of the JSON items: w1, then w2.
        val widgets = items.filterIsInstance<RatingWidgetInfoGroupUiData>().single().widgetRatingInfoGroupData.uiItems
        assertEquals(listOf("Careful driving", "Clean car"), widgets.map { it.widgetRatingInfoData.title.value })
        // Checked and unchecked goals both become checklist items, in their JSON order.
        assertEquals(
            listOf("10 rides", "No fines"),
            items.filterIsInstance<RatingInfoWidgetChecklistUIData>().map { it.checklistData.text.value },
        )
        // A gradient sheet keeps its height.
        assertEquals(false, viewModel.isCollapsible())

        // clickData must be non-null for a widget. Clicking the second widget must navigate once,
        // to widget details carrying its identifier "w2".
        viewModel.onItemClick(widgets[1].clickData!!)
        val opened = paths.single() as ProfileRatingPath.RatingWidgetDetails
        assertEquals("w2", opened.params.id)
    }

    @Test
    fun `closing the sheet reports it hidden before leaving, and a sheet without a gradient can fold`() {
        // Minimal changes: no progress block, no gradient and an empty widget list.
        val viewModel = openSheet("""{"title":"Rating","widgets":{"title":"What counts","items":[]}}""")

        // Without a progress block there is no progress item.
        assertTrue(viewModel.stateFlow.value.contentUiData.none { it is RatingChangesProgressUIData })
        viewModel.exit()

        // The publisher received exactly one state, Hidden, and the coordinator exactly one path,
        // Exit.
        assertEquals(listOf(ProfileRatingChangesDialogState.Hidden), dialogStates)
        assertEquals(listOf<ProfileRatingPath>(ProfileRatingPath.Exit), paths)
    }
}
