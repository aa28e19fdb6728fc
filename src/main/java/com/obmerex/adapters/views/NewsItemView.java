/*
 * Row view for one news item: bind writes the title, the intro text and, when the layout has a
 * date view, the date.
 */
package com.obmerex.adapters.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.News;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_news)
public class NewsItemView extends LinearLayout {
    @ViewById TextView title;
    @ViewById TextView text;
    @ViewById TextView date;

    public NewsItemView(Context context) {
        super(context);
    }


    public void bind(News news){
        title.setText(news.title);
        // Formats the date as a two-digit day, month and year joined by dots, with a fixed locale
        // so the output does not vary with device settings.
        SimpleDateFormat mdyFormat = new SimpleDateFormat("dd.MM.yy", Locale.UK);
        // The date view may be absent from the inflated layout, in which case the date is skipped.
        if(date != null) {
            date.setText(mdyFormat.format(news.date));
        }
        text.setText(news.intro);
    }
}
