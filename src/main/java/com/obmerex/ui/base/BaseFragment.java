/*
 * Shared base for the app's fragments. It forwards loading-dialog requests to the host activity
 * and posts toast messages. It also checks connectivity before network calls and offers static
 * helpers that swap fragments into the R.id.container view. The @UiThread methods are posted to
 * the main thread by AndroidAnnotations, so background work in subclasses can call them directly.
 * Every instance helper first checks isAdded(), so calls made after the fragment has detached do
 * nothing.
 */
package com.obmerex.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obmerex.R;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.utils.ConnectionUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class BaseFragment extends Fragment {


    /**
     * Only LoginActivity and MainActivity own the dialog; under any other host the call is
     * ignored.
     */
    @UiThread
    protected void showLoadingDialog(boolean show) {
        if (isAdded())
            if (getActivity() instanceof LoginActivity)
                ((LoginActivity) getActivity()).showLoadingDialog(show);
            else if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).showLoadingDialog(show);
    }

    @UiThread
    protected void showLoadingDialog(boolean show, boolean isCanceble) {
        if (isAdded())
            if (getActivity() instanceof LoginActivity)
                ((LoginActivity) getActivity()).showLoadingDialog(show, isCanceble);
            else if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).showLoadingDialog(show, isCanceble);
    }

    /**
     * Errors use the short toast duration, while showMessage below uses the long one.
     */
    @UiThread
    protected void showError(String error) {
        if (isAdded()) Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    protected void showMessage(String message) {
        if (isAdded()) Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only when the fragment is attached and the device reports a connection. When
     * offline it also shows the connection_error toast, so callers can simply skip their request
     * on false. When detached it returns false without a message.
     */
    protected boolean hasNetworkConnection() {
        boolean hasConnection = false;
        if (isAdded()) {
            if (!ConnectionUtils.isNetworkConnected(getActivity())) {
                showError(getString(R.string.connection_error));
            } else {
                hasConnection = true;
            }
        }
        return hasConnection;
    }

    /**
     * Replaces whatever is in R.id.container without a back stack entry, so Back leaves the screen
     * instead of returning to the old fragment. commitAllowingStateLoss lets the swap run even
     * after the activity saved its state, but the change may then be lost on restore.
     */
    public static void replace(Fragment context, Fragment fragment, String logTag) {
        context.getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, logTag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    /**
     * Records the transaction under logTag, so Back pops it and brings back the previous fragment.
     */
    public static void replaceWithBackStack(Fragment context, Fragment fragment, String logTag) {
        context.getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, logTag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(logTag)
                .commitAllowingStateLoss();
    }

    /**
     * Arguments are set before the transaction so the new fragment can read them during its own
     * setup.
     */
    public static void replaceWithArgs(Fragment context, Fragment fragment, String logTag, Bundle args, boolean addToBackStack) {
        fragment.setArguments(args);
        if (addToBackStack)
            context.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, logTag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(logTag)
                    .commitAllowingStateLoss();
        else
            context.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment, logTag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
    }

    public static void replaceActivity(FragmentActivity context, Fragment fragment, String logTag) {
        context.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, logTag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();
    }

    /**
     * context must be an Activity, because it is cast to one to find the focused view; when
     * nothing has focus, no keyboard is hidden.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = ((Activity) context).getCurrentFocus();
        if (v != null) inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


}
