/*
 * Row view for one region: bind puts the region's title into the city name view. That view is
 * filled only once the item_city layout has been inflated, so bind must come after inflation.
 */
package com.obmerex.adapters.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Region;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_city)
public class CityItemView extends LinearLayout {
    @ViewById
    TextView cityName;

    public CityItemView(Context context) {
        super(context);
    }

    public void bind(Region city) {
        cityName.setText(city.getTitle());
    }
}
