package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import app.callbacks2.UpiAppLabelComparator;
import app.callbacks2.UpiSuggestClickListener;

import constants.AppConstants;

public class PaymentFailureRazorpayUpiSuggestActivity extends Activity {
    public static final int DEFAULT_CODE = 0;

    /**
     * Both are read from the launching intent in onCreate; getBoolean yields false for a missing
     * key.
     */
    public boolean intentExtra,collectExtra;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        setContentView(R.layout.old_payment_failed_other_razorpay);

        View backgroundView = findViewById(R.id.bg_view);
        final View contentView = findViewById(R.id.popup_view);

        Animation animation = ErrorReporter.createFadeAnimation(backgroundView, 0, 0, 1);
        animation.setDuration(200);
        backgroundView.startAnimation(animation);


        Animation popup_anim;
        popup_anim = AnimationUtils.loadAnimation(PaymentFailureRazorpayUpiSuggestActivity.this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.70f, 1.5f, popup_anim, contentView, popup_anim);

        findViewById(R.id.close_popup).setOnClickListener(new UpiSuggestClickListener(PaymentFailureRazorpayUpiSuggestActivity.this,0));

        intentExtra = getIntent().getExtras().getBoolean("intent");
        collectExtra = getIntent().getExtras().getBoolean("collect");

        findViewById(R.id.pay_upi).setOnClickListener(new UpiSuggestClickListener(PaymentFailureRazorpayUpiSuggestActivity.this,1));

        // Both true shows both buttons plus app icons; intent only shows the select button and
        // icons with pay_upi hidden; any other case shows pay_upi alone and skips loadUpiApps.
        if(intentExtra && collectExtra){
            findViewById(R.id.select_upi_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_upi).setVisibility(View.VISIBLE);
            loadUpiApps();
        }else if(intentExtra){
            findViewById(R.id.select_upi_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_upi).setVisibility(View.GONE);

            loadUpiApps();
        }else{
            findViewById(R.id.select_upi_btn).setVisibility(View.GONE);
            findViewById(R.id.pay_upi).setVisibility(View.VISIBLE);
        }



    }

    /**
     * If anything in the outer try throws, for example an icon lookup for a package that cannot be
     * found, the remaining steps are silently skipped, including the select button's click
     * listener.
     */
    public final void loadUpiApps() {
        try {


            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

            PackageManager pm = getPackageManager();

            List<ResolveInfo> previewAppList = pm.queryIntentActivities(intent1, 0);

            List<ResolveInfo> hideAppList = new ArrayList<>();

            try{

                // If parsing this extra throws, the catch below skips both filters, so no app is
                // hidden, not even those in the default hidden list.
                JSONObject upgrade_res = new JSONObject(getIntent().getExtras().getString("upgrade_response"));

                //Hide apps


                String hideApps[];

                if(upgrade_res.has("hide_apps")){
                    int count = upgrade_res.getJSONArray("hide_apps").length();
                    hideApps = new String[count];
                    for (int i = 0; i < count; i++) {
                        hideApps[i] = upgrade_res.getJSONArray("hide_apps").getString(i);
                    }
                }
                else
                    hideApps = AppConstants.DEFAULT_HIDDEN_APPS;

                for (ResolveInfo packageInfo : previewAppList) {
                    // hide_apps entries must equal a package name exactly.
                    if(Arrays.asList(hideApps).contains(packageInfo.activityInfo.applicationInfo.packageName))
                    {
                        hideAppList.add(packageInfo);
                    }
                }

                //Exclude apps

                if(upgrade_res.has("exclude_apps")){
                    String excludeApps[];
                    int count = upgrade_res.getJSONArray("exclude_apps").length();
                    excludeApps = new String[count];
                    for (int i = 0; i < count; i++) {
                        excludeApps[i] = upgrade_res.getJSONArray("exclude_apps").getString(i);
                    }

                    for (ResolveInfo packageInfo : previewAppList) {
                        String resolveinfoPackageName = packageInfo.activityInfo.applicationInfo.packageName;
                        for (int i =0;i<count;i++) {
                            String appLink = excludeApps[i];
                            // exclude_apps entries match case-insensitively anywhere in the
                            // package name: an entry "Bank" removes "com.example.bankapp". The
                            // break adds each app at most once in this loop.
                            if(resolveinfoPackageName.toLowerCase().contains(appLink.toLowerCase())) {
                                hideAppList.add(packageInfo);
                                break;
                            }
                        }
                    }
                }

                // Removal waits until both scans end, because removing from previewAppList while
                // iterating it would throw ConcurrentModificationException. An app hit by both
                // filters is listed twice in hideAppList; the second remove finds nothing.
                for (ResolveInfo removeAppInfo : hideAppList) {
                    previewAppList.remove(removeAppInfo);
                }
            }catch (Exception ignored){}

            // Parsed again outside the filter block; a missing or malformed response falls back to
            // an empty object so the default top apps are used.
            JSONObject upgrade_res;
            try{
                upgrade_res = new JSONObject(getIntent().getExtras().getString("upgrade_response"));
            }catch (Exception e){
                upgrade_res = new JSONObject();
            }

            String popularApps[];
            // A top_apps array replaces AppConstants.DEFAULT_TOP_APPS entirely rather than adding
            // to it.
            if(upgrade_res.has("top_apps")){
                int count = upgrade_res.getJSONArray("top_apps").length();
                popularApps = new String[count];
                for (int i = 0; i < count; i++) {
                    popularApps[i] = upgrade_res.getJSONArray("top_apps").getString(i);
                }
            }
            else
                popularApps = AppConstants.DEFAULT_TOP_APPS;

            List<String> filteredVisibleApps = new ArrayList<>();
            //Top Apps
            outerloop: for (String popularPackageName: popularApps) {
                // The check runs before each entry and each entry adds at most one name, so at
                // most four come from here. Order follows the top-apps list: top apps [A, B, C]
                // with installed [C, D, A] give [A, C].
                if(filteredVisibleApps.size()>=4)
                    break;
                for (ResolveInfo packageInfo : previewAppList) {
                    if (packageInfo.activityInfo.applicationInfo.packageName.equals(popularPackageName)) {
                        filteredVisibleApps.add(popularPackageName);
                        continue outerloop;
                    }
                }
            }
            //Fill the remaining slots from the sorted list
            if(filteredVisibleApps.size()<4){
                // Free slots are filled from the installed apps sorted by UpiAppLabelComparator,
                // skipping names already chosen; continuing the example, [A, C] becomes [A, C, D].
                UpiAppLabelComparator upiAppLabelComparator = new UpiAppLabelComparator(pm, 12);
                Collections.sort(previewAppList, upiAppLabelComparator);
                for(int i = 0;filteredVisibleApps.size()<4 && i<previewAppList.size();i++){
                    if(!filteredVisibleApps.contains(previewAppList.get(i).activityInfo.applicationInfo.packageName)){
                        //Skip WhatsApp look-alikes, but keep WhatsApp and WhatsApp Business
                        if((previewAppList.get(i).activityInfo.applicationInfo.packageName.toLowerCase().contains("whats")) && !(previewAppList.get(i).activityInfo.applicationInfo.packageName.equals("com.whatsapp")) && !previewAppList.get(i).activityInfo.applicationInfo.packageName.equals("com.whatsapp.w4b"))
                            continue;
                        filteredVisibleApps.add(previewAppList.get(i).activityInfo.applicationInfo.packageName);
                    }
                }
            }

            // With no app found, select_upi_btn keeps the visibility onCreate gave it and gets no
            // click listener here.
            if(filteredVisibleApps.size()>0){
                findViewById(R.id.select_upi_btn).setVisibility(View.VISIBLE);

                // The cases fall through on purpose: size 3 enters at case 3 and also fills icons
                // two and one, so icon slot n shows the app at index n-1.
                switch (filteredVisibleApps.size()){

                    case 4:
                        findViewById(R.id.upi_icon_four).setVisibility(View.VISIBLE);
                        ((CircularImageView)findViewById(R.id.upi_icon_four)).setImageDrawable(getPackageManager().getApplicationIcon(filteredVisibleApps.get(3)));

                    case 3:
                        findViewById(R.id.upi_icon_three).setVisibility(View.VISIBLE);
                        ((CircularImageView)findViewById(R.id.upi_icon_three)).setImageDrawable(getPackageManager().getApplicationIcon(filteredVisibleApps.get(2)));

                    case 2:
                        findViewById(R.id.upi_icon_two).setVisibility(View.VISIBLE);
                        ((CircularImageView)findViewById(R.id.upi_icon_two)).setImageDrawable(getPackageManager().getApplicationIcon(filteredVisibleApps.get(1)));

                    case 1:
                        findViewById(R.id.upi_icon_one).setVisibility(View.VISIBLE);
                        ((CircularImageView)findViewById(R.id.upi_icon_one)).setImageDrawable(getPackageManager().getApplicationIcon(filteredVisibleApps.get(0)));

                }
                findViewById(R.id.select_upi_btn).setOnClickListener(new UpiSuggestClickListener(PaymentFailureRazorpayUpiSuggestActivity.this,2));
            }

        }catch (Exception ignored){}
    }


    /**
     * super is not called; PopupAnimator closes the popup views instead of an immediate finish.
     */
    @Override
    public final void onBackPressed() {
        PopupAnimator anim = new PopupAnimator(PaymentFailureRazorpayUpiSuggestActivity.this, 17);
        anim.closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }
}
