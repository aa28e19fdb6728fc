/*
 * Collects the user's rating of the reserved car, either thumbs up or thumbs down with at least
 * one of four complaints, before the acceptance act. Selection state lives in like and checks;
 * next() validates it and starts sendRate in the background, which posts to restClient.rate. On
 * code "0", postSendRate opens ActReceivingFragment_ with the fragment's arguments. afterViews
 * also stamps the rating time and the reservation length on MainActivity.reservedCar. operator
 * offers two phone numbers and dials through ACTION_CALL, requesting the call permission first
 * when it is missing.
 */
package com.obmerex.ui.fragments.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Car;
import com.obmerex.content.rest.RateResponse;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.PermissionUtil;
import com.obmerex.utils.TouchUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_car_evaluation)
public class CarEvaluationFragment extends BaseFragment {
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;
    public static final String LOG_TAG = CarEvaluationFragment.class.getName();
    public static final String RATE = "rate";
    @ViewById Button next, operator;
    @ViewById ImageView imgEval1, imgEval2, imgEval3, imgEval4, likeUp, likeDown;
    @ViewById TextView help;
    @ViewById LinearLayout checkboxes;
    @RestService RestClient restClient;
    /**
     * Indices 0 to 3 correspond to radioEval1 to radioEval4 and to the evaluation1 to evaluation4
     * strings sent as comments.
     */
    private boolean[] checks = new boolean[4];
    private Like like = Like.NONE;
    /**
     * Copy of the fragment arguments taken in afterViews; it stays null when there is no reserved
     * car.
     */
    private Bundle args;
    /**
     * Static, so it is shared by all instances; each sendRate replaces it with a fresh map, and
     * the last request body stays reachable afterwards.
     */
    public static MultiValueMap<String, Object> data;

    @AfterViews
    void afterViews() {
        ((MainActivity)getActivity()).setTitleText(R.string.car_evaluation);
        ((MainActivity)getActivity()).hideTopbarButtons();
        TouchUtils.setButtonWhite(operator, getResources());
        // The button only looks disabled; it still receives clicks, and next() does the real
        // validation.
        toggleNext(false);

        Car reservedCar = ((MainActivity) getActivity()).reservedCar;
        // With no reserved car nothing is stamped and args stays null.
        if (reservedCar == null) {
        } else {
            if (reservedCar.rateInterval == 0) {
                // Current time in whole seconds, since milliseconds divided by 1000 drop the
                // remainder: 5500 ms becomes 5.
                reservedCar.timeRate = (new Date().getTime() / 1000L);
            }
            if (reservedCar.reserveInterval <= 1) {
                // Example: timeReserved 1000 and timeRate 1600 give a reserveInterval of 600
                // seconds; a timeRate earlier than timeReserved gives 0.
                if (reservedCar.timeRate >= reservedCar.timeReserved) {
                    reservedCar.reserveInterval = reservedCar.timeRate - reservedCar.timeReserved; // в секундах
                } else {
                    reservedCar.reserveInterval = 0;
                }
                if (reservedCar.reserveInterval < 0) {
                    reservedCar.reserveInterval = 0;
                }
            }
            if (getArguments() == null) {
            }
            args = getArguments();
        }
    }

    @UiThread
    void redirectToMap () {
        replace(this, new MapFragment_(), MapFragment.LOG_TAG);
    }

    /**
     * Changes only the button's look, orange for ready and white with orange text otherwise, never
     * its enabled state.
     */
    private void toggleNext (boolean enable) {
        if (enable) {
            TouchUtils.setButtonOrange(next, getResources());
            next.setBackgroundResource(R.drawable.button_orange);
            next.setTextColor(Color.WHITE);
        } else {
            TouchUtils.setButtonWhite(next, getResources());
            next.setBackgroundResource(R.drawable.button_white);
            next.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    @Click
    void likeUp () {
        help.setVisibility(View.GONE);
        // Tapping thumbs up a second time clears the choice; switching from thumbs down hides the
        // checkboxes but keeps checks, which sendRate ignores for LIKE_UP.
        if (like != Like.LIKE_UP) {
            likeUp.setImageResource(R.drawable.like_up_2);
            likeDown.setImageResource(R.drawable.like_down_1);
            checkboxes.setVisibility(View.GONE);
            like = Like.LIKE_UP;
            toggleNext(true);
        } else {
            likeUp.setImageResource(R.drawable.like_up_1);
            like = Like.NONE;
            toggleNext(false);
        }
        operator.setVisibility(View.GONE);
    }

    @Click
    void  likeDown () {
        help.setVisibility(View.GONE);
        // Thumbs down reveals the complaint checkboxes and the operator button; tapping it again
        // hides both and clears the choice.
        if (like != Like.LIKE_DOWN) {
            likeDown.setImageResource(R.drawable.like_down_2);
            likeUp.setImageResource(R.drawable.like_up_1);
            operator.setVisibility(View.VISIBLE);
            checkboxes.setVisibility(View.VISIBLE);
            like = Like.LIKE_DOWN;
            toggleNext(true);
        } else {
            likeDown.setImageResource(R.drawable.like_down_1);
            operator.setVisibility(View.GONE);
            checkboxes.setVisibility(View.GONE);
            like = Like.NONE;
            toggleNext(false);
        }
    }

    @Click
    void radioEval1() {
        // Each tap flips the flag, and the icon follows the new value.
        checks[0] = !checks[0];
        if (checks[0])
            imgEval1.setImageResource(R.drawable.check_akt);
        else
            imgEval1.setImageResource(R.drawable.check);
    }

    @Click
    void radioEval2() {
        checks[1] = !checks[1];
        if (checks[1])
            imgEval2.setImageResource(R.drawable.check_akt);
        else
            imgEval2.setImageResource(R.drawable.check);
    }

    @Click
    void radioEval3() {
        checks[2] = !checks[2];
        if (checks[2])
            imgEval3.setImageResource(R.drawable.check_akt);
        else
            imgEval3.setImageResource(R.drawable.check);
    }

    @Click
    void radioEval4() {
        checks[3] = !checks[3];
        if (checks[3])
            imgEval4.setImageResource(R.drawable.check_akt);
        else
            imgEval4.setImageResource(R.drawable.check);
    }

    @Click
    void next() {
        if (like == Like.NONE) {
            showMessage(getString(R.string.eval_invalid2));
        } else if (like == Like.LIKE_DOWN) {
            // A thumbs down needs at least one complaint; a thumbs up is sent without any.
            if (!checks[0] && !checks[1] && !checks[2] && !checks[3]) {
                showMessage(getString(R.string.eval_invalid));
            } else {
                sendRate();
            }
        } else {
            sendRate();
        }
    }

    @Background
    void sendRate () {
        if (!hasNetworkConnection())
            return;
        showLoadingDialog(true);
        try {
            data = new LinkedMultiValueMap<>();
            data.add("id", String.valueOf(((MainActivity) getActivity()).reservedCar.id));
            data.add("token", ((MainActivity) getActivity()).userProfile.token);
            if (like == Like.LIKE_DOWN) {
                // A thumbs down sends rate "1" and the checked complaints numbered in order; for
                // example, checking the second and fourth boxes gives comments[0]=evaluation2 and
                // comments[1]=evaluation4.
                data.add("rate", "1");
                List<String> array = new ArrayList<>();
                if (checks[0]) array.add(getString(R.string.evaluation1));
                if (checks[1]) array.add(getString(R.string.evaluation2));
                if (checks[2]) array.add(getString(R.string.evaluation3));
                if (checks[3]) array.add(getString(R.string.evaluation4));
                for (int i = 0; i < array.size(); i++) {
                    data.add("comments[" + i + "]", array.get(i));
                }
            } else {
                // A thumbs up sends the literal text "[]" as comments together with rate "5".
                data.add("comments", "[]");
                data.add("rate", "5");
            }

            RateResponse response = restClient.rate(data);
            if (response.errors.equals("0")) {
                showLoadingDialog(false);
                postSendRate(args);
            } else {
                switch (response.errors) {
                    case "1":
                        showLoadingDialog(false);
                        ((MainActivity) getActivity()).redirectToLoginActivity();
                        showError(getString(R.string.reserved_error1));
                        break;
                    case "2":
                        showLoadingDialog(false);
                        showError(getString(R.string.reserved_error7));
                        break;
                    case "4":
                        showLoadingDialog(false);
                        showError(getString(R.string.reserved_error6));
                        break;
                }
            }
        } catch (Exception e) {
            showLoadingDialog(false);
            e.printStackTrace();
            // getString needs an attached fragment, so a detached one shows no error.
            if (!isAdded()) {
                return;
            }
            showError(getString(R.string.auto_error));
        }
        // Runs on every path after a request, including success and the catch, so the dialog never
        // stays open.
        showLoadingDialog(false);
    }

    @UiThread
    void postSendRate(Bundle args) {
        if (args == null) {
            // ActReceivingFragment_ reads "selected_tariff" from the bundle passed here.
            replaceWithArgs(this, new ActReceivingFragment_(), ActReceivingFragment.LOG_TAG, this.args, false);
        } else {
            replaceWithArgs(this, new ActReceivingFragment_(), ActReceivingFragment.LOG_TAG, args, false);
        }
    }

    @Click
    void operator() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        // The order of the items matches the which index checked in the click handler below: 0 is
        // the first number, 1 the second.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("8-800-000-00-00");
        arrayAdapter.add("8-495-000-00-00");
        builderSingle.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String phone = null;
                if (which == 0) {
                    phone = "8-800-000-00-00";
                } else if (which == 1) {
                    phone = "8-495-000-00-00";
                }
                startCallIntent(phone);
            }
        });
        builderSingle.show();
    }

    private void startCallIntent(String phone) {
        // ACTION_CALL needs the call permission; without it only the request is made and no call
        // starts here.
        if (PermissionUtil.hasCallPermission(getActivity())) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } else {
            PermissionUtil.requestCallPermission(getActivity());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 199:
                // grantResults is empty when the permission dialog was dismissed; a grant under
                // request code 199 reopens the number chooser instead of dialing directly.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    operator();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * NONE until the user picks a thumb; tapping the chosen thumb again returns to NONE.
     */
    enum Like {NONE, LIKE_UP, LIKE_DOWN}
}
