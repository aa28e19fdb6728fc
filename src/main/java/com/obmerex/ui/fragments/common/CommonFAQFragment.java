/*
 * Help screen showing fixed support phone and mail entries, an underlined link to the how-to
 * screen, and collapsible questions loaded from the server. getFaq fetches the question tree in
 * the background and flattens each group's children into one list. postGetFaq then inflates one
 * row per question on the main thread and wires a tap to expand or collapse its answer. Tapping
 * phone or mail starts a call or a mail chooser. The how-to link pushes the help fragment onto the
 * back stack.
 */
package com.obmerex.ui.fragments.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Faq;
import com.obmerex.content.rest.FaqResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.login.HelpFragment;
import com.obmerex.ui.fragments.login.HelpFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_common_faq)
public class CommonFAQFragment extends BaseFragment {

    private static final String PHONE = "8-800-555-01-00";
    private static final String EMAIL = "info@company.example";
    public static final String LOG_TAG = CommonFAQFragment.class.getName();
    @RestService
    RestClient restClient;
    @ViewById
    LinearLayout faqLayout;
    @Pref
    Prefs_ pref;
    @ViewById
    TextView phone;
    @ViewById
    TextView email;
    @ViewById
    TextView howTo;
    @ViewById
    ScrollView scrollView;

    @AfterViews
    void afterViews() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleText(R.string.help);
            ((MainActivity) getActivity()).toggleBack(false);
        } else if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).setTitleText(R.string.help);
            ((LoginActivity) getActivity()).toggleBack(true);
        }
        // An UnderlineSpan over the whole string makes the how-to label look like a link.
        SpannableString content = new SpannableString(getString(R.string.how_to));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        howTo.setText(content);
        phone.setText(PHONE);
        email.setText(EMAIL);
        getFaq();
    }

    @Background
    void getFaq() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                // A missing region falls back to "msk", and only an errors value of "0" is treated
                // as success.
                FaqResponse response = restClient.getFAQ(pref.codeRegion().getOr("msk"), pref.language().get());
                if (response.errors.equals("0")) {
                    List<Faq> faq = new ArrayList<>();
                    for (FaqResponse.FaqParent faqParent : response.faq) {
                        for (FaqResponse.Faq f : faqParent.childs) {
                            faq.add(new Faq(f));
                        }
                    }
                    postGetFaq(faq);
                } else
                    showError(getString(R.string.server_error));
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded())
                    showError(getString(R.string.server_error));
            }
            // Runs after success, server error and caught exceptions alike, so the dialog closes
            // whatever the outcome.
            showLoadingDialog(false);
        }
    }

    @UiThread
    void postGetFaq(List<Faq> faq) {
        if (isAdded())
            for (int i = 0; i < faq.size(); i++) {
                // Rows are inflated without a parent and appended to faqLayout in list order.
                View v = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.item_faq, null);
                final ImageView spoilerImg = (ImageView) v.findViewById(R.id.spoilerImg);
                final TextView spoilerTxt = (TextView) v.findViewById(R.id.spoilerTxt);
                TextView spoilerTitle = (TextView) v.findViewById(R.id.spoilerTitle);
                spoilerTitle.setText(faq.get(i).title);
                // Answers are HTML, and the movement method makes links inside them tappable.
                spoilerTxt.setText(Html.fromHtml(faq.get(i).text));
                spoilerTxt.setMovementMethod(LinkMovementMethod.getInstance());

                final int finalI = i;
                v.findViewById(R.id.spoiler).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The answer's visibility is the toggle state, and the arrow image follows
                        // it.
                        if (spoilerTxt.getVisibility() == View.GONE) {
                            spoilerTxt.setVisibility(View.VISIBLE);
                            spoilerImg.setImageResource(R.drawable.arrow_up);
                            // Rows among the last four also scroll the view down by the answer's
                            // height. With 10 questions, indices 6 to 9 qualify, since 10 - 4 = 6.
                            // The scroll is posted through a Handler so it runs after this click
                            // returns.
                            if(finalI >= faq.size() - 4) {
                                Handler handler = new Handler();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.smoothScrollBy(0, spoilerTxt.getHeight());
                                    }
                                });
                            }
                        } else {
                            spoilerTxt.setVisibility(View.GONE);
                            spoilerImg.setImageResource(R.drawable.arrow_down);
                        }
                    }
                });
                faqLayout.addView(v);
            }
    }

    @Click
    void phone() {
        // ACTION_CALL starts the call directly instead of opening the dialer, which Android allows
        // only with the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + PHONE));
        startActivity(intent);
    }

    @Click
    void email() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type targets mail apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL});
        // ActivityNotFoundException is caught and ignored, so in that case the tap does nothing.
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
        } catch (ActivityNotFoundException ex) {
        }
    }

    @Click
    void howTo() {
        // Uses the back stack, so Back returns to this screen.
        replaceWithBackStack(this, new HelpFragment_(), HelpFragment.LOG_TAG);
    }
}
