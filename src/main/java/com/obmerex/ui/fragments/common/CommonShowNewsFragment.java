/*
 * Detail screen for a single news item. It reads the News parcelable that CommonNewsFragment
 * stores under ARG_NEWS, then fills the title, a formatted date, the HTML body with tappable
 * links, and an image loaded by Ion. It extends Fragment directly, so it has no loading dialog or
 * network check.
 */
package com.obmerex.ui.fragments.common;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.News;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_common_show_news)
public class CommonShowNewsFragment extends Fragment {

    public static final String LOG_TAG = CommonShowNewsFragment.class.getName();

    @ViewById
    TextView text;
    @ViewById
    TextView date;
    @ViewById
    TextView title;
    @ViewById
    ImageView image;

    private News news;

    @AfterViews
    void afterViews() {
        // Both hosts show the back arrow here.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleText(R.string.news);
            ((MainActivity) getActivity()).toggleBack(true);
        }  else if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).setTitleText(R.string.news);
            ((LoginActivity) getActivity()).toggleBack(true);
        }
        Bundle args = getArguments();
        if (args != null) {
            news = args.getParcelable(CommonNewsFragment.ARG_NEWS);
            // A null parcelable stops setup and leaves the views unfilled.
            if(news == null) return;
        }
        title.setText(news.title);
        // The pattern dd.MM.yy gives a two-digit day, month and year separated by dots, and
        // Locale.US keeps ASCII digits.
        SimpleDateFormat sdfInput = new SimpleDateFormat("dd.MM.yy", Locale.US);
        date.setText(sdfInput.format(news.date));
        text.setText(Html.fromHtml(news.content));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // Ion loads the picture asynchronously from a URL made by appending news.img to a fixed
        // host.
        Ion.with(image)
                .load("https://company.example" + news.img);
    }
}
