/*
 * Supplies PartnersCardAdapter instances with a context. getInstance_ calls the private
 * constructor, which records the context and then runs init_ to set the context field that
 * PartnersCardAdapter inherits.
 */
package com.obmerex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.obmerex.R;
import com.obmerex.adapters.views.PartnersCardView;
import com.obmerex.adapters.views.PartnersCardView_;
import com.obmerex.content.model.PartnerCard;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartnersCardAdapter_
    extends PartnersCardAdapter

{

    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    /**
     * Order matters here: init_ reads context_, so context_ must be assigned first or the
     * inherited field would be set to null.
     */
    private PartnersCardAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PartnersCardAdapter_ getInstance_(Context context) {
        return new PartnersCardAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

}
