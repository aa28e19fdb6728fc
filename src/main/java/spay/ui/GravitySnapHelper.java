package spay.ui;

import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * A RecyclerView SnapHelper which snaps items according to the configured
 * gravity for varying RecyclerView orientations.
 */
public final class GravitySnapHelper extends LinearSnapHelper {

    /**
     * The set gravity direction used to decide which direction the
     * RecyclerView should snap to.
     */
    public final int gravity;

    public final SnapCallbacks callbacks;

    public final float speedFactor;
    /**
     * The maximum allowed fling pixels when snapping to a new RecyclerView
     * item, or -1 when not set.
     */
    public final int maxFlingPx;
    /**
     * The fraction of RecyclerView width/height max allowed fling pixel distance
     * when snapping to a new RecyclerView item, or -1 when not set.
     */
    public final float maxFlingSizeFraction;

    /**
     * Whether Right-to-Left text orientation is being used. Used when deciding
     * which item should be snapped to (if applicable).
     */
    public boolean isRtl;

    /**
     * Instance of the RecyclerView being controlled.
     */
    public RecyclerView recyclerView;

    public boolean isSnapping;
    /**
     * Reference to the helper used when snapping to RecycleView top or bottom
     */
    public OrientationHelper verticalHelper;

    /**
     * Reference to the helper used when snapping to RecycleView start or end
     */
    public OrientationHelper horizontalHelper;

    public int targetPosition;

    public GravitySnapHelper(SnapCallbacks callbacks) {
        speedFactor = 100.0F;
        maxFlingPx = -1;
        maxFlingSizeFraction = -1.0F;
        scrollListener = new SnapScrollListener(this);
        gravity = Gravity.START;
        this.callbacks = callbacks;
    }

    /**
     * Calculates the scroll distance required to align the target view with the
     * relevant gravity and the RecyclerView.
     */
    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public final int[] c(final RecyclerView.LayoutManager layoutManager,
                         final View targetView) {
        final int[] distanceCalculated;
        if (gravity == Gravity.CENTER) {
            distanceCalculated = super.c(layoutManager, targetView);
        } else {
            distanceCalculated = new int[2];
            if (layoutManager instanceof LinearLayoutManager) {
                if (layoutManager.canScrollHorizontally()) {
                    // We are snapping to match the horizontal start. The
                    // calculation for the end snap is handled in the else
                    // block as a reference to the RecyclerView end must be
                    // obtained.
                    if (isRtl && gravity == Gravity.END
                            || !isRtl && gravity == Gravity.START) {
                        final OrientationHelper helper = getHorizontalHelper(layoutManager);
                        final int viewHorizontalStart = helper.g(targetView);
                        distanceCalculated[0] = viewHorizontalStart >= helper.n() / 2
                                ? viewHorizontalStart - helper.n()
                                : viewHorizontalStart;
                    } else {
                        final OrientationHelper helper = getHorizontalHelper(layoutManager);
                        final int viewWidth = helper.d(targetView);
                        distanceCalculated[0] = viewWidth >= helper.h() - (helper.h() - helper.i()) / 2
                                ? helper.d(targetView) - helper.h()
                                : viewWidth - helper.i();
                    }
                } else if (layoutManager.canScrollVertically()) {
                    // We are snapping to match the vertical top (TOP).
                    // The bottom snap is handled in the else block.
                    if (gravity == Gravity.TOP) {
                        final OrientationHelper helper = getVerticalHelper(layoutManager);
                        final int viewVerticalStart = helper.g(targetView);
                        distanceCalculated[1] = viewVerticalStart >= helper.n() / 2
                                ? viewVerticalStart - helper.n()
                                : viewVerticalStart;
                    } else {
                        final OrientationHelper helper = getVerticalHelper(layoutManager);
                        final int viewHeight = helper.d(targetView);
                        distanceCalculated[1] = viewHeight >= helper.h() - (helper.h() - helper.i()) / 2
                                ? helper.d(targetView) - helper.h()
                                : viewHeight - helper.i();
                    }

                }
            }
        }
        return distanceCalculated;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void b(final RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }

        if (recyclerView != null) {
            recyclerView.setOnFlingListener(null);

            if (gravity == Gravity.START) {
                isRtl = TextUtilsCompat.a(Locale.getDefault())
                        == View.LAYOUT_DIRECTION_RTL;
            } else if (gravity == Gravity.END) {
                isRtl = TextUtilsCompat.a(Locale.getDefault())
                        == View.LAYOUT_DIRECTION_RTL;
            }

            recyclerView.addOnScrollListener(scrollListener);
            this.recyclerView = recyclerView;
        } else {
            this.recyclerView = null;
        }

        super.b(recyclerView);
    }

    @Override
    public final int[] d(int velocityX, int velocityY) {
        if (recyclerView == null || (horizontalHelper == null && verticalHelper == null)
                || (maxFlingPx == -1 && maxFlingSizeFraction == -1f)) {
            return super.d(velocityX, velocityY);
        }
        Scroller scroller = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());

        int maxFlingDist;
        if (maxFlingSizeFraction != -1f) {
            if (verticalHelper != null) {
                // Set the maximum allowed fling distance to the height of the
                // RecyclerView multiplied by the fling size fraction.
                maxFlingDist = (int) (recyclerView.getHeight() * maxFlingSizeFraction);
            } else if (horizontalHelper != null) {
                // Set the maximum allowed fling distance to the width of the
                // RecyclerView multiplied by the fling size fraction.
                maxFlingDist = (int) (recyclerView.getWidth() * maxFlingSizeFraction);
            } else {
                maxFlingDist = Integer.MAX_VALUE;
            }
        } else {
            // No fraction of the RecyclerView width/height was used, so use
            // maxFlingPx or Integer.MAX_VALUE if no value was provided.
            maxFlingDist = (maxFlingPx == -1) ? Integer.MAX_VALUE : maxFlingPx;
        }

        scroller.fling(0, 0, velocityX, velocityY, -maxFlingDist, maxFlingDist,
                -maxFlingDist, maxFlingDist);
        return new int[]{scroller.getFinalX(), scroller.getFinalY()};
    }

    @Override
    public final RecyclerView.SmoothScroller e(
            final RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)
                || recyclerView == null) {
            return null;
        }
        return new SnapSmoothScroller(this, recyclerView.getContext());
    }

    @Override
    public final View h(final RecyclerView.LayoutManager layoutManager) {
        return findSnapViewInternal(layoutManager, true);
    }

    public final OrientationHelper getHorizontalHelper(
            final RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.k() != layoutManager) {
            horizontalHelper = OrientationHelper.a(layoutManager);
        }
        return horizontalHelper;
    }

    public final OrientationHelper getVerticalHelper(
            final RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.k() != layoutManager) {
            verticalHelper = OrientationHelper.c(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Finds the child nearest to the snap position for the given gravity.
     * Returns null when noIfFullyVisible is set and the relevant end of the
     * list is already completely visible.
     */
    public final View findSnapViewForGravity(RecyclerView.LayoutManager manager, OrientationHelper helper,
                                             int gravity, boolean noIfFullyVisible) {
        View target = null;
        int childCount = manager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        if (manager instanceof LinearLayoutManager) {
            if (noIfFullyVisible) {
                final LinearLayoutManager linearManager = (LinearLayoutManager) manager;
                boolean shouldStop = false;

                if (!linearManager.getReverseLayout() && this.gravity == Gravity.START
                        || linearManager.getReverseLayout() && this.gravity == Gravity.END
                        || !linearManager.getReverseLayout() && this.gravity == Gravity.TOP
                        || linearManager.getReverseLayout() && this.gravity == Gravity.BOTTOM) {
                    shouldStop = linearManager.findLastCompletelyVisibleItemPosition()
                            == linearManager.getItemCount() - 1;
                } else if (this.gravity == Gravity.CENTER) {
                    // stop if either the first or the last child is completely visible
                    shouldStop = linearManager.findFirstCompletelyVisibleItemPosition() == 0
                            || linearManager.findLastCompletelyVisibleItemPosition()
                            == linearManager.getItemCount() - 1;
                } else {
                    shouldStop = linearManager.findFirstCompletelyVisibleItemPosition()
                            == 0;
                }

                if (shouldStop) {
                    return null;
                }
            }

            // Reference point that child centers are compared against.
            int orientationCompare = 0;
            if (manager.getClipToPadding()) {
                final int start = helper.n() + helper.o() / 2;
                orientationCompare = start;
            } else {
                final int start = helper.h() / 2;
                orientationCompare = start;
            }

            final boolean useClosest = (gravity == Gravity.START && !isRtl) || (gravity == Gravity.END && isRtl);
            final boolean useLast = (gravity == Gravity.START && isRtl) || (gravity == Gravity.END && !isRtl);
            int closestPixels = Integer.MAX_VALUE;

            final int childCount1 = ((LinearLayoutManager) manager).getChildCount();
            for (int i = 0; i < childCount1; i++) {
                final View child = manager.getChildAt(i);

                final int pixelsNearest;
                if (useClosest) {
                    pixelsNearest = Math.abs(helper.g(child));

                } else if (useLast) {
                    pixelsNearest = Math.abs(helper.d(child) - helper.h());

                } else {
                    final int childStart = helper.g(child);
                    final int childSize = helper.e(child);

                    int childCenter = childStart + childSize / 2;
                    pixelsNearest = Math.abs(childCenter - orientationCompare);
                }

                if (pixelsNearest < closestPixels) {
                    closestPixels = pixelsNearest;
                    target = child;
                }
            }
        }
        return target;
    }

    /**
     * Finds the view to snap to for the configured gravity and stores its
     * adapter position in targetPosition.
     */
    public final View findSnapViewInternal(RecyclerView.LayoutManager manager, boolean shouldSnap) {
        View result = null;
        switch (gravity) {
            case Gravity.CENTER:
                if (manager.canScrollHorizontally()) {
                    result = findSnapViewForGravity(manager,
                            getHorizontalHelper(manager),
                            Gravity.CENTER, shouldSnap);
                } else {
                    result = findSnapViewForGravity(manager,
                            getVerticalHelper(manager), Gravity.CENTER,
                            shouldSnap);
                }
                break;
            case Gravity.START:
                result = findSnapViewForGravity(manager,
                        getHorizontalHelper(manager), Gravity.START, shouldSnap);
                break;

            case Gravity.END:
                result = findSnapViewForGravity(manager,
                        getHorizontalHelper(manager),
                        Gravity.END, shouldSnap);
                break;
            case Gravity.TOP:
                result = findSnapViewForGravity(manager,
                        getVerticalHelper(manager),
                        Gravity.START, shouldSnap);
                break;
            case Gravity.BOTTOM:
                result = findSnapViewForGravity(manager,
                        getVerticalHelper(manager),
                        Gravity.END, shouldSnap);
                break;
            default:
        }

        // update the current target position
        if (result != null) {
            targetPosition = recyclerView.getChildAdapterPosition(result);
        } else {
            targetPosition = RecyclerView.NO_POSITION;
        }

        return result;
    }

    public final SnapScrollListener scrollListener;

}
