/*
 * Shows a popup for a paid contact request, using a JSON object from the launching Intent's "obj"
 * extra. It displays that user's first photo and fetches a text page, whose response goes to
 * PaidRequestResponseHandler. A back press animates the popup closed through PopupAnimator instead
 * of finishing at once. If the activity is destroyed while requestSent is still false, it
 * broadcasts "request-sent" with success false, restricted to this app's package.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;

import app.callbacks2.ApiRequest4;
import app.callbacks2.DefaultCallbacks;
import app.callbacks2.PaidRequestClickListener;
import app.callbacks2.PaidRequestResponseHandler;
import app.callbacks2.Priority2;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import org.json.JSONException;
import org.json.JSONObject;

public class PaidRequestPopup extends Activity {
    public static final int NO_FLAGS = 0;
	public JSONObject requestJson;
	public String status;
	public boolean requestSent=false;
	@Override
	public void onBackPressed() {
		new PopupAnimator(this,17).closePopup(findViewById(R.id.bg_view),findViewById(R.id.popup_view));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O)
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		StorageManager.getDefault();
		{
			try{
				// The application's initFlag chooses between the two popup layouts.
				setContentView(((TalvoMexApplication)this.getApplication())
						.initFlag==true
						?R.layout.old_request_access_pop_new:R.layout.old_request_access_pop);
			}catch(Exception e){

			}
			
			findViewById(R.id.close_popup).setOnClickListener(new PaidRequestClickListener(this,0));
			
			try{
				requestJson = new JSONObject(getIntent().getExtras().getString("obj"));
				
				try{
				// A focus point of (0.5, 0.1) centres the crop horizontally and keeps it near the
				// top of the image.
				PointF focusPoint = new PointF(0.5f, 0.1f);
				((LocalPreferredDraweeView) findViewById(R.id.req_user_img)).getHierarchy().setActualImageFocusPoint(focusPoint);
				
				((LocalPreferredDraweeView)findViewById(R.id.req_user_img)).setPrioritizedUrl(	
						requestJson.getJSONArray("youphotos_list").getJSONObject(0).getString("original"), Priority2.HIGH);
				}catch(JSONException e){
				}
				
				ApiRequest4 jsObjRequest = new ApiRequest4(0, "https://www.dating-app.example/static/app_text.html",
						new PaidRequestResponseHandler(this,0), new DefaultCallbacks(17),1);			
				((TalvoMexApplication)this.getApplication()).submitRequest(jsObjRequest,this);
				
				
			} catch (JSONException e) {
			}
		}
		
		
	}
	
	@Override
	public void onDestroy() {
		((TalvoMexApplication)this.getApplication()).removeFromCache(this);
		// A failure result is broadcast only while requestSent is false, so a request that was
		// sent produces no broadcast from here.
		if(!requestSent){
			sendBroadcast(new Intent("request-sent").setPackage("com.talvomex")
		    		  .putExtra("success", false));
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
        ((TalvoMexApplication)this.getApplication())
		.trackScreenView(this, "Paid request");

		super.onResume();
	}

}
