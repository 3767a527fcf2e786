/*
 * Handles the buttons of a profile popup; every action type closes the popup, and some then
 * trigger a follow-up on the profile activity. Types 0, 1 and 4 run the close animation inline:
 * they fade the background over 200 ms and play the close animation, whose end dismisses the
 * window. The other types pass the same views to PopupAnimator instead. Types 0 and 1 then post
 * ProfilePopupRunnable with that same key, and type 4 calls blockUser.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import popup.PopupAnimator;

import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;

public final class ProfilePopupClickListener implements View.OnClickListener {
	  
	public final NewOnlineShowProfileActivity activity;
	public final int actionType;
	public final View popupRoot;
	
	public ProfilePopupClickListener(NewOnlineShowProfileActivity obj, View view, int key){
		actionType = key;
		activity = obj;
		popupRoot = view;
	}
	
	@Override
	public void onClick(View view){
		
		int errCode = NewOnlineShowProfileActivity.DEFAULT_INDEX;
		switch(actionType){
		case 0:
			try{
				View bgView = popupRoot.findViewById(R.id.bg_view);
				View popupView = popupRoot.findViewById(R.id.popup_view);
				PopupWindow popup = activity.popupWindow;
				bgView.animate().alpha(0).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView));
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
				popupView.startAnimation(animation);
				animation.setAnimationListener(new DismissAnimationListener(popup, 1));
			}catch(Exception ex){}
			// This post sits in its own try, so the follow-up still runs 150 ms later even if the
			// close animation could not start. It fires before the 200 ms fade ends.
			try{
				new Handler().postDelayed(new ProfilePopupRunnable(activity, 0), 150);
			}catch(Exception ex){}
			break;
		case 1:
			
			try{
				View bgView = popupRoot.findViewById(R.id.bg_view);
				View popupView = popupRoot.findViewById(R.id.popup_view);
				PopupWindow popup = activity.popupWindow;
				bgView.animate().alpha(0).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView));
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
				popupView.startAnimation(animation);
				animation.setAnimationListener(new DismissAnimationListener(popup, 1));
			}catch(Exception ex){}
			try{
				new Handler().postDelayed(new ProfilePopupRunnable(activity, 1), 150);
			}catch(Exception ex){}
			break;
		case 2:
			// Unlike the other branches, this one has no try, so an exception from closePopup
			// reaches the caller.
			new PopupAnimator(activity, 17).closePopup(popupRoot.findViewById(R.id.bg_view), popupRoot.findViewById(R.id.popup_view), activity.popupWindow);
			break;
		case 3:
			try{
				new PopupAnimator(activity, 17).closePopup(popupRoot.findViewById(R.id.bg_view), popupRoot.findViewById(R.id.popup_view), activity.popupWindow);
			}catch(Exception ex){}
			break;
		case 4:
			try{
				View bgView = popupRoot.findViewById(R.id.bg_view);
				View popupView = popupRoot.findViewById(R.id.popup_view);
				PopupWindow popup = activity.popupWindow;
				bgView.animate().alpha(0).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView));
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
				popupView.startAnimation(animation);
				animation.setAnimationListener(new DismissAnimationListener(popup, 1));
				// blockUser sits inside the same try as the animation, so it is skipped if any
				// view lookup or animation step throws.
				activity.blockUser();
			}catch(Exception ex){}
			break;
		case 5:
			try{
				new PopupAnimator(activity, 17).closePopup(popupRoot.findViewById(R.id.bg_view), popupRoot.findViewById(R.id.popup_view), activity.popupWindow);
			}catch(Exception ex){}
			break;
		// Types 3 and 5, and any value other than 0 to 5, all close the popup the same way and
		// ignore errors.
		default:
			try{
				new PopupAnimator(activity, 17).closePopup(popupRoot.findViewById(R.id.bg_view), popupRoot.findViewById(R.id.popup_view), activity.popupWindow);
			}catch(Exception ex){}
			break;
		}
		
	}

	
}
