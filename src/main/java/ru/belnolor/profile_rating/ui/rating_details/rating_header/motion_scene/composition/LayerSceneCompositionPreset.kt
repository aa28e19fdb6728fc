/*
 * Builds every layer composition preset once, when the object is first initialized, and exposes
 * them as read-only values. Each composition pairs a start and end id for the next and prev swipe
 * on the front layer, the back layer and, where one is given, the base layer; peekNext and
 * fullyExpanded leave base null. Callers identify a state by its instance, which
 * isCollapsedOrExpanded relies on. Height is a fixed 246 dp converted to pixels on first use.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.composition

import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.transitions.LayerTransition
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.transitions.LayerTransitions
import ru.belnolor.util.android.extensions.dpToPx

internal object LayerSceneCompositionPreset {

    /**
     * Lazy and independent of init, so the conversion runs on the first read and the pixel value
     * is cached after that.
     */
    val height by lazy { computeHeight() }

    /**
     * All seven preset values are assigned exactly once in init; Kotlin rejects a read-only
     * property that no init path assigns.
     */
    val collapsed: LayerSceneComposition
    val expanded: LayerSceneComposition

    val middle: LayerSceneComposition
    val pending: LayerSceneComposition

    val peekNext: LayerSceneComposition
    val peekPrev: LayerSceneComposition
    val fullyExpanded: LayerSceneComposition

    init {
        // Collapsed section
        val baseCollapsed = LayerTransitions(
            next = LayerTransition(
                start = R.id.j,
                end = R.id.i
            ),
            prev = LayerTransition(
                start = R.id.j,
                end = R.id.i
            )
        )

        // In collapsed and expanded, next and prev are identical, so these compositions
        // treat the current and other layers the same way.
        val frontCollapsed = LayerTransitions(
            next = LayerTransition(
                start = R.id.x,
                end = R.id.q
            ),
            prev = LayerTransition(
                start = R.id.x,
                end = R.id.q
            )
        )

        // Start and end are both R.id.x in either direction, so in the collapsed composition only
        // the front layer (x to q) and the base layer (j to i) have distinct ends.
        val backCollapsed = LayerTransitions(
            next = LayerTransition(
                start = R.id.x,
                end = R.id.x
            ),
            prev = LayerTransition(
                start = R.id.x,
                end = R.id.x
            )
        )

        collapsed = LayerSceneComposition(
            front = frontCollapsed,
            back = backCollapsed,
            base = baseCollapsed
        )

        // Expanded section
        val baseExpanded = LayerTransitions(
            next = LayerTransition(
                start = R.id.k,
                end = R.id.j
            ),
            prev = LayerTransition(
                start = R.id.k,
                end = R.id.j
            )
        )

        // Front and back are both x to x in each direction, so in the expanded composition only
        // the base layer, from k to j, has distinct ends.
        val frontExpanded = LayerTransitions(
            next = LayerTransition(
                start = R.id.x,
                end = R.id.x
            ),
            prev = LayerTransition(
                start = R.id.x,
                end = R.id.x
            )
        )

        val backExpanded = LayerTransitions(
            next = LayerTransition(
                start = R.id.x,
                end = R.id.x
            ),
            prev = LayerTransition(
                start = R.id.x,
                end = R.id.x
            )
        )

        expanded = LayerSceneComposition(
            front = frontExpanded,
            back = backExpanded,
            base = baseExpanded
        )

        // Other section
        middle = LayerSceneComposition(
            front = LayerTransitions(
                next = LayerTransition(
                    start = R.id.q,
                    end = R.id.s
                ),
                prev = LayerTransition(
                    start = R.id.q,
                    end = R.id.r
                )
            ),
            back = LayerTransitions(
                next = LayerTransition(
                    start = R.id.f,
                    end = R.id.t
                ),
                prev = LayerTransition(
                    start = R.id.a,
                    end = R.id.m
                )
            ),
            base = LayerTransitions(
                next = LayerTransition(
                    start = R.id.i,
                    end = R.id.l
                ),
                prev = LayerTransition(
                    start = R.id.i,
                    end = R.id.l
                )
            )
        )

        // Base next goes from l to l, so a next swipe from pending leaves the base where it is,
        // while prev moves it from l to i; the front ends at v for next and at w for prev.
        pending = LayerSceneComposition(
            front = LayerTransitions(
                next = LayerTransition(
                    start = R.id.t,
                    end = R.id.v
                ),
                prev = LayerTransition(
                    start = R.id.t,
                    end = R.id.w
                )
            ),
            back = LayerTransitions(
                next = LayerTransition(
                    start = R.id.g,
                    end = R.id.t
                ),
                prev = LayerTransition(
                    start = R.id.e,
                    end = R.id.q
                )
            ),
            base = LayerTransitions(
                next = LayerTransition(
                    start = R.id.l,
                    end = R.id.l
                ),
                prev = LayerTransition(
                    start = R.id.l,
                    end = R.id.i
                )
            )
        )

        // No base is passed, so base stays null here and any consumer must handle a missing base
        // layer. Next matches pending, but the prev ends differ: front goes t to u and back goes h
        // to t.
        peekNext = LayerSceneComposition(
            front = LayerTransitions(
                next = LayerTransition(
                    start = R.id.t,
                    end = R.id.v
                ),
                prev = LayerTransition(
                    start = R.id.t,
                    end = R.id.u
                )
            ),
            back = LayerTransitions(
                next = LayerTransition(
                    start = R.id.g,
                    end = R.id.t
                ),
                prev = LayerTransition(
                    start = R.id.h,
                    end = R.id.t
                )
            )
        )

        // Base is the reverse of pending: next moves it from l to i, and prev keeps it at l.
        peekPrev = LayerSceneComposition(
            front = LayerTransitions(
                next = LayerTransition(
                    start = R.id.m,
                    end = R.id.p
                ),
                prev = LayerTransition(
                    start = R.id.m,
                    end = R.id.n
                )
            ),
            back = LayerTransitions(
                next = LayerTransition(
                    start = R.id.d,
                    end = R.id.q
                ),
                prev = LayerTransition(
                    start = R.id.c,
                    end = R.id.m
                )
            ),
            base = LayerTransitions(
                next = LayerTransition(
                    start = R.id.l,
                    end = R.id.i
                ),
                prev = LayerTransition(
                    start = R.id.l,
                    end = R.id.l
                )
            )
        )

        // Like peekNext, base is left null; the front differs from peekPrev only in its next end
        // (o instead of p), and the back next starts at b.
        fullyExpanded = LayerSceneComposition(
            front = LayerTransitions(
                next = LayerTransition(
                    start = R.id.m,
                    end = R.id.o
                ),
                prev = LayerTransition(
                    start = R.id.m,
                    end = R.id.n
                )
            ),
            back = LayerTransitions(
                next = LayerTransition(
                    start = R.id.b,
                    end = R.id.m
                ),
                prev = LayerTransition(
                    start = R.id.c,
                    end = R.id.m
                )
            )
        )
    }

    /**
     * LayerSceneComposition is a plain class with no equals override, so == compares identity. A
     * separately built composition with identical transitions returns false; only the collapsed
     * and expanded instances match.
     */
    fun isCollapsedOrExpanded(composition: LayerSceneComposition): Boolean =
        composition == collapsed || composition == expanded

    /**
     * Called only through the height delegate, so this runs at most once.
     */
    private fun computeHeight(): Int = 246.dpToPx()
}
