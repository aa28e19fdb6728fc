// Stand-in for the map SDK's road event classes that the tree lacks (ru.alneria.sdk.road_events:
// bound to its native library, not served). Plain Kotlin: an event holds what it was made with, and
// the event server is not reachable here; the enums and the small helpers that pick resources and
// the manager call as the SDK has them.
package ru.alneria.sdk.road_events

import java.util.EnumSet
import ru.alneria.sdk.Future
import ru.alneria.sdk.MutableStatefulChannel
import ru.alneria.sdk.NativeObject
import ru.alneria.sdk.PlainFuture
import ru.alneria.sdk.R
import ru.alneria.sdk.ScreenSize
import ru.alneria.sdk.StatefulChannel
import ru.alneria.sdk.TimePoint
import ru.alneria.sdk.coordinates.GeoPoint

enum class Lane { LEFT, CENTER, RIGHT }

enum class RoadEventType { ACCIDENT, CAMERA, COMMENT, OTHER, ROAD_RESTRICTION, ROAD_WORKS }

enum class AddEventError { NOT_AUTHORIZED, NETWORK_ERROR, SERVER_ERROR, UNKNOWN }

enum class ActionResult { OK, NOT_AUTHORIZED, NETWORK_ERROR, SERVER_ERROR, UNKNOWN }

enum class AuthorType { USER, ORGANIZATION, ANONYMOUS }

enum class CameraPurpose { SPEED_CONTROL, LANE_CONTROL, STOP_CONTROL, OTHER }

enum class RoadEventActionType { LIKE, DISLIKE, CONFIRMATION, DISPROOF }

enum class RoadEventActionState { SET, NOT_SET }

/** One photo of a road event. */
class RoadEventPhoto internal constructor(private val url: String) : NativeObject() {
    fun previewUrl(size: ScreenSize): String = url
}

/** A like, dislike, confirmation or disproof the user may give an event. */
class RoadEventAction internal constructor(
    val type: RoadEventActionType,
    val name: String,
    private val infoState: MutableStatefulChannel<RoadEventActionInfo>,
) : NativeObject() {
    val info: RoadEventActionInfo get() = infoState.value
    val infoChannel: StatefulChannel<RoadEventActionInfo> get() = infoState

    /** The event server is not reachable here. */
    fun set(): Future<ActionResult> = PlainFuture<ActionResult>().apply { complete(ActionResult.NETWORK_ERROR) }

    fun reset(): Future<ActionResult> = PlainFuture<ActionResult>().apply { complete(ActionResult.NETWORK_ERROR) }
}

/** Removes the user's own event. */
class Remover internal constructor() : NativeObject() {
    /** The event server is not reachable here. */
    fun remove(): Future<ActionResult> = PlainFuture<ActionResult>().apply { complete(ActionResult.NETWORK_ERROR) }
}

class RoadEvent internal constructor(
    val type: RoadEventType,
    val name: String,
    val description: String,
    val lanes: EnumSet<Lane>,
    val schedule: Schedule?,
    val timestamp: TimePoint?,
    val author: AuthorInfo,
    val remover: Remover?,
    val availableActions: List<RoadEventAction>,
    private val photos: List<RoadEventPhoto>,
) : NativeObject() {
    fun photos(): Future<List<RoadEventPhoto>> = PlainFuture<List<RoadEventPhoto>>().apply { complete(photos) }
}

/** The icon an action button shows. */
enum class Icon { Like, Dislike }

/** How a set action is tinted. */
enum class Highlight { Positive, Negative }

/** A button of the road event card. */
interface RoadEventActionButtonModel {
    val icon: Icon?
    val name: String?
    val countChannel: StatefulChannel<Int?>
    val highlightChannel: StatefulChannel<Highlight?>

    fun onClicked()
}

internal fun Icon.toResourceId(): Int = when (this) {
    Icon.Like -> R.drawable.dgis_road_event_like
    Icon.Dislike -> R.drawable.dgis_road_event_dislike
}

internal fun Highlight.toColorId(): Int = when (this) {
    Highlight.Positive -> R.color.dgis_road_event_positive
    Highlight.Negative -> R.color.dgis_road_event_negative
}

internal fun RoadEventType.toMarkerImage(): Int = when (this) {
    RoadEventType.ACCIDENT -> R.drawable.dgis_road_event_marker_accident
    RoadEventType.CAMERA -> R.drawable.dgis_road_event_marker_camera
    RoadEventType.COMMENT -> R.drawable.dgis_road_event_marker_comment
    RoadEventType.OTHER -> R.drawable.dgis_road_event_marker_other
    RoadEventType.ROAD_RESTRICTION -> R.drawable.dgis_road_event_marker_restriction
    RoadEventType.ROAD_WORKS -> R.drawable.dgis_road_event_marker_works
}

/** Creates an event of [type] at [point] with the manager call for that type; lanes go only where the type has them. */
internal fun sendEvent(
    manager: RoadEventManager,
    type: RoadEventType,
    point: GeoPoint,
    lanes: EnumSet<Lane>,
    description: String,
): Future<AddEventResult> = when (type) {
    RoadEventType.ACCIDENT -> manager.createAccident(point, lanes, description)
    RoadEventType.CAMERA -> manager.createCamera(point, description)
    RoadEventType.COMMENT -> manager.createComment(point, description)
    RoadEventType.OTHER -> manager.createOther(point, lanes, description)
    RoadEventType.ROAD_RESTRICTION -> manager.createRoadRestriction(point, description)
    RoadEventType.ROAD_WORKS -> manager.createRoadWorks(point, lanes, description)
}
