/*
 * Runs the in-app update screen, which shows a spinning loader and never closes on back press. On
 * create, if the app's manifest requests REQUEST_INSTALL_PACKAGES, it shows an ImagePickerDialog
 * whose MultiActionHandler listener drives what follows; otherwise it opens this app's store
 * listing and closes the task. checkInstallPermission sends the user to the unknown-sources
 * settings screen on API 26+ until installs are allowed, with onActivityResult looping back into
 * it, and then calls requestDownloadUrl to submit a signed "downloadURL" request. downloadApk
 * saves to a new timestamped file and starts an ImageTask, which onDestroy cancels.
 */
package com.talvomex;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.activity.actions.MultiActionHandler;
import app.callbacks2.ApkDownloadCallback;
import app.login.ImageTask;
import app.network.PaymentRequest;
import dialogs.ImagePickerDialog;
import signing.RequestSigner;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class APKDownloadActivity extends Activity
{
    public static final int defaultCode = 0;

    /**
     * Target path of the latest download; each downloadApk call replaces it with a new timestamped
     * name.
     */
    public String apkPath;
    public File apkFile;
    public ImagePickerDialog permissionRequester;
    /**
     * Kept so onDestroy can cancel it; stays null until downloadApk runs.
     */
    public AsyncTask downloadTask;

    public void downloadApk(String url)
    {
        try
        {
            // The millisecond timestamp makes each name unique, e.g. a time of 5000 gives
            // <filesDir>/qq5000.apk.
            apkPath = getFilesDir()+"/qq"+System.currentTimeMillis()+ ".apk";
            apkFile = new File(apkPath);

            // The file is created empty beforehand; if creation fails, the error is ignored and
            // the download is still started.
            if(apkFile.exists() == false)
            {
                try
                {
                    apkFile.createNewFile();
                } catch (IOException e)
                {

                }
            }

            // The URL is passed as the task's single argument.
            downloadTask = new ImageTask(this, 2).execute(new String[]{url});
        }catch (Exception e) {}
    }


    public void requestDownloadUrl()
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("type", "downloadURL");
            long time = System.currentTimeMillis();
            // The request body carries only its type and is signed together with the current time
            // into the parameter map sent to the server.
            HashMap<String, String> params = new RequestSigner(this, 7).sign(json, time);
            ((TextView) findViewById(R.id.loading_text)).setText("Downloading update... \nPlease wait...");
            // The same callback type, bound to this activity, fills both callback slots of the
            // request.
            PaymentRequest request = new PaymentRequest(new ApkDownloadCallback(this), new ApkDownloadCallback(this), params);
            ((TalvoMexApplication) this.getApplication()).submitRequest(request, this);
        }catch (Exception e){}
    }

    //for API 26+
    public void checkInstallPermission()
    {
        // canRequestPackageInstalls exists only from API 26; below that no per-app grant is
        // needed, so the URL is requested at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if (!getPackageManager().canRequestPackageInstalls())
            {
                // The package: URI opens the settings entry for this app itself; request code 1234
                // is matched in onActivityResult.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse(String.format("package:%s", getPackageName()))), 1234);
            }
            else
            {
                requestDownloadUrl();
            }
        }
        else
        {
            requestDownloadUrl();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult( requestCode, resultCode, data );

        // Only a successful return from the settings screen re-runs the check, which either
        // proceeds or reopens settings; a cancel or any other request code closes the screen.
        if(requestCode == 1234 && resultCode == RESULT_OK) {
            checkInstallPermission();
        }
        else
        {
            finish();
        }
    }

    // On back button pressed
    public void onBackPressed()
    {
        // Back is swallowed so the update flow cannot be dismissed.
        return;
    }

    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Portrait is forced on every version except exactly API 26.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.old_dl_apk);

        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        findViewById(R.id.loader_icon).startAnimation(rotation);

        // The install permission is only requested when the manifest declares it; otherwise the store page is opened
        boolean permissionFound = false;

        try
        {
            PackageManager pm = getPackageManager();
            // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest declares
            // none.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;

            if(permissions != null) {
                for (String permission : permissions) {
                    if (permission.equals(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                        permissionFound = true;
                        break;
                    }
                }
            }
        }
        catch (Exception e) { }

        if(permissionFound)
        {
            // The return below skips the store fallback, so the dialog and its listener own the
            // rest of the flow.
            permissionRequester = new ImagePickerDialog(this, 1111);
            permissionRequester.listener = new MultiActionHandler(this, 4);
            permissionRequester.show();
            return;
        }


        try
        {
            // The market: scheme needs a store app; if none handles it, the web listing is opened
            // in a browser instead.
            startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.talvomex") ) );
        }
        catch ( ActivityNotFoundException anfe )
        {
            startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=com.talvomex")) .addCategory(Intent.CATEGORY_BROWSABLE));
        }

        // Closes this activity and those below it in the task that share its affinity, with no
        // exit animation.
        finishAffinity();
        overridePendingTransition(0,0);
    }

    public void onDestroy()
    {
        ((TalvoMexApplication) this.getApplication()).removeFromCache(this);

        try
        {
            // cancel(true) also interrupts a running download; if no download was started, the
            // resulting exception is caught.
            downloadTask.cancel(true);
        }
        catch (Exception e) {}

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Results are forwarded only when the permission dialog was created, i.e. on the install
        // path.
        if(permissionRequester != null)
            permissionRequester.onPermissionResult(requestCode, grantResults);
    }

    public void onResume()
    {
        super.onResume();
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "APK download");
    }

}
