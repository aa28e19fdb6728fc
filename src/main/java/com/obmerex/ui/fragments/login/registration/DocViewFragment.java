/*
 * Shows a contract document in a WebView, lets the user draw a signature and passes that signature
 * as JPEG bytes to the photo-attachment step. afterViews sets up the views and calls getDocument,
 * which runs on a background thread, asks the REST client for the file name and passes it to
 * showDocument on the UI thread. showDocument loads the file through an online viewer and, if
 * write permission is granted, enqueues a download of the same file. The sign button replaces the
 * WebView with a PaintView drawing area. sendSign reads that area's drawing cache and hands it to
 * the next fragment. downloadId and receiverRegistered connect the download to the completion
 * receiver, which onDestroy unregisters.
 */
package com.obmerex.ui.fragments.login.registration;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obmerex.R;
import com.obmerex.content.rest.LicenseResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.PaintView;
import com.obmerex.utils.PermissionUtil;
import com.obmerex.utils.TouchUtils;

import java.io.ByteArrayOutputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_registration_doc_view)
public class DocViewFragment extends BaseFragment {
    public static final String LOG = DocViewFragment.class.getSimpleName();

    /**
     * Bundle key for the compressed signature bytes given to LoginRegAttachPhotosFragment; the
     * receiving side must read the same key.
     */
    public static final String IMAGE_SIGN = "image";

    @RestService
    RestClient restClient;
    @Pref
    Prefs_ prefs;
    @ViewById
    LinearLayout linearLayoutSignature;
    @ViewById
    RelativeLayout docViewLL;
    @ViewById
    RelativeLayout paint;
    @ViewById
    WebView webView;
    @ViewById
    LinearLayout buttonSignWebView;
    @ViewById
    Button sendSign;
    @ViewById
    Button sign;
    private PaintView paintView;
    private LinearLayout linearLayoutClear;

    /**
     * Expects the host activity's layout to contain R.id.clear, because that button is looked up
     * on the activity rather than in this fragment's view.
     */
    @AfterViews
    void afterViews() {
        TouchUtils.setButtonWhite(sign, getResources());
        TouchUtils.setButtonWhite(sendSign, getResources());

        if (getActivity() instanceof LoginActivity) {
            LoginActivity la = (LoginActivity) getActivity();
            la.toggleTopbar(false);
        }

        // sendSign depends on this, since it reads the signature bitmap through
        // paint.getDrawingCache().
        paint.setDrawingCacheEnabled(true);

        // Writes 1 to statusIncomliteRegistration each time this screen's views are set up.
        prefs.statusIncomliteRegistration().put(1);

        linearLayoutClear = (LinearLayout) getActivity().findViewById(R.id.clear);
        linearLayoutClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing swaps in a new, empty PaintView instead of erasing strokes;
                // removeAllViews first keeps a single drawing surface inside paint.
                paintView = new PaintView(getActivity());
                paint.removeAllViews();
                paint.addView(paintView);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation stays inside this WebView instead of opening another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The sign bar appears only after a page has finished loading, so signing cannot
                // start before the document is shown.
                showLoadingDialog(false);
                buttonSignWebView.setVisibility(View.VISIBLE);
            }
        });
        // Starts inactive; showDoc activates it once a document link is loaded.
        sign.setActivated(false);
        getDocument();
    }

    @Background
    void getDocument() {
        // Does nothing when offline. Any exception is only printed, so in that case no document or
        // dialog ever appears.
        if (hasNetworkConnection()) {
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                data.add("mongeo_id", prefs.mongeoId().get());
                data.add("api_key", "YOUR_API_KEY");

                LicenseResponse response = restClient.getLicenseFile(data);
                // On an unsuccessful response nothing changes on screen.
                if (response.isSuccess()) {
                    showDocument(response.getFile());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @UiThread
    void showDocument(String file) {
        String link = "https://docs.provider.example/dog/";
        // The WebView gets the viewer address wrapping link + file, while downloadDocument
        // receives link + file itself.
        final String doc = "https://docs.google.com/viewer?url=" + link + file;

        showLoadingDialog(true);
        showDoc(doc);
        Log.e("Document Link", doc);
        // Without write permission, only a permission request is made on this pass and no download
        // is started.
        if (PermissionUtil.hasWriteStoregePermission(getActivity())) {
            downloadDocument(link + file);
        } else
            PermissionUtil.requestWriteStoregePermission(getActivity());
    }

    /**
     * volatile because downloadDocument writes it on a background thread and onReceive reads it on
     * the main thread. -1 means no download yet and matches the default used by getLongExtra.
     */
    private volatile long downloadId = -1;
    /**
     * Prevents registering the same receiver twice; onDestroy reads it to decide whether to
     * unregister.
     */
    private boolean receiverRegistered;

    /**
     * Reacts only to completion of the download enqueued by downloadDocument.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Broadcasts for other downloads carry other ids and are ignored. A later
            // downloadDocument call overwrites downloadId, so only the latest download is
            // acknowledged.
            if (id != -1 && id == downloadId) {
                showMessage("Договор сохранен в папке \"Загрузки\"");
            }
        }
    };

    @Background
    void downloadDocument(String link) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(link));
        request.setDescription("Договор");
        request.setTitle("Договор");
        // Scanning and a notification that stays after completion are applied only on API 11 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "podtverzhdenie_prisoedineniya.pdf");
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = manager.enqueue(request);

        // Registered once and unregistered in onDestroy.
        if (!receiverRegistered) {
            receiverRegistered = true;
            getActivity().registerReceiver(onComplete,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards the call.
        if (receiverRegistered) {
            getActivity().unregisterReceiver(onComplete);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @UiThread
    void showDoc(String link) {
        webView.loadUrl(link);
        // The dialog shown by showDocument stays up until onPageFinished hides it.
        sign.setActivated(true);
    }

    @Click
    void sign() {
        buttonSignWebView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        linearLayoutSignature.setVisibility(View.VISIBLE);
        linearLayoutClear.setVisibility(View.VISIBLE);
        docViewLL.setBackgroundColor(getResources().getColor(R.color.whiteText));
        activePaint();
    }

    private void activePaint() {
        Log.e("buttonGetSignature ", "Click!");

        ((LoginActivity) getActivity()).toggleTopbar(true);
        ((LoginActivity) getActivity()).hideTopbarButtons();

        // Pressing sign again discards any earlier strokes.
        paintView = new PaintView(getActivity());
        paint.removeAllViews();
        paint.addView(paintView);
    }

    @Click
    void sendSign() {
        Log.e("send ", "Click!");
        // The cached snapshot of paint, which holds the PaintView, becomes the signature image.
        Bitmap signature = paint.getDrawingCache();
        redirectToAttachPhoto(signature);
    }

    @UiThread
    void setEnableSendButtonSend(boolean status) {
        sendSign.setActivated(status);
    }

    @UiThread
    void redirectToAttachPhoto(Bitmap signature) {
        linearLayoutClear.setVisibility(View.GONE);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Compresses at JPEG quality 70, and only the byte array, not the Bitmap, goes into the
        // Bundle.
        signature.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteArray = stream.toByteArray();

        Bundle args = new Bundle();
        args.putByteArray(IMAGE_SIGN, byteArray);

        // Passes the bundle under IMAGE_SIGN to a new LoginRegAttachPhotosFragment_ that replaces
        // this fragment.
        replaceWithArgs(DocViewFragment.this, new LoginRegAttachPhotosFragment_(), LoginRegAttachPhotosFragment.LOG_TAG, args, true);
    }

}
