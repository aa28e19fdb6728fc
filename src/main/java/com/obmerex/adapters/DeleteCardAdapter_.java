/*
 * Creates DeleteCardAdapter instances bound to a context. The private constructor leaves
 * getInstance_ as the only entry point; it saves the context and then has init_ copy it into the
 * context field that DeleteCardAdapter inherits.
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
import com.obmerex.adapters.views.DeleteCardView;
import com.obmerex.adapters.views.DeleteCardView_;
import com.obmerex.content.model.Card;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient_;
import com.obmerex.ui.fragments.main.profile.ProfileDeleteCardFragment;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeleteCardAdapter_
    extends DeleteCardAdapter

{

    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    /**
     * context_ must be set before init_ runs, because init_ reads it; swapping these two lines
     * would leave the inherited field null.
     */
    private DeleteCardAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static DeleteCardAdapter_ getInstance_(Context context) {
        return new DeleteCardAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

}
