/*
 * Provides PaymentsListAdapter instances with their context. The constructor is private, so
 * getInstance_ is the only way to get one. Construction stores the context in context_ and then
 * calls init_, which writes it into the context field inherited from PaymentsListAdapter. Setting
 * that context is this class's only addition to the adapter.
 */
package com.obmerex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obmerex.R;
import com.obmerex.adapters.views.PaymentsItemView;
import com.obmerex.adapters.views.PaymentsItemView_;
import com.obmerex.content.model.Payment;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.fragments.main.PaymentsFragment;
import com.obmerex.utils.TouchUtils;
import com.obmerex.utils.ViewUtils;
import com.ryanharter.android.tooltips.ToolTip;
import com.ryanharter.android.tooltips.ToolTipLayout;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentsListAdapter_
    extends PaymentsListAdapter

{

    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    private PaymentsListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Creates a new adapter on every call; the adapter keeps a reference to the Context passed
     * here, so passing an activity ties the adapter to that activity.
     */
    public static PaymentsListAdapter_ getInstance_(Context context) {
        return new PaymentsListAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

}
