/*
 * Fills an ActionSet with standard Android intent action strings at construction time. The
 * constructor is package-private, so only code in this package can create the list.
 */
package app.device.probe;

/**
 * Well known Android application intent actions
 */
public class IntentActionList extends ActionSet {
    /**
     * Initializes known activities list with public one
     */
    IntentActionList() {
        add("android.intent.action.MAIN");
        add("android.intent.action.VIEW");
        add("android.intent.action.ATTACH_DATA");
        add("android.intent.action.EDIT");
        add("android.intent.action.PICK");
        add("android.intent.action.CHOOSER");
        add("android.intent.action.GET_CONTENT");
        add("android.intent.action.DIAL");
        add("android.intent.action.CALL");
        add("android.intent.action.SEND");
        add("android.intent.action.SENDTO");
        add("android.intent.action.ANSWER");
        add("android.intent.action.INSERT");
        add("android.intent.action.DELETE");
        add("android.intent.action.RUN");
        add("android.intent.action.SYNC");
        add("android.intent.action.PICK_ACTIVITY");
        add("android.intent.action.SEARCH");
        // This web search action lives in the android.speech namespace, unlike the android.intent
        // entries around it.
        add("android.speech.action.WEB_SEARCH");
        add("android.intent.action.FACTORY_TEST");
    }
}
