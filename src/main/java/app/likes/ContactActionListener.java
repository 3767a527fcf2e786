/*
 * Handles taps on one contacts row and on its accept and decline buttons, choosing the behaviour
 * from the action type fixed at construction. Type 0 opens a full-screen confirmation popup whose
 * OK button passes the same row on to ItemClickListener. Type 1 removes the row at once and sends
 * a signed "deny" request. Any other type records a visit and opens the profile detail screen.
 * Every branch works through the adapter's context, items list and fragment, and casts the context
 * to Activity.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvomex.NewBaseActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.ActivityCallbacks;
import app.callbacks2.PopupDismissListener;
import app.callbacks2.EndpointRequest;
import app.callbacks2.InboxFragment;
import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;

public final class ContactActionListener implements View.OnClickListener {
   public final int actionType;
   public final ContactsAdapter adapter;
   /**
    * Index into adapter.items at the moment the row was bound; every branch reads the row again
    * through items.get(position).
    */
   public final int position;

   public ContactActionListener(ContactsAdapter adapter, int position, int actionType) {
      this.actionType = actionType;
      this.adapter = adapter;
      this.position = position;
   }

   // 0: accept (confirmation popup), 1: decline (deny request), otherwise: open the profile
   @Override
   public final void onClick(View view) {
      int actionType = this.actionType;
      int position = this.position;
      ContactsAdapter adapter = this.adapter;
      switch(actionType) {
      case 0: {
         ErrorReporter.disableFor(view, false, view, 300L);
         Context context = adapter.context;
         View popupView = LayoutInflater.from(context).inflate(R.layout.old_contacts_popup, null);
         ((TextView)popupView.findViewById(R.id.link_details)).setMovementMethod(LinkMovementMethod.getInstance());
         // -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
         PopupWindow window = new PopupWindow(popupView, -1, -1);
         // With clipping off, the popup may extend past the screen bounds, for example under the
         // system bars.
         window.setClippingEnabled(false);
         window.setOverlapAnchor(true);
         View contentView = window.getContentView();
         ActivityCallbacks insetsListener = new ActivityCallbacks(12);
         WeakHashMap viewMap = app.ui.ViewTagStore.viewMap;
         app.ui.ViewCompatHelper.setInsetsListener(contentView, insetsListener);
         window.update();
         // The confirmation itself happens in ItemClickListener (mode 2), not in this method; this
         // method only shows the popup.
         popupView.findViewById(R.id.ok_btn).setOnClickListener(new ItemClickListener(adapter, window, position, 2));
         popupView.findViewById(R.id.cancel_btn).setOnClickListener(new PopupDismissListener(window, 7));
         window.setContentView(popupView);
         // The context must be an Activity or this cast throws.
         window.showAtLocation(((Activity)context).getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
         // These settings are applied after showAtLocation. Outside-touch dismissal on a
         // PopupWindow needs a non-null background, which is why an empty BitmapDrawable is set.
         window.setOutsideTouchable(true);
         window.setFocusable(true);
         window.setBackgroundDrawable(new BitmapDrawable());
         // Any context that is not an OldBaseActivity is cast to NewBaseActivity, so a third
         // Activity type would throw ClassCastException here.
         if (context instanceof OldBaseActivity) {
            ((OldBaseActivity)context).popupStack.add(window);
         } else {
            ((NewBaseActivity)context).popupStack.add(window);
         }
         return;
      }
      case 1: {
         ErrorReporter.disableFor(view, false, view, 300L);
         ArrayList items = adapter.items;
         Context context = adapter.context;
         try {
            adapter.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject params = new JSONObject();
            // The userid is read before the removal on the next line. If the key is missing,
            // getString throws first, so the row stays in the list and no request is sent.
            params.put("vid", ((JSONObject)items.get(position)).getString("userid"));
            params.put("type", "deny");
            // The row is removed before the server replies. ActionResponseCallback modes 4 and 5
            // receive the success and error results.
            items.remove(position);
            adapter.notifyDataSetChanged();
            long currentTimeMillis = System.currentTimeMillis();
            // The parameters are signed together with the current time, and the resulting map
            // becomes the request body.
            HashMap map = new RequestSigner(context, 7).sign(params, currentTimeMillis);
            EndpointRequest request = new EndpointRequest(new ActionResponseCallback(adapter, 4), new ActionResponseCallback(adapter, 5), map, 12);
            ((TalvoMexApplication)context.getApplicationContext()).submitRequest(request, adapter.fragment);
         } catch (Exception e) {
         }
         return;
      }
      default: {
         ArrayList items = adapter.items;
         Context context = adapter.context;
         try {
            // The visit is recorded before navigation starts. A missing userid throws here, so
            // neither the visit nor the detail screen happens.
            adapter.recordVisit(((JSONObject)items.get(position)).getString("userid"));
            Bundle bundle = ActivityOptions.makeCustomAnimation((Activity)context, R.anim.open_popup, 0).toBundle();
            // The detail screen depends on the fragment type: an InboxFragment opens
            // OldQuickMatchDetailActivity, anything else opens NewQuickMatchDetailActivity. The
            // row's JSON is passed as a string, together with its position and from="Contacts".
            context.startActivity(new Intent(context,
                  adapter.fragment instanceof InboxFragment ? OldQuickMatchDetailActivity.class
                  : NewQuickMatchDetailActivity.class).putExtra("from", "Contacts")
                  .putExtra("position", position).putExtra("json", items.get(position).toString()), bundle);
         } catch (JSONException e) {
         }
         return;
      }
      }
   }
}
