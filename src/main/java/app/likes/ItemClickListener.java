/*
 * Handles clicks for several list adapters through one listener, picking the work by the action
 * code given at construction. Code 0 unblocks a user from an UnblockUsersAdapter row. Code 1 opens
 * an order's details from a PaymentAdapter. Code 2 allows a contact from a ContactsAdapter popup.
 * Every other code opens a profile from an OnlineAdapter. The adapter, position and data object
 * are fixed per listener, so each row needs its own instance, and data must hold the type that the
 * chosen branch casts it to.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import app.login.DeferredAction;
import signing.RequestSigner;
import com.talvomex.utils.ErrorReporter;
import app.callbacks2.EndpointRequest;
import app.callbacks2.MyOrdersFragment;
import app.callbacks2.OnlineUsersFragment2;

import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemClickListener implements View.OnClickListener {
   /**
    * Row payload whose type depends on action: the row holder for 0, the order JSON for 1, the
    * popup to dismiss for 2, and the user JSON otherwise.
    */
   public final Object data;
   public final BaseAdapter adapter;
   public final int position;
   public final int action;

   public ItemClickListener(BaseAdapter adapter, int position, Object data, int action) {
      this.action = action;
      this.adapter = adapter;
      this.position = position;
      this.data = data;
   }

   /**
    * Sets the same fields as the other constructor, with data and position swapped in the
    * signature; Java tells the two apart because int and Object sit in different argument slots.
    */
   public ItemClickListener(BaseAdapter adapter, Object data, int position, int action) {
      this.action = action;
      this.adapter = adapter;
      this.data = data;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            UnblockUsersAdapter unlockUsersAdapter = (UnblockUsersAdapter) this.adapter;
            int position = this.position;
            UnblockUserHolder holder = (UnblockUserHolder) this.data;
            ArrayList items = unlockUsersAdapter.items;

            try {
               // The row's bl_id and userid are handed to the adapter; if either key is missing
               // the exception is dropped.
               unlockUsersAdapter.resetBlockedUser(
                       ((JSONObject) items.get(position)).getString("bl_id"),
                       ((JSONObject) items.get(position)).getString("userid")
               );
            } catch (Exception e) {
            }

            // The success layout is shown even if the reset call threw, and a deferred action with
            // the adapter and the same position is then posted to run 400 ms later on this
            // thread's looper.
            holder.successLayout.setVisibility(View.VISIBLE);
            (new android.os.Handler()).postDelayed(new DeferredAction(unlockUsersAdapter, position, 6), 400L);
            break;
         case 1:
            PaymentAdapter paymentAdapter = (PaymentAdapter) this.adapter;
            JSONObject order = (JSONObject) this.data;
            int orderPosition = this.position;

            try {
               // Only an order whose status is 3 opens its detail; any other status, or a missing
               // status key, leaves the click with no effect. The adapter's owner must be a
               // MyOrdersFragment.
               if (order.getInt("status") == 3) {
                  ((MyOrdersFragment) paymentAdapter.owner).loadOrderDetail(orderPosition);
               }
            } catch (JSONException e) {
            }
            break;
         case 2:
            ContactsAdapter contactsAdapter = (ContactsAdapter) this.adapter;
            PopupWindow popup = (PopupWindow) this.data;
            int contactPosition = this.position;
            ArrayList contacts = contactsAdapter.items;

            try {
               // The popup is dismissed first, and a failure here does not stop the update below.
               popup.dismiss();
            } catch (Exception e) {
            }

            // The contact is marked with contact_status 3 and the list is redrawn right away,
            // before the request is sent.
            try {
               ((JSONObject) contacts.get(contactPosition)).put("contact_status", 3);
               contactsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            Context context = contactsAdapter.context;

            try {
               contactsAdapter.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
               JSONObject params = new JSONObject();
               params.put("vid", ((JSONObject) contacts.get(contactPosition)).getString("userid"));
               params.put("type", "allow");
               long currentTimeMillis = System.currentTimeMillis();
               // The vid and type params are signed together with the current time, and the signed
               // map is what EndpointRequest receives.
               RequestSigner signer = new RequestSigner(context, 7);
               HashMap map = signer.sign(params, currentTimeMillis);
               // Both callbacks wrap the same adapter and differ only in their code, one for
               // success and one for error.
               ActionResponseCallback successListener = new ActionResponseCallback(contactsAdapter, 4);
               ActionResponseCallback errorListener = new ActionResponseCallback(contactsAdapter, 1);
               EndpointRequest request = new EndpointRequest(successListener, errorListener, map, 13);
               ((TalvoMexApplication)context.getApplicationContext()).submitRequest(request, contactsAdapter.fragment);
            } catch (Exception e) {
            }
            break;
         default:
            OnlineAdapter onlineAdapter = (OnlineAdapter) this.adapter;
            JSONObject user = (JSONObject) this.data;
            Context hostContext = onlineAdapter.context;
            ErrorReporter.disableFor(view, false, view, 300L);
            ArrayList blockedPositions = onlineAdapter.extraItems;
            int userPosition = this.position;
            // Positions listed in extraItems get an already-blocked notice instead of a profile.
            // contains boxes the int and compares by equals, so the list must hold Integer values.
            if (!blockedPositions.contains(userPosition)) {
               onlineAdapter.prefs = hostContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

               // A visit is sent only when userid, yougender and youmystatus all exist. The two
               // middle lookups discard their values, but a missing key throws and skips
               // sendVisit, while the profile still opens.
               try {
                  String userId = user.getString("userid");
                  user.getString("yougender");
                  user.getString("youmystatus");
                  onlineAdapter.sendVisit(userId);
               } catch (JSONException e) {
               }

               // hostContext must be an Activity for this cast. The profile opens with the
               // open_popup enter animation and no exit animation.
               Bundle options = ActivityOptions.makeCustomAnimation((Activity)hostContext, R.anim.open_popup, 0).toBundle();
               Intent intent = new Intent(hostContext, NewOnlineShowProfileActivity.class);
               // Hosts of OnlineUsersFragment2 get the old profile screen; every other fragment
               // gets the new one.
               if (onlineAdapter.fragment instanceof OnlineUsersFragment2) {
                  intent = new Intent(hostContext, OldOnlineShowProfileActivity.class);
               }

               // The profile screen receives the row position and the whole user object serialized
               // as JSON text.
               Intent profileIntent = intent.putExtra("position", userPosition);
               String json = user.toString();
               profileIntent = profileIntent.putExtra("json", json);
               hostContext.startActivity(profileIntent, options);
            } else if (onlineAdapter.extraItems.contains(this.position)) {
               // The notice opens with no animations and an empty title.
               Bundle options = ActivityOptions.makeCustomAnimation((Activity)hostContext, 0, 0).toBundle();
               Intent popupIntent = (new Intent(hostContext, ThankYouPopupActivity.class)).putExtra("title", "");
               hostContext.startActivity(popupIntent.putExtra("msg", "You have already blocked this profile"), options);
            }
      }

   }

}
