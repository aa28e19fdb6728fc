/*
 * Shows the user's reserved car and lets them open it, close it into parking, or end the rent,
 * with the fare shown as a live counter. Each button press locks itself for five seconds, may ask
 * for confirmation in a dialog, and then runs a @Background method that posts to RestClient and
 * hands the result to a @UiThread method. The car and profile live on MainActivity and are
 * mirrored in fields here, and both copies are updated together. ControlCarService shares static
 * state with this fragment: its isStart flag, its counter views and the carServiceView
 * back-reference. getCars must assign the static reserve_type before postGetCars runs, because
 * postGetCars reads it to choose a per-minute or a daily timer.
 */
package com.obmerex.ui.fragments.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.ConfirmResponse;
import com.obmerex.content.rest.GetCarsResponse;
import com.obmerex.content.rest.ParkResponse;
import com.obmerex.content.rest.ReservedCancelResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.services.CarServiceView;
import com.obmerex.services.ControlCarService;
import com.obmerex.services.ControlCarService_;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.LoginActivity_;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.TouchUtils;
import com.obmerex.widget.FuelWidget;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Implements CarServiceView so ControlCarService can call updateCounter, which reloads the car
 * from the server through this fragment.
 */
@EFragment(R.layout.fragment_control_car)
public class ControlCarFragment extends BaseFragment implements CarServiceView {

    public static final String LOG_TAG = ControlCarFragment.class.getName();


    @ViewById
    Button closeParking;

    @ViewById
    TextView carName;

    @ViewById
    TextView regNumber;

    @ViewById
    TextView textView17;

    @ViewById
    Button ready;

    @ViewById
    FuelWidget fuel;

    @ViewById
    FrameLayout carInfo;

    @ViewById
    LinearLayout tariffLayout;

    @ViewById
    LinearLayout endReserveLayout;

    @ViewById
    TextView timerSec;

    @ViewById
    TextView endTotal;

    @ViewById
    TextView endReserveTxt;

    @ViewById
    TextView total;

    @ViewById
    TextView tariff;

    @ViewById
    TextView timerTxt;

    @ViewById
    Button endReserve;

    @ViewById
    Button open;

    @Pref
    Prefs_ prefs;

    @RestService
    RestClient restClient;

    /**
     * Mirror of MainActivity.reservedCar; null means no car is reserved, and the whole screen
     * layout branches on it.
     */
    private Car reservedCar = null;
    private UserProfile userProfile;
    /**
     * Each lock is set when its action starts and cleared only by a Handler callback five seconds
     * later, never by the request finishing, so a repeat tap inside that window only shows a
     * message.
     */
    private boolean mOpenButtonLocked;
    private boolean mEndReserveButtonLocked;
    private boolean mParkingButtonLocked;
    private Bundle args;
    /**
     * Static, so it outlives fragment instances; it is added to the per-minute trip price, set to
     * 0 or 1 from the "save_life" argument and overwritten from each car's life_insurance in
     * getCars.
     */
    private static float userTrip = 0;
    private static String type_tariff;
    /**
     * Static; the value "minutes" selects the per-minute timer, and any other value selects the
     * daily tariff display in afterViews and postGetCars.
     */
    private static String reserve_type;
    /**
     * Read only by postGetCars; a negative value makes the daily branch start the plain timer
     * without the daily-tariff variant.
     */
    private double reserve_time_left = 0;

    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(R.string.control_cars);
        ((MainActivity) getActivity()).toggleBack(false);

        userProfile = ((MainActivity) getActivity()).userProfile;
        reservedCar = ((MainActivity) getActivity()).reservedCar;
        // onDestroyView clears this reference only if it still points to this instance.
        ControlCarService.carServiceView = this;
        args = getArguments();
        if (null != args) {
            String save = args.getString("save_life");
            if (save != null) {
                // "1" gives 1 and any other string gives 0; a missing key keeps the previous
                // static value.
                userTrip = save.equals("1") ? 1 : 0;
            }
        }

        // No reservation, so only the "car is not selected" text stays visible and the fare
        // service is stopped.
        if (reservedCar == null) {
            carInfo.setVisibility(View.GONE);
            tariffLayout.setVisibility(View.GONE);
            endReserveTxt.setVisibility(View.VISIBLE);
            endReserveTxt.setText(R.string.car_is_not_selected);

            endReserveLayout.setVisibility(View.GONE);
            closeParking.setVisibility(View.GONE);
            endReserve.setVisibility(View.GONE);
            ControlCarService_.intent(getActivity().getApplication()).stop();
        } else {
            TouchUtils.setButtonWhite(closeParking, getResources());
            TouchUtils.setButtonWhite(endReserve, getResources());
            TouchUtils.setButtonWhite(open, getResources());
            TouchUtils.setButtonWhite(ready, getResources());
            ((MainActivity) getActivity()).setChangeRegionStatus();

            // A closed car switches straight to the open-button state; refreshTotal is false here,
            // so the service is told it is closed without a total refresh.
            if (reservedCar.isClosed) {
                postCloseParking(false);
                tariff.setText(getString(R.string.ru_per_min, userProfile.park));
            } else {
                // Trip price plus the insurance surcharge, e.g. trip 5 and userTrip 1 show 6 per
                // minute.
                tariff.setText(getString(R.string.ru_per_min, userProfile.trip + userTrip));
            }
            fuel.setFuel(reservedCar.fuel);
            carName.setText(reservedCar.model);
            regNumber.setText(reservedCar.regNumber);
            // When the service is not running, its timers are set up from a fresh server response;
            // when it is running, only the labels are reattached, with no request.
            if (!ControlCarService.isStart) {
                getCars();
            } else {
                if (reserve_type.equals("minutes")) {
                    ControlCarService.attachCounter(timerTxt, total, timerSec, textView17);
                    total.setVisibility(View.VISIBLE);
                    textView17.setVisibility(View.VISIBLE);
                } else {
                    ControlCarService.attachCounter(timerTxt, total, timerSec, textView17);
                    // Daily mode shows the stored daily tariff text, or an empty string if none
                    // was saved.
                    total.setText(prefs.dailyTariff().getOr(""));

                    total.setVisibility(View.VISIBLE);
                    textView17.setVisibility(View.VISIBLE);
                    tariff.setText(getString(R.string.daily));
                }
            }
        }
        args = getArguments();
    }

    @UiThread
    void setEnableButtons(boolean status) {
        setEnableStatusEndReserveBtn(status);
        setEnableStatusCloseParkingBtn(status);
        setEnableStatusOpenBtn(status);
    }

    @UiThread
    void setEnableStatusEndReserveBtn(boolean status) {
        endReserve.setEnabled(status);
    }

    @UiThread
    void setEnableStatusCloseParkingBtn(boolean status) {
        closeParking.setEnabled(status);
    }

    @UiThread
    void setEnableStatusOpenBtn(boolean status) {
        open.setEnabled(status);
    }

    @Click
    void closeParking() {
        if (mParkingButtonLocked) {
            showMessage(getString(R.string.not_completed_repeat_action));
        } else {
            mParkingButtonLocked = true;
            // The Handler is created on the UI thread, so the unlock runs there after 5000 ms.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mParkingButtonLocked = false;
                }
            }, 5000);
            View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_end_parking, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialoglayout);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ((MainActivity) getActivity()).reservedCar.isClosed = true;
                    reservedCar.isClosed = true;
                    sendCloseParking();
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Background
    void sendCloseParking() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true, false);
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                data.add("id", reservedCar.id);
                data.add("token", ((MainActivity) getActivity()).userProfile.token);

                ParkResponse response = restClient.park(data);
                showLoadingDialog(false);
                switch (response.errors) {
                    case "0":
                        postCloseParking(true);
                        break;
                    case "1":
                        Log.e(LOG_TAG, response.mongeo_message);
                        showError(getString(R.string.reserved_error7));
                        break;
                    case "2":
                        Log.e(LOG_TAG, response.mongeo_message);
                        showError(getString(R.string.reserved_error6));
                        break;
                    case "4":
                        String mongeoError = response.getErrors(getResources());
                        // getErrors can return null, in which case no message is shown.
                        if (mongeoError != null) {
                            showError(mongeoError);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showLoadingDialog(false);
                if (isAdded()) {
                    showError(getString(R.string.auto_error));
                }
            } finally {
                // In the attached case every branch above has already hidden the loading dialog;
                // this handles the detached case.
                if (!isAdded()) {
                    showLoadingDialog(false);
                }
            }
        }
    }

    @UiThread
    void postCloseParking(boolean refreshTotal) {
        if (isAdded()) {
            closeParking.setVisibility(View.GONE);
            open.setVisibility(View.VISIBLE);

            mOpenButtonLocked = true;
            mEndReserveButtonLocked = true;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOpenButtonLocked = false;
                    mEndReserveButtonLocked = false;
                }
            }, 5000);

            tariff.setText(getString(R.string.ru_per_min, userProfile.park));
            ControlCarService.setIsClosed(true, refreshTotal);
        }
    }

    @Click
    void endReserve() {
        if (mEndReserveButtonLocked) {
            Toast.makeText(getActivity(), getString(R.string.not_completed_repeat_action), Toast.LENGTH_SHORT).show();
        } else {
            mEndReserveButtonLocked = true;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEndReserveButtonLocked = false;
                }
            }, 5000);

            View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_end_parking, null, false);
            ((TextView) dialoglayout.findViewById(R.id.title)).setText(getString(R.string.need_to_parking11));
            ((TextView) dialoglayout.findViewById(R.id.txt)).setText(getString(R.string.need_to_parking2));
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(dialoglayout);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    sendRentEnd(ReservedCancelResponse.POST_CONFIRM_ASK);
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.show();

        }
    }

    @Background
    void sendRentEnd(int confirm) {
        if (hasNetworkConnection()) {
            showLoadingDialog(true, false);
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                data.add("id", reservedCar.id);
                data.add(ReservedCancelResponse.POST_CONFIRM, String.valueOf(confirm));
                data.add("token", ((MainActivity) getActivity()).userProfile.token);
                ReservedCancelResponse response = restClient.reservedStop(data);
                if (response.errors.equals("0")) {
                    postEndReserve(response.getTotalPrice());
                } else {
                    showError(response.getErrorMessage());
                }

                // error 100: the server asks the user to confirm ending the rent
                if (response.getError() == ReservedCancelResponse.ERROR_100) {
                    showLoadingDialog(false);
                    showAlerDialog(response.getErrorMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded()) {
                    showError(getString(R.string.auto_error));
                }
            } finally {
                if (isAdded()) {
                    setEnableStatusOpenBtn(true);
                    showLoadingDialog(false);
                }
            }
        }
    }

    @UiThread
    void showAlerDialog(String message) {

        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRentEnd(ReservedCancelResponse.POST_CONFIRM_AGREE);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @UiThread
    void postEndReserve(float totalPrice) {
        if (isAdded()) {
            ((MainActivity) getActivity()).reservedCar = null;
            ((MainActivity) getActivity()).userProfile.reservedCount = 0;
            ((MainActivity) getActivity()).userProfile.save(prefs);
            reservedCar = null;

            closeParking.setVisibility(View.GONE);
            open.setVisibility(View.GONE);
            carInfo.setVisibility(View.GONE);

            endReserveTxt.setVisibility(View.VISIBLE);
            tariffLayout.setVisibility(View.GONE);
            endReserveLayout.setVisibility(View.VISIBLE);

            ready.setVisibility(View.VISIBLE);
            open.setVisibility(View.GONE);
            endReserve.setVisibility(View.GONE);
            // One decimal in the default locale, e.g. 123.456 becomes "123.5 р.".
            endTotal.setText(String.format("%.1f р.", totalPrice));
            ControlCarService_.intent(getActivity().getApplication()).stop();
        }
    }

    @Click
    void open() {
        if (mOpenButtonLocked) {
            showMessage(getString(R.string.not_completed_repeat_action));
        } else {
            mOpenButtonLocked = true;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOpenButtonLocked = false;
                }
            }, 5000);
            sendOpen();
        }
    }

    @Background
    void sendOpen() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true, false);
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                data.add("id", String.valueOf(reservedCar.id));
                data.add("token", ((MainActivity) getActivity()).userProfile.token);
                ConfirmResponse response = restClient.confirm(data);
                if (response.errors.equals("0")) {
                    showLoadingDialog(false);
                    postSendOpen();
                } else {
                    Log.e(LOG_TAG, response.mongeo_message);
                    switch (response.errors) {
                        case "1":
                            ((MainActivity) getActivity()).redirectToLoginActivity();
                            showError(getString(R.string.reserved_error1));
                            break;
                        default:
                            showError(response.errorMessage);
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                showLoadingDialog(false);
                if (isAdded()) {
                    showError(getString(R.string.server_error));
                }
            }
            if (isAdded()) {
                setEnableStatusOpenBtn(true);
                showLoadingDialog(false);
            }
        }
    }

    @UiThread
    void postSendOpen() {
        if (isAdded()) {
            ((MainActivity) getActivity()).reservedCar.isClosed = false;
            reservedCar.isClosed = false;
            open.setVisibility(View.GONE);
            closeParking.setVisibility(View.VISIBLE);

            mParkingButtonLocked = true;
            mEndReserveButtonLocked = true;

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mParkingButtonLocked = false;
                    mEndReserveButtonLocked = false;
                }
            }, 5000);

            tariff.setText(getString(R.string.ru_per_min, userProfile.trip + userTrip));
            ControlCarService.setIsClosed(false, true);
        }
    }

    @Click
    void ready() {
        replace(this, new MapFragment_(), MapFragment.LOG_TAG);
    }

    @Background
    void getCars() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true, false);

            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                data.add("signatura", "YOUR_API_SIGNATURE");
                if (userProfile != null) {
                    data.add("token", userProfile.token);
                }
                GetCarsResponse response;
                response = restClient.getCars(data);
                if (response.error.equals("0") && response.cars != null) {
                    Log.d(LOG_TAG, "response: " + response.toString());

                    // Set before the postGetCars calls are queued: postGetCars reads them when it
                    // runs on the UI thread.
                    reserve_type = response.reserve_type;
                    reserve_time_left = response.reserve_time_left;
                    // Each qualifying car queues its own postGetCars, so with several cars the
                    // last one queued ends up as reservedCar and sets the timer last.
                    for (GetCarsResponse.CarResponse carResponse : response.cars) {
                        Log.e(LOG_TAG, "Car:" + new Gson().toJson(carResponse));
                        if (carResponse.lat != null && carResponse.lon != null) {
                            // Assigned here before the UI call is queued, so postGetCars sees this
                            // car's surcharge.
                            userTrip = carResponse.life_insurance;
                            postGetCars(new Car(carResponse, null));

                        }
                    }

                    showLoadingDialog(false);
                } else if (response.error.equals("2")) {
                    // Error 2 clears the stored profile and restarts at login with REDIRECT_TO_MAIN.
                    prefs.userProfile().put("");
                    Intent intent = new Intent(getActivity(), LoginActivity_.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(LoginActivity.ARG_REDIRECT, LoginActivity.REDIRECT_TO_MAIN);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                    showLoadingDialog(false);
                } else {
                    Log.e(LOG_TAG, "error: " + response.error);
                    showError(getString(R.string.auto_error));
                    showLoadingDialog(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded()) {
                    showLoadingDialog(false);
                    showError(getString(R.string.server_error));
                }
            }
        }
    }

    @UiThread
    void postGetCars(Car car) {
        if (isAdded()) {
            float userPrice = userProfile.trip + userTrip;
            tariff.setText(getString(R.string.ru_per_min, userProfile.trip + userTrip));
            ((MainActivity) getActivity()).reservedCar = car;
            reservedCar = ((MainActivity) getActivity()).reservedCar;


            float price = 0;
            // A paid reserve charges every started minute with a minimum of one, e.g.
            // reserveInterval 130 gives ceil(2.17) = 3 minutes times reserve.
            if (userProfile.isPayReserve()) {
                int minutes = (int) Math.ceil(reservedCar.reserveInterval / 60f);
                if (minutes == 0) {
                    minutes = 1;
                }
                price = userProfile.reserve * minutes;
            } else {
                // the first 20 minutes of the reservation are free
                if (reservedCar.reserveInterval > 1200) {
                    int minutes = (int) Math.ceil((reservedCar.reserveInterval - 1200) / 60f);
                    if (minutes == 0) {
                        minutes = 1;
                    }
                    price = userProfile.reserve * minutes;
                }
            }

            // Above 180 seconds this assigns rather than adds, replacing the reserve charge, e.g.
            // rateInterval 300 gives ceil(2.0) = 2 minutes times reserve.
            if (reservedCar.rateInterval > 180) {
                int minutes = (int) Math.ceil((reservedCar.rateInterval - 180) / 60f);
                if (minutes == 0) {
                    minutes = 1;
                }
                price = userProfile.reserve * minutes;
            }

            // Driving minutes round down while the car is open and up while it is closed, e.g. 150
            // seconds gives 2 or 3 minutes, charged at trip price plus surcharge.
            int minutes = !reservedCar.isClosed ? (int) Math.floor(reservedCar.timeTakeIntervalClear / 60f) : (int) Math.ceil(reservedCar.timeTakeIntervalClear / 60f);

            price += minutes * userPrice;

            // Parking minutes use the opposite rounding: up while open and down while closed.
            minutes = !reservedCar.isClosed ? (int) Math.ceil(reservedCar.parkInterval / 60f) : (int) Math.floor(reservedCar.parkInterval / 60f);
            price += minutes * userProfile.park;
            // Multiplied by 1000, as seconds to milliseconds.
            long lastTime = (reservedCar.takenInterval) * 1000;
            // Seconds past a whole minute of the difference, e.g. 125 gives 5.
            int lastInterval = (int) (reservedCar.takenInterval - reservedCar.lastInterval) % 60;

            // reserve_type is static and is assigned in getCars before this is queued.
            if (reserve_type.equals("minutes")) {
                ControlCarService.initTimer(timerTxt, total, lastTime, price, reservedCar.isClosed, userPrice, userProfile.park, lastInterval, timerSec);
                ControlCarService_.intent(getActivity().getApplication()).start();

                total.setVisibility(View.VISIBLE);
                textView17.setVisibility(View.VISIBLE);
            } else {
                // A negative time left starts the ordinary timer; otherwise the daily variant gets
                // the car's timeTaken and shows the stored daily tariff as the total.
                if (reserve_time_left < 0) {
                    ControlCarService.initTimer(timerTxt, total, lastTime, price, reservedCar.isClosed, userPrice,
                            userProfile.park, lastInterval, timerSec);
                    total.setVisibility(View.VISIBLE);
                    textView17.setVisibility(View.VISIBLE);
                    tariff.setText(getString(R.string.daily));
                } else {
                    ControlCarService.initTimer(timerTxt, total, lastTime, price, reservedCar.isClosed, userPrice,
                            userProfile.park, lastInterval, true, car.timeTaken, timerSec);
                    total.setText(prefs.dailyTariff().getOr(""));
                    total.setVisibility(View.VISIBLE);
                    textView17.setVisibility(View.VISIBLE);
                    tariff.setText(getString(R.string.daily));
                }
                ControlCarService_.intent(getActivity().getApplication()).start();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (ControlCarService.isStart) {
            ControlCarService.refreshTotal(0f);
        }
    }

    @Override
    public void onDestroyView() {
        ((MainActivity) getActivity()).setChangeRegionStatus();
        if (ControlCarService.carServiceView == this) {
            ControlCarService.carServiceView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void updateCounter() {
        if (isAdded()) {
            getCars();
        }
    }

}
