/*
 * Shows the signed-in user's own profile for editing: it fills its views from a profile JSON, lets
 * each field be changed in another screen, and handles photo add, replace and delete. The profile
 * is taken from an encrypted local cache when one exists, else fetched from the server with a
 * signed request; populateViews then fills the views, wires the listeners and, after a cache load,
 * starts a quiet network refresh. Edits come back through onActivityResult, which updates the
 * view, writes the new value into the shared `profile` object and sends a signed save event.
 * Picked photos are copied to a temp file, scaled down to a 600-pixel-wide JPEG and uploaded, with
 * a progress view covering the screen until a response handler runs.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.d1;

import dialogs.ImagePickerDialog;

import app.login.PendingRequest;
import app.login.TaskRunnable;

import app.callbacks2.BounceInterpolator2;
import app.callbacks2.CallbackRouter;
import app.callbacks2.EndpointRequest2;
import app.callbacks2.MiscCallbacks;
import app.callbacks2.MyProfileClickListener;
import app.callbacks2.MyProfileReceiver;
import app.callbacks2.MyProfileRunnable;
import app.callbacks2.PhotoOptionClickListener;
import app.callbacks2.Priority2;
import app.callbacks2.PrivacyToggleListener2;
import app.callbacks2.ProfilePopupClickListener2;
import app.callbacks2.ProfileResponseHandler3;
import app.callbacks2.ViewHelper;

import app.response.ResponseDispatcher;

import app.tasks4.InterestChipTask;

import startup.ProfileInitTask;

import insets.InsetsListener;

import location.LocationCallback;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.PhotoMetaExtractor;
import com.talvomex.utils.PhotoUploadState;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r3.LocationHelper;
import signing.RequestSigner;
import r3.VisitStore;

public class NewMyProfileActivity extends AppCompatActivity {
    public static final int defaultCode = 0;
    public static final int DEFAULT_STATE=0;
    public LocationHelper locationHelper;
    /**
     * photoSource is sent as the upload's "source" and myCountry as the country of a city change;
     * selectedLanguages holds the chosen languages as one comma-separated string, the same form
     * populateViews splits.
     */
    public String photoSource="",myCountry,myAge,myCity,myCityId,aboutMe,selectedLanguages="";
    /**
     * Keyed by image file path; compressImage stores each photo's extracted metadata here before
     * the file is rewritten.
     */
    public final JSONObject exifData=new JSONObject();
    public PopupWindow popupWindow;
    /**
     * True when `profile` came from the editprofile_cache entry; populateViews then runs
     * fetchProfileSilently, and every network reload sets it back to false first.
     */
    public boolean loadedFromCache;
    /**
     * The profile response object read by populateViews; onActivityResult writes edited values
     * straight into it, so later reads see them without a refetch.
     */
    public JSONObject profile;
    public CheckBox hideAgeBox,hideCityBox,hideProfessionBox,hideEducationBox,hideIamBox;
    /**
     * photos backs the five photo slots by index; interests and languageOptions are taken from the
     * same profile response.
     */
    public JSONArray photos,interests,languageOptions;
    /**
     * Picker choices, each copied from a string array in the profile response on every
     * populateViews run.
     */
    public String[] eatOptions,smokeOptions,drinkOptions,educationOptions,professionOptions,iamOptions,lookingForOptions,zodiacOptions;
    /**
     * Registered for the "agehide" broadcast in onCreate and unregistered in onDestroy.
     */
    public final MyProfileReceiver ageHideReceiver=new MyProfileReceiver(this,0);
    public SharedPreferences myPrefs;
    /**
     * These three are assigned only on API levels above TIRAMISU, so they stay null on older
     * devices.
     */
    public PhotoUploadState photoPickerContract;
    public ActivityResultLauncher photoPickerLauncher;
    public ActivityResultLauncher resultLauncher;
    public boolean busy;
    /**
     * Both are reset (1 and 0) before each single-photo upload begins.
     */
    public int pendingUploads;
    public int uploadedCount;
    public TextView interestsView;

    /**
     * Receives permission results forwarded from onRequestPermissionsResult when set.
     */
    public ImagePickerDialog imagePicker;
    public boolean handled=false;
    /**
     * At most one is held at a time; a new iam save replaces the old receiver, and onDestroy
     * releases it.
     */
    private MyProfileReceiver iamReceiver;

    /**
     * Rewrites the JPEG at path in place, scaled so the upright width is at most 600 pixels and
     * rotated to match its EXIF orientation. For a 4000x3000 file with orientation 6 (stored
     * sideways), targetH becomes 600 and targetW 800; after the 90-degree turn the result is
     * 600x800. Every failure is caught and printed, so the caller can't tell whether the file was
     * changed.
     */
    public final void compressImage(String path) {
        try {
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            android.graphics.BitmapFactory.Options options=new android.graphics.BitmapFactory.Options(); options.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(path,options);
            // The aspect ratio comes from the stored, unrotated bounds, so both branches below
            // keep it.
            int targetH=options.outHeight, targetW=options.outWidth; float ar=((float)targetW)/((float)targetH);
            // The same metadata is recorded in exifData before any pixels change, since the
            // rewritten file carries no EXIF.
            try { ExifInterface exif=new ExifInterface(path);
                exifData.put(path,PhotoMetaExtractor.extractMetadata(path));
                int rot=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
                // Orientations 6 and 8 are stored sideways, so the height cap is applied there;
                // after rotation that stored height becomes the upright width, keeping the 600
                // limit in both branches.
                if(rot==6||rot==8){targetH=Math.min(targetH,600);targetW=(int)(targetH*ar);}else{targetW=Math.min(targetW,600);targetH=(int)(targetW/ar);}
            } catch(Exception e){targetW=Math.min(targetW,600);targetH=(int)(targetW/ar);}
            int actualH=options.outHeight,actualW=options.outWidth;
            // Starts the sample size at the smaller rounded ratio: a 3000x4000 portrait
            // (orientation 1) gets a 600x800 target, and both 4000/800 and 3000/600 round to 5.
            int scale=1; if(actualH>targetH||actualW>targetW) scale=Math.min(Math.round((float)actualH/targetH),Math.round((float)actualW/targetW));
            // full is twice the target area; in the 3000x4000 example 12,000,000 / 25 = 480,000 is
            // within 960,000, so the loop below keeps scale at 5.
            float tot=actualW*actualH,full=targetW*targetH*2;
            // grow the sample size until the decoded area is at most twice the target area
            while(tot/(scale*scale)>full){scale++;}
            // The real decode now runs with inSampleSize, which BitmapFactory may round down to a
            // power of two, so the decoded size can differ from actualW/scale.
            options.inSampleSize=scale; options.inJustDecodeBounds=false; options.inDither=false; options.inPurgeable=true;
            options.inInputShareable=true; options.inTempStorage=new byte[1024*1024];
            Bitmap srcBm=null,dstBm=null;
            // A failed decode leaves srcBm null; the draw below then throws and the outer catch
            // abandons the rewrite.
            try{srcBm=BitmapFactory.decodeFile(path,options);}catch(Throwable ex){ex.printStackTrace();}
            // RGB_565 drops the alpha channel, which a JPEG can't keep anyway.
            try{dstBm=Bitmap.createBitmap(targetW,targetH,Bitmap.Config.RGB_565);}catch(Throwable ex){ex.printStackTrace();}
            // After the second decode, outWidth and outHeight hold the sampled size, so these
            // factors map the decoded bitmap exactly onto the target size.
            float scaleX=targetW/(float)options.outWidth,scaleY=targetH/(float)options.outHeight;
            Matrix matrix=new Matrix(); matrix.setScale(scaleX,scaleY);
            Canvas canvas=new Canvas(dstBm); canvas.setMatrix(matrix);
            // The source bitmap is recycled right after drawing, since only dstBm is used from
            // here.
            canvas.drawBitmap(srcBm,(targetW-srcBm.getWidth()*scaleX)/2,(targetH-srcBm.getHeight()*scaleY)/2,new Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));srcBm.recycle();
            // The pixels are turned by hand because Bitmap.compress writes no EXIF orientation; 6
            // means 90 degrees, 3 means 180 and 8 means 270, and other values leave the bitmap as
            // it is.
            try{ExifInterface ei=new ExifInterface(path);int orientation=ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED); Matrix mat=new Matrix();
                if(orientation==6)mat.postRotate(90);else if(orientation==3)mat.postRotate(180);else if(orientation==8)mat.postRotate(270);
                dstBm=Bitmap.createBitmap(dstBm,0,0,dstBm.getWidth(),dstBm.getHeight(),mat,true);
            }catch(Exception ex){ex.printStackTrace();}
            // The original file at path is overwritten in place with quality 80, and the stream is
            // closed once the write ends.
            try(FileOutputStream fos=new FileOutputStream(path)){dstBm.compress(Bitmap.CompressFormat.JPEG,80,fos);}catch(Exception ex){ex.printStackTrace();}
        }catch(Throwable ex){ex.printStackTrace();}
    }

    /**
     * Copies the whole stream into a new file in the external cache directory and returns it, or
     * null when the stream is null. The name is "tempFile" plus a random number between
     * 123456789012 and 123456789012 + 777777778878, then ".jpg". Only the output stream is closed
     * here; the caller owns and closes the input stream.
     */
    public final File copyToTempFile(InputStream in) throws IOException {
        if(in==null)return null;
        final String TEMP_FILE_PREFIX="tempFile",TEMP_FILE_SUFFIX=".jpg";
        byte[] buf=new byte[8192];
        // getExternalCacheDir can return null when external storage is unavailable; the File
        // constructor then treats the name as a relative path.
        File file=new File(getExternalCacheDir(),TEMP_FILE_PREFIX+((long)(Math.random()*777777778878L)+123456789012L)+TEMP_FILE_SUFFIX);
        OutputStream out=new FileOutputStream(file);
        try{
        int len;
        while((len=in.read(buf))!=-1) out.write(buf,0,len);
        out.flush();
        }finally{
        // Closing is in finally so a failed read or write still releases the file; a failure while
        // closing is ignored.
        try{out.close();}catch(IOException ignored){}
        }
        return file;
    }

    /**
     * Returns a local file path for a URI that has an authority by copying its content into a temp
     * file; a URI without an authority, or an IOException while copying, gives "".
     */
    public final String getPathFromUri(Uri uri) {
        if(uri.getAuthority()!=null){InputStream is=null;
            // The close in finally sits in its own try, so an unopened (null) stream doesn't throw
            // from there.
            try{is=getContentResolver().openInputStream(uri);File file=copyToTempFile(is);return file.getPath();}catch(IOException e){return "";}finally{try{is.close();}catch(Exception e){}}}
        return "";
    }

    /**
     * Shows a placeholder in the city field while LocationCallback waits for a fix; any exception
     * is swallowed and the placeholder stays.
     */
    public final void requestLocation(){try{((TextView)findViewById(R.id.city_edit)).setText("Fetching...");
        locationHelper.requestLocation(new LocationCallback(this));}catch(Exception e){}
    }

    /**
     * Signs an empty body with the current time and submits the full profile fetch with response
     * handlers 0 and 1. Every request below builds its parameters the same way, through
     * RequestSigner(this, 7).sign, and is submitted through TalvoMexApplication.
     */
    public final void fetchProfile() {
        try{long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(new JSONObject(),timestamp);
            EndpointRequest2 request=new EndpointRequest2(new ProfileResponseHandler3(this,0),new ProfileResponseHandler3(this,1),sims,23,false);
            ((TalvoMexApplication)getApplication()).submitRequest(request,this);
        }catch(Exception e){}
    }

    /**
     * Runs at the end of every populateViews pass, success or not, with handler 6 and
     * MiscCallbacks(29).
     */
    public final void refreshProfile() {
        try{long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(new JSONObject(),timestamp);
            EndpointRequest2 request=new EndpointRequest2(new ProfileResponseHandler3(this,6),new MiscCallbacks(29),sims);
            ((TalvoMexApplication)getApplication()).submitRequest(request,this);
        }catch(Exception e){}
    }

    /**
     * Fills every profile view from `profile` and attaches the per-field listeners. Any exception
     * anywhere, such as a missing key, lands in the final catch, which clears loadedFromCache and
     * fetches the profile again. For example, a cache that decrypts to "{}" makes
     * getInt("success") throw, so the screen is filled from a network fetch instead.
     */
    public final void populateViews(){
        try{
            // When success is not 1, no views are filled and the progress view stays up, but the
            // intent-driven editors and refreshProfile below still run.
            if(profile.getInt("success")==1){
                ((ImageView)findViewById(R.id.mobile_verify_icon)).setImageDrawable((profile.getString("mymobilenumberstatus").equals("0")?ContextCompat.getDrawable(this,R.drawable.verifyicon_mobile_nv):ContextCompat.getDrawable(this,R.drawable.verifyicon_mobile_new2)));
                ((ImageView)findViewById(R.id.fb_verify_icon)).setImageDrawable((profile.getString("myfbstatus").equals("")||profile.getString("myfbstatus").equals("Not Verified")?ContextCompat.getDrawable(this,R.drawable.verifyicon_fb_new_nv):ContextCompat.getDrawable(this,R.drawable.verifyicon_fb_new2)));
                ((ImageView)findViewById(R.id.photo_verify_icon)).setImageDrawable(profile.getInt("photo_verification_status")==0?ContextCompat.getDrawable(this,R.drawable.verifyicon_new_nv):(profile.getInt("photo_verification_status")==1?ContextCompat.getDrawable(this,R.drawable.verifyicon_new2):ContextCompat.getDrawable(this,R.drawable.verifyicon_new_pending)));
                if(profile.getInt("photo_verification_status")==0){((TextView)findViewById(R.id.show_prof_photo)).setText("Not Verified");((TextView)findViewById(R.id.show_prof_photo)).setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);}
                else if(profile.getInt("photo_verification_status")==1)((TextView)findViewById(R.id.show_prof_photo)).setText("Verified with Selfie");
                else{((TextView)findViewById(R.id.show_prof_photo)).setText("Under Verification");((TextView)findViewById(R.id.show_prof_photo)).setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);}
                // The loop counter is shared by the slot loop and every option-array copy below.
                int i;
                // A status of "0" hides the number and its trailing drawable; any other value
                // shows the number itself.
                if(profile.getString("mymobilenumberstatus").equals("0")){((TextView)findViewById(R.id.mymobile_number)).setText("Not Verified");((TextView)findViewById(R.id.mymobile_number)).setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);}
                else{((TextView)findViewById(R.id.mymobile_number)).setText(profile.getString("mobile_number"));}
                // An empty status and "Not Verified" are both treated as unverified.
                if(profile.getString("myfbstatus").equals("")||profile.getString("myfbstatus").equals("Not Verified")){((TextView)findViewById(R.id.fb_text)).setText("Not Verified");((TextView)findViewById(R.id.fb_text)).setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);}
                else{((TextView)findViewById(R.id.fb_text)).setText(profile.getString("myfbstatus"));}
                ((TextView)findViewById(R.id.header_title)).setText(profile.getString("myname")+", "+profile.getString("myage")+", "+profile.getString("mycity"));
                // An empty city_block hides the row and skips syncCities, so the city list is
                // synced only when the row is shown.
                if(profile.optString("city_block").equals("")){
                    findViewById(R.id.city_block).setVisibility(View.GONE);
                } else {
                    syncCities();
                    findViewById(R.id.city_block).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.city_value)).setText(profile.optString("city_block"));
                }
                // The hide-profile row is shown only when the response sets hide_profile_control
                // to true; optBoolean gives false when the key is missing.
                if(profile.optBoolean("hide_profile_control")){
                    findViewById(R.id.hide_profile_block).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.hide_profile_block).setVisibility(View.GONE);
                }
                // Kept in fields because later requests need them, as the city change in
                // onActivityResult does with myCountry.
                myCountry=profile.getString("mycountry");myAge=profile.getString("myage");myCity=profile.getString("mycity");myCityId=profile.getString("mycityid");
                // For each of the next six fields an empty string is shown as "Not Specified".
                if(profile.getString("myiam").equals("")){((TextView)findViewById(R.id.myprofile_iam)).setText("Not Specified");}else{((TextView)findViewById(R.id.myprofile_iam)).setText(profile.getString("myiam"));}
                if(profile.getString("mylookingfor").equals("")){((TextView)findViewById(R.id.myprofile_looking)).setText("Not Specified");}else{((TextView)findViewById(R.id.myprofile_looking)).setText(profile.getString("mylookingfor"));}
                if(profile.getString("myzodiac").equals("")){((TextView)findViewById(R.id.myprofile_zodiac_sign)).setText("Not Specified");}else{((TextView)findViewById(R.id.myprofile_zodiac_sign)).setText(profile.getString("myzodiac"));}
                if(profile.getString("mydrink").equals("")){((TextView)findViewById(R.id.drink_value)).setText("Not Specified");}else{((TextView)findViewById(R.id.drink_value)).setText(profile.getString("mydrink"));}
                if(profile.getString("mysmoke").equals("")){((TextView)findViewById(R.id.smoke_value)).setText("Not Specified");}else{((TextView)findViewById(R.id.smoke_value)).setText(profile.getString("mysmoke"));}
                if(profile.getString("myeat").equals("")){((TextView)findViewById(R.id.eat_value)).setText("Not Specified");}else{((TextView)findViewById(R.id.eat_value)).setText(profile.getString("myeat"));}
                // Each editor is bound to both its icon and the icon's parent row with the same
                // listener code, so a tap on either opens the same editor.
                findViewById(R.id.edit_icon_eating).setOnClickListener(new MyProfileClickListener(this,0));
                ((View)findViewById(R.id.edit_icon_eating).getParent()).setOnClickListener(new MyProfileClickListener(this,0));
                findViewById(R.id.edit_icon_drinking).setOnClickListener(new MyProfileClickListener(this,20));
                ((View)findViewById(R.id.edit_icon_drinking).getParent()).setOnClickListener(new MyProfileClickListener(this,20));
                findViewById(R.id.edit_icon_smoking).setOnClickListener(new MyProfileClickListener(this,1));
                ((View)findViewById(R.id.edit_icon_smoking).getParent()).setOnClickListener(new MyProfileClickListener(this,1));
                findViewById(R.id.edit_icon_iam).setOnClickListener(new MyProfileClickListener(this,2));
                // The iam and looking-for rows use their own wrapper views rather than the icon's
                // parent.
                findViewById(R.id.iam_block_wrap).setOnClickListener(new MyProfileClickListener(this,2));
                findViewById(R.id.edit_icon_looking).setOnClickListener(new MyProfileClickListener(this,3));
                findViewById(R.id.iam_looking_wrap).setOnClickListener(new MyProfileClickListener(this,3));
                findViewById(R.id.edit_icon_zodiac).setOnClickListener(new MyProfileClickListener(this,4));
                ((View)findViewById(R.id.edit_icon_zodiac).getParent()).setOnClickListener(new MyProfileClickListener(this,4));
                findViewById(R.id.edit_icon_prof).setOnClickListener(new MyProfileClickListener(this,5));
                ((View)findViewById(R.id.edit_icon_prof).getParent()).setOnClickListener(new MyProfileClickListener(this,5));
                findViewById(R.id.edit_icon_background).setOnClickListener(new MyProfileClickListener(this,6));
                ((View)findViewById(R.id.edit_icon_background).getParent()).setOnClickListener(new MyProfileClickListener(this,6));
                // The stored state is set before the toggle listeners are attached, so the first
                // fill does not fire PrivacyToggleListener2.
                hideAgeBox.setChecked(profile.getInt("hideage")!=0);
                hideCityBox.setChecked(profile.getInt("hidecity")!=0);
                hideIamBox.setChecked(profile.getInt("hideiam")!=0);
                hideEducationBox.setChecked(profile.getInt("hideeducation")!=0);
                hideProfessionBox.setChecked(profile.getInt("hideprofession")!=0);
                // Listener codes 0 to 4 map to the age, city, iam, profession and education boxes,
                // which is not the order the boxes are filled above.
                hideAgeBox.setOnCheckedChangeListener(new PrivacyToggleListener2(this,0));
                hideCityBox.setOnCheckedChangeListener(new PrivacyToggleListener2(this,1));
                hideIamBox.setOnCheckedChangeListener(new PrivacyToggleListener2(this,2));
                hideProfessionBox.setOnCheckedChangeListener(new PrivacyToggleListener2(this,3));
                hideEducationBox.setOnCheckedChangeListener(new PrivacyToggleListener2(this,4));
                // With no photos, a single string built from image_path and myimage is put in; the
                // slot loop reads each entry as an object, and its inner catch leaves a slot as it
                // was when that read fails.
                photos=profile.getJSONArray("myphotos");
                if(photos.length()==0)photos.put(profile.getString("image_path")+"/"+profile.getString("myimage"));
                // These three arrays are parallel: index i names the image, add icon and
                // verification strip of slot i.
                int[] photoViewIds={R.id.photo_view_0,R.id.photo_view_1,R.id.photo_view_2,R.id.photo_view_3,R.id.photo_view_4};
                int[] addIconIds={R.id.add_icon_0,R.id.add_icon_1,R.id.add_icon_2,R.id.add_icon_3,R.id.add_icon_4};
                int[] verifyStripIds={R.id.photo_verification_strip_0,R.id.photo_verification_strip_1,R.id.photo_verification_strip_2,R.id.photo_verification_strip_3,R.id.photo_verification_strip_4};
                // Five slots are drawn whatever the photos length; slots past the end are cleared
                // to an empty image with the add icon.
                for(i=0;i<5;i++){
                    if(i<photos.length()){
                        try{String imgUrl=photos.getJSONObject(i).getString("image");
                            // An image URL found in LocalPreferredDraweeView.urlToResource is
                            // drawn as an empty slot with the add icon, not as a photo.
                            if(LocalPreferredDraweeView.urlToResource.containsKey(imgUrl)){((LocalPreferredDraweeView)findViewById(photoViewIds[i])).setImageURI((String)null);findViewById(addIconIds[i]).setVisibility(View.VISIBLE);findViewById(verifyStripIds[i]).setVisibility(View.GONE);}
                            else{((LocalPreferredDraweeView)findViewById(photoViewIds[i])).setPrioritizedUrl(imgUrl,Priority2.CRITICAL);findViewById(addIconIds[i]).setVisibility(View.GONE);if(photos.getJSONObject(i).optInt("photostatus",1)==0){findViewById(verifyStripIds[i]).setVisibility(View.VISIBLE);}else{findViewById(verifyStripIds[i]).setVisibility(View.GONE);}}
                        }catch(Exception e){}
                    }else{((LocalPreferredDraweeView)findViewById(photoViewIds[i])).setImageURI((String)null);findViewById(addIconIds[i]).setVisibility(View.VISIBLE);findViewById(verifyStripIds[i]).setVisibility(View.GONE);}
                }
                profile.getString("mymobilenumberstatus").equals("0");
                if(!profile.getString("myfbstatus").equals("")){profile.getString("myfbstatus").equals("Not Verified");}
                profile.getInt("photo_verification_status");
                // The Facebook row is hidden here but never shown again in this method, so once
                // hidden it stays hidden for this view.
                if(profile.optBoolean("hide_facebook")){findViewById(R.id.fb_block).setVisibility(View.GONE);}
                ((TextView)findViewById(R.id.myprofile_education)).setText(Html.fromHtml(profile.getString("myeducation")));
                ((TextView)findViewById(R.id.myprofession)).setText(Html.fromHtml(profile.getString("myprofession")));
                // aboutMe keeps the URL-decoded text; the emptiness test below checks the raw
                // value before decoding.
                aboutMe=URLDecoder.decode(profile.getString("myaboutme"),"UTF-8");
                if(profile.getString("myaboutme").equals("")){((TextView)findViewById(R.id.about_me_myprofile)).setText("Not Specified");}
                else{((TextView)findViewById(R.id.about_me_myprofile)).setText(Html.fromHtml(URLDecoder.decode(profile.getString("myaboutme"),"UTF-8").trim()));}
                // A status of 0 shows the about-me status label; any other value hides it.
                if(profile.getInt("myaboutmestatus")==0){findViewById(R.id.about_me_status_myprofile).setVisibility(View.VISIBLE);}else{findViewById(R.id.about_me_status_myprofile).setVisibility(View.GONE);}
                // Shows the first interest and a count of the rest, so ["Music","Travel","Art"]
                // reads "Music + 2 selected".
                interests=profile.getJSONArray("myinterests");
                if(interests.length()==0)((TextView)findViewById(R.id.myinterests_container)).setText("Not Specified");
                else if(interests.length()==1)((TextView)findViewById(R.id.myinterests_container)).setText(interests.getString(0));
                else ((TextView)findViewById(R.id.myinterests_container)).setText(interests.getString(0)+" + "+(interests.length()-1)+" selected");
                // Each picker option array is rebuilt from its response array on every pass.
                iamOptions=new String[profile.getJSONArray("profilefields_iam").length()];
                for(i=0;i<iamOptions.length;i++){iamOptions[i]=profile.getJSONArray("profilefields_iam").getString(i);}
                lookingForOptions=new String[profile.getJSONArray("profilefields_lookingfor").length()];
                for(i=0;i<lookingForOptions.length;i++){lookingForOptions[i]=profile.getJSONArray("profilefields_lookingfor").getString(i);}
                zodiacOptions=new String[profile.getJSONArray("profilefields_zodiac").length()];
                for(i=0;i<zodiacOptions.length;i++){zodiacOptions[i]=profile.getJSONArray("profilefields_zodiac").getString(i);}
                eatOptions=new String[profile.getJSONArray("eat").length()];for(i=0;i<eatOptions.length;i++){eatOptions[i]=profile.getJSONArray("eat").getString(i);}
                smokeOptions=new String[profile.getJSONArray("smoke").length()];for(i=0;i<smokeOptions.length;i++){smokeOptions[i]=profile.getJSONArray("smoke").getString(i);}
                drinkOptions=new String[profile.getJSONArray("drink").length()];for(i=0;i<drinkOptions.length;i++){drinkOptions[i]=profile.getJSONArray("drink").getString(i);}
                educationOptions=new String[profile.getJSONArray("education").length()];for(i=0;i<educationOptions.length;i++){educationOptions[i]=profile.getJSONArray("education").getString(i);}
                professionOptions=new String[profile.getJSONArray("profession").length()];for(i=0;i<professionOptions.length;i++){professionOptions[i]=profile.getJSONArray("profession").getString(i);}
                // Unlike the fields above, languages is read with optJSONArray, which gives null
                // when the key is missing.
                languageOptions=profile.optJSONArray("languages");
                if(languageOptions.length()>0){findViewById(R.id.languages_main_block).setVisibility(View.VISIBLE);}
                else{findViewById(R.id.languages_main_block).setVisibility(View.GONE);}
                findViewById(R.id.edit_icon_languages).setOnClickListener(new MyProfileClickListener(this,18));
                findViewById(R.id.languages_main_block).setOnClickListener(new MyProfileClickListener(this,18));
                // mylanguage is split on a comma plus any spaces, so "English, Hindi,Tamil" gives
                // three entries and reads "English + 2 selected".
                if(profile.optString("mylanguage").equals("")){((TextView)findViewById(R.id.myprofile_languages)).setText("Not Specified");selectedLanguages="";}
                else{selectedLanguages=profile.getString("mylanguage");String[] languages=selectedLanguages.split(",\\s*");
                    if(languages.length==1){((TextView)findViewById(R.id.myprofile_languages)).setText(languages[0].trim());}
                    else{((TextView)findViewById(R.id.myprofile_languages)).setText(languages[0].trim()+" + "+(languages.length-1)+" selected");}}
                // The progress view is swapped for the content only after every field is filled.
                findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                findViewById(R.id.root).setVisibility(View.VISIBLE);
                // A cache-filled screen starts a background fetch, which does not hide the content
                // while it runs.
                if(loadedFromCache)fetchProfileSilently();
            }
            // Each of these intent extras opens its editor after 300 ms, giving the views time to
            // be laid out first.
            if(getIntent().hasExtra("relationship")){new Handler().postDelayed(new MyProfileRunnable(this,1),300);}
            if(getIntent().hasExtra("looking")){new Handler().postDelayed(new MyProfileRunnable(this,2),300);}
            if(getIntent().hasExtra("zodiac")){new Handler().postDelayed(new MyProfileRunnable(this,3),300);}
            if(getIntent().hasExtra("languages")){new Handler().postDelayed(new MyProfileRunnable(this,4),300);}
            // Runs even when success was not 1.
            refreshProfile();
        }catch(Exception e){e.printStackTrace();loadedFromCache=false;fetchProfile();}
    }

    /**
     * Signed background fetch of the profile with CallbackRouter(1) and handler 9; unlike
     * fetchProfile it does not touch the progress view.
     */
    public final void fetchProfileSilently(){try{long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(new JSONObject(),timestamp);EndpointRequest2 request=new EndpointRequest2(new CallbackRouter(1),new ProfileResponseHandler3(this,9),sims,26,false);((TalvoMexApplication)getApplication()).submitRequest(request,this);}catch(Exception e){}}

    /**
     * Blanks both profile caches and zeroes their cache times, so the following fetch and any
     * later onCreate go to the network.
     */
    public final void clearCacheAndReload(){StorageManager storage=StorageManager.createForId("default");storage.putString("myprofile_cache","");storage.putInt(0,"myprofile_cache_time");storage.putString("editprofile_cache","");storage.putInt(0,"editprofile_cache_time");try{interestsView.setText("");}catch(Exception e){} loadedFromCache=false;fetchProfile();}

    /**
     * Opens the edit popup for photo slot pos, offering set-as-profile and delete. It counts the
     * photos whose URL is not in urlToResource and shows the popup only when more than one is
     * counted, so with a single real photo nothing opens. Example: two real photos and three
     * placeholders give a count of 2, so the popup opens.
     */
    public final void showPhotoPopup(int pos){
        try{
            int count=0;
            if(photos==null){count=0;}else{for(int i=0;i<photos.length();i++){try{if(!LocalPreferredDraweeView.urlToResource.containsKey(photos.getJSONObject(i).getString("image")))count++;}catch(Exception e){}}}
            // Read before the count check, so an out-of-range pos throws and the outer catch ends
            // the method without a popup.
            int photoStatus=photos.getJSONObject(pos).optInt("photostatus",1);
            if(count>1){
                LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupRoot=inflater.inflate(R.layout.popup_edit_photo,null);
                // The first slot, or any photo whose photostatus is 0, can't be made the profile
                // photo, so that option is hidden.
                if(pos==0||photoStatus==0){popupRoot.findViewById(R.id.set_profile_photo).setVisibility(View.GONE);}
                popupRoot.findViewById(R.id.close_popup).setOnClickListener(new ProfilePopupClickListener2(this,popupRoot,1));
                popupRoot.findViewById(R.id.set_profile_photo).setOnClickListener(new PhotoOptionClickListener(this,pos,1));
                popupRoot.findViewById(R.id.delete_photo).setOnClickListener(new PhotoOptionClickListener(this,pos,2));
                // Full-screen window drawn over the decor view with Gravity.FILL; its own bg_view
                // supplies the dimmed backdrop.
                popupWindow=new PopupWindow(popupRoot,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setAnimationStyle(R.style.PopupAnimationNull);popupWindow.showAtLocation(getWindow().getDecorView().getRootView(),Gravity.FILL,0,0);
                popupWindow.setOutsideTouchable(true);popupWindow.setFocusable(true);popupWindow.setClippingEnabled(false);popupWindow.setOverlapAnchor(true);popupWindow.setBackgroundDrawable(new BitmapDrawable());
                final View background=popupRoot.findViewById(R.id.bg_view); final View popup_view=popupRoot.findViewById(R.id.popup_view);
                // The backdrop fades in over 200 ms while the panel runs its open animation with
                // BounceInterpolator2.
                background.setVisibility(View.VISIBLE);AlphaAnimation fadeIn=new AlphaAnimation(0f,1f);fadeIn.setDuration(200);background.startAnimation(fadeIn);
                Animation bounce=AnimationUtils.loadAnimation(this,R.anim.open_popup2);bounce.setInterpolator(new BounceInterpolator2(0.7f,1.5f));popup_view.startAnimation(bounce);
                View contentView=popupWindow.getContentView();
                CallbackRouter listener=new CallbackRouter(0);
                ViewCompat.setOnApplyWindowInsetsListener(contentView,listener);
                // PopupWindow applies outside-touchable and focusable changes made after
                // showAtLocation only on update(), which is why this call comes last.
                popupWindow.update();
            }
        }catch(Exception e){}
    }

    /**
     * Routes each returning screen by request code, and only RESULT_OK results are handled, apart
     * from the cancel branch for the three photo codes. The single-field editors share one
     * pattern: put the chosen text in the view, write it into `profile`, then sign a save event
     * and hand it to trackProfileEdit. Combined editors (7654, 9876) update the view and `profile`
     * without sending anything here.
     */
    @Override
    public final void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A city change sends type "changecity" with myCountry and the returned city_id, with
        // handlers 2 and 3.
        if(requestCode==2345&&resultCode==Activity.RESULT_OK){
            String selected_id=data.getExtras().getString("city_id");
            try{JSONObject one=new JSONObject();one.put("country",myCountry);one.put("city",selected_id);one.put("type","changecity");
                long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(one,timestamp);
                EndpointRequest2 request=new EndpointRequest2(new ProfileResponseHandler3(this,2),new ProfileResponseHandler3(this,3),sims,'\0');
                ((TalvoMexApplication)getApplication()).submitRequest(request,this);
            }catch(Exception e){}
        }
        else if(requestCode==321&&resultCode==Activity.RESULT_OK){
            // Returning from the location popup retries the fix when location is now on; otherwise
            // the popup opens again with the same code, and this repeats until location is enabled
            // or the user leaves.
            if(locationHelper!=null&&locationHelper.isLocationEnabled()){requestLocation();}
            else{ActivityOptions anim=ActivityOptions.makeCustomAnimation(this,0,0);Intent intent=new Intent(this,LocationPermissionDeniedPopup.class).putExtra("hide_close",true).putExtra("permission",false);startActivityForResult(intent,321,anim.toBundle());}
        }
        else if(requestCode==2323&&resultCode==Activity.RESULT_OK){((TextView)findViewById(R.id.myprofile_education)).setText(data.getExtras().getString("selected"));String selected=data.getExtras().getString("selected");try{JSONObject one=new JSONObject();one.put("education",selected);one.put("basic_edu_type","normal");one.put("type","educationsave");long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(one,timestamp);((TalvoMexApplication)getApplication()).trackProfileEdit(sims);}catch(Exception e){}
            // The local profile is updated even when building or sending the save event failed.
            try{profile.put("myeducation",data.getExtras().getString("selected"));}catch(JSONException e){}}
        else if(requestCode==2324&&resultCode==Activity.RESULT_OK){ViewHelper.setTextFromExtra(data,"selected",(TextView)findViewById(R.id.myprofession));try{profile.put("myprofession",data.getExtras().getString("selected"));}catch(JSONException e){}
            String selected=data.getExtras().getString("selected");try{JSONObject one=new JSONObject();one.put("profession",selected);one.put("basic_work_type","normal");one.put("type","professionsave");long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(one,timestamp);((TalvoMexApplication)getApplication()).trackProfileEdit(sims);}catch(Exception e){}}
        else if(requestCode==7654&&resultCode==Activity.RESULT_OK){ViewHelper.setTextFromExtra(data,"edu_selected",(TextView)findViewById(R.id.myprofile_education));try{profile.put("myeducation",data.getExtras().getString("edu_selected"));}catch(JSONException e){}
            ViewHelper.setTextFromExtra(data,"work_selected",(TextView)findViewById(R.id.myprofession));try{profile.put("myprofession",data.getExtras().getString("work_selected"));}catch(JSONException e){}}
        else if(requestCode==2325&&resultCode==Activity.RESULT_OK){ViewHelper.setTextFromExtra(data,"selected",(TextView)findViewById(R.id.drink_value));try{profile.put("mydrink",data.getExtras().getString("selected"));}catch(JSONException e){}
            String selected=data.getExtras().getString("selected");try{JSONObject one=new JSONObject();one.put("drink",selected);one.put("type","drinksave");long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(one,timestamp);((TalvoMexApplication)getApplication()).trackProfileEdit(sims);}catch(Exception e){}
            try{popupWindow.dismiss();}catch(Exception e){}}
        else if(requestCode==2326&&resultCode==Activity.RESULT_OK){ViewHelper.setTextFromExtra(data,"selected",(TextView)findViewById(R.id.smoke_value));try{profile.put("mysmoke",data.getExtras().getString("selected"));}catch(JSONException e){}
            String selected=data.getExtras().getString("selected");try{JSONObject one=new JSONObject();one.put("smoke",selected);one.put("type","smokesave");long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(one,timestamp);((TalvoMexApplication)getApplication()).trackProfileEdit(sims);}catch(Exception e){}
            try{popupWindow.dismiss();}catch(Exception e){}}
        else if(requestCode==2327&&resultCode==Activity.RESULT_OK){ViewHelper.setTextFromExtra(data,"selected",(TextView)findViewById(R.id.eat_value));try{profile.put("myeat",data.getExtras().getString("selected"));}catch(JSONException e){}
            String selected=data.getExtras().getString("selected");try{JSONObject one=new JSONObject();one.put("eat",selected);one.put("type","eatsave");long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(one,timestamp);((TalvoMexApplication)getApplication()).trackProfileEdit(sims);}catch(Exception e){}
            try{popupWindow.dismiss();}catch(Exception e){}}
        else if(requestCode==9876&&resultCode==Activity.RESULT_OK){ViewHelper.setTextFromExtra(data,"eat_selected",(TextView)findViewById(R.id.eat_value));try{profile.put("myeat",data.getExtras().getString("eat_selected"));}catch(JSONException e){}
            ViewHelper.setTextFromExtra(data,"smoke_selected",(TextView)findViewById(R.id.smoke_value));try{profile.put("mysmoke",data.getExtras().getString("smoke_selected"));}catch(JSONException e){}
            ViewHelper.setTextFromExtra(data,"drink_selected",(TextView)findViewById(R.id.drink_value));try{profile.put("mydrink",data.getExtras().getString("drink_selected"));}catch(JSONException e){}}
        else if(requestCode==2328&&resultCode==Activity.RESULT_OK){ViewHelper.setTextFromExtra(data,"selected",(TextView)findViewById(R.id.myprofile_iam));try{profile.put("myiam",data.getExtras().getString("selected"));}catch(JSONException e){}
            // Each iam save registers a one-shot receiver (it unregisters itself on the broadcast),
            // replacing any earlier one still waiting; onDestroy unregisters the last one.
            String selected=data.getExtras().getString("selected");try{JSONObject one=new JSONObject();one.put("iam",selected);one.put("type","iamsave");long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(one,timestamp);((TalvoMexApplication)getApplication()).trackProfileEdit(sims);if(iamReceiver!=null){try{unregisterReceiver(iamReceiver);}catch(IllegalArgumentException e){}}iamReceiver=new MyProfileReceiver(this,1);ContextCompat.registerReceiver(this,iamReceiver,new IntentFilter("update_myprofile"),ContextCompat.RECEIVER_NOT_EXPORTED);}catch(Exception e){}}
        else if(requestCode==2329&&resultCode==Activity.RESULT_OK){ViewHelper.setTextFromExtra(data,"selected",(TextView)findViewById(R.id.myprofile_looking));try{profile.put("mylookingfor",data.getExtras().getString("selected"));}catch(JSONException e){}
            String selected=data.getExtras().getString("selected");try{JSONObject one=new JSONObject();one.put("lookingfor",selected);one.put("type","lookingforsave");long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(one,timestamp);((TalvoMexApplication)getApplication()).trackProfileEdit(sims);}catch(Exception e){}}
        else if(requestCode==8765&&resultCode==Activity.RESULT_OK){try{interestsView.setText("");}catch(Exception e){} findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);findViewById(R.id.root).setVisibility(View.GONE); loadedFromCache=false;fetchProfile();}
        else if(requestCode==2330&&resultCode==Activity.RESULT_OK){ViewHelper.setTextFromExtra(data,"selected",(TextView)findViewById(R.id.myprofile_zodiac_sign));try{profile.put("myzodiac",data.getExtras().getString("selected"));}catch(JSONException e){}
            String selected=data.getExtras().getString("selected");try{JSONObject one=new JSONObject();one.put("zodiac",selected);one.put("type","zodiacsave");long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(one,timestamp);((TalvoMexApplication)getApplication()).trackProfileEdit(sims);}catch(Exception e){}}
        else if(resultCode==Activity.RESULT_OK&&requestCode==2364){String[] selectedItems=data.getExtras().getStringArray("selected");JSONArray resultArray=new JSONArray();for(String item:selectedItems){resultArray.put(item);}
            try{JSONObject one=new JSONObject();one.put("languages",resultArray);one.put("type","languagesave");long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(one,timestamp);((TalvoMexApplication)getApplication()).trackProfileEdit(sims);}catch(Exception e){}
            // selectedLanguages is rebuilt in the comma form populateViews parses:
            // ["English","Hindi"] gives "English, Hindi" and reads "English + 1 selected"; an
            // empty result reads "Not Specified".
            try{if(resultArray.length()==0){((TextView)findViewById(R.id.myprofile_languages)).setText("Not Specified");selectedLanguages="";}else if(resultArray.length()==1){selectedLanguages=resultArray.getString(0);((TextView)findViewById(R.id.myprofile_languages)).setText(selectedLanguages);}
            else{StringBuilder display=new StringBuilder();for(int i=0;i<resultArray.length();i++){if(i>0)display.append(", ");display.append(resultArray.getString(i));}selectedLanguages=display.toString();
                ((TextView)findViewById(R.id.myprofile_languages)).setText(resultArray.getString(0)+" + "+(resultArray.length()-1)+" selected");}}catch(JSONException e){}}
        else if(resultCode==Activity.RESULT_OK&&requestCode==1001){if(data==null){Toast.makeText(this,"Could not get image. Please try again",Toast.LENGTH_LONG).show();return;}
            getSharedPreferences("MyPref",Context.MODE_PRIVATE).edit().putBoolean("show_photo_card",false).apply();findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);findViewById(R.id.root).setVisibility(View.GONE); pendingUploads=1;uploadedCount=0;processPhotoPath(data.getExtras().getString("result_path"));}
        else if(resultCode==Activity.RESULT_OK&&requestCode==1002){if(data==null){Toast.makeText(this,"Could not get image. Please try again",Toast.LENGTH_LONG).show();return;}
            // Gallery result: the URI is wrapped in a one-item list and handed to InterestChipTask
            // on a new single-thread executor, keeping the file work off the main thread.
            getSharedPreferences("MyPref",Context.MODE_PRIVATE).edit().putBoolean("show_photo_card",false).apply();findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);findViewById(R.id.root).setVisibility(View.GONE); pendingUploads=1;uploadedCount=0;ArrayList<Uri> image=new ArrayList<>();image.add(data.getData());Executor executor=Executors.newSingleThreadExecutor();
            executor.execute(new InterestChipTask(this,image,executor,8));}
        else if(resultCode==Activity.RESULT_OK&&requestCode==1003){getSharedPreferences("MyPref",Context.MODE_PRIVATE).edit().putBoolean("show_photo_card",false).apply();findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);findViewById(R.id.root).setVisibility(View.GONE); clearCacheAndReload();}
        else if((requestCode==1003||requestCode==1002||requestCode==1001)&&resultCode==Activity.RESULT_CANCELED){reloadProfile();}
        else if(resultCode==Activity.RESULT_OK&&(requestCode==3333||requestCode==4444||requestCode==5555||requestCode==6666)){try{interestsView.setText("");}catch(Exception e){}findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);findViewById(R.id.root).setVisibility(View.GONE);StorageManager prefs=StorageManager.createForId("default");if(prefs.getString("editprofile_cache","").equalsIgnoreCase("")){loadedFromCache=false;fetchProfile();}
            else{loadedFromCache=true;try{getSharedPreferences("MyPref",Context.MODE_PRIVATE);}catch(Exception e){}String cache_response=prefs.getString("editprofile_cache","");try{JSONObject cached=new JSONObject(cache_response);cache_response=PayloadDecryptor.decrypt(cached.getString("data"),cached.getString("nonce"),cached.getString("signature"));}catch(Exception e){cache_response=new JSONObject().toString();}try{profile=new JSONObject(cache_response);}catch(JSONException e){}populateViews();}}
    }

    /**
     * Back dismisses a showing popup first; with no popup, or one already closed, it leaves with
     * the slide-out-bottom animation.
     */
    @Override
    public final void onBackPressed(){if(popupWindow!=null){if(popupWindow.isShowing())popupWindow.dismiss();else{super.onBackPressed();overridePendingTransition(0,R.anim.push_out_bottom);}}else{super.onBackPressed();overridePendingTransition(0,R.anim.push_out_bottom);}}

    /**
     * Sets up the window, receivers, checkbox references and launchers, then fills the screen from
     * the encrypted cache or the network. The photo launchers are registered here because
     * registerForActivityResult has to be called before the activity is started.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState){
        // Portrait is locked on every API level except 26 exactly; the status bar is drawn white.
        super.onCreate(savedInstanceState);if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        StorageManager prefs=StorageManager.createForId("default");setContentView(R.layout.old_fragment_myprofilenew_new);
        // The picker and result launchers exist only above API 33, with handlers 7 and 8.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) { photoPickerContract = new PhotoUploadState(5); photoPickerLauncher = registerForActivityResult(photoPickerContract, new ProfileResponseHandler3(this, 7)); resultLauncher = registerForActivityResult(new d1(1), new ProfileResponseHandler3(this, 8)); }
        // The age-hide receiver is registered before any profile data loads and is not exported to
        // other apps.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view),new InsetsListener(25));IntentFilter filter=new IntentFilter("agehide");ContextCompat.registerReceiver(this,ageHideReceiver,filter,ContextCompat.RECEIVER_NOT_EXPORTED);hideAgeBox=(CheckBox)findViewById(R.id.chkbox1);hideCityBox=(CheckBox)findViewById(R.id.chkbox2);hideProfessionBox=(CheckBox)findViewById(R.id.chkbox3);hideEducationBox=(CheckBox)findViewById(R.id.chkbox4);hideIamBox=(CheckBox)findViewById(R.id.chkbox5);interestsView=(TextView)findViewById(R.id.myinterests_container);myPrefs=getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        // An empty cache goes to the network; otherwise the stored data, nonce and signature are
        // decrypted, and any failure there becomes "{}", which populateViews turns into a fetch.
        try{if(prefs.getString("editprofile_cache","").equalsIgnoreCase("")){loadedFromCache=false;fetchProfile();}
            else{loadedFromCache=true;try{getSharedPreferences("MyPref",Context.MODE_PRIVATE);}catch(Exception e){}String cache_response=prefs.getString("editprofile_cache","");try{JSONObject cached=new JSONObject(cache_response);cache_response=PayloadDecryptor.decrypt(cached.getString("data"),cached.getString("nonce"),cached.getString("signature"));}catch(Exception e){cache_response=new JSONObject().toString();}profile=new JSONObject(cache_response); populateViews();}
            // Listeners for rows that need no profile data are set once here, including the five
            // photo slot layouts with PhotoOptionClickListener mode 0; populateViews binds the
            // rest.
            findViewById(R.id.city_block).setOnClickListener(new MyProfileClickListener(this,7));findViewById(R.id.edit_icon_city).setOnClickListener(new MyProfileClickListener(this,7));findViewById(R.id.verification_block).setOnClickListener(new MyProfileClickListener(this,8));findViewById(R.id.edit_icon_info).setOnClickListener(new MyProfileClickListener(this,9));findViewById(R.id.edit_icon_about).setOnClickListener(new MyProfileClickListener(this,10));((View)findViewById(R.id.edit_icon_about).getParent()).setOnClickListener(new MyProfileClickListener(this,10));findViewById(R.id.edit_icon_interests).setOnClickListener(new MyProfileClickListener(this,11));((View)findViewById(R.id.edit_icon_interests).getParent()).setOnClickListener(new MyProfileClickListener(this,11));int[] photoViewIds={R.id.photo_layout_0,R.id.photo_layout_1,R.id.photo_layout_2,R.id.photo_layout_3,R.id.photo_layout_4};for(int i=0;i<5;i++){findViewById(photoViewIds[i]).setOnClickListener(new PhotoOptionClickListener(this,i,0)); }
            // ProfileInitTask runs 300 ms after creation with mode 10.
            findViewById(R.id.menu_toggle).setOnClickListener(new MyProfileClickListener(this,12));findViewById(R.id.preview_profile).setOnClickListener(new MyProfileClickListener(this,13));new Handler().postDelayed(new ProfileInitTask(this,10),300);}catch(Exception e){}
    }

    /**
     * The age-hide receiver was registered in onCreate and is released here without a guard; the
     * iam receiver may already have unregistered itself, so its IllegalArgumentException is
     * ignored.
     */
    @Override
    public final void onDestroy(){unregisterReceiver(ageHideReceiver);if(iamReceiver!=null){try{unregisterReceiver(iamReceiver);}catch(IllegalArgumentException e){}iamReceiver=null;}((TalvoMexApplication)getApplication()).removeFromCache(this);super.onDestroy();}

    /**
     * Every permission result goes to imagePicker first. For request 12345, location counts as
     * granted when the first result is granted or, failing that, the second. Granted but disabled
     * location reports the error and opens LocationPermissionDeniedPopup under code 321, which
     * returns to onActivityResult; a refusal opens it with permission=true and no result expected.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode,String[] permissions,int[] grantResults){if(imagePicker!=null)imagePicker.onPermissionResult(requestCode,grantResults);if(requestCode==12345){if((grantResults.length>0&&(grantResults[0]==PackageManager.PERMISSION_GRANTED||grantResults[1]==PackageManager.PERMISSION_GRANTED))){if(locationHelper!=null&&locationHelper.isLocationEnabled()){requestLocation();}else{if(locationHelper!=null)locationHelper.report("Location disabled","permission_error");ActivityOptions anim=ActivityOptions.makeCustomAnimation(this,0,0);Intent intent=new Intent(this,LocationPermissionDeniedPopup.class).putExtra("hide_close",true).putExtra("permission",false);startActivityForResult(intent,321,anim.toBundle());}}else{if(locationHelper!=null)locationHelper.report("Permission declined","permission_error");ActivityOptions anim=ActivityOptions.makeCustomAnimation(this,0,0);Intent intent=new Intent(this,LocationPermissionDeniedPopup.class).putExtra("hide_close",true).putExtra("permission",true);startActivity(intent,anim.toBundle());}}super.onRequestPermissionsResult(requestCode,permissions,grantResults);}

    /**
     * Logs an "Edit profile" screen view on each resume.
     */
    @Override
    public final void onResume(){((TalvoMexApplication)getApplication()).trackScreenView(this,"Edit profile");
        super.onResume();}

    /**
     * Opens UpgradePopupActivity with the caller's tag and blank vid and youname extras.
     */
    public final void openUpgradePopup(String from){ActivityOptions myanim=ActivityOptions.makeCustomAnimation(this,R.anim.upgrade_enter,0);Intent myz=new Intent(this,UpgradePopupActivity.class).putExtra("from",from).putExtra("upgrade_event","Android_HideProfile_Page").putExtra("vid","").putExtra("youname","");startActivity(myz,myanim.toBundle());}
    /**
     * Sends the last stored city id and the number of stored cities, taken from a VisitStore, with
     * ResponseDispatcher(17) given that same store. The request is submitted under the tag
     * "CitySync" rather than this activity, and any Throwable is swallowed.
     */
    public final void syncCities(){

        try{
            VisitStore local_map=new VisitStore(this,14);
            JSONObject one=new JSONObject();
            one.put("last_city_id",local_map.getLastCityId());
            one.put("city_total_count",((JSONArray)local_map.cities).length());
            long timestamp=System.currentTimeMillis();
            HashMap<String, String> sims=new RequestSigner(this,7).sign(one,timestamp);
            EndpointRequest2 request=new EndpointRequest2(new ResponseDispatcher(17,this,local_map),new MiscCallbacks(29),sims,24,'\0');
            TalvoMexApplication application=(TalvoMexApplication)getApplication();
            application.submitRequest(request, "CitySync");
        }catch(Throwable e){}

    }
    /**
     * Sends a privacy toggle as type plus hide_value 1 or 0 through trackProfileEdit; myPrefs is
     * reassigned on each call.
     */
    public final void saveHideSetting(String type,boolean setting){
        myPrefs=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try{
            JSONObject one=new JSONObject();
            one.put("type",type);
            one.put("hide_value",setting?1:0);
            long timestamp=System.currentTimeMillis();
            HashMap<String, String> sims=new RequestSigner(this,7).sign(one,timestamp);
            TalvoMexApplication application=(TalvoMexApplication) getApplication();
            application.trackProfileEdit(sims);
        }catch(Exception e){}
    }
    /**
     * Covers the screen with the progress view, then sends the chosen action for the photo at pos
     * by its img_id, with handlers 12 and 13. An exception before submission leaves the progress
     * view showing.
     */
    public final void sendPhotoAction(int pos,String type){
        try{
            findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.root).setVisibility(View.GONE);
            JSONObject one=new JSONObject();
            one.put("type",type);
            one.put("img_id",photos.getJSONObject(pos).getString("img_id"));
            long timestamp=System.currentTimeMillis();
            HashMap<String, String> sims=new RequestSigner(this,7).sign(one,timestamp);
            EndpointRequest2 request=new EndpointRequest2(new ProfileResponseHandler3(this,12),new ProfileResponseHandler3(this,13),sims,(byte)0);
            TalvoMexApplication application=(TalvoMexApplication)getApplication();
            application.submitRequest(request, this);
        }catch (Exception e){}
    }
    /**
     * Uploads one file as the multipart part "photo" to the URL stored under photo_upload, with
     * handlers 10 and 11 and CallbackRouter(2). The body records the source, EXIF JSON, original
     * and compressed values and a fixed photo_quality tag. The "Photo uploaded" screen change is
     * tracked only when the track_amplitude preference is true.
     */
    public final void uploadPhoto(final File file, JSONObject exifJson, String original,String compressed){
        try{
            SharedPreferences prefs=getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            if(prefs.getBoolean("track_amplitude",false))
            {
                TalvoMexApplication application=(TalvoMexApplication) getApplication();
                application.trackScreenChange("Photo uploaded");
            }
            JSONObject one=new JSONObject();
            one.put("type","comnew");
            one.put("source",photoSource);
            one.put("exif_json",exifJson);
            one.put("screen","myprofile");
            one.put("original",original);
            one.put("compressed",compressed);
            one.put("photo_quality","600x750_smart_crop");
            long timestamp=System.currentTimeMillis();
            HashMap<String, String> sims=new RequestSigner(this,7).sign(one,timestamp);
            HashMap files=new HashMap();
            files.put("photo",file);
            String photoUploadUrl = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("photo_upload", "");
            PendingRequest request=new PendingRequest(photoUploadUrl,files,sims,new ProfileResponseHandler3(this, 10),new ProfileResponseHandler3(this, 11),new CallbackRouter(2),5);
            TalvoMexApplication application=(TalvoMexApplication)getApplication();
            application.submitRequest(request, this);
        }catch (Exception ex){}
    }
    /**
     * Returns on an empty path. A file with content goes to TaskRunnable on a new single-thread
     * executor along with its size as a decimal string. A zero length, which File.length also
     * gives for a missing file, hands the path to com.google.firebase.messaging.m_2 after 200 ms.
     */
    public final void processPhotoPath(String imagePath){
        try {
            if(imagePath.equals("")) return;
            if(new File(imagePath).length()>0) {
                final String snap_photo=imagePath;
                String hex=Long.toString(new File(imagePath).length());
                final Executor executor2=Executors.newSingleThreadExecutor();
                executor2.execute(new TaskRunnable(this,snap_photo,hex,executor2,9));
            } else{
                new Handler().postDelayed(new com.google.firebase.messaging.m_2(25,this,imagePath),200);
            }
        }catch (Exception ex){}
    }

    /**
     * Signed reload used when a photo flow is cancelled, with handlers 4 and 5.
     */
    public final void reloadProfile(){try{long timestamp=System.currentTimeMillis();HashMap<String,String> sims=new RequestSigner(this,7).sign(new JSONObject(),timestamp);EndpointRequest2 request=new EndpointRequest2(new ProfileResponseHandler3(this,4),new ProfileResponseHandler3(this,5),sims);((TalvoMexApplication)getApplication()).submitRequest(request,this);}catch(Exception ex){}}

}
