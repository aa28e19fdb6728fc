/*
 * Wires the profile screen to Android: it inflates the layout, creates the REST client and prefs,
 * binds four text views and connects the change-email, change-password, add-card and delete-card
 * clicks. onCreate installs this fragment's notifier only while init_ registers it. onViewCreated
 * then drives onViewChanged, which binds views and calls afterViews. getProfile is moved onto
 * BackgroundExecutor and showProfile is posted to the main looper, so the profile request leaves
 * the UI thread and its display comes back to it. The dialog, error and message calls are likewise
 * posted to the main looper.
 */
package com.obmerex.ui.fragments.main.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.ProfileResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class ProfileFragment_
    extends ProfileFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the registration made in init_ and is notified from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so showProfile and the message methods always update views on the UI
     * thread, in the order they are posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current, or registerOnViewChangedListener would
        // attach to another one. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView, since no root exists yet to search.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass gives no view, and not attached because the
            // fragment manager adds it to container.
            contentView_ = inflater.inflate(R.layout.fragment_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the text views exist when they are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
        // getActivity is non-null during onCreate because attach comes first. Both objects exist
        // before the superclass's onCreate and afterViews.
        prefs = new Prefs_(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        profileName = ((TextView) hasViews.findViewById(R.id.profileName));
        profilePhone = ((TextView) hasViews.findViewById(R.id.profilePhone));
        profileEmail = ((TextView) hasViews.findViewById(R.id.profileEmail));
        profileBonuses = ((TextView) hasViews.findViewById(R.id.profileBonuses));
        {
            View view = hasViews.findViewById(R.id.changeEmail);
            // Each of the four buttons is wired only if the layout has it, so a missing id leaves
            // that action unreachable instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ProfileFragment_.this.changeEmail();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.changePassword);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ProfileFragment_.this.changePassword();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.addCard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ProfileFragment_.this.addCard();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.deleteCard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ProfileFragment_.this.deleteCard();
                    }

                }
                );
            }
        }
        // afterViews posts showProfile with the cached data and then starts getProfile. The
        // refreshed showProfile can be posted only after the network call returns, so the main
        // queue always shows the cached values first and the server's values last.
        afterViews();
    }

    @Override
    void getProfile(final UserProfile userProfile) {
        // Returns immediately. The superclass body, including its network call and prefs save,
        // runs on a BackgroundExecutor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ProfileFragment_.super.getProfile(userProfile);
                } catch (Throwable e) {
                    // A failure escaping the background body is reported to the default uncaught
                    // handler instead of vanishing in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showProfile(final UserProfile userProfile) {
        // getProfile calls this from its background thread. Posting here makes the setText calls
        // run on the UI thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showProfile(userProfile);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Posted like the other view calls, so a background caller can use it directly.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ProfileFragment_.super.showMessage(message);
            }

        }
        );
    }

}
