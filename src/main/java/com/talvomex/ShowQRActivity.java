/*
 * Payment screen for a single package. The "obj" extra is parsed into orderData, and the package
 * at index "which" in its "packages" array supplies both the price summary, built by
 * populateSummary, and the amount label. If the "qr_link" extra is non-empty, showQrCode encodes
 * it into a QR bitmap and shows the share and download buttons; otherwise showQrLoader shows a
 * tappable show_qr_layout instead, and the two methods toggle the same views in opposite ways. Any
 * failure in the outer setup logs the error and finishes the activity. Permission results are
 * passed to permissionHandler when one is set.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.VectorResourcesSwitch;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.room.d1;

import dialogs.ImagePickerDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.talvomex.utils.StorageManager;
import com.skydoves.balloon.Balloon;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.QrClickListener;
import app.callbacks2.UpiClickHandler2;

public class ShowQRActivity extends Activity {

    /**
     * Package index read from the "which" extra; used for both the summary and the QR amount
     * lookup.
     */
    public int which;
    // Ui variables
    public JSONObject orderData;
    /**
     * The selected package's "dis_summary" rows, set by populateSummary.
     */
    public JSONArray summaryItems;

    // Popups
    public Balloon popupWindow;

    public SharedPreferences prefs;

    // Permissions
    public ImagePickerDialog permissionHandler;

    public static final int defaultFlag = 0;
    @Override
    public final void onBackPressed() {
        this.finish();
        // Back slides this screen out to the right while the previous one pulls in from the left.
        this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{

            if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                // Portrait is requested on every API level except 26.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Touching VectorResourcesSwitch.a loads that class before vector resource support is turned on.
            d1 appCompatState = VectorResourcesSwitch.a;
            VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
            StorageManager.getDefault();
            setContentView(R.layout.upi_qr_code);
            // initFlag chooses a white navigation bar with dark icons, or a black one with the
            // light flag cleared so its icons stay light; the flag is only touched on API 26 and
            // above.
            boolean newDesignInit = ((TalvoMexApplication) this.getApplication()).initFlag;
            // Change navigation bar colors


            if(newDesignInit){
                getWindow().setNavigationBarColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility( getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
            else{
                getWindow().setNavigationBarColor(Color.BLACK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility( getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }


            // The back arrow uses QrClickListener code 0.
            findViewById(R.id.back_arrow).setOnClickListener(new QrClickListener(this,0));
            // Throws when the intent has no extras; the outer catch then logs the error and
            // closes the screen.
            this.which = this.getIntent().getExtras().getInt("which");
            getIntent().getExtras().getString("amount");
            getIntent().getExtras().getString("newamt");
            getIntent().getExtras().getString("code");

            this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            if (getIntent().hasExtra("rid")) {
                getIntent().getExtras().getString("rid");
            }


            try {
                // Inner try: a bad or missing "obj" only prints the stack trace and skips the
                // summary and QR, while the insets setup after this block still runs.
                this.orderData = new JSONObject(getIntent().getExtras().getString("obj"));
                try {
                    // populateSummary catches its own errors, so this catch only covers a missing
                    // "packages" array or index; in that case the same lookups just below throw
                    // again and end the inner block.
                    populateSummary(this.orderData.getJSONArray("packages").getJSONObject(which));
                } catch (JSONException e) {
                }
                JSONArray length = this.orderData.getJSONArray("packages");
                JSONObject selectedPackage = length.getJSONObject(which);

                // optString gives "" for missing keys, e.g. "INR" and "499" make "INR 499", while
                // both missing make a single space.
                String amount = selectedPackage.optString("currency") + " " + selectedPackage.optString("dis_summary_amount");



                // Null-checked before hiding, so a layout without upi_qr_code still works.
                if (this.findViewById(R.id.upi_qr_code)!=null){

                    this.findViewById(R.id.upi_qr_code).setVisibility(View.GONE);
                }

                this.findViewById(R.id.qr_code_main).setVisibility(View.VISIBLE);
                String qr_link = this.getIntent().getExtras().getString("qr_link");
                // A null or empty link shows the tap-to-show state instead of a code.
                if(qr_link!=null && !qr_link.equals("")){
                    showQrCode(qr_link,amount);
                }
                else{
                    showQrLoader();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            View rootView = findViewById(R.id.root);

            InsetsPaddingContinuation insetsListener = new InsetsPaddingContinuation(12);
            WeakHashMap viewMap = ViewTagStore.viewMap;
            ViewCompatHelper.setInsetsListener(rootView, insetsListener);
        }
        catch(Exception e){
            Log.e("ShowQRActivity", "Setup failed", e);
            finish();
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is forwarded only when a handler is set, and reaches the superclass either
        // way.
        if (this.permissionHandler != null) {
            this.permissionHandler.onPermissionResult(requestCode, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Fills the price summary from one package object; rows are cleared first, so repeated calls
     * do not stack. Any exception, such as a missing key or a bad "amt_color" passed to
     * Color.parseColor, ends the method silently and keeps the rows already added.
     */
    public final void populateSummary(JSONObject obj) {
        try {

            this.summaryItems = obj.getJSONArray("dis_summary");

            boolean hasItems = this.summaryItems.length() > 0;

            LinearLayout items_row_layout = findViewById(R.id.items_row_layout);
            items_row_layout.removeAllViews();
            JSONObject order = this.orderData;

            // The title comes from orderData, not obj, and is replaced only when "upg_title" is
            // present and non-empty.
            if (!order.optString("upg_title").equals(""))
                ((TextView) findViewById(R.id.subscription_text2)).setText(orderData.getString("upg_title"));

            // Set plan header
            ((TextView) findViewById(R.id.sub_txt)).setText(obj.getString("header_txt"));
            ((TextView) findViewById(R.id.sub_amount)).setText(obj.getString("currency") + " " + obj.getString("amount"));
            ((TextView) findViewById(R.id.total_amt)).setText(obj.getString("currency") + " " + obj.getString("dis_summary_amount"));

            // An empty "dis_summary" hides to_pay_layout; otherwise one tax_and_fee_item_b row is
            // added per entry, in array order.
            if (hasItems){
                StorageManager.getDefault();

                findViewById(R.id.to_pay_layout).setVisibility(View.VISIBLE);


                // Add views to layout
                for (int i = 0; i < this.summaryItems.length(); i++) {
                    View tax_view = LayoutInflater.from(this).inflate(R.layout.tax_and_fee_item_b, null);
                    // Amount text joins prefix, the package currency and gst_amount, e.g. "+",
                    // "INR" and "90" give "+ INR 90"; a missing prefix leaves a leading space.
                    JSONObject value = this.summaryItems.getJSONObject(i);
                    // Only rows with "dotted" true get the dotted_line background and a click
                    // handler here; UpiClickHandler2 receives the row's JSON and view.
                    if (value.getBoolean("dotted")) {
                        Drawable img = getResources().getDrawable(R.drawable.dotted_line);
                        tax_view.findViewById(R.id.tax_text).setBackground(img);
                        tax_view.setOnClickListener(new UpiClickHandler2(this,value,tax_view,8));
                    }
                    ((TextView) tax_view.findViewById(R.id.tax_text)).setText(value.getString("text"));
                    ((TextView) tax_view.findViewById(R.id.tax_amount)).setText(value.optString("prefix") + " " + obj.getString("currency") + " " + value.getString("gst_amount"));
                    ((TextView) tax_view.findViewById(R.id.tax_amount)).setTextColor(Color.parseColor(value.getString("amt_color")));

                    // Add to summary layout
                    ((LinearLayout) findViewById(R.id.items_row_layout)).addView(tax_view);

                }
            } else{
                findViewById(R.id.to_pay_layout).setVisibility(View.GONE);

            }


        } catch (Exception e) {

        }
    }

    /**
     * Switches to the code state: hides show_qr_layout, shows buttons_layout_main, encodes
     * qrImageUrl and labels the amount. Errors only print a stack trace.
     */
    public final void showQrCode(String qrImageUrl, String amount){

        try {
            Log.i("show_qr",qrImageUrl);
            findViewById(R.id.show_qr_layout).setVisibility(View.GONE);
            findViewById(R.id.buttons_layout_main).setVisibility(View.VISIBLE);


            JSONArray packages = orderData.getJSONArray("packages");
            // Throws JSONException when which is past the end of packages; that skips the bitmap
            // and buttons, while the layout switch above has already happened.
            packages.getJSONObject(which);

            BarcodeEncoder qrWriter = new BarcodeEncoder();
            HashMap hints = new HashMap();
            // Margin 0 drops the quiet zone around the code; level H, the highest QR
            // error-correction level, lets the code stay readable with roughly 30% of it damaged.
            hints.put(EncodeHintType.MARGIN, 0);
            hints.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.H);
            // A 512 by 512 pixel bitmap is encoded directly from the link text.
            Bitmap matrix = qrWriter.encodeBitmap(qrImageUrl, BarcodeFormat.QR_CODE, 512, 512, hints);
            ((AppCompatImageView)findViewById(R.id.qr_code_img)).setImageBitmap(matrix);
            ((TextView)findViewById(R.id.qr_amount)).setText("Amount " + amount);

            // Set button callbacks
            findViewById(R.id.share_btn).setOnClickListener(new QrClickListener(this,2));
            // Share and download use QrClickListener codes 2 and 3, apart from the back arrow's 0
            // and the loader's 1.
            findViewById(R.id.download_btn).setOnClickListener(new QrClickListener(this,3));
        } catch (WriterException | JSONException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    /**
     * The reverse of showQrCode: hides the loading indicator and the buttons, shows show_qr and
     * show_qr_layout, and makes show_qr_layout clickable with QrClickListener code 1. Exceptions
     * are ignored.
     */
    public final void showQrLoader(){
        try {
            findViewById(R.id.qr_loader_indicator).setVisibility(View.GONE);
            findViewById(R.id.show_qr).setVisibility(View.VISIBLE);
            findViewById(R.id.show_qr_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.buttons_layout_main).setVisibility(View.GONE);
            findViewById(R.id.show_qr_layout).setOnClickListener(new QrClickListener(this,1));
        }catch (Exception e){

        }



    }


}
