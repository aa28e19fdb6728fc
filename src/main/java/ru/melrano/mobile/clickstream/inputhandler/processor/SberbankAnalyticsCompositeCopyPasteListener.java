/*
 * Fans each action-mode event out to every non-null callback in the deque, from head to tail. The
 * boolean methods return the answer of the last non-null callback, so earlier answers are
 * overwritten. With no callbacks, onCreateActionMode returns true and the other boolean methods
 * return false.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayDeque;
import java.util.Deque;

public class SberbankAnalyticsCompositeCopyPasteListener implements ActionMode.Callback {

    private Deque<ActionMode.Callback> listeners = new ArrayDeque<>();

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = false;
        for (ActionMode.Callback callback : listeners) {
            if (callback != null) {
                result = callback.onActionItemClicked(mode, item);
            }
        }
        return result;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Starts true so an empty composite still lets the action mode be created; example:
        // callbacks answering false then true yield true, while true then false yield false.
        boolean result = true;
        for (ActionMode.Callback callback : listeners) {
            if (callback != null) {
                result = callback.onCreateActionMode(mode, menu);
            }
        }
        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        for (ActionMode.Callback callback : listeners) {
            if (callback != null) {
                callback.onDestroyActionMode(mode);
            }
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean result = false;
        for (ActionMode.Callback callback : listeners) {
            if (callback != null) {
                result = callback.onPrepareActionMode(mode, menu);
            }
        }
        return result;
    }
}
