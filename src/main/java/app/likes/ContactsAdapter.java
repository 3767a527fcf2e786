/*
 * Backs the contacts list. Each row is a JSONObject in items, and getView turns it into a photo,
 * badges, name and age/city, plus either accept/decline buttons or a shared-status line. The same
 * list is changed in place by row actions: block and deny remove a row; like and dislike overwrite
 * button_status and send signed requests; superlike leads to an upgrade popup, a message popup or
 * a photo-required screen. Requests go through the application object, tied to fragment. The
 * context must be an Activity that is also one of the two base activity types.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvomex.NewBaseActivity;
import com.talvomex.NewSendMsgPopup;
import com.talvomex.OldBaseActivity;
import com.talvomex.PhotoMandatoryPopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.ActivityCallbacks;
import app.callbacks2.PopupDismissListener;
import app.callbacks2.EndpointRequest;
import app.callbacks2.Priority2;
import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;
import r3.VisitStore;

public final class ContactsAdapter extends BaseAdapter {
   /**
    * The row's button_status as it was just before like or dislike overwrote it. Only the most
    * recent call's value is kept.
    */
   public int buttonStatus;
   /**
    * The row whose message popup was opened by the superlike path.
    */
   public int pendingPosition;
   /**
    * At most one receiver stays registered, because each new superlike message launch unregisters
    * the previous one first.
    */
   private BroadcastReceiver msgSentReceiver;
   public final Context context;
   public final ArrayList items;
   public final Fragment fragment;
   /**
    * Selects which of the two row layouts getView inflates.
    */
   public final boolean useNewLayout;
   /**
    * The "MyPref" store. recordVisit and the deny path in ContactActionListener replace it with a
    * fresh handle.
    */
   public SharedPreferences prefs;

   public ContactsAdapter(Fragment fragment, androidx.fragment.app.FragmentActivity activity, ArrayList items, boolean useNewLayout) {
      // The FragmentActivity is kept as context. Later casts to Activity, OldBaseActivity and
      // NewBaseActivity depend on this.
      this.context = activity;
      this.items = items;
      this.fragment = fragment;
      this.useNewLayout = useNewLayout;
      this.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
   }

   /**
    * Sets the row to button_status 1 before any reply, then posts a signed dislike. It sends the
    * user's name and status and the profile's userid, to the path stored under dislike_send_path,
    * or a built-in default if none is stored. LikeResponseHandler3 (mode 1) gets the success
    * result and ActionResponseCallback (mode 3) gets the error.
    */
   public final void dislike(int position, JSONObject profile) throws JSONException {
      Context context = this.context;
      ArrayList items = this.items;
      // If the row has no integer button_status, getInt throws here. Nothing is changed or sent,
      // and the exception reaches the caller.
      this.buttonStatus = ((JSONObject)items.get(position)).getInt("button_status");
      JSONObject item = (JSONObject)items.get(position);

      try {
         item.put("button_status", 1);
      } catch (JSONException e) {
      }

      try {
         JSONObject params = new JSONObject();
         params.put("myname", this.prefs.getString("username", ""));
         params.put("mystatus", this.prefs.getString("mystatus", "0"));

         try {
            // A missing userid only leaves vid out; the request is still sent.
            params.put("vid", profile.getString("userid"));
         } catch (JSONException e) {
         }

         params.put("from_page", "online");
         long currentTimeMillis = System.currentTimeMillis();
         HashMap map = new RequestSigner(context, 7).sign(params, currentTimeMillis);
         EndpointRequest request = new EndpointRequest(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("dislike_send_path", "https://www.datingapp.example/app/dislike/"), new LikeResponseHandler3(this, position, profile, 1), new ActionResponseCallback(this, 3), map, 14);
         ((TalvoMexApplication)context.getApplicationContext()).submitRequest(request, this.fragment);
      } catch (Exception e) {
      }

   }

   public final void performAction(int position, String action) {
      // Actions are matched case-insensitively. "block" removes the row without any network call,
      // and a string that matches none of the four actions does nothing.
      boolean isBlock = action.equalsIgnoreCase("block");
      ArrayList items = this.items;
      if (isBlock) {
         items.remove(position);
         notifyDataSetChanged();
         return;
      }

      if (action.equalsIgnoreCase("like")) {
         try {
            like(position, (JSONObject)items.get(position));
            return;
         } catch (JSONException e) {
         }
      } else if (action.equalsIgnoreCase("dislike")) {
         try {
            dislike(position, (JSONObject)items.get(position));
            return;
         } catch (JSONException e) {
         }
      } else if (action.equalsIgnoreCase("superlike")) {
         StorageManager storage = StorageManager.createForId("default");
         boolean showMsgPopup = this.prefs.getBoolean("show_msg_popup", false);
         Context context = this.context;
         // The upgrade popup appears only when show_msg_popup is false and free_msg_count is 0 or
         // less. For example, false with a count of 0 opens the popup, while false with a count of
         // 2 goes on to the message path.
         if (!showMsgPopup && storage.getInt("free_msg_count") <= 0) {
            try {
               if (context instanceof OldBaseActivity) {
                  ((OldBaseActivity)context).openUpgradePopup("prioritylikes-over", "Android_Message_Button",
                        ((JSONObject)items.get(position)).getString("userid"),
                        ((JSONObject)items.get(position)).getString("youname"),
                        ((JSONObject)items.get(position)).getString("youimage"));
                  return;
               }
               ((NewBaseActivity)context).openUpgradePopup("prioritylikes-over", "Android_Message_Button",
                     ((JSONObject)items.get(position)).getString("userid"),
                     ((JSONObject)items.get(position)).getString("youname"),
                     ((JSONObject)items.get(position)).getString("youimage"));
               return;
            } catch (JSONException e) {
               return;
            }
         }

         // A positive send_message_photo_upload_count opens the message popup with the row's JSON.
         // Otherwise, the photo-required screen at the end opens instead.
         if (StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0) {
            this.pendingPosition = position;
            Bundle bundle = ActivityOptions.makeCustomAnimation((Activity)context, 0, 0).toBundle();
            context.startActivity(new Intent(context, NewSendMsgPopup.class).putExtra("obj", ((JSONObject)items.get(position)).toString())
                  .putExtra("my_prof", ""), bundle);
            // Unregistering the previous receiver keeps only one registered. The
            // IllegalArgumentException thrown for a receiver that is already unregistered is
            // ignored.
            if (this.msgSentReceiver != null) {
               try {
                  context.unregisterReceiver(this.msgSentReceiver);
               } catch (IllegalArgumentException e) {
               }
            }
            // The receiver listens for "msg-sent" and is given this row's position and mode 1.
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            this.msgSentReceiver = new MessageSentReceiver(this, position, 1);
            androidx.core.content.ContextCompat.registerReceiver(context, this.msgSentReceiver, new IntentFilter("msg-sent"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            return;
         }

         Bundle bundle = ActivityOptions.makeCustomAnimation((Activity)context, 0, 0).toBundle();
         context.startActivity(new Intent(context, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", false)
               .putExtra("from", "message"), bundle);
      }
   }

   /**
    * Works like dislike, but sets button_status 3 and also sends youname and yougender. It uses
    * the like_send_path key, LikeResponseHandler3 mode 0 for success and ActionResponseCallback
    * mode 2 for errors.
    */
   public final void like(int position, JSONObject profile) throws JSONException {
      Context context = this.context;
      ArrayList items = this.items;
      this.buttonStatus = ((JSONObject)items.get(position)).getInt("button_status");
      JSONObject item = (JSONObject)items.get(position);

      try {
         item.put("button_status", 3);
      } catch (JSONException e) {
      }

      try {
         JSONObject params = new JSONObject();
         params.put("myname", this.prefs.getString("username", ""));
         params.put("mystatus", this.prefs.getString("mystatus", "0"));

         try {
            params.put("vid", profile.getString("userid"));
            params.put("youname", profile.getString("youname"));
            // yougender comes from the profile's "gender" key. The three puts share one try, so
            // the first missing key skips the rest: a missing userid also leaves out youname and
            // yougender.
            params.put("yougender", profile.getString("gender"));
         } catch (JSONException e) {
         }

         params.put("from_page", "online");
         long currentTimeMillis = System.currentTimeMillis();
         HashMap map = new RequestSigner(context, 7).sign(params, currentTimeMillis);
         EndpointRequest request = new EndpointRequest(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("like_send_path", "https://www.datingapp.example/app/like/"), new LikeResponseHandler3(this, position, profile, 0), new ActionResponseCallback(this, 2), map, 15);
         ((TalvoMexApplication)context.getApplicationContext()).submitRequest(request, this.fragment);
      } catch (Exception e) {
      }

   }

   /**
    * If track_amplitude is set, logs a "Visit sent" event. Then, when send_visit is true (the
    * default) and VisitStore has no entry for userId, it stores the visit with a date key and
    * posts a signed visit request with from_page "contacts". Success goes to
    * ActionResponseCallback mode 6 and errors to mode 0.
    */
   public final void recordVisit(String userId) {
      Context context = this.context;

      try {
         if ((this.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)).getBoolean("track_amplitude", false)) {
            ((TalvoMexApplication)context.getApplicationContext()).trackEvent("Visit sent");
         }

         Date date = new Date();
         // getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900. No part is
         // zero-padded: day 7 with month index 2 gives "dt73" followed by the four-digit year.
         String dateKey = "dt" + date.getDate() + (date.getMonth() + 1) + (date.getYear() + 1900);
         VisitStore visitStore = new VisitStore(context, 2);
         visitStore.open();
         // a visit is sent only once per profile
         if (context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("send_visit", true) && !visitStore.hasVisit(userId)) {
            // The visit is stored before the request is sent, so later calls for this userId skip
            // the request whatever its outcome.
            visitStore.addVisit(userId, dateKey);

            try {
               JSONObject params = new JSONObject();
               params.put("vid", userId);
               params.put("from_page", "contacts");
               long currentTimeMillis = System.currentTimeMillis();
               HashMap map = new RequestSigner(context, 7).sign(params, currentTimeMillis);
               EndpointRequest request = new EndpointRequest(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("visit_send_path", "https://www.datingapp.example/app/visit/"), new ActionResponseCallback(this, 6), new ActionResponseCallback(this, 0), map, 11);
               ((TalvoMexApplication)context.getApplicationContext()).submitRequest(request, this.fragment);
            } catch (Exception e) {
            }
         }

         visitStore.close();
      } catch (Exception e) {
      }

   }

   /**
    * Shows a full-screen popup with the given title and message, whose submit button closes it
    * through PopupDismissListener mode 8. The popup is registered on the activity's popupStack
    * just as in ContactActionListener.
    */
   public final void showDonePopup(String title, String message) {
      Context context = this.context;
      View popupLayout = LayoutInflater.from(context).inflate(R.layout.old_layout_done_popup, null);
      ((TextView)popupLayout.findViewById(R.id.done_title)).setText(title);
      ((TextView)popupLayout.findViewById(R.id.done_msg)).setText(message);
      PopupWindow window = new PopupWindow(popupLayout, -1, -1);
      window.setClippingEnabled(false);
      window.setOverlapAnchor(true);
      View contentView = window.getContentView();
      ActivityCallbacks insetsListener = new ActivityCallbacks(13);
      WeakHashMap viewMap = app.ui.ViewTagStore.viewMap;
      app.ui.ViewCompatHelper.setInsetsListener(contentView, insetsListener);
      window.update();
      popupLayout.findViewById(R.id.submit_btn).setOnClickListener(new PopupDismissListener(window, 8));
      window.setContentView(popupLayout);
      // The window animation is turned off, so the background fade and the open_popup2 animation
      // below are the only visible transition.
      window.setAnimationStyle(R.style.PopupAnimationNull);
      Activity activity = (Activity)context;
      window.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
      window.setOutsideTouchable(true);
      window.setFocusable(true);
      window.setBackgroundDrawable(new BitmapDrawable());
      if (context instanceof OldBaseActivity) {
         ((OldBaseActivity)context).popupStack.add(window);
      } else {
         ((NewBaseActivity)context).popupStack.add(window);
      }

      View bgView = popupLayout.findViewById(R.id.bg_view);
      View popupView = popupLayout.findViewById(R.id.popup_view);
      // The background fades from alpha 0 to 1 over 200 ms while the popup view runs open_popup2.
      Animation fadeIn = ErrorReporter.createFadeAnimation(bgView, 0, 0.0F, 1.0F);
      fadeIn.setDuration(200L);
      bgView.startAnimation(fadeIn);
      Animation openAnimation = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
      ErrorReporter.startPopupAnimation(0.7F, 1.5F, openAnimation, popupView, openAnimation);
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      // The position serves as the id, so ids shift whenever a row is removed from items.
      return (long)position;
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      ContactRowHolder holder = new ContactRowHolder();
      // A new row gets its views looked up and stored as its tag. A recycled row takes the holder
      // from its tag, and the new holder made above is dropped.
      if (view == null) {
         Context context = this.context;
         if (this.useNewLayout) {
            view = LayoutInflater.from(context).inflate(R.layout.old_contacts_list_item_new, parent, false);
         } else {
            view = LayoutInflater.from(context).inflate(R.layout.old_contacts_list_item, parent, false);
         }

         holder.photo = (LocalPreferredDraweeView)view.findViewById(R.id.qmatch_img);
         holder.acceptButton = view.findViewById(R.id.contact_accept);
         holder.declineButton = view.findViewById(R.id.contact_decline);
         holder.nameText = (TextView)view.findViewById(R.id.contact_name);
         holder.cityText = (TextView)view.findViewById(R.id.contact_city);
         holder.sharedText = (TextView)view.findViewById(R.id.contact_shared);
         holder.facebookIcon = (ImageView)view.findViewById(R.id.qmatch_fb);
         holder.mobileIcon = (ImageView)view.findViewById(R.id.qmatch_mobile);
         holder.verifyIcon = (ImageView)view.findViewById(R.id.show_profile_photo_verify);
         view.setTag(holder);
      } else {
         holder = (ContactRowHolder)view.getTag();
      }

      try {
         JSONObject profile = (JSONObject)this.items.get(position);
         holder.photo.resetActualImage();
         holder.photo.setPrioritizedUrl(profile.getString("youimage"), Priority2.HIGH);
         boolean hasMobile;
         // The mobile badge depends on youmobilenumberstatus being above 0, the facebook badge on
         // a non-empty youfbstatus, and the verify badge on photo_verification_status equal to 1.
         if (profile.getInt("youmobilenumberstatus") > 0) {
            hasMobile = true;
         } else {
            hasMobile = false;
         }

         boolean noFacebook = profile.getString("youfbstatus").equals("");
         boolean photoVerified;
         if (profile.getInt("photo_verification_status") == 1) {
            photoVerified = true;
         } else {
            photoVerified = false;
         }

         // When all three hold, facebookIcon is hidden and only verify and mobile show. Otherwise
         // each badge follows its own flag: for example, mobile 1, youfbstatus non-empty and
         // verification 0 show mobile and facebook, but not verify.
         if (hasMobile && !noFacebook && photoVerified) {
            holder.verifyIcon.setVisibility(View.VISIBLE);
            holder.mobileIcon.setVisibility(View.VISIBLE);
            holder.facebookIcon.setVisibility(View.GONE);
         } else {
            if (hasMobile) {
               holder.mobileIcon.setVisibility(View.VISIBLE);
            } else {
               holder.mobileIcon.setVisibility(View.GONE);
            }

            if (!noFacebook) {
               holder.facebookIcon.setVisibility(View.VISIBLE);
            } else {
               holder.facebookIcon.setVisibility(View.GONE);
            }

            if (photoVerified) {
               holder.verifyIcon.setVisibility(View.VISIBLE);
            } else {
               holder.verifyIcon.setVisibility(View.GONE);
            }
         }

         holder.nameText.setText(profile.getString("youname"));
         // The optional youage1 (empty when absent) and the required youcity are joined with no
         // separator. If both are blank after trimming, the line is hidden.
         holder.cityText.setText((profile.optString("youage1") + profile.getString("youcity")).trim());
         if ((profile.optString("youage1") + profile.getString("youcity")).trim().equals("")) {
            holder.cityText.setVisibility(View.GONE);
         } else {
            holder.cityText.setVisibility(View.VISIBLE);
         }

         // contact_status 1 shows the accept and decline buttons (types 0 and 1). Status 2 or 3
         // hides them and shows contact_text instead.
         if (profile.getInt("contact_status") == 1) {
            holder.sharedText.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.declineButton.setVisibility(View.VISIBLE);
            holder.acceptButton.setOnClickListener(new ContactActionListener(this, position, 0));
            holder.declineButton.setOnClickListener(new ContactActionListener(this, position, 1));
         } else if (profile.getInt("contact_status") == 2 || profile.getInt("contact_status") == 3) {
            holder.sharedText.setText(profile.getString("contact_text"));
            holder.sharedText.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.declineButton.setVisibility(View.GONE);
         }

         // A tap anywhere on the row uses type 2, which falls through to the open-profile branch.
         view.setOnClickListener(new ContactActionListener(this, position, 2));
      } catch (Exception e) {
      }

      return view;
   }
}
