// Stand-in for the map SDK's road event classes that the tree lacks (ru.alneria.sdk.road_events:
// bound to its native library, not served). Native objects declare their native methods as the
// SDK's own files do; the enums and the small helpers that pick resources and the manager call are
// plain Kotlin.
package ru.alneria.sdk.road_events

import java.util.EnumSet
import ru.alneria.sdk.Future
import ru.alneria.sdk.NativeObject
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
class RoadEventPhoto internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    external fun previewUrl(size: ScreenSize): String
}

/** A like, dislike, confirmation or disproof the user may give an event. */
class RoadEventAction internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    val type: RoadEventActionType get() = _type()
    val name: String get() = _name()
    val info: RoadEventActionInfo get() = _info()
    val infoChannel: StatefulChannel<RoadEventActionInfo> get() = _infoChannel()

    external fun set(): Future<ActionResult>
    external fun reset(): Future<ActionResult>

    private external fun _type(): RoadEventActionType
    private external fun _name(): String
    private external fun _info(): RoadEventActionInfo
    private external fun _infoChannel(): StatefulChannel<RoadEventActionInfo>
}

/** Removes the user's own event. */
class Remover internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    external fun remove(): Future<ActionResult>
}

class RoadEvent internal constructor(nativePtr: Long) : NativeObject(nativePtr) {
    val type: RoadEventType get() = _type()
    val name: String get() = _name()
    val description: String get() = _description()
    val lanes: EnumSet<Lane> get() = _lanes()
    val schedule: Schedule? get() = _schedule()
    val timestamp: TimePoint? get() = _timestamp()
    val author: AuthorInfo get() = _author()
    val remover: Remover? get() = _remover()
    val availableActions: List<RoadEventAction> get() = _availableActions()

    external fun photos(): Future<List<RoadEventPhoto>>

    private external fun _type(): RoadEventType
    private external fun _name(): String
    private external fun _description(): String
    private external fun _lanes(): EnumSet<Lane>
    private external fun _schedule(): Schedule?
    private external fun _timestamp(): TimePoint?
    private external fun _author(): AuthorInfo
    private external fun _remover(): Remover?
    private external fun _availableActions(): List<RoadEventAction>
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
