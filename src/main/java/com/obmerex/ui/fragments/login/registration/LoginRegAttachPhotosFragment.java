/*
 * Lets the user attach five document files, either by taking a photo or by picking an image or
 * PDF, and uploads them to the server's documents endpoint. Each pick starts a chooser through
 * openImageIntent. onActivityResult resolves the returned Uri to a file path, checks its type and
 * size, and stores it in one of five path fields. sendData then uploads each stored path in its
 * own multipart request on a background thread and stops at the first server error. In the
 * electronic-sign flow it also uploads a signature bitmap and calls changeRegistrationStatus
 * before postSendData leaves the screen.
 */
package com.obmerex.ui.fragments.login.registration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.obmerex.R;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.ChangeRegistrationResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.login.LoginAuthFragment;
import com.obmerex.ui.fragments.login.LoginAuthFragment_;
import com.obmerex.utils.ImageUtils;
import com.obmerex.utils.MultipartUtil;
import com.obmerex.utils.TouchUtils;
import com.obmerex.utils.UriUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * AndroidAnnotations generates the LoginRegAttachPhotosFragment_ subclass from these annotations.
 * That subclass inflates the layout and does the view, click, preference, REST, background and
 * UI-thread wiring the methods below rely on.
 */
@EFragment(R.layout.fragment_login_reg2)
public class LoginRegAttachPhotosFragment extends BaseFragment {
    public static final String LOG_TAG = LoginRegAttachPhotosFragment.class.getName();

    /**
     * Each icon belongs to one slot, attach1 to attach5 for request codes 0 to 4, and switches to
     * the attachment drawable once onActivityResult accepts a file for that slot.
     */
    @ViewById
    ImageView attach1, attach2, attach3, attach4, attach5;

    /**
     * send starts the upload. end leaves through postSendData(false) without uploading anything.
     */
    @ViewById
    Button end, send;
    /**
     * Set to true only in onActivityResult, once all five paths are non-null. Nothing in this
     * class sets it back to false.
     */
    private boolean isAllAttach;

    @Pref
    Prefs_ prefs;

    @RestService
    RestClient restClient;

    /**
     * Absolute file paths chosen for each slot. Null means the slot is still empty, and sendData
     * skips the request for that slot.
     */
    private String photoPassport1, photoPassport2, photoLicense1, photoLicense2, photoPassportWithFace;

    /**
     * The file the camera apps are told to write to. openImageIntent sets it, and onActivityResult
     * reads it back for camera results, because those carry no data Uri.
     */
    private Uri outputFileUri;
    /**
     * Signature image decoded from the "image" argument bytes. It is uploaded as file6 in the
     * electronic-sign flow.
     */
    private Bitmap sign;

    /**
     * These request codes go to startActivityForResult and come back in onActivityResult's switch,
     * so each value must stay unique and must match its case there.
     */
    private final int
            GET_PHOTO_PASSPORT1 = 0,
            GET_PHOTO_PASSPORT2 = 1,
            GET_PHOTO_LICENSE1 = 2,
            GET_PHOTO_LICENSE2 = 3,
            GET_PHOTO_PASSPORT_WITH_FACE = 4;
    private UserProfile userProfile;
    /**
     * Taken from the arguments or the prefs when the host is LoginActivity, and left false under
     * MainActivity. Only postSendData reads it, to choose a toast. The other methods read
     * prefs.isElectronSign() directly instead.
     */
    private Boolean isElectronSign = false;

    @AfterViews
    void afterViews() {
        // The host activity decides where the profile comes from and how the top bar is set up.
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).hideTopbarButtons();
            ((LoginActivity) getActivity()).setTitleText(R.string.register);

            Bundle args = getArguments();

            if (args != null) {
                // An argument Bundle means this screen was opened inside the registration flow,
                // with the profile and the sign mode passed in.
                userProfile = args.getParcelable("user_profile");
                isElectronSign = args.getBoolean("is_electron_sign");

                byte[] byteArray = args.getByteArray("image");
                // Without signature bytes while the pref requires an electronic sign, the user is
                // sent to the signature screen first.
                if(byteArray != null){
                    sign = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                } else {
                    if (prefs.isElectronSign().getOr(false)) {
                        redirectToSign();
                    }
                }
            } else {
                try {
                    // Without arguments the profile is loaded from the prefs. A failure is only
                    // logged, and userProfile then stays null.
                    userProfile = UserProfile.load(prefs);
                    isElectronSign = prefs.isElectronSign().getOr(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleText(R.string.documents);
            ((MainActivity) getActivity()).toggleBack(true);
            userProfile = ((MainActivity) getActivity()).userProfile;
        }

        if (prefs.isElectronSign().getOr(false)) {
            // Marks the incomplete registration as being at stage 2 for as long as the
            // electronic-sign flag is set.
            prefs.statusIncomliteRegistration().put(2);
        }

        if(isAllAttach){
            TouchUtils.setButtonOrange(send, getResources());
        } else {
            TouchUtils.setButtonWhite(send, getResources());
        }

        if (prefs.isElectronSign().getOr(false)) {
            end.setVisibility(View.GONE);
        }

        // These calls run after the isAllAttach branch, so both buttons start in the white style
        // whatever that branch chose.
        TouchUtils.setButtonWhite(send, getResources());
        TouchUtils.setButtonWhite(end, getResources());

        setEnableStatusButtonSend(true);
    }

    @Click
    void attachPassport1() {
        // Every attach handler differs only in the request code, which later picks the slot in
        // onActivityResult.
        openImageIntent(GET_PHOTO_PASSPORT1);
    }

    @Click
    void attachPassport2() {
        openImageIntent(GET_PHOTO_PASSPORT2);
    }

    @Click
    void attachLicense1() {
        openImageIntent(GET_PHOTO_LICENSE1);
    }

    @Click
    void attachLicense2() {
        openImageIntent(GET_PHOTO_LICENSE2);
    }

    @Click
    void attachPhotoWithFace() {
        openImageIntent(GET_PHOTO_PASSPORT_WITH_FACE);
    }

    @Click
    void end() {
        // Passing false means that in LoginActivity, when isElectronSign is false, the user sees
        // the upload-docs-in-profile toast instead of the sent toast, and is then redirected.
        postSendData(false);
    }

    @Background
    void sendData(int status) {
        // Returns with no UI change when offline, so the send button stays enabled.
        if (!hasNetworkConnection()) return;

        // Disabling send stops a second tap from starting another upload while this one runs.
        setEnableStatusButtonSend(false);

        try {
            showLoadingDialog(true);

            // The host comes from the obmerex.rootUrl system property when it is set, and falls
            // back to the default otherwise.
            String requestURL = System.getProperty("obmerex.rootUrl", "https://carsharing.example") + "/admin.php?r=api/documents";

            // Each document gets its own MultipartUtil, so each request carries the token and at
            // most one file part.
            MultipartUtil multipart = new MultipartUtil(requestURL, Charset.forName("UTF-8").toString());

            multipart.addFormField("token", prefs.token().get() );

            if (photoPassport1 != null) {
                FileSystemResource photoResource = new FileSystemResource(photoPassport1);

                // A missing or unreadable file adds no file part, but the request is still sent
                // with only the token.
                if (photoResource.exists() && photoResource.isReadable()) {
                    String type = URLConnection.guessContentTypeFromName(photoPassport1);

                    if (type != null && type.split("/")[0].equals("image")) {
                        final File compressFile = ImageUtils.compressImage(getActivity(), new File(photoPassport1));
                        multipart.addFilePart("file1", compressFile);
                    }else {
                        multipart.addFilePart("file1", new File(photoPassport1));
                    }
                }

                // Only the first element of the response list is logged and parsed as JSON.
                List<String> response = multipart.finish();

                Log.e(LOG_TAG, response.get(0));

                JSONObject jObj = new JSONObject(response.get(0));

                // A non-zero "error" field stops the remaining uploads. Files sent earlier in this
                // run stay sent.
                if (jObj.getInt("error") != 0) {
                    showError( getString(R.string.server_error) );

                    setEnableStatusButtonSend(true);
                    showLoadingDialog(false);

                    return;
                }
            }

            // The same sequence repeats for slots two to five, with part names file2 to file5.
            multipart = new MultipartUtil(requestURL, Charset.forName("UTF-8").toString());
            multipart.addFormField("token", prefs.token().get() );

            if (photoPassport2 != null) {
                FileSystemResource photoResource = new FileSystemResource(photoPassport2);

                if (photoResource.exists() && photoResource.isReadable()) {
                    String type = URLConnection.guessContentTypeFromName(photoPassport2);

                    if (type != null && type.split("/")[0].equals("image")) {
                        final File compressFile = ImageUtils.compressImage(getActivity(), new File(photoPassport2));
                        multipart.addFilePart("file2", compressFile);
                    }else {
                        multipart.addFilePart("file2", new File(photoPassport2));
                    }
                }

                List<String> response = multipart.finish();

                Log.e(LOG_TAG, response.get(0));

                JSONObject jObj = new JSONObject(response.get(0));

                if (jObj.getInt("error") != 0) {
                    showError( getString(R.string.server_error) );
                    showLoadingDialog(false);
                    setEnableStatusButtonSend(true);

                    return;
                }
            }

            multipart = new MultipartUtil(requestURL, Charset.forName("UTF-8").toString());
            multipart.addFormField("token", prefs.token().get() );

            if (photoLicense1 != null) {
                FileSystemResource photoResource = new FileSystemResource(photoLicense1);
                if (photoResource.exists() && photoResource.isReadable()) {
                    String type = URLConnection.guessContentTypeFromName(photoLicense1);
                    if (type != null && type.split("/")[0].equals("image")) {
                        final File compressFile = ImageUtils.compressImage(getActivity(), new File(photoLicense1));
                        multipart.addFilePart("file3", compressFile);
                    }else {
                        multipart.addFilePart("file3", new File(photoLicense1));
                    }
                }
                List<String> response = multipart.finish();
                Log.e(LOG_TAG, response.get(0));
                JSONObject jObj = new JSONObject(response.get(0));
                if (jObj.getInt("error") != 0) {
                    showError( getString(R.string.server_error) );
                    showLoadingDialog(false);
                    setEnableStatusButtonSend(true);
                    return;
                }
            }

            multipart = new MultipartUtil(requestURL, Charset.forName("UTF-8").toString());
            multipart.addFormField("token", prefs.token().get() );

            if (photoLicense2 != null) {
                FileSystemResource photoResource = new FileSystemResource(photoLicense2);
                if (photoResource.exists() && photoResource.isReadable()) {

                    String type = URLConnection.guessContentTypeFromName(photoLicense2);
                    if (type != null && type.split("/")[0].equals("image")) {
                        final File compressFile = ImageUtils.compressImage(getActivity(), new File(photoLicense2));
                        multipart.addFilePart("file4", compressFile);
                    }else {
                        multipart.addFilePart("file4", new File(photoLicense2));
                    }
                }

                List<String> response = multipart.finish();
                Log.e(LOG_TAG, response.get(0));
                JSONObject jObj = new JSONObject(response.get(0));

                if (jObj.getInt("error") != 0) {
                    showError( getString(R.string.server_error) );
                    showLoadingDialog(false);
                    setEnableStatusButtonSend(true);
                    return;
                }
            }

            multipart = new MultipartUtil(requestURL, Charset.forName("UTF-8").toString());
            multipart.addFormField("token", prefs.token().get() );

            if (photoPassportWithFace != null) {
                FileSystemResource photoResource = new FileSystemResource(photoPassportWithFace);
                if (photoResource.exists() && photoResource.isReadable()) {

                    String type = URLConnection.guessContentTypeFromName(photoPassportWithFace);
                    if (type != null && type.split("/")[0].equals("image")) {
                        final File compressFile = ImageUtils.compressImage(getActivity(), new File(photoPassportWithFace));
                        multipart.addFilePart("file5", compressFile);
                    }else {
                        multipart.addFilePart("file5", new File(photoPassportWithFace));
                    }
                }

                List<String> response = multipart.finish();
                Log.e(LOG_TAG, response.get(0));
                JSONObject jObj = new JSONObject(response.get(0));

                if (jObj.getInt("error") != 0) {
                    showError( getString(R.string.server_error) );
                    setEnableStatusButtonSend(true);
                    showLoadingDialog(false);
                    return;
                }
            }


            // In the electronic-sign flow the signature is uploaded, and then the registration
            // status is changed.
            if (prefs.isElectronSign().getOr(false)) {

                multipart = new MultipartUtil(requestURL, Charset.forName("UTF-8").toString());
                multipart.addFormField("token", prefs.token().get());

                // With no signature bitmap nothing is uploaded here, but the status change still
                // goes ahead.
                if (sign != null) {
                    final File compressFile = ImageUtils.compressImage(getActivity(), sign);
                    multipart.addFilePart("file6", compressFile);
                    List<String> response = multipart.finish();
                    Log.e(LOG_TAG, response.get(0));
                    JSONObject jObj = new JSONObject(response.get(0));
                    if (jObj.getInt("error") != 0) {
                        showError( getString(R.string.server_error) );
                        setEnableStatusButtonSend(true);
                        showLoadingDialog(false);
                        return;
                    }
                }
                // status comes from send(): 5 when some slot is empty, and 0 otherwise.
                changeRegistrationStatus(status);
            } else {
                // Outside the electronic-sign flow the screen is left right away with the
                // sent-photos toast.
                postSendData(true);
            }


            // changeRegistrationStatus is a @Background method, so calling it dispatches a
            // separate task, and the dialog can close here before the status call finishes.
            showLoadingDialog(false);
        } catch (Exception e) {
            // This also catches a response that is not JSON or has no "error" key, and any failure
            // from MultipartUtil or the compression.
            e.printStackTrace();

            if (isAdded()) {
                showError(getString(R.string.server_error));

                setEnableStatusButtonSend(true);
            }
        }

        // The early returns above skip this. It runs after a success and after the catch, and
        // isAdded guards against a detached fragment.
        if (isAdded()) {
            showLoadingDialog(false);
        }
    }

    /**
     * Runs on a background thread. Only a non-null, successful response clears the
     * incomplete-registration prefs and the electronic-sign flag, then leaves the screen. A failed
     * or null response shows the server error and enables the send button again.
     */
    @Background
    void changeRegistrationStatus(int status){
        if (!hasNetworkConnection()) return;

        setEnableStatusButtonSend(false);

        try {
            // A form-encoded body with the API key, the mongeo id from prefs, and the status as a
            // string.
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
            data.add("api_key", "YOUR_API_KEY");
            data.add("mongeo_id", prefs.mongeoId().get());
            data.add("status", String.valueOf(status));

            ChangeRegistrationResponse response = restClient.changeRegistrationStatus(data);
            if (response != null) {
                if(response.isSuccess()){
                    prefs.wasUncompliteRegistraion().put(false);
                    prefs.statusIncomliteRegistration().put(-1);
                    prefs.isElectronSign().put(false);
                    // isElectronSign is usually still true here, so postSendData shows no toast
                    // and only navigates.
                    postSendData(true);
                    return;
                }
            }
            showError(getString(R.string.server_error));
            setEnableStatusButtonSend(true);

        } catch (Exception e) {
            showError(getString(R.string.server_error));
            setEnableStatusButtonSend(true);
            e.printStackTrace();
        }
    }

    @UiThread
    void setEnableStatusButtonSend(boolean status){
        // Marked @UiThread because the background methods call it, and a view may only be changed
        // on the main thread.
        send.setEnabled(status);
    }

    @UiThread
    void postSendData(boolean showMessage) {
        if (isAdded()) {
            // Only one toast at most: the sent toast when showMessage is set, otherwise the
            // profile hint, and only for LoginActivity. Both are suppressed when isElectronSign is
            // true.
            if(showMessage && !isElectronSign)
                Toast.makeText(getActivity(), getString(R.string.send_photo_toast), Toast.LENGTH_LONG).show();
            else if(getActivity() instanceof LoginActivity && !isElectronSign){
                Toast.makeText(getActivity(), getString(R.string.upload_docs_in_profile), Toast.LENGTH_LONG).show();
            }



            // LoginActivity goes on to the auth screen. MainActivity returns to the previous
            // fragment.
            if (getActivity() instanceof LoginActivity) {
                redirect();
            }

            else if (getActivity() instanceof MainActivity) {
                getFragmentManager().popBackStackImmediate();
            }
        }
    }

    private void redirect() {
        // Replaces this fragment with the generated LoginAuthFragment_, tagged with
        // LoginAuthFragment.LOG_TAG.
        replace(LoginRegAttachPhotosFragment.this, new LoginAuthFragment_(), LoginAuthFragment.LOG_TAG);
    }

    @UiThread
    void redirectToSign() {
        // Opens the signature screen. When it comes back, it supplies the "image" bytes that
        // afterViews decodes.
        replace(LoginRegAttachPhotosFragment.this, new DocViewFragment_(), DocViewFragment.LOG);
    }

    private void openImageIntent(int photoType) {
        // True means a permission was just requested, so the user sees the message and has to tap
        // the attach icon again after granting it.
        if(CheckPermissions()){
            showError(getString(R.string.reg2_need_permission_camera_memory));
        }else{
            // Determine Uri of camera image to save.
            final File root = new File(Environment.getExternalStorageDirectory() + File.separator + "CarSharing" + File.separator);
            //noinspection ResultOfMethodCallIgnored
            root.mkdirs();
            // Files are named by capture time to the second, as yyyyMMdd_HHmmss plus ".jpeg", in a
            // CarSharing folder on external storage.
            final String fname = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())+".jpeg";
            final File sdImageMainDirectory = new File(root, fname);
            // Stored in the field because the camera result comes back in onActivityResult without
            // this Uri.
            outputFileUri = Uri.fromFile(sdImageMainDirectory);

            // Camera.
            final List<Intent> cameraIntents = new ArrayList<>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getActivity().getPackageManager();
            // One explicit intent is built per installed camera activity, each with EXTRA_OUTPUT
            // pointing at the same file, so they can appear next to the file picker.
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                cameraIntents.add(intent);
            }

            // Filesystem.
            final Intent galleryIntent = new Intent();
            // Any type is accepted by setType, and EXTRA_MIME_TYPES narrows the choice to images
            // and PDF.
            galleryIntent.setType("*/*");
            galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

            // photoType becomes the request code, which is how the result finds its slot.
            startActivityForResult(chooserIntent, photoType);
        }

    }

    // Returns true if a permission was missing and has been requested.
    private boolean CheckPermissions(){
        boolean isGo = true;

        // The camera is checked first. Storage is only checked once the camera is granted, so each
        // call requests at most one permission, both with request code 200.
        if(CheckPermissionCamera()){
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 200);
        }else{
            if(CheckPermissionMemory()){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }else {
                isGo = false;
            }
        }

        return isGo;
    }

    private boolean CheckPermissionCamera(){
        // Returns true when the permission is not granted, which is the opposite of what
        // checkSelfPermission's result reads as.
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        return (result != PackageManager.PERMISSION_GRANTED);
    }

    private boolean CheckPermissionMemory(){
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return (result != PackageManager.PERMISSION_GRANTED);
    }


    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Cancelled or failed results are ignored, and the slot keeps its old value.
        if (resultCode == Activity.RESULT_OK) {
            // A null Intent, or one whose action is ACTION_IMAGE_CAPTURE, is treated as a camera
            // result that wrote to outputFileUri.
            boolean isCamera = (data == null);
            if (!isCamera) {
                final String action = data.getAction();
                isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }

            Uri selectedImageUri;
            if (isCamera) {
                selectedImageUri = outputFileUri;
            } else {
                selectedImageUri = data.getData();
            }

            if (selectedImageUri != null) {
                String path = null;

                try {
                    // First of up to three ways to turn the Uri into a path. A failure here leaves
                    // path null for the later steps.
                    path = UriUtils.getFilePathFromUri(getActivity(), selectedImageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FileSystemResource photoResource = null;

                if (path != null) {
                    try {
                        photoResource = new FileSystemResource(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String wholeID, id, filePath;

                // This is the fallback when UriUtils could not resolve a path and the Uri is a
                // document. It takes the id part of a document id of the form "type:id", or the
                // whole id without a colon, and looks it up in MediaStore.
                if (path == null && DocumentsContract.isDocumentUri(getActivity(), selectedImageUri)) {
                    wholeID = DocumentsContract.getDocumentId(selectedImageUri);
                    String[] idParts = wholeID.split(":");
                    // For example "image:42" gives "42", and "42" stays "42".
                    id = idParts.length > 1 ? idParts[1] : wholeID;

                    String[] column = {MediaStore.Images.Media.DATA};
                    String sel = MediaStore.Images.Media._ID + "=?";
                    Cursor cursor = getActivity().
                            getContentResolver().
                            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    column, sel, new String[]{id}, null);

                    if (cursor != null) {
                        // When no row matches, filePath stays "", and the final fallback below
                        // then runs.
                        filePath = "";

                        int columnIndex = cursor.getColumnIndex(column[0]);
                        if (cursor.moveToFirst()) {
                            filePath = cursor.getString(columnIndex);
                        }

                        cursor.close();

                        path = filePath;
                        photoResource = new FileSystemResource(path);
                    }
                }

                // This is the last resolution attempt. A path found here also replaces
                // photoResource, so the size check reads the file at that path.
                if (path == null || path.isEmpty()) {
                    path = UriUtils.getPath(getActivity(), selectedImageUri);
                    if (path != null) {
                        photoResource = new FileSystemResource(path);
                    }
                }

                // проверка на тип и размер файла
                if (path != null) {
                    // The type is guessed from the path's extension only, not from the file's
                    // content.
                    String type = URLConnection.guessContentTypeFromName(path);

                    if (type != null && (type.equals("application/pdf") || type.split("/")[0].equals("image"))) {
                        // проверка на размер
                        try {
                            // 10485760 bytes is 10 × 1024 × 1024, or 10 MiB. A 12 MiB file is
                            // rejected, and a null photoResource gets the same size message.
                            if (photoResource == null || photoResource.contentLength() > 10485760L) {
                                showMessage(getString(R.string.size_is_big));
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If the size can't be read, the method returns with no message, and
                            // the slot is left unchanged.
                            return;
                        }
                    } else {
                        showMessage( getString(R.string.invalid_type) );

                        return;
                    }
                } else {
                    // A Uri that no step could resolve to a path is dropped silently.
                    return;
                }



                // A request code outside 0 to 4 matches no case, so nothing is stored.
                switch (requestCode) {
                    case GET_PHOTO_PASSPORT1:
                        attach1.setImageResource(R.drawable.icon_attachment_akt);
                        photoPassport1 = path;
                        break;
                    case GET_PHOTO_PASSPORT2:
                        attach2.setImageResource(R.drawable.icon_attachment_akt);
                        photoPassport2 = path;
                        break;
                    case GET_PHOTO_LICENSE1:
                        attach3.setImageResource(R.drawable.icon_attachment_akt);
                        photoLicense1 = path;
                        break;
                    case GET_PHOTO_LICENSE2:
                        attach4.setImageResource(R.drawable.icon_attachment_akt);
                        photoLicense2 = path;
                        break;
                    case GET_PHOTO_PASSPORT_WITH_FACE:
                        attach5.setImageResource(R.drawable.icon_attachment_akt);
                        photoPassportWithFace = path;
                        break;
                }

                // Only once all five slots are filled does send switch to the orange style with
                // white text.
                if(photoLicense1 != null && photoLicense2 != null && photoPassport1 != null && photoPassport2 != null && photoPassportWithFace != null){

                    isAllAttach = true;

                    TouchUtils.setButtonOrange(send, getResources());
                    send.setBackgroundResource(R.drawable.button_orange);
                    send.setTextColor(Color.WHITE);
                }
            }
        }
    }

    @Click
    void send(){
        // In the electronic-sign flow a missing slot sends status 5. Every other case sends 0.
        if (prefs.isElectronSign().getOr(false) && (photoLicense1 == null || photoLicense2 == null || photoPassport1 == null || photoPassport2 == null || photoPassportWithFace == null)) {
            sendData(5);
        } else {
            sendData(0);
        }
    }
}
