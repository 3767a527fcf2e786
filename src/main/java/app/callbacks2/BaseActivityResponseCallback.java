/*
 * Moves handling of a string network response off the network callback and onto the UI thread. It
 * wraps the response in a DelayedActivityAction and queues it with View.post on the activity's
 * drawer layout, so the work runs later on the main thread.
 */
package app.callbacks2;

import com.talvomex.OldBaseActivity;

// Response callbacks for OldBaseActivity: both kinds post the response, flag and tag to the
// drawer layout, passing their own kind on to DelayedActivityAction.
public final class BaseActivityResponseCallback implements network.ResponseListener {

	public final int kind;
	public final OldBaseActivity activity;
	public final boolean flag;
	public final String tag;

	public BaseActivityResponseCallback(OldBaseActivity activity, boolean flag, String tag, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.flag = flag;
		this.tag = tag;
	}

	@Override public final void onResponse(Object response) {
		switch (kind) {
		default:
			boolean isBottomSheet = this.flag;
			String actTag = this.tag;
			// The cast sits outside the try, so this listener may only receive string responses;
			// any other type throws ClassCastException here.
			String response_1 = (String)response;
			int DEFAULT_FLAG_2 = OldBaseActivity.DEFAULT_FLAG;
			try {
				// If posting throws, for example because drawerLayout is null, the exception is
				// swallowed and the response is dropped without any report.
				activity.drawerLayout.post(new DelayedActivityAction(activity, response_1, isBottomSheet, actTag, 1));
			} catch (Exception e) {}
		break;
		case 0:
			isBottomSheet = this.flag;
			actTag = this.tag;
			response_1 = (String)response;
			int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
			try {
				activity.drawerLayout.post(new DelayedActivityAction(activity, response_1, isBottomSheet, actTag, 0));
			} catch (Exception e) {}
		break;
		}
	}
}
