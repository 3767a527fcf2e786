/*
 * Carries out a pending like from one of two lists. Mode 0 works on a LikesAdapter row, and any
 * other mode works on a VisitorsAdapter2 row; both are reached through the FadeAnimationListener
 * passed in as the callback. Each path hides the two views, marks the list item at the position as
 * status 3 with a confirmation label and refreshes the adapter. It then signs a payload built from
 * saved preferences and the item, and submits it to the like endpoint path stored in preferences,
 * or to the built-in path when none is stored.
 */
package app.likes;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.talvomex.TalvoMexApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.callbacks2.ActionCallback;
import app.callbacks2.EndpointRequest;

public final class ActionRunnable implements Runnable {
	/**
	 * Must be a FadeAnimationListener whose adapter matches the mode, because the casts in run sit
	 * outside its try blocks and would throw out of run.
	 */
	public final Animation.AnimationListener callback;
	public final View view;
	public final ImageView imageView;
	public final JSONObject item;
	public final int position;
	/**
	 * 0 selects the likes path; every other value selects the visitors path.
	 */
	public final int mode;

	public ActionRunnable(Animation.AnimationListener interfac, ImageView icon_view, View interface2, int position, JSONObject item2, int mode2) {
		this.mode = mode2;
		this.callback = interfac;
		this.imageView = icon_view;
		this.view = interface2;
		this.position = position;
		this.item = item2;
	}

	public final void run() {
		switch (this.mode) {
			case 0: {
				FadeAnimationListener FadeAnimationListener = (FadeAnimationListener) this.callback;
				View icon_view = this.imageView;
				View interface2 = this.view;
				int position = this.position;
				JSONObject item = this.item;
				LikesAdapter likesAdapter = (LikesAdapter) FadeAnimationListener.adapter;
				ArrayList matches = likesAdapter.items;
				Context context = likesAdapter.context;
				try {
					icon_view.setAlpha(0.0f);
					interface2.setAlpha(0.0f);
					// The item is changed in place and written back to the same slot. A position
					// out of range throws here, and the outer catch drops the whole request.
					JSONObject localObject1 = (JSONObject) matches.get(position);
					try {
						localObject1.put("button_status", 3);
						localObject1.put("button_text", "Paired!");
						matches.set(position, localObject1);
					} catch (JSONException e) {
					}
					likesAdapter.notifyDataSetChanged();
					JSONObject jsonObject = new JSONObject();
					// A missing username sends an empty name, and a missing status sends 0.
					jsonObject.put("myname", likesAdapter.prefs.getString("username", ""));
					jsonObject.put("mystatus", likesAdapter.prefs.getString("mystatus", "0"));
					jsonObject.put("screen", "likesyouapp");
					// These fields stop at the first missing one. For example, an item without
					// autosend sends none of vid, youname or yougender.
					try {
						jsonObject.put("autosend", item.getInt("autosend"));
						jsonObject.put("vid", item.getString("userid"));
						jsonObject.put("youname", item.getString("youname"));
						jsonObject.put("yougender", item.getString("yougender"));
					} catch (JSONException e2) {
					}
					jsonObject.put("from_page", "likes");
					long tsLong = System.currentTimeMillis();
					// The signer takes the current time in milliseconds, and the map it returns is
					// what gets submitted.
					HashMap params = new RequestSigner(context, 7).sign(jsonObject, tsLong);
					((TalvoMexApplication) context.getApplicationContext()).submitRequest(new EndpointRequest(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("like_send_path", "https://www.service.example/api/like/"), new com.facebook.internal.CardActionResponseListener(FadeAnimationListener, item, position, 3), new ActionCallback(FadeAnimationListener, 5), params, 10), likesAdapter.fragment);
				} catch (Exception exception) {
					return;
				}
				return;
			}
			default: {
				FadeAnimationListener FadeAnimationListener = (FadeAnimationListener) this.callback;
				View icon_view = this.imageView;
				View interface2 = this.view;
				int position = this.position;
				JSONObject item = this.item;
				VisitorsAdapter2 visitorsAdapter2 = (VisitorsAdapter2) FadeAnimationListener.adapter;
				ArrayList visitors = visitorsAdapter2.visitors;
				Context context2 = visitorsAdapter2.context;
				try {
					icon_view.setAlpha(0.0f);
					interface2.setAlpha(0.0f);
					JSONObject localObject2 = (JSONObject) visitors.get(position);
					try {
						localObject2.put("button_status", 3);
						localObject2.put("button_text", "Liked!");
						visitors.set(position, localObject2);
					} catch (JSONException e3) {
					}
					visitorsAdapter2.notifyDataSetChanged();
					JSONObject jsonObject2 = new JSONObject();
					try {
						jsonObject2.put("myname", visitorsAdapter2.prefs.getString("username", ""));
						jsonObject2.put("mystatus", visitorsAdapter2.prefs.getString("mystatus", "0"));
						// Unlike mode 0, this payload has no autosend or screen field, and it
						// reads the gender from the item's gender key. The first missing field
						// skips the rest.
						jsonObject2.put("vid", item.getString("userid"));
						jsonObject2.put("youname", item.getString("youname"));
						jsonObject2.put("yougender", item.getString("gender"));
					} catch (JSONException e4) {
					}
					jsonObject2.put("from_page", "visitors");
					long tsLong2 = System.currentTimeMillis();
					// The response callback here also receives the changed list item along with
					// the original item.
					HashMap params2 = new RequestSigner(context2, 7).sign(jsonObject2, tsLong2);
					((TalvoMexApplication) context2.getApplicationContext()).submitRequest(new EndpointRequest(context2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("like_send_path", "https://www.service.example/api/like/"), new WaveResponseCallback(FadeAnimationListener, item, localObject2, position), new ActionCallback(FadeAnimationListener, 6), params2, 23), visitorsAdapter2.fragment);
				} catch (Exception exception2) {
					return;
				}
				return;
			}
		}
	}
}
