/*
 * Value holder for a cluster's display options. Only icon is required and every other property has
 * a default, so callers override just what they need by name, for example the centred anchor (0.5,
 * 0.5) or opacity 1.
 */
package ru.alneria.sdk.map

public data class SimpleClusterOptions(
    public val icon: Image?,
    public val iconMapDirection: MapDirection? = null,
    public val anchor: Anchor = Anchor(0.5f, 0.5f),
    public val text: String? = null,
    public val textStyle: TextStyle? = null,
    public val iconOpacity: Opacity = Opacity(1.0f),
    public val iconWidth: LogicalPixel = LogicalPixel(0.0f),
    public val userData: Any? = null,
    public val zIndex: ZIndex = ZIndex(0),
    public val animatedAppearance: Boolean = true,
    public val iconAnimationMode: AnimationMode = AnimationMode.NORMAL,
    public val suppressOnOverlap: Boolean = false
) {
    public companion object
}
