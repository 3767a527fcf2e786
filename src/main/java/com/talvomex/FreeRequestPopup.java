/*
 * A popup that shows the requesting user's photo, taken from the JSON in the intent extra "obj".
 * The parsed object is kept in requestInfo. The popup also sends a GET whose reply goes to
 * CallbackDispatcher case 9. Back closes the popup through PopupAnimator instead of finishing
 * directly.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import popup.PopupAnimator;

import app.callback.CallbackDispatcher;

import org.json.JSONObject;

import app.callbacks2.MiscCallbacks;
import app.callbacks2.FreeRequestClickListener;
import app.callbacks2.ApiRequest4;
import app.callbacks2.Priority2;

public class FreeRequestPopup  extends Activity{
    public static final int UNSET = 0;
	public JSONObject requestInfo;

    @Override
    public void onBackPressed() {

		// Animates bg_view and popup_view closed; PopupAnimator is given this activity and 17.
		PopupAnimator popupAnimationUtil = new PopupAnimator( this , 17);
		popupAnimationUtil.closePopup(findViewById( R.id.bg_view) , findViewById( R.id.popup_view));
		
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		StorageManager.getDefault();
		
		try{
			setContentView( ( (TalvoMexApplication) getApplication()).initFlag ? R.layout.old_request_access_pop_new : R.layout.old_request_access_pop);
		}catch (Exception e) {
			
		}
		
		
		// The close button starts hidden, but it already has its listener.
		findViewById( R.id.close_popup).setVisibility( View.GONE);
		findViewById( R.id.close_popup).setOnClickListener(new FreeRequestClickListener(this , 0 ));
	    
		try{
			JSONObject jobj = new  JSONObject( getIntent().getExtras().getString("obj"));
			requestInfo = jobj;
			try{
			// A focus point of (0.5, 0.1) keeps the image centred horizontally and near its top
			// edge when it is cropped.
			PointF point = new PointF(0.5f , 0.1f);
			( (LocalPreferredDraweeView) findViewById( R.id.req_user_img))
			.getHierarchy().setActualImageFocusPoint( point);
			( (LocalPreferredDraweeView) findViewById( R.id.req_user_img))
			.setPrioritizedUrl( jobj.getJSONArray("youphotos_list").getJSONObject(0).getString("original"), Priority2.HIGH);
			}catch (Exception e) {
				
			}
			
			
			{
			// GET of a static page; the reply is handled by CallbackDispatcher case 9. A failure to
			// parse the request object skips this request.
			ApiRequest4 mreq = new ApiRequest4
			(0, "https://www.content-host.example/static/text.html" , 
					new CallbackDispatcher(this, 9) , new MiscCallbacks(3), 0);
			((TalvoMexApplication)getApplication()).submitRequest(mreq, FreeRequestPopup.class);
			}
		
			
			
		}catch (Exception e) {
			
		}
    
		
	}
	
	/**
	 * Removes this activity from the application's cache before the framework tears it down.
	 */
	@Override
	public void onDestroy() {
		((TalvoMexApplication)getApplication()).removeFromCache(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Records a screen view under the name "Free request" on every resume.
		super.onResume();
		((TalvoMexApplication)getApplication()).trackScreenView( this , "Free request");
	}



}
