/*
 * Launch screen that sets up app-wide services and then gates entry to MainActivity on the two
 * storage permissions. onCreate initialises AppManager, sets a VM policy built with no options,
 * and starts crash reporting, push notifications and the ApiUrls endpoints. The permission
 * dialog's Allow button either schedules the same delayed start that onResume posts or calls
 * requestStoragePermissions. The system's answer comes back in onRequestPermissionsResult under
 * request code 124.
 */
package com.landaren.particlewithmusic.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.commonclass.AppManager;
import com.landaren.particlewithmusic.commonclass.ApiUrls;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.CustomTextView;
import com.crashlytics.android.Crashlytics;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * On every resume, checks READ and WRITE_EXTERNAL_STORAGE. Once both are granted it opens
 * MainActivity after 2000 ms and finishes; otherwise it shows a non-cancelable dialog that leads to
 * the system request. A pause cancels the pending start, and the next resume posts it again.
 */
public class SplashScreenActivity extends BaseActivity {

    /**
     * Carries every delayed MainActivity start, so the single removeCallbacksAndMessages in
     * onPause cancels whichever one is pending.
     */
    Handler handler = new Handler();
    /**
     * Last dialog shown, kept so showPermissionDialog can tell whether one is still on screen.
     */
    Dialog permissionDialog;

    /**
     * Adds a denied permission to reqPermissions and returns false only when it is denied and the
     * system advises no rationale, as on a first request or after a permanent refusal; a granted
     * permission returns true and adds nothing.
     */
    @SuppressLint("WrongConstant")
    @TargetApi(23)
    private boolean addPermissionIfMissing(List<String> reqPermissions, String permission) {
        if(checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED) {
            reqPermissions.add(permission);
            if(!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    public boolean isStoragePermissionMissing() {
        return  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getApplicationContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(23)
    public void requestStoragePermissions() {
        // Example: READ granted and WRITE never asked, so requiredPermissions holds WRITE,
        // missingPermissions holds "Write Storage", and one request with code 124 goes out. Both
        // branches send the same single request, and nothing is sent when both are granted.
        List<String> requiredPermissions = new ArrayList<String>();
        List<String> missingPermissions = new ArrayList<String>();
        if(!addPermissionIfMissing(requiredPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            missingPermissions.add("Read Storage");
        }
        if(!addPermissionIfMissing(requiredPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missingPermissions.add("Write Storage");
        }
        if(requiredPermissions.size() > 0) {
            if(missingPermissions.size() > 0) {
                for(int count = 0; count < 1; ++count) {
                    requestPermissions(requiredPermissions.toArray(new String[requiredPermissions.size()]), 124);
                }
            } else {
                requestPermissions(requiredPermissions.toArray(new String[requiredPermissions.size()]), 124);
            }
        }
    }

    public void showPermissionDialog(){
        // A resume while the dialog still shows keeps that one rather than stacking another.
        if (permissionDialog != null && permissionDialog.isShowing())
            return;
        // The field keeps this dialog for the check above; No is hidden and the dialog cannot be
        // cancelled, so Allow is the only way out.
        final Dialog  dialog = permissionDialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mycustom_dialog);
        dialog.setCancelable(false);

        CustomTextView txt_title = (CustomTextView) dialog.findViewById(R.id.txt_title);
        CustomTextView txt_hint = (CustomTextView) dialog.findViewById(R.id.txt_hint);
        CustomTextView txt_no = (CustomTextView) dialog.findViewById(R.id.txt_no);
        CustomTextView txt_yes = (CustomTextView) dialog.findViewById(R.id.txt_yes);
        txt_title.setText("Permission Alert");
        txt_hint.setText("Require permission for internal storage ...");
        txt_no.setVisibility(View.GONE);
        txt_yes.setText("Allow");

        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If both permissions were granted meanwhile, for example through settings, this
                // posts the same delayed start as onResume; otherwise it makes the system request.
                // The dialog is dismissed in both cases.
                if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (!isStoragePermissionMissing()) {
                                Intent it = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(it);
                                finish();
                            }
                        }
                    }, 2000);

                } else

                requestStoragePermissions();

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The StrictMode VM policy comes from an empty builder and replaces any earlier VM policy.
        // Crash reporting, push notifications and the ApiUrls endpoints are set up here, before
        // MainActivity can start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppManager.getInstance().init(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Fabric.with(this, new Crashlytics());
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        ApiUrls.setBaseUrl("https://api.example/");
        ApiUrls.setMediaBaseUrl("https://media.example/");
        ApiUrls.setCategoryPath("Home/GetCategory");
        ApiUrls.setVideoArrayPath("Home/VideoArray");
        ApiUrls.setVideoCompletePath("Home/VideoComplete");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            // The runnable checks the permissions again when the 2000 ms are up, and finish()
            // takes the splash off the back stack.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!isStoragePermissionMissing()) {
                        Intent it = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(it);
                        finish();
                    }
                }
            }, 2000);

        } else
            showPermissionDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A refusal for which the system shows no rationale is permanent: the request is refused
     * without asking, so the app's settings screen is opened, where the user can grant storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 is handled. Granted results need nothing here, because closing the
        // system dialog resumes the activity and onResume posts the start.
        for (int i = 0; i < permissions.length; i++) {
            if (requestCode == 124 && grantResults[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permissions[i])) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                return;
            }
        }
    }
}
