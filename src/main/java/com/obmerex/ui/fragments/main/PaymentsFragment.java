/*
 * Shows the user's payment history in two tabs, paid and not paid, and lets an operation be paid.
 * afterViews starts a background load of the first page of operations, which splits the response
 * into paymentsPaid and paymentsNotPaid. postGetPayments then gives the list matching currentTab
 * to the shared adapter on the UI thread. pay is public and the adapter holds this fragment. It
 * sends the payment in the background and, on success, reloads both lists. The tab handlers only
 * switch which cached list the adapter shows and restyle the headers; they make no request.
 */
package com.obmerex.ui.fragments.main;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.adapters.PaymentsListAdapter;
import com.obmerex.content.model.Payment;
import com.obmerex.content.rest.OperationPayResponse;
import com.obmerex.content.rest.OperationsResponse;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.ryanharter.android.tooltips.ToolTipLayout;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_payments)
public class PaymentsFragment
        extends BaseFragment {
    public static final String LOG_TAG = PaymentsFragment.class.getName();

    @Bean
    PaymentsListAdapter adapter;

    @ViewById
    ListView listView;
    @ViewById
    TextView tabPaidTxt;
    @ViewById
    TextView tabNotPaidTxt;
    @ViewById
    View tabPaidView;
    @ViewById
    View tabNotPaidView;
    @ViewById
    TextView paided;
    @ViewById
    ToolTipLayout tooltipContainer;
    @RestService
    RestClient restClient;

    /**
     * Page count parsed from the response; only page 0 is requested here.
     */
    private int countPages;
    /**
     * Starts on the paid tab, so a first tap on the paid header does nothing.
     */
    private Tab currentTab = Tab.TAB_PAID;
    /**
     * Cleared and refilled on each successful load; switching tabs chooses between this list and
     * paymentsNotPaid without fetching again.
     */
    private ArrayList<Payment> paymentsPaid
      = new ArrayList<Payment>();
    private ArrayList<Payment> paymentsNotPaid
      = new ArrayList<Payment>();

    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(
          R.string.payments_history
        );
        ((MainActivity) getActivity()).toggleBack(false);
        // The adapter gets this fragment before any data arrives.
        adapter.setFragment(this);
        getPayments();
    }

    /**
     * Runs off the UI thread and returns silently when there is no network. It asks for 30
     * operations on page 0. Any exception, such as a null errors field or a non-numeric
     * count_pages, reaches the catch and shows the server-error message.
     */
    @Background
    void getPayments() {
        if (!hasNetworkConnection()) {
            return;
        }
        showLoadingDialog(true);
        try {
            MultiValueMap<String, Object> data
              = new LinkedMultiValueMap<>();

            data.add(
              "token", ((MainActivity) getActivity()).userProfile.token
            );
            data.add("limit", "30");
            data.add("page", "0");

            OperationsResponse response
              = restClient.operations(data);

            // Only an errors value of "0" counts as success; anything else leaves both lists as
            // they were.
            if (response.errors
              .equals("0")) {
                paymentsNotPaid.clear();
                paymentsPaid.clear();
                countPages = Integer.parseInt(
                  response.count_pages
                );

                // A missing notpaid or paid array leaves that list empty after the clear rather
                // than failing.
                if (response.notpaid != null) {
                    for (OperationsResponse.Payment payment : response.notpaid) {
                        paymentsNotPaid.add(
                          new Payment(payment, Payment.STATUS_NOT_PAID)
                        );
                    }
                }

                if (response.paid != null) {
                    for (OperationsResponse.Payment payment : response.paid) {
                        paymentsPaid.add(
                          new Payment(payment, Payment.STATUS_PAID)
                        );
                    }
                }

                showLoadingDialog(false);
                postGetPayments();
            } else {
                showError(getString(R.string.server_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // getString needs an attached host, so a detached fragment returns before reaching it
            // and skips the final dialog hide.
            if (!isAdded()) {
                return;
            }
            showError(getString(R.string.server_error));
        }
        // Reached on the success path, the error path and the caught-exception path while
        // attached. The dialog is therefore hidden even after an error, and on success it is
        // hidden a second time.
        showLoadingDialog(false);
    }

    @UiThread
    void postGetPayments() {
        // The UI post may arrive after the fragment has left its activity; in that case nothing is
        // touched.
        if (isAdded()) {
            // The adapter is set on every load, then given the list for whichever tab is current
            // at the time the post runs.
            listView.setAdapter(adapter);
            adapter.setTooltipContainer(tooltipContainer);
            if (currentTab == Tab.TAB_PAID) {
                adapter.setValues(paymentsPaid);
            } else {
                adapter.setValues(paymentsNotPaid);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void pay(long id) {
        sendPay(id);
    }

    @Background
    void sendPay(long id) {
        if (!hasNetworkConnection()) {
            return;
        }
        showLoadingDialog(true);
        try {
            MultiValueMap<String, Object> data
              = new LinkedMultiValueMap<>();

            data.add(
              "token", ((MainActivity) getActivity()).userProfile.token
            );
            data.add("operation_id", String.valueOf(id));

            OperationPayResponse response
              = restClient.operationPay(data);

            // On a non-zero error code the server's own message is shown; the dialog is still
            // hidden at the end.
            if (response.getError() == OperationPayResponse.NO_ERRORS) {
                showLoadingDialog(false);
                postPay();
            } else {
                showMessage(response.getErrorMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!isAdded()) {
                return;
            }
            showError(getString(R.string.server_error));
        }
        showLoadingDialog(false);
    }

    @UiThread
    void postPay() {
        if (isAdded()) {
            // Reloading refreshes both lists, so the operation just paid can move from the
            // not-paid list to the paid list.
            getPayments();
        }
    }

    @Click
    void tabNotPaid() {
        // The guard makes repeated taps on the active tab no-ops. The active header takes one text
        // color and one background color, while the inactive header takes the other text color on
        // a transparent background.
        if (currentTab != Tab.TAB_NOT_PAID) {
            currentTab = Tab.TAB_NOT_PAID;
            paided.setVisibility(View.GONE);
            tabNotPaidTxt.setTextColor(
              Color.parseColor("#626262")
            );
            tabNotPaidTxt.setBackgroundColor(
              Color.parseColor("#dedede")
            );
            tabNotPaidView.setVisibility(View.VISIBLE);
            tabPaidTxt.setTextColor(Color.parseColor("#cacaca"));
            tabPaidTxt.setBackgroundColor(Color.TRANSPARENT);
            tabPaidView.setVisibility(View.INVISIBLE);
            adapter.setValues(paymentsNotPaid);
            adapter.notifyDataSetChanged();
        }
    }

    @Click
    void tabPaid() {
        if (currentTab != Tab.TAB_PAID) {
            currentTab = Tab.TAB_PAID;
            // paided is visible only while the paid tab is active.
            paided.setVisibility(View.VISIBLE);
            tabPaidTxt.setTextColor(Color.parseColor("#626262"));
            tabPaidTxt.setBackgroundColor(Color.parseColor("#dedede"));
            tabPaidView.setVisibility(View.VISIBLE);
            tabNotPaidTxt.setTextColor(Color.parseColor("#cacaca"));
            tabNotPaidTxt.setBackgroundColor(Color.TRANSPARENT);
            tabNotPaidView.setVisibility(View.INVISIBLE);
            adapter.setValues(paymentsPaid);
            adapter.notifyDataSetChanged();
        }
    }

    enum Tab {
        TAB_NOT_PAID,
        TAB_PAID
    }
}
