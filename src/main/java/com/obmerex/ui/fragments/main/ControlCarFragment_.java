/*
 * Binds a car-control fragment to its layout and to the annotation framework that drives it.
 * onCreate swaps in this fragment's own view-change notifier while init_ creates the preferences
 * and REST client and registers the fragment as a listener. Once the view exists, onViewCreated
 * fires that notifier, so onViewChanged looks up every widget, wires four button clicks and then
 * calls afterViews. UI-facing overrides re-post the parent's method onto the main thread through
 * one shared Handler, while the network overrides run the parent's method on BackgroundExecutor. A
 * nested builder creates instances with an empty argument Bundle.
 */
package com.obmerex.ui.fragments.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import com.obmerex.widget.FuelWidget;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ControlCarFragment_
    extends ControlCarFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the listener registered during init_ lands here, and it is
     * fired once from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it stays null until then, which makes findViewById return null.
     */
    private View contentView_;
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread in posting
     * order, whatever thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the
        // earlier one, so the registration inside init_ attaches to this fragment rather than to
        // whichever notifier was current before; the swap must come before init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefs and restClient already exist when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later registrations elsewhere are not captured by this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Looks up views only inside this fragment's own root view; before onCreateView has run it
     * returns null instead of throwing.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one; otherwise fragment_control_car is
        // inflated with attachToRoot false, since the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_control_car, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restClient = new RestClient_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs first and only then does the notifier trigger
        // onViewChanged, so the view fields are still unset while the parent's method runs.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating instances; the builder's constructor is private.
     */
    public static ControlCarFragment_.FragmentBuilder_ builder() {
        return new ControlCarFragment_.FragmentBuilder_();
    }

    /**
     * Each field is assigned by casting the looked-up view; an id missing from the layout leaves
     * that field null, while a view of another type throws ClassCastException.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tariff = ((TextView) hasViews.findViewById(R.id.tariff));
        this.total = ((TextView) hasViews.findViewById(R.id.total));
        this.tariffLayout = ((LinearLayout) hasViews.findViewById(R.id.tariffLayout));
        this.fuel = ((FuelWidget) hasViews.findViewById(R.id.fuel));
        this.endTotal = ((TextView) hasViews.findViewById(R.id.endTotal));
        this.timerTxt = ((TextView) hasViews.findViewById(R.id.timerTxt));
        this.carInfo = ((FrameLayout) hasViews.findViewById(R.id.carInfo));
        this.textView17 = ((TextView) hasViews.findViewById(R.id.textView17));
        this.endReserveTxt = ((TextView) hasViews.findViewById(R.id.endReserveTxt));
        this.carName = ((TextView) hasViews.findViewById(R.id.carName));
        this.regNumber = ((TextView) hasViews.findViewById(R.id.regNumber));
        this.open = ((Button) hasViews.findViewById(R.id.open));
        this.timerSec = ((TextView) hasViews.findViewById(R.id.timerSec));
        this.ready = ((Button) hasViews.findViewById(R.id.ready));
        this.endReserveLayout = ((LinearLayout) hasViews.findViewById(R.id.endReserveLayout));
        this.endReserve = ((Button) hasViews.findViewById(R.id.endReserve));
        this.closeParking = ((Button) hasViews.findViewById(R.id.closeParking));
        // Click wiring looks each view up again and skips a missing one, so a layout without that
        // button simply gets no listener; each listener calls the parent's same-named method
        // through ControlCarFragment_.this.
        View view = hasViews.findViewById(R.id.closeParking);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlCarFragment_.this.closeParking();
                }

            });
        }
        view = hasViews.findViewById(R.id.open);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlCarFragment_.this.open();
                }

            });
        }
        view = hasViews.findViewById(R.id.ready);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlCarFragment_.this.ready();
                }

            });
        }
        view = hasViews.findViewById(R.id.endReserve);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlCarFragment_.this.endReserve();
                }

            });
        }
        // afterViews runs last, once every field is assigned and every listener is set.
        afterViews();
    }

    /**
     * post returns at once and the parent's showLoadingDialog runs later on the main thread, even
     * when called from the main thread itself, so background tasks can call it while views are
     * only touched on the UI thread.
     */
    @Override
    public void showLoadingDialog(final boolean show) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.showLoadingDialog(show);
            }

        }
        );
    }

    @Override
    public void showError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.showError(error);
            }

        }
        );
    }

    @Override
    public void showLoadingDialog(final boolean show, final boolean isCanceble) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.showLoadingDialog(show, isCanceble);
            }

        }
        );
    }

    @Override
    public void showMessage(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.showMessage(message);
            }

        }
        );
    }

    /**
     * Same main-thread hand-off as the other UI methods; the car is captured in the Runnable and
     * delivered to the parent's postGetCars later.
     */
    @Override
    public void postGetCars(final Car car) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.postGetCars(car);
            }

        }
        );
    }

    @Override
    public void setEnableStatusCloseParkingBtn(final boolean status) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.setEnableStatusCloseParkingBtn(status);
            }

        }
        );
    }

    @Override
    public void setEnableStatusOpenBtn(final boolean status) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.setEnableStatusOpenBtn(status);
            }

        }
        );
    }

    /**
     * totalPrice is captured as a final float and passed unchanged once the Runnable runs.
     */
    @Override
    public void postEndReserve(final float totalPrice) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.postEndReserve(totalPrice);
            }

        }
        );
    }

    @Override
    public void showAlerDialog(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.showAlerDialog(message);
            }

        }
        );
    }

    @Override
    public void setEnableStatusEndReserveBtn(final boolean status) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.setEnableStatusEndReserveBtn(status);
            }

        }
        );
    }

    @Override
    public void postSendOpen() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.postSendOpen();
            }

        }
        );
    }

    @Override
    public void postCloseParking(final boolean refreshTotal) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.postCloseParking(refreshTotal);
            }

        }
        );
    }

    @Override
    public void setEnableButtons(final boolean status) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ControlCarFragment_.super.setEnableButtons(status);
            }

        }
        );
    }

    /**
     * Returns immediately; the parent's sendCloseParking runs later on a BackgroundExecutor thread
     * instead of the caller's thread.
     */
    @Override
    public void sendCloseParking() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ControlCarFragment_.super.sendCloseParking();
                } catch (Throwable e) {
                    // Any throwable from the parent's method is handed to the default
                    // uncaught-exception handler together with the executor thread it occurred on.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getCars() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ControlCarFragment_.super.getCars();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void sendOpen() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ControlCarFragment_.super.sendOpen();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * confirm is captured as final and passed unchanged to the parent's sendRentEnd on the
     * executor thread.
     */
    @Override
    public void sendRentEnd(final int confirm) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ControlCarFragment_.super.sendRentEnd(confirm);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder for new instances; since its constructor is private, builder() is the only way to
     * obtain one.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            // Arguments start empty, and build attaches this same Bundle to each fragment it
            // returns.
            args_ = new Bundle();
        }

        public ControlCarFragment build() {
            // Returns the subclass typed as ControlCarFragment, so callers get the bound views and
            // threading without naming ControlCarFragment_.
            ControlCarFragment_ fragment_ = new ControlCarFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
