/*
 * Connects the registration photo-attachment screen to its base class. It supplies a fallback
 * layout, binds five preview images and two buttons, and sends taps on seven views to base-class
 * handlers. onCreate registers this object with a private notifier, and onViewCreated later fires
 * it, which runs onViewChanged to fill the fields and listeners and then call afterViews. Upload
 * and status-change work goes to the AndroidAnnotations background executor, while button state,
 * dialogs, messages and the redirect are posted to the main thread, so the base code can call any
 * of them from any thread.
 */
package com.obmerex.ui.fragments.login.registration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.ChangeRegistrationResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.login.LoginAuthFragment;
import com.obmerex.ui.fragments.login.LoginAuthFragment_;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.ImageUtils;
import com.obmerex.utils.MultipartUtil;
import com.obmerex.utils.TouchUtils;
import com.obmerex.utils.UriUtils;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class LoginRegAttachPhotosFragment_
    extends LoginRegAttachPhotosFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this fragment alone; only listeners registered while it is the current notifier
     * in onCreate are told when the view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whichever
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root of the fragment's layout; stays null until onCreateView, and findViewById depends on
     * it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the static current one so the registration inside init_
        // lands on it; the previous one is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so prefs and restClient are already set when the base onCreate
        // executes.
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations by other components from
        // attaching to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only this fragment's own root view; returns null before onCreateView or when
        // the id is absent, and the binding code below allows for that.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class wins; the default layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_login_reg2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated and triggers onViewChanged; since this runs on every
        // view creation, fields and listeners are rebound whenever the view is rebuilt, for
        // example after a return from the back stack.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is usable here because onCreate comes after the fragment is attached; each
        // fragment instance gets its own Prefs_ and RestClient_.
        prefs = new Prefs_(getActivity());
        restClient = new RestClient_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id; the casts assume the ids name an
        // ImageView or a Button respectively.
        attach1 = ((ImageView) hasViews.findViewById(R.id.attach1));
        attach2 = ((ImageView) hasViews.findViewById(R.id.attach2));
        attach3 = ((ImageView) hasViews.findViewById(R.id.attach3));
        attach4 = ((ImageView) hasViews.findViewById(R.id.attach4));
        attach5 = ((ImageView) hasViews.findViewById(R.id.attach5));
        end = ((Button) hasViews.findViewById(R.id.end));
        send = ((Button) hasViews.findViewById(R.id.send));
        {
            // A listener is set only when the view exists; a missing id leaves that action unwired
            // without any error.
            View view = hasViews.findViewById(R.id.attachPassport1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginRegAttachPhotosFragment_.this.attachPassport1();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.attachPassport2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginRegAttachPhotosFragment_.this.attachPassport2();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.attachLicense1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginRegAttachPhotosFragment_.this.attachLicense1();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.attachLicense2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginRegAttachPhotosFragment_.this.attachLicense2();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.attachPhotoWithFace);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginRegAttachPhotosFragment_.this.attachPhotoWithFace();
                    }

                }
                );
            }
        }
        {
            // end and send are already bound to fields above; they are looked up again by id here
            // to get their click listeners.
            View view = hasViews.findViewById(R.id.end);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginRegAttachPhotosFragment_.this.end();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.send);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LoginRegAttachPhotosFragment_.this.send();
                    }

                }
                );
            }
        }
        // Called last so the base setup code sees every field and listener already in place.
        afterViews();
    }

    @Override
    void sendData(final int status) {
        // Runs the base sendData off the UI thread; this call returns at once, before the work has
        // finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    LoginRegAttachPhotosFragment_.super.sendData(status);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void changeRegistrationStatus(final int status) {
        // Same pattern as sendData: the base status change runs in the background, with status
        // captured as a final copy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    LoginRegAttachPhotosFragment_.super.changeRegistrationStatus(status);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void setEnableStatusButtonSend(final boolean status) {
        // A post always enqueues, even from the UI thread, so the button state changes after the
        // current call returns rather than immediately.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginRegAttachPhotosFragment_.super.setEnableStatusButtonSend(status);
            }

        }
        );
    }

    @Override
    void postSendData(final boolean showMessage) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginRegAttachPhotosFragment_.super.postSendData(showMessage);
            }

        }
        );
    }

    @Override
    void redirectToSign() {
        // The redirect runs on the main thread, which fragment transactions and view changes
        // require.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginRegAttachPhotosFragment_.super.redirectToSign();
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // Both loading-dialog overloads are moved to the UI thread, so background work can show or
        // hide the dialog directly.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginRegAttachPhotosFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginRegAttachPhotosFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        // Errors and messages are shown on the UI thread in the order they were posted, including
        // calls made from the background tasks above.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginRegAttachPhotosFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                LoginRegAttachPhotosFragment_.super.showMessage(message);
            }

        }
        );
    }

}
