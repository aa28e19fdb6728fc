/*
 * Adapts a list of regions for a spinner, showing each region's title in one layout for the closed
 * spinner and in another for the drop-down list. Both paths share getCustomView, which inflates a
 * row only when no view is recycled. It keeps the row's title view in a holder stored as the
 * view's tag. The list goes to the ArrayAdapter base and is also kept locally: counts and items
 * come from the base, while titles are read from the local reference.
 */
package com.obmerex.adapters;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.Region;

import java.util.List;

public class RegionSpinnerAdapter extends ArrayAdapter<Region> {
    private Context context;
    private int itemLayout;
    private int dropDownItemLayout;
    private List<Region> values;
    private LayoutInflater inflater;

    public RegionSpinnerAdapter(Context context, List<Region> objects) {
        super(context, R.layout.item_city_registration, objects);
        this.context = context;
        this.itemLayout = R.layout.item_city_registration;
        this.dropDownItemLayout = R.layout.item_drop_city_registration;
        this.values = objects;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Called when the view of current position is displayed
        return getCustomView(position, convertView, parent, this.itemLayout);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Called when drop down is displayed
        return getCustomView(position, convertView, parent, this.dropDownItemLayout);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent, int resource) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Requires the context to be an Activity; any other context throws ClassCastException
            // here.
            convertView = ((Activity) context).getLayoutInflater().inflate(resource, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);

            // Because the holder rides on the view's tag, a recycled view skips findViewById and
            // reads its title view from the tag.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads the title by position from the list given to the constructor, so the position must
        // be below that list's size.
        viewHolder.title.setText(values.get(position).getTitle());
        return convertView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public Region getItem(int position) {
        return super.getItem(position);
    }

    private class ViewHolder {
        TextView title;
    }
}
