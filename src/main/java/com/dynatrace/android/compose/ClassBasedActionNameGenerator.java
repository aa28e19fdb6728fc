/*
 * Builds one user-action label when the object is created, in the form "Touch on <component> with
 * function <simple class name>", and returns that same string from a() every time. Each
 * constructor fills the component part with "component" when its source value is null.
 */
package com.dynatrace.android.compose;

import com.dynatrace.android.useraction.ActionNameGenerator;

public class ClassBasedActionNameGenerator implements ActionNameGenerator {

    private final String description;

    public ClassBasedActionNameGenerator(ClickableInfo clickableInfo) {
        String component = clickableInfo.c() == null ? "component" : clickableInfo.c().toString();
        // Uses the runtime class of the object from a(), so a lambda or anonymous class shows its
        // generated class name.
        description = "Touch on " + component + " with function " + simpleName(clickableInfo.a().getClass().getName());
    }

    public ClassBasedActionNameGenerator(ToggleableInfo toggleableInfo) {
        String component = toggleableInfo.a() == null ? "component" : toggleableInfo.a().toString();
        description = "Touch on " + component + " with function " + simpleName(toggleableInfo.b());
    }

    private String simpleName(String className) {
        // Keeps the text after the last dot, so "x.y.Foo" gives "Foo". A name with no dot comes
        // back whole, because lastIndexOf returns -1 and substring starts at 0.
        return className.substring(className.lastIndexOf('.') + 1);
    }

    @Override
    public String a() {
        return description;
    }
}
