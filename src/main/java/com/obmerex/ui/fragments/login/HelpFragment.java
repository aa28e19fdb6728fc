/*
 * Shows the HTML help text and a single button whose label and action depend on whether the
 * fragment was opened with the first-start argument. afterViews reads that flag and sets up the
 * host activity's top bar before filling the views. helpDone uses the same flag to choose between
 * moving on to LoginMainFragment_ and popping the back stack.
 */
package com.obmerex.ui.fragments.login;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The how-to guide: shown once on the first start (argument "is_first_start", then it leads on
 * to the login screen) and from the help screen (then it goes back).
 */
@EFragment(R.layout.fragment_help)
public class HelpFragment extends BaseFragment {

    public static final String LOG_TAG = HelpFragment.class.getName();
    public static final String ARG_FIRST_START = "is_first_start";

    @ViewById
    TextView helpText;

    @ViewById
    Button helpDone;

    private boolean firstStart;

    @AfterViews
    void afterViews() {
        Bundle args = getArguments();
        // Missing arguments count as not a first start.
        firstStart = args != null && args.getBoolean(ARG_FIRST_START, false);
        // Any other host activity gets no title or back-button change; only the views below are
        // set.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleText(R.string.how_to);
            ((MainActivity) getActivity()).toggleBack(true);
        } else if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).setTitleText(R.string.how_to);
            if (firstStart) {
                ((LoginActivity) getActivity()).hideTopbarButtons();
            } else {
                ((LoginActivity) getActivity()).toggleBack(true);
            }
        }
        // The string resource holds HTML markup, which fromHtml turns into styled text.
        helpText.setText(Html.fromHtml(getString(R.string.help_text)));
        helpDone.setText(firstStart ? R.string.help_start : R.string.help_close);
    }

    @Click
    void helpDone() {
        if (firstStart) {
            // The new fragment is registered under LoginMainFragment's LOG_TAG.
            replace(this, new LoginMainFragment_(), LoginMainFragment.LOG_TAG);
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
