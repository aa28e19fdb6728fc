/*
 * Connects the car-evaluation screen to its base class. It inflates a fallback layout, binds two
 * buttons, four evaluation images, the like and dislike images, a help text and the checkbox
 * container, and sends taps on eight views to base handlers. Binding happens in onViewChanged,
 * which the notifier registered in onCreate fires from onViewCreated, and it ends by calling
 * afterViews. sendRate runs on the AndroidAnnotations background executor, while postSendRate, the
 * map redirect, dialogs, errors and messages are posted to the main thread, so the base rating
 * flow can switch threads simply by calling these methods.
 */
package com.obmerex.ui.fragments.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.content.rest.RateResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.ConnectionUtils;
import com.obmerex.utils.PermissionUtil;
import com.obmerex.utils.TouchUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public final class CarEvaluationFragment_
    extends CarEvaluationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; it takes registrations only while onCreate has made it
     * current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler used by every UI-thread override below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Holds the root view for findViewById; null until onCreateView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current for a moment so the registration in init_ targets it; the
        // saved one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // restClient is set before the base onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view exists; otherwise it searches only this fragment's view
        // tree.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view takes precedence; fragment_car_evaluation is inflated only when none is
        // returned.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_car_evaluation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated and repeats for every new view, so fields never point at
        // a discarded view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only the REST client is created here; this screen gets no preferences object.
        restClient = new RestClient_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field can be null if its id is missing; each cast assumes the matching widget
        // type.
        next = ((Button) hasViews.findViewById(R.id.next));
        operator = ((Button) hasViews.findViewById(R.id.operator));
        imgEval1 = ((ImageView) hasViews.findViewById(R.id.imgEval1));
        imgEval2 = ((ImageView) hasViews.findViewById(R.id.imgEval2));
        imgEval3 = ((ImageView) hasViews.findViewById(R.id.imgEval3));
        imgEval4 = ((ImageView) hasViews.findViewById(R.id.imgEval4));
        likeUp = ((ImageView) hasViews.findViewById(R.id.likeUp));
        likeDown = ((ImageView) hasViews.findViewById(R.id.likeDown));
        help = ((TextView) hasViews.findViewById(R.id.help));
        checkboxes = ((LinearLayout) hasViews.findViewById(R.id.checkboxes));
        {
            // likeUp and likeDown are bound as fields above and made clickable here; each listener
            // is set only when its view exists.
            View view = hasViews.findViewById(R.id.likeUp);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CarEvaluationFragment_.this.likeUp();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.likeDown);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CarEvaluationFragment_.this.likeDown();
                    }

                }
                );
            }
        }
        {
            // radioEval1 to radioEval4 get click handlers but no fields, so these listeners are
            // the only way they reach the base class.
            View view = hasViews.findViewById(R.id.radioEval1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CarEvaluationFragment_.this.radioEval1();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.radioEval2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CarEvaluationFragment_.this.radioEval2();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.radioEval3);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CarEvaluationFragment_.this.radioEval3();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.radioEval4);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CarEvaluationFragment_.this.radioEval4();
                    }

                }
                );
            }
        }
        {
            // next and operator are bound as fields and also wired to their handlers of the same
            // name.
            View view = hasViews.findViewById(R.id.next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CarEvaluationFragment_.this.next();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.operator);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CarEvaluationFragment_.this.operator();
                    }

                }
                );
            }
        }
        // Called after all the bindings so the base setup can use every field.
        afterViews();
    }

    @Override
    void redirectToMap() {
        // The map redirect is deferred to the UI thread; the post enqueues it even when the caller
        // is already on that thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CarEvaluationFragment_.super.redirectToMap();
            }

        }
        );
    }

    @Override
    void sendRate() {
        // The base sendRate runs in the background, and this call returns before it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CarEvaluationFragment_.super.sendRate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void postSendRate(final Bundle args) {
        // args is captured as a final reference and handed to the base method later, on the UI
        // thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CarEvaluationFragment_.super.postSendRate(args);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show) {
        // The loading-dialog, error and message overrides let background code update the UI; they
        // run in the order they were posted.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CarEvaluationFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    protected void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CarEvaluationFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    protected void showError(final String error) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CarEvaluationFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    protected void showMessage(final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CarEvaluationFragment_.super.showMessage(message);
            }

        }
        );
    }

}
