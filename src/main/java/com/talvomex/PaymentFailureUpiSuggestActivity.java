package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import com.talvomex.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import app.callbacks2.PaymentFailureClickListener;
import app.callbacks2.UpiAppLabelComparator;
import app.callbacks2.UpiSuggestClickListener2;

import constants.AppConstants;

public class PaymentFailureUpiSuggestActivity extends Activity {
    public static final int DEFAULT_CODE = 0;

    public boolean intentExtra;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        setContentView(R.layout.old_payment_failed_other);

        View backgroundView = findViewById(R.id.bg_view);
        final View contentView = findViewById(R.id.popup_view);

        Animation animation = ErrorReporter.createFadeAnimation(backgroundView, 0, 0, 1);
        animation.setDuration(200);
        backgroundView.startAnimation(animation);


        Animation popup_anim;
        popup_anim = AnimationUtils.loadAnimation(PaymentFailureUpiSuggestActivity.this, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.70f, 1.5f, popup_anim, contentView, popup_anim);

        findViewById(R.id.close_popup).setOnClickListener(new PaymentFailureClickListener(PaymentFailureUpiSuggestActivity.this,0));

        intentExtra = getIntent().getExtras().getBoolean("intent");

        boolean collectExtra = getIntent().getExtras().getBoolean("collect");
        // Collect only hides or_layout and asks for a UPI ID; intent only shows or_layout with
        // "Other UPI apps"; both true or both false fall to the combined caption.
        if(collectExtra && !intentExtra){
            findViewById(R.id.or_layout).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.upi_txt)).setText("Enter UPI ID");
        }else if(intentExtra && !collectExtra){
            findViewById(R.id.or_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.upi_txt)).setText("Other UPI apps");
        }
        else{
            findViewById(R.id.or_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.upi_txt)).setText("Other upi apps/Enter UPI ID");
        }

        findViewById(R.id.pay_upi).setOnClickListener(new PaymentFailureClickListener(PaymentFailureUpiSuggestActivity.this,1));



        // App rows are built only when "intent" is true; otherwise every row keeps the layout's
        // own state.
        if(intentExtra){

            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("upi://pay?pa=xxxxx@upi&pn=payee&am=5.00&tn=Test_Transaction"));

            PackageManager pm = getPackageManager();

            List<ResolveInfo> previewAppList = pm.queryIntentActivities(intent1, 0);

            List<ResolveInfo> hideAppList = new ArrayList<>();

            try{

                // Everything below shares this one try: if parsing throws, or a later step throws
                // anything other than the per-row NameNotFoundException, no further rows are set
                // up.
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
                            // Matching is case-insensitive and anywhere in the name: an entry
                            // "Bank" removes "com.example.bankapp". The break keeps one app from
                            // being added twice here.
                            if(resolveinfoPackageName.toLowerCase().contains(appLink.toLowerCase())) {
                                hideAppList.add(packageInfo);
                                break;
                            }
                        }
                    }
                }

                // Removal happens after both scans to avoid ConcurrentModificationException on
                // previewAppList; a duplicate entry in hideAppList simply removes nothing the
                // second time.
                for (ResolveInfo removeAppInfo : hideAppList) {
                    previewAppList.remove(removeAppInfo);
                }


                //TOP APPS LIST

                String popularApps[];
                // A top_apps array replaces AppConstants.DEFAULT_TOP_APPS entirely.
                if(upgrade_res.has("top_apps")){
                    int count = upgrade_res.getJSONArray("top_apps").length();
                    popularApps = new String[count];
                    for (int i = 0; i < count; i++) {
                        popularApps[i] = upgrade_res.getJSONArray("top_apps").getString(i);
                    }
                }
                else
                    popularApps = AppConstants.DEFAULT_TOP_APPS;


                ArrayList<String> filteredVisibleApps = new ArrayList<>();
                //Top Apps
                outerloop: for (String popularPackageName: popularApps) {
                    // Checked before each entry, with at most one name added per entry, so this
                    // loop yields at most five. Order follows the top-apps list: top apps [A, B,
                    // C] and installed [C, D, A] give [A, C].
                    if(filteredVisibleApps.size()>=5)
                        break;
                    for (ResolveInfo packageInfo : previewAppList) {
                        if (packageInfo.activityInfo.applicationInfo.packageName.equals(popularPackageName)) {
                            filteredVisibleApps.add(popularPackageName);
                            continue outerloop;
                        }
                    }
                }
                //Fill the remaining slots from the sorted list
                if(filteredVisibleApps.size()<5){
                    // Free slots are filled from installed apps sorted by UpiAppLabelComparator,
                    // skipping names already chosen, until five are picked or the list runs out.
                    UpiAppLabelComparator upiAppLabelComparator = new UpiAppLabelComparator(pm, 13);
                    Collections.sort(previewAppList, upiAppLabelComparator);
                    for(int i = 0;filteredVisibleApps.size()<5 && i<previewAppList.size();i++){
                        if(!filteredVisibleApps.contains(previewAppList.get(i).activityInfo.applicationInfo.packageName)){
                            //Skip WhatsApp look-alikes, but keep WhatsApp and WhatsApp Business
                            if((previewAppList.get(i).activityInfo.applicationInfo.packageName.toLowerCase().contains("whats")) && !(previewAppList.get(i).activityInfo.applicationInfo.packageName.equals("com.whatsapp")) && !previewAppList.get(i).activityInfo.applicationInfo.packageName.equals("com.whatsapp.w4b"))
                                continue;
                            filteredVisibleApps.add(previewAppList.get(i).activityInfo.applicationInfo.packageName);
                        }
                    }
                }

                // Cases fall through on purpose: size 3 enters at case 3 and also fills upi2 and
                // upi1, so row upiN shows the app at index N-1; size 0 shows no row.
                switch (filteredVisibleApps.size()){

                    case 5:
                        try{
                            ((TextView)findViewById(R.id.upi5_txt)).setText(getAppLabel(filteredVisibleApps.get(4)));
                            ((ImageView)findViewById(R.id.upi5_icon)).setImageDrawable(getPackageManager().getApplicationIcon(filteredVisibleApps.get(4)));
                            // Every row's listener gets the same list; its int is 4 minus the
                            // row's list index, so upi5 (index 4) gets 0 and upi1 (index 0) gets
                            // 4.
                            findViewById(R.id.upi5).setOnClickListener(new UpiSuggestClickListener2(PaymentFailureUpiSuggestActivity.this,filteredVisibleApps,0));
                        }catch (PackageManager.NameNotFoundException ignored){}
                        // Visibility is set outside the inner try, so a row whose icon lookup
                        // throws is still shown, with its label but without icon or click
                        // listener.
                        findViewById(R.id.upi5).setVisibility(View.VISIBLE);

                    case 4:
                        try{
                            ((TextView)findViewById(R.id.upi4_txt)).setText(getAppLabel(filteredVisibleApps.get(3)));
                            ((ImageView)findViewById(R.id.upi4_icon)).setImageDrawable(getPackageManager().getApplicationIcon(filteredVisibleApps.get(3)));
                            findViewById(R.id.upi4).setOnClickListener(new UpiSuggestClickListener2(PaymentFailureUpiSuggestActivity.this,filteredVisibleApps,1));
                        }catch (PackageManager.NameNotFoundException ignored){}
                        findViewById(R.id.upi4).setVisibility(View.VISIBLE);

                    case 3:
                        try{
                            ((TextView)findViewById(R.id.upi3_txt)).setText(getAppLabel(filteredVisibleApps.get(2)));
                            ((ImageView)findViewById(R.id.upi3_icon)).setImageDrawable(getPackageManager().getApplicationIcon(filteredVisibleApps.get(2)));
                            findViewById(R.id.upi3).setOnClickListener(new UpiSuggestClickListener2(PaymentFailureUpiSuggestActivity.this,filteredVisibleApps,2));
                        }catch (PackageManager.NameNotFoundException ignored){}
                        findViewById(R.id.upi3).setVisibility(View.VISIBLE);

                    case 2:
                        try{
                            ((TextView)findViewById(R.id.upi2_txt)).setText(getAppLabel(filteredVisibleApps.get(1)));
                            ((ImageView)findViewById(R.id.upi2_icon)).setImageDrawable(getPackageManager().getApplicationIcon(filteredVisibleApps.get(1)));
                            findViewById(R.id.upi2).setOnClickListener(new UpiSuggestClickListener2(PaymentFailureUpiSuggestActivity.this,filteredVisibleApps,3));
                        }catch (PackageManager.NameNotFoundException ignored){}
                        findViewById(R.id.upi2).setVisibility(View.VISIBLE);

                    case 1:
                        try{
                            ((TextView)findViewById(R.id.upi1_txt)).setText(getAppLabel(filteredVisibleApps.get(0)));
                            ((ImageView)findViewById(R.id.upi1_icon)).setImageDrawable(getPackageManager().getApplicationIcon(filteredVisibleApps.get(0)));
                            findViewById(R.id.upi1).setOnClickListener(new UpiSuggestClickListener2(PaymentFailureUpiSuggestActivity.this,filteredVisibleApps,4));
                        }catch (PackageManager.NameNotFoundException ignored){}
                        findViewById(R.id.upi1).setVisibility(View.VISIBLE);
                }

            }catch (Exception ignored){}
        }
    }


    /**
     * Returns the installed app's user-visible label, or an empty string when the package is not
     * found, so rows never fail on the label.
     */
    public final String getAppLabel(String package_name) {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(package_name, PackageManager.GET_META_DATA);
            return packageManager.getApplicationLabel(packageInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns package_name under the "package_name" extra with RESULT_OK; setResult must come
     * before finish for the result to be delivered, and overridePendingTransition(0, 0) right
     * after finish drops the close animation.
     */
    public final void finishWithPackage(String package_name){
        findViewById(R.id.pay_upi).setBackground(getDrawable(R.drawable.box_bg));
        Intent returnIntent = new Intent();
        returnIntent.putExtra("package_name",package_name);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * super is not called; PopupAnimator closes the popup views instead of an immediate finish.
     */
    @Override
    public final void onBackPressed() {
        PopupAnimator anim = new PopupAnimator(PaymentFailureUpiSuggestActivity.this, 17);
        anim.closePopup(findViewById(R.id.bg_view), findViewById(R.id.popup_view));
    }
}
