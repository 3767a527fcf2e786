/*
 * Shows a screen of three paid amplifier packs and sends the chosen pack to one of several
 * purchase flows. onCreate picks a layout and fills the pack texts from a decrypted cached payload
 * when one is stored. It then preselects the second pack and calls loadAmplifierData to request
 * fresh data through the application's request queue. startPurchaseFlow reads the amplifierData,
 * country, selectedPackIndex, packTitles, skuDetailsMap and billingClient fields, and those must
 * be filled before a pack is bought. onDestroy releases the receivers, the timer, the billing
 * connection and the application's cache entry, each step guarded on its own.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingClient;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.AppComponentBuilder;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;

import app.network.PaymentRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;
import com.android.billingclient.api.BillingFlowParams.Builder;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.AmplifierCallback;
import app.callbacks2.AmplifierClickListener;
import app.callbacks2.AmplifierReceiver;
import app.callbacks2.BalloonClickListener;

import insets.WindowInsetsListener;

public class AmplifierActivity extends Activity {
    public static final int defaultFlag = 0;
   public SharedPreferences prefs;
   public BillingClient billingClient;
   /**
    * Keys are product ids of the form "com.talvomex." plus a pack's google_payments value, and
    * values are cast to SkuDetails when startPurchaseFlow starts the billing flow.
    */
   public HashMap skuDetailsMap;
   /**
    * Decrypted payload. It holds title, country, a packages array read at indexes 0 to 2, and the
    * consumption, consumption_timer, mobileVerified and existing-mobile fields that
    * startPurchaseFlow checks.
    */
   public JSONObject amplifierData;
   /**
    * Index into packages and packTitles, used only by the consumption branch of startPurchaseFlow;
    * the other branches use their which argument instead.
    */
   public int selectedPackIndex;
   public int selectedPack;
   /**
    * Read at selectedPackIndex when a consumption popup opens. An array that is null or too short
    * throws inside the guarded branch, so no popup opens.
    */
   public String[] packTitles;
   public ArrayList items;
   public String country;
   public int requestCode;
   public int retryCount;
   /**
    * Two receivers built on this activity and told apart by the second argument. onDestroy
    * unregisters both and ignores the IllegalArgumentException Android throws for a receiver that
    * was never registered.
    */
   public final AmplifierReceiver matchReceiver = new AmplifierReceiver(this, 0);
   public final AmplifierReceiver requestReceiver = new AmplifierReceiver(this, 1);
   public Balloon balloon;
   public boolean started = false;
   /**
    * Cancelled in onDestroy; if it was never created, the null dereference there is caught and
    * ignored.
    */
   public CountDownTimer countdownTimer;

   /**
    * Each cleanup step has its own try, so a null timer, null billing client or unregistered
    * receiver cannot skip the later steps or the super call.
    */
   @Override
   public final void onDestroy() {
      try {
         unregisterReceiver(this.matchReceiver);
      } catch (Exception ignored) {
      }

      try {
         unregisterReceiver(this.requestReceiver);
      } catch (Exception ignored) {
      }

      try {
         this.countdownTimer.cancel();
      } catch (Exception ignored) {
      }

      try {
         this.billingClient.endConnection();
      } catch (Exception ignored) {
      }

      try {
         ((TalvoMexApplication)this.getApplication()).removeFromCache(this);
      } catch (Exception ignored) {
      }

      super.onDestroy();
   }

   @Override
   public final void onResume() {
      super.onResume();
      ((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Amplifier");
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   /**
    * Back closes the screen with no enter animation and push_out_bottom as the exit animation.
    */
   @Override
   public final void onBackPressed() {
      this.finish();
      this.overridePendingTransition(0, R.anim.push_out_bottom);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Every release except API 26 gets a portrait lock; on Android 8.0 the platform throws when
      // a translucent activity requests a fixed orientation.
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt != Build.VERSION_CODES.O) {
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }

      StorageManager.getDefault();

      // The application's initFlag chooses between the two layouts. Only the newer layout gets a
      // white navigation bar, and from API 26 the light-navigation-bar flag turns its icons dark
      // so they stay visible on white.
      boolean initFlag = false;
      try {
         initFlag = ((TalvoMexApplication)this.getApplication()).initFlag;
         if (initFlag) {
            this.setContentView(R.layout.old_boost_your_profile_new);
            this.getWindow().setNavigationBarColor(Color.WHITE);
            if (sdkInt >= Build.VERSION_CODES.O) {
               int flags = this.getWindow().getDecorView().getSystemUiVisibility();
               flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
               this.getWindow().getDecorView().setSystemUiVisibility(flags);
            }
         } else {
            this.setContentView(R.layout.old_boost_your_profile);
         }
      } catch (Exception ignored) {
      }

      // When counterTwo is above 1 the screen finishes at once with no animation, but onCreate
      // keeps going, so setup and the data request still run.
      int counterTwo = ((TalvoMexApplication)this.getApplication()).counterTwo;
      if (counterTwo > 1) {
         this.finish();
         this.overridePendingTransition(0, 0);
      }

      this.items = new ArrayList();

      this.findViewById(R.id.views_icon).setOnClickListener(
         new AmplifierClickListener(this, 6)
      );

      this.findViewById(R.id.ic_nav).setOnClickListener(
         new AmplifierClickListener(this, 7)
      );

      this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

      // The amplify_purchase flag is cleared before the thank-you popup opens, so each time the
      // flag is set it produces one popup, with payment_text as its message.
      boolean amplifyPurchase = this.prefs.getBoolean("amplify_purchase", false);
      if (amplifyPurchase) {
         this.prefs.edit().putBoolean("amplify_purchase", false).apply();
         Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
         String paymentText = this.prefs.getString("payment_text", "");
         Intent intent = new Intent(this, ThankYouPopupActivity.class);
         intent.putExtra("title", "Payment Success");
         intent.putExtra("msg", paymentText);
         this.startActivity(intent, options);
      }

      // An empty amplifier_cache hides root_layout and shows amplifier_progress in its place. Any
      // other value is decrypted and shown straight away, and any exception stops the filling at
      // that point without affecting loadAmplifierData below.
      try {
         StorageManager storage = StorageManager.createForId("default");
         String cache = storage.getString("amplifier_cache", "");

         if (cache.equals("")) {
            this.findViewById(R.id.root_layout).setVisibility(View.GONE);
            this.findViewById(R.id.amplifier_progress).setVisibility(View.VISIBLE);
         } else {
            try {
               this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }

            String json = storage.getString("amplifier_cache", "");

            // A cached payload that cannot be read falls back to an empty object
            String decrypted;
            // The cached string is a JSON wrapper whose data, nonce and signature fields go to
            // PayloadDecryptor together; the decrypted text must itself be JSON.
            try {
               JSONObject obj = new JSONObject(json);
               String dataEnc = obj.getString("data");
               String nonce = obj.getString("nonce");
               String signature = obj.getString("signature");
               decrypted = PayloadDecryptor.decrypt(dataEnc, nonce, signature);
            } catch (Exception e) {
               JSONObject obj = new JSONObject();
               decrypted = obj.toString();
            }

            // With the "{}" fallback, getString("title") below throws, and the outer catch leaves
            // the pack views unfilled and without click listeners.
            this.amplifierData = new JSONObject(decrypted);
            // optString gives "" when country is absent, and trim removes surrounding spaces, so "
            // India " becomes "India" and matches the equalsIgnoreCase check in startPurchaseFlow.
            this.country = amplifierData.optString("country").trim();

            ((TextView) this.findViewById(R.id.boost_pack_title))
               .setText(amplifierData.getString("title"));

            // Only the first three entries are read, each supplying text1, text2, display_text and
            // display_text_per_amp. Fewer than three entries, or a missing field, throws and stops
            // the filling; extra entries are ignored.
            JSONArray packages = amplifierData.getJSONArray("packages");
            JSONObject pack1 = packages.getJSONObject(0);
            JSONObject pack2 = packages.getJSONObject(1);
            JSONObject pack3 = packages.getJSONObject(2);

            ((TextView) this.findViewById(R.id.boosts1))
               .setText(pack1.getString("text1"));
            ((TextView) this.findViewById(R.id.boosts2))
               .setText(pack2.getString("text1"));
            ((TextView) this.findViewById(R.id.boosts3))
               .setText(pack3.getString("text1"));

            ((TextView) this.findViewById(R.id.boost_sub_txt1))
               .setText(pack1.getString("text2"));
            ((TextView) this.findViewById(R.id.boost_sub_txt2))
               .setText(pack2.getString("text2"));
            ((TextView) this.findViewById(R.id.boost_sub_txt3))
               .setText(pack3.getString("text2"));

            ((TextView) this.findViewById(R.id.boost_amt1))
               .setText(pack1.getString("display_text"));
            ((TextView) this.findViewById(R.id.boost_amt2))
               .setText(pack2.getString("display_text"));
            ((TextView) this.findViewById(R.id.boost_amt3))
               .setText(pack3.getString("display_text"));

            ((TextView) this.findViewById(R.id.boost_amt1_per_cost))
               .setText(pack1.getString("display_text_per_amp"));
            ((TextView) this.findViewById(R.id.boost_amt2_per_cost))
               .setText(pack2.getString("display_text_per_amp"));
            ((TextView) this.findViewById(R.id.boost_amt3_per_cost))
               .setText(pack3.getString("display_text_per_amp"));

            // Reached only after all twelve texts were set.
            this.findViewById(R.id.boost_pack_main_layout).setVisibility(View.VISIBLE);

            // Pack and continue listeners are attached only when a cache was read successfully.
            this.findViewById(R.id.boosts_pack1).setOnClickListener(
               new AmplifierClickListener(this, 8)
            );

            this.findViewById(R.id.boosts_pack2).setOnClickListener(
               new AmplifierClickListener(this, 9)
            );

            this.findViewById(R.id.boosts_pack3).setOnClickListener(
               new AmplifierClickListener(this, 10)
            );

            this.findViewById(R.id.continue_btn).setOnClickListener(
               new AmplifierClickListener(this, 0)
            );

            // Fires the second pack's listener as if tapped, so the screen opens with that
            // listener's effect already applied.
            this.findViewById(R.id.boosts_pack2).performClick();
         }
      } catch (Exception ignored) {
      }

      // Runs after both cache branches, so a fresh copy is requested even when cached data is
      // already on screen.
      this.loadAmplifierData();

      // Attaches an insets listener to root_view through ViewCompatHelper.
      View rootView = this.findViewById(R.id.root_view);
      WindowInsetsListener insetsListener = new WindowInsetsListener(2);
      WeakHashMap store = ViewTagStore.viewMap;
      ViewCompatHelper.setInsetsListener(rootView, insetsListener);
   }

   /**
    * Builds a relogin body from the install source, device, login token and VPN state. It signs
    * the body with the current time and queues it on the application with AmplifierCallback 4 and
    * 5; any exception drops the request silently.
    */
   public final void sendReloginRequest() {
      try {
         this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

         JSONObject params = new JSONObject();
         params.put("download_from", new AppComponentBuilder(this).getInstallSource());

         String manufacturer = Build.MANUFACTURER;
         String model = Build.MODEL;
         // Manufacturer and model are joined with no separator and lowercased, e.g. "Acme" and
         // "X1" give "acmex1".
         String mobileInfo = (manufacturer + model).toLowerCase();
         params.put("mobileinfo", mobileInfo);

         String loginToken = ((TalvoMexApplication)this.getApplication()).getLoginToken();
         params.put("login_token", loginToken);

         params.put("logintype", "relogin");

         // Defaults to "Off". A failure reading capabilities leaves it "Off", for example when
         // there is no active network and getNetworkCapabilities returns null.
         String vpnStatus = "Off";
         try {
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);

            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
               vpnStatus = "On";
            }
         } catch (Exception ignored) {
         }

         params.put("vpn", vpnStatus);

         long timestamp = System.currentTimeMillis();
         // The request carries only the signed header map; params reaches the server through the
         // signer.
         HashMap headers = new RequestSigner(this, 7).sign(params, timestamp);

         PaymentRequest request = new PaymentRequest(
            new AmplifierCallback(this, 4),
            new AmplifierCallback(this, 5),
            headers,
            21,
            (byte) 0
         );
         ((TalvoMexApplication)this.getApplication()).submitRequest(request, this);
      } catch (Exception ignored) {
      }
   }

   /**
    * Requests the amplifier data with an empty signed body, request code 19 and AmplifierCallback
    * 6 and 7. A failure while signing or queueing is swallowed, so the screen stays as onCreate
    * left it.
    */
   public final void loadAmplifierData() {
      try {
         JSONObject params = new JSONObject();
         long timestamp = System.currentTimeMillis();
         HashMap headers = new RequestSigner(this, 7).sign(params, timestamp);

         PaymentRequest request = new PaymentRequest(
            new AmplifierCallback(this, 6),
            new AmplifierCallback(this, 7),
            headers,
            19,
            0
         );
         ((TalvoMexApplication)this.getApplication()).submitRequest(request, this);
      } catch (Exception ignored) {
      }
   }

   /**
    * Consumption payloads open SmsWillBeSentActivity or EnterMobilePopup for selectedPackIndex.
    * Otherwise builds whose version code lacks the "19" prefix, and users in India, get the
    * payment picker, and the rest start Google Play billing for the pack at which.
    */
   public final void startPurchaseFlow(int which) {
      if (this.amplifierData.optBoolean("consumption")) {
         try {
            // Example: with consumption_timer 600 and the last start 100 s ago, elapsed is 100, so
            // 500 is passed on. With no stored start, lastInit is -1 and elapsed is huge, so the
            // start is reset and the full 600 is passed on.
            int timerDuration = this.amplifierData.optInt("consumption_timer");

            if (timerDuration > 0) {
               SharedPreferences preferences = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
               long lastInit = preferences.getLong("last_timer_amp_init", -1);
               long elapsed = (System.currentTimeMillis() - lastInit) / 1000;

               // Restart the timer once it has run out, otherwise pass on the remaining seconds
               if (elapsed >= timerDuration) {
                  this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                          .edit().putLong("last_timer_amp_init", System.currentTimeMillis()).apply();
               } else {
                  timerDuration = (int) (timerDuration - (System.currentTimeMillis() - lastInit) / 1000);
               }
            } else {
               // A zero or negative timer is passed on as 0.
               timerDuration = 0;
            }

            boolean mobileVerified = this.amplifierData.optBoolean("mobileVerified");

            // A verified number goes to SmsWillBeSentActivity with editable false; otherwise
            // EnterMobilePopup gets the same number and country code without that flag.
            if (mobileVerified) {
               Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
               Intent intent = new Intent(this, SmsWillBeSentActivity.class);
               intent.putExtra("from", "amp");
               intent.putExtra("timer_duration", timerDuration);

               JSONArray packages = this.amplifierData.optJSONArray("packages");
               JSONObject pkg = packages.optJSONObject(this.selectedPackIndex);
               intent.putExtra("package", pkg.optString("package"));

               intent.putExtra("title", this.packTitles[this.selectedPackIndex]);
               intent.putExtra("consumption_button_text", this.amplifierData.optString("consumption_button_text"));
               intent.putExtra("mobile", this.amplifierData.optString("existMobile"));
               intent.putExtra("country_code", this.amplifierData.optString("existCountryCode"));
               intent.putExtra("editable", false);
               this.startActivity(intent, options);
            } else {
               Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
               Intent intent = new Intent(this, EnterMobilePopup.class);
               intent.putExtra("from", "amp");
               intent.putExtra("timer_duration", timerDuration);
               intent.putExtra("title", this.packTitles[this.selectedPackIndex]);
               intent.putExtra("consumption_button_text", this.amplifierData.optString("consumption_button_text"));

               JSONArray packages = this.amplifierData.optJSONArray("packages");
               JSONObject pkg = packages.optJSONObject(this.selectedPackIndex);
               intent.putExtra("package", pkg.optString("package"));

               intent.putExtra("mobile", this.amplifierData.optString("existMobile"));
               intent.putExtra("country_code", this.amplifierData.optString("existCountryCode"));
               this.startActivity(intent, options);
            }
         } catch (Exception ignored) {
         }
      } else {
         PackageInfo packageInfo = null;
         try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
         } catch (PackageManager.NameNotFoundException ignored) {
         }

         // The version code is turned into text so its leading digits can be tested, e.g. 1904
         // passes the prefix check below and 2001 does not.
         String versionCode = Integer.toString(packageInfo.versionCode);

         // Only builds whose version code starts with "19" may use Google Play billing outside India
         if (!versionCode.startsWith("19")) {
            Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
            Intent intent = new Intent(this, SelectPaymentForPurchasesActivity.class);
            intent.putExtra("purchase_type", "amp");
            intent.putExtra("which", which);
            intent.putExtra("obj", this.amplifierData.toString());
            this.startActivity(intent, options);
         } else if (this.country.equalsIgnoreCase("india")) {
            // Same payment-picker intent as the branch above: purchase type amp, the pack index
            // and the whole payload as a string.
            Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
            Intent intent = new Intent(this, SelectPaymentForPurchasesActivity.class);
            intent.putExtra("purchase_type", "amp");
            intent.putExtra("which", which);
            intent.putExtra("obj", this.amplifierData.toString());
            this.startActivity(intent, options);
         } else {
            try {
               // A pack whose google_payments is "amp_10" gives the product id
               // "com.talvomex.amp_10", which is looked up in skuDetailsMap. Any failure in the
               // lookup or the billing launch is swallowed, and nothing opens.
               String productId = null;
               try {
                  JSONArray packages = this.amplifierData.getJSONArray("packages");
                  JSONObject pkg = packages.getJSONObject(which);
                  productId = "com.talvomex." + pkg.getString("google_payments");
               } catch (JSONException ignored) {
               }

               com.android.billingclient.api.BillingFlowParams.Builder builder = com.android.billingclient.api.BillingFlowParams.newBuilder();
               SkuDetails skuDetails = (SkuDetails) this.skuDetailsMap.get(productId);
               builder.setSkuDetails(skuDetails);
               com.android.billingclient.api.BillingFlowParams billingConfig = builder.build();
               this.billingClient.launchBillingFlow(this, billingConfig);
            } catch (Exception ignored) {
            }
         }
      }
   }

   /**
    * Replaces any open tooltip with a Balloon under view_icon; for views 12 it reads "12 views in
    * this amplifier".
    */
   public final void showViewsBalloon(int views) {
      try {
         try {
            // On the first call balloon is still null, so dismiss throws and the exception is
            // ignored.
            this.balloon.dismiss();
         } catch (Exception ignored) {
         }

         StorageManager.getDefault();

         LayoutInflater inflater = LayoutInflater.from(this);
         View layout = inflater.inflate(R.layout.old_notification_sugg_box, null);

         // The shared notification layout is cut down to one text line by hiding both icons and
         // the second text.
         layout.findViewById(R.id.notif_icon).setVisibility(View.GONE);
         layout.findViewById(R.id.notif_icon2).setVisibility(View.GONE);
         layout.findViewById(R.id.notif_text2).setVisibility(View.GONE);
         layout.findViewById(R.id.notif_text).setVisibility(View.VISIBLE);

         TextView textView = layout.findViewById(R.id.notif_text);
         textView.setText(views + " views in this amplifier");

         Balloon.Builder builder = new Balloon.Builder(this);
         builder.setLayout(layout);
         builder.setBackgroundDrawableResource(R.drawable.tooltip_amp);
         builder.setCornerRadius(5.0F);
         builder.setArrowPosition(0.01F);
         builder.setElevation(0);
         builder.setArrowColor(Color.parseColor("#fe5455"));
         builder.setArrowSize(0);
         builder.setDismissWhenTouchOutside(true);
         builder.setMargin(5);
         builder.setPaddingTop(3);
         builder.setPaddingBottom(3);
         builder.setBalloonAnimationStyle(R.style.TooltipAnimation);
         builder.setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR);

         BalloonClickListener clickListener = new BalloonClickListener(this, 0);
         builder.setOnBalloonClickListener(clickListener);

         this.balloon = builder.build();

         // Showing a popup on a finishing or destroyed activity fails because its window is gone,
         // so the balloon is built every time but shown only while the activity is alive.
         if (!this.isFinishing() && !this.isDestroyed()) {
            View icon = this.findViewById(R.id.view_icon);
            this.balloon.showAlignBottom(icon);
         }
      } catch (Throwable ignored) {
      }
   }
}
