/*
 * Base type for items that expose their click action as a no-argument Kotlin function.
 */
package spay.ui;

import kotlin.jvm.functions.Function0;

public abstract class ClickActionHolder {
    public abstract Function0 getOnClick();
}
