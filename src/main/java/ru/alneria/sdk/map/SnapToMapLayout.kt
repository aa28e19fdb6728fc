/*
 * Places child views over a map at geographic positions. On attach it finds the MapView, waits for
 * the map asynchronously, keeps its camera and listens to camera moves. Each move marks every
 * child stale and requests layout. onLayout projects each child's position to screen coordinates
 * and moves the child there through translation, shifted by its anchor and offsets. The camera and
 * the listener are closed on detach.
 */
package ru.alneria.sdk.map

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import ru.alneria.sdk.geometry.GeoPointWithElevation

/**
 * ViewGroup which provides ability to add any View to the map.
 *
 * ## Usage
 *
 * ```xml
 * <ru.alneria.sdk.map.MapView
 *      android:layout_width="match_parent"
 *      android:layout_height="match_parent"
 *      android:id="@+id/map_view"/>
 *
 * <ru.alneria.sdk.map.SnapToMapLayout
 *      android:layout_width="match_parent"
 *      android:layout_height="match_parent">
 *
 *      <FrameLayout
 *          android:layout_width="wrap_content"
 *          android:layout_height="wrap_content"
 *          app:stml_position="@{position}"
 *          app:stml_anchor="@{anchor}">
 *      ...
 *      </FrameLayout>
 *
 *       <TextView
 *          android:layout_width="wrap_content"
 *          android:layout_height="wrap_content"
 *          app:stml_position="@{position2}"
 *          app:stml_offsetX="@{offset}"
 *          app:stml_anchor="@{anchor2}" />
 *
 * </ru.alneria.sdk.map.SnapToMapLayout>
 * ```
 *
 * All ViewGroup.LayoutParams are ignored. Use `stml_position`, `stml_anchor`, `stml_offsetX`
 * and `stml_offsetY` attributes to manage view's position
 */
public class SnapToMapLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
): ViewGroup(context, attrs, defStyle) {
    /**
     * Null until the map callback delivers a camera, and again after detach; while it is null
     * onLayout does nothing, so children stay unplaced.
     */
    private var camera: Camera? = null

    /**
     * Holds the camera and its listener, so both live exactly as long as the view stays attached.
     */
    private val closeables = mutableListOf<AutoCloseable>()
    /**
     * When true, the next layout repositions every visible child; otherwise only children that
     * requested layout are handled. It starts true so the first pass places all children.
     */
    internal var needUpdateAllChildren: Boolean = true


    /**
     * Foreign params fail this check and are converted through generateLayoutParams(p).
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams? = when {
        attrs == null -> null
        else -> LayoutParams(context, attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        val mapView = findMapView(this) ?: throw RuntimeException("""SnapToMapLayout should be placed inside MapView""")
        mapView.getMapAsync {
            // The map can arrive after detach; registering then would leave a camera and listener
            // that nothing closes.
            if (!isAttachedToWindow) return@getMapAsync

            camera = it.camera.also { cam ->
                closeables.add(cam)
                closeables.add(cam.positionChannel.connect {
                    // A camera move changes every child's screen position, not just one child's.
                    needUpdateAllChildren = true
                    requestLayout()
                })
            }
        }
    }

    override fun onDetachedFromWindow() {
        camera = null
        // Releases the listener and the camera, then empties the list so a later attach starts
        // fresh.
        closeables.forEach { it.close() }
        closeables.clear()

        super.onDetachedFromWindow()
    }

    /**
     * Placement uses translation rather than layout bounds, so l, t, r and b are not used.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val camera = this.camera ?: return
        camera.projection.use { projection ->
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility == GONE) {
                    continue
                }
                // A child that requested layout is measured unconstrained and laid out at (0, 0)
                // with its natural size. Other children are skipped unless a camera move marked
                // all of them stale.
                val measure = child.isLayoutRequested

                if (measure) {
                    val defaultSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    child.measure(defaultSize, defaultSize)
                    child.layout(0, 0, child.measuredWidth, child.measuredHeight)
                }
                else if (!needUpdateAllChildren)
                    continue


                // The cast holds because checkLayoutParams admits only this type.
                val childLayoutParams = child.layoutParams as LayoutParams

                val screenPosition = projection.mapToScreen(childLayoutParams.position)
                if (screenPosition == null) {
                    // Position can't be projected onto the screen: move the view far out of sight
                    child.translationX = 1000000F
                    child.translationY = 1000000F
                }
                else {
                    // The anchor is a fraction of the child's size. For a 100x40 view with anchor
                    // (0.5, 1.0), the shift is (-50, -40), which puts the bottom centre on the
                    // point.
                    val anchorX = -child.width * childLayoutParams.anchor.x
                    val anchorY = -child.height * childLayoutParams.anchor.y

                    val translationX = anchorX + childLayoutParams.offsetX
                    val translationY = anchorY + childLayoutParams.offsetY

                    // Example: the point projects to (300, 500), the shift is (-50, -40) and
                    // offsetX is 10, which gives a translation of (260, 460).
                    child.translationX = screenPosition.x + translationX
                    child.translationY = screenPosition.y + translationY

                }
            }
        }

        // Cleared only after a full pass. If the camera is still null the early return keeps it
        // true.
        needUpdateAllChildren = false
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams? = when {
        p == null -> null
        else -> LayoutParams(p)
    }

    /**
     * Per-child placement: a geographic point with elevation, a fractional anchor, and pixel
     * offsets applied after anchoring.
     */
    public class LayoutParams : ViewGroup.LayoutParams {
        public var position: GeoPointWithElevation
        public var anchor: Anchor
        public var offsetX: Float
        public var offsetY: Float

        public constructor(
            width: Int,
            height: Int,
            position: GeoPointWithElevation,
            anchor: Anchor = Anchor(),
            offsetX: Float = 0.0f,
            offsetY: Float = 0.0f
        ): super(width, height) {
            this.position = position
            this.anchor = anchor
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        /**
         * Width and height come from the base attributes. Position starts at (0.0, 0.0) with the
         * default anchor and zero offsets.
         */
        public constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
            position = GeoPointWithElevation(0.0, 0.0)
            anchor = Anchor()
            offsetX = 0.0f
            offsetY = 0.0f
        }

        /**
         * Placement values are copied only when the source is this type. Otherwise only the size
         * is kept.
         */
        public constructor(source: ViewGroup.LayoutParams) : super(source) {
            val params = source as? LayoutParams
            position = params?.position ?: GeoPointWithElevation(0.0, 0.0)
            anchor = params?.anchor ?: Anchor()
            offsetX = params?.offsetX ?: 0.0f
            offsetY = params?.offsetY ?: 0.0f
        }
    }

}
