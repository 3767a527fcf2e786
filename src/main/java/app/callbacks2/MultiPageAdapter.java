/*
 * Supplies the pages of a ViewPager for many screens from one class. The integer kind, fixed at
 * construction, picks the behaviour, and the single object in source holds the content, with a
 * type that depends on that kind. Kinds 0, 1, 8 and 16 build two fixed caution pages, English at
 * position 0 and Hindi otherwise, filled from stored or activity-held JSON. Kinds 2 to 7 and 9 to
 * 15 show one photo per entry of a photo array, and kind 17 and unknown kinds show views taken
 * from a list. The count method b, the builder d, the remover a and the matcher e all switch on
 * the same kind, so a new kind has to be added consistently to each of them.
 */
package app.callbacks2;

import android.graphics.PointF;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvomex.AbusivePopupActivity;
import com.talvomex.ChatWarningActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.NewForwardProfileActivity;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.NumberMaskedPopupActivity;
import com.talvomex.OldForwardProfileActivity;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.OldMyProfileActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.WarningPopupActivity;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import f3.AppPagerAdapter;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiPageAdapter extends AppPagerAdapter {
  /**
   * Selects the branch taken in every switch of this class; being final, it ties one adapter
   * instance to a single screen type for its whole life.
   */
  public final int kind;
  /**
   * Holds the content owner for the chosen kind: an activity or fragment for kinds 0 to 16, cast
   * again at each use, or a list of views for kind 17 and unmatched kinds; a mismatched type only
   * shows up as a ClassCastException, swallowed in some branches and thrown in others.
   */
  public final Object source;

  /**
   * Gives page titles only to the two-page caution kinds 0, 1, 8 and 16: position 0 is labelled
   * English and every other position gets the Hindi label padded with two spaces on each side,
   * while photo and list kinds fall through to the superclass result.
   */
  @Override
  public CharSequence c(final int position) {
    switch (kind) {
    case 0:
      return position == 0 ? "English" : "  हिन्दी  ";
    case 1:
      return position == 0 ? "English" : "  हिन्दी  ";
    case 8:
      return position == 0 ? "English" : "  हिन्दी  ";
    case 16:
      return position == 0 ? "English" : "  हिन्दी  ";
    }
    return super.c(position);
  }

  /**
   * Removes a page view from the container. Kinds 0, 1, 8 and 16 cast to plain View; kinds 2, 11
   * and 15 cast to RelativeLayout with no guard, so an object of another type throws; the other
   * numbered photo kinds wrap the same cast in a try and leave the view attached if the cast
   * fails.
   */
  @Override
  public final void a(final ViewPager container, final Object object) {
    switch (kind) {
    case 0:
      container.removeView((View)object);
      return;
    case 1:
      container.removeView((View)object);
      return;
    case 2:
      container.removeView((RelativeLayout)object);
      return;
    case 3:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      }
      return;
    case 4:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      }
      return;
    case 5:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      }
      return;
    case 6:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      }
      return;
    case 7:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      }
      return;
    case 8:
      container.removeView((View)object);
      return;
    case 9:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      }
      return;
    case 10:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      }
      return;
    case 11:
      container.removeView((RelativeLayout)object);
      return;
    case 12:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      }
      return;
    case 13:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      }
      return;
    case 14:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      }
      return;
    case 15:
      container.removeView((RelativeLayout)object);
      return;
    case 16:
      container.removeView((View)object);
      return;
    // For kind 17 and unmatched kinds a page may be a RelativeLayout or a LinearLayout: the first
    // cast is tried and, when it fails, the LinearLayout cast runs in the catch; an object of
    // neither type makes that second cast throw out of this method.
    default:
      try {
        container.removeView((RelativeLayout)object);
      } catch(Exception ex) {
      container.removeView((LinearLayout)object);
      }
      return;
    }
  }

  /**
   * Reports how many pages exist. Every caution kind has exactly two. Photo kinds count the
   * entries of their owner's photo array and fall back to 0 when it cannot be read; for example, a
   * profile without a youphotos_list key makes getJSONArray throw JSONException, so the pager
   * shows no pages.
   */
  @Override
  public final int b() {
    switch (kind) {
    case 0:
      return 2;
    case 1:
      return 2;
    // Kinds 2, 7, 11, 14 and 15 catch any Exception, so a null array or profile also yields 0;
    // kinds 3 to 6, 9, 10, 12 and 13 catch only JSONException, so a null profile object or a wrong
    // source type escapes to the caller.
    case 2:
      try {
        // Kinds 2 and 11 read a top-level photos array directly, while the other photo kinds read
        // the youphotos_list array inside a profile object.
        return (((MyPhotosActivity)source).photos.length());
      } catch (Exception e) {
        return 0;
      }
    case 3:
      try {
        return (((NewForwardProfileActivity)source).profileJson.getJSONArray("youphotos_list").length());
      } catch (JSONException e) {
        return 0;
      }
    case 4:
      try {
        return (((NewLikesShowProfileActivity)source).profile.getJSONArray("youphotos_list").length());
      } catch (JSONException e) {
        return 0;
      }
    case 5:
      try {
        return (((NewOnlineShowProfileActivity)source).profile.getJSONArray("youphotos_list").length());
      } catch (JSONException e) {
        return 0;
      }
    case 6:
      try {
        return (((NewQuickMatchDetailActivity)source).profileJson.getJSONArray("youphotos_list").length());
      } catch (JSONException e) {
        return 0;
      }
    case 7:
      try {
        return (((QuickMatchFragment)source).currentProfile.getJSONArray("youphotos_list").length());
      } catch (Exception e) {
        return 0;
      }
    case 8:
      return 2;
    case 9:
      try {
        return (((OldForwardProfileActivity)source).profileData.getJSONArray("youphotos_list").length());
      } catch (JSONException e) {
        return 0;
      }
    case 10:
      try {
        return (((OldLikesShowProfileActivity)source).profileJson.getJSONArray("youphotos_list").length());
      } catch (JSONException e) {
        return 0;
      }
    case 11:
      try {
        return (((OldMyProfileActivity)source).photos.length());
      } catch (Exception e) {
        return 0;
      }
    case 12:
      try {
        return (((OldOnlineShowProfileActivity)source).profileJson.getJSONArray("youphotos_list").length());
      } catch (JSONException e) {
        return 0;
      }
    case 13:
      try {
        return (((OldQuickMatchDetailActivity)source).profileJson.getJSONArray("youphotos_list").length());
      } catch (JSONException e) {
        return 0;
      }
    case 14:
      try {
        return (((QuickMatchFragment2)source).currentProfile.getJSONArray("youphotos_list").length());
      } catch (Exception e) {
        return 0;
      }
    case 15:
      try {
      return (((SearchResultsFragment)source).currentProfile.getJSONArray("youphotos_list").length());
      } catch (Exception e ) {
        // No usable profile: show the progress view and reload the list
        final SearchResultsFragment f = ((SearchResultsFragment)source);
        f.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
        f.rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
        // Resetting profileIndex to 0 together with a fresh empty list makes loading start again
        // from the first profile. Because this code sits in the count method, every count query
        // made while currentProfile still has no readable photo array repeats the reset, toggles
        // the views again and issues another loadProfiles call.
        f.profileIndex = 0;
        f.profiles = new ArrayList<>();
        f.loadProfiles();
        return 0;
      }
    case 16:
      return 2;
    default:
      // Kind 17 and any kind not listed treat source as a list and show one page per element, so
      // an empty list gives zero pages.
      return ((ArrayList<Object>)source).size();
    }
  }

  /**
   * Creates the page view for a position, adds it to the container and returns that same view as
   * the page key, which e later compares by identity. Kinds 0 to 16 inflate a new layout on every
   * call and keep no cache, so a page that is revisited after removal is rebuilt and its image
   * requested again.
   */
  @Override
  public final View d(final ViewPager container, final int position) {
      switch (kind) {
      // Stores a fresh inflater on the activity before each page is built, overwriting the one
      // from the previous call; both branches below read it back from that field.
      case 0:
        ((AbusivePopupActivity)source).inflater = LayoutInflater.from((AbusivePopupActivity)source);
        View localView;
      	if(position==0){
      		
              LayoutInflater inflater = ((AbusivePopupActivity)source).inflater;
	        	StorageManager sm=StorageManager.createForId("default");
	    		localView = inflater.inflate(R.layout.caution_screen3, container, false);
	    		JSONObject jsonObj = null;
				try {
					// Parses the string stored under abuse_eng as JSON with keys text1 to text3,
					// each rendered as HTML. When the key is missing, the empty default makes the
					// JSONObject constructor throw, the catch keeps the layout's own text, and
					// links are not made clickable because those calls share the try.
					jsonObj = new JSONObject(sm.getString("abuse_eng",""));
		    		((TextView)localView.findViewById(R.id.stay_safe_txt1)).setText(Html.fromHtml(jsonObj.getString("text1")));	    		
		    		((TextView)localView.findViewById(R.id.terms_txt)).setText(Html.fromHtml(jsonObj.getString("text2")));
		    		((TextView)localView.findViewById(R.id.stay_safe_txt3)).setText(Html.fromHtml(jsonObj.getString("text3")));

                    ((TextView)localView.findViewById(R.id.stay_safe_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)localView.findViewById(R.id.terms_txt)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)localView.findViewById(R.id.stay_safe_txt3)).setMovementMethod(LinkMovementMethod.getInstance());
				} catch (JSONException e) {
				}
              
            }else{
            	LayoutInflater inflater = ((AbusivePopupActivity)source).inflater;
                localView = inflater.inflate(R.layout.caution_screen3_hindi, container, false);
                StorageManager sm=StorageManager.createForId("default");
                JSONObject jsonObj = null;
				try {
					// The Hindi page follows the same pattern with abuse_hindi and the Hindi
					// layout; a failed parse or a missing key likewise keeps the layout's default
					// text.
					jsonObj = new JSONObject(sm.getString("abuse_hindi",""));
		    		((TextView)localView.findViewById(R.id.stay_safe_txt1)).setText(Html.fromHtml(jsonObj.getString("text1")));
		    		((TextView)localView.findViewById(R.id.terms_txt)).setText(Html.fromHtml(jsonObj.getString("text2")));
		    		((TextView)localView.findViewById(R.id.stay_safe_txt3)).setText(Html.fromHtml(jsonObj.getString("text3")));

                    ((TextView)localView.findViewById(R.id.stay_safe_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)localView.findViewById(R.id.terms_txt)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)localView.findViewById(R.id.stay_safe_txt3)).setMovementMethod(LinkMovementMethod.getInstance());
		    		
				} catch (JSONException e) {
				}
	
            }
        	// Inserts at child index position rather than appending, as kinds 1, 8 and 16 also do;
        	// the photo and list kinds append to the end.
        	container.addView(localView, position);
             return localView;
      case 1:
        ((ChatWarningActivity)source).inflater = LayoutInflater.from((ChatWarningActivity)source);
      	if(position==0){
            LayoutInflater inflater = ((ChatWarningActivity)source).inflater;
	        	StorageManager sm=StorageManager.createForId("default");
	    		localView = inflater.inflate(R.layout.caution_screen4, container, false);
	            JSONObject jsonObj = null;
				try {
					// Reads respect_women_english: title goes in as plain text and text1 to text4
					// as HTML, with text4 in link_txt. A missing key stops the remaining fields
					// from being filled, while fields set earlier keep their new text.
					jsonObj = new JSONObject(sm.getString("respect_women_english",""));
					((TextView)localView.findViewById(R.id.pop_title1)).setText(jsonObj.getString("title"));
					((TextView)localView.findViewById(R.id.stay_safe_txt1)).setText(Html.fromHtml(jsonObj.getString("text1")));	    		
		    		((TextView)localView.findViewById(R.id.stay_safe_txt2)).setText(Html.fromHtml(jsonObj.getString("text2")));
		    		((TextView)localView.findViewById(R.id.stay_safe_txt3)).setText(Html.fromHtml(jsonObj.getString("text3")));
		    		((TextView)localView.findViewById(R.id.link_txt)).setText(Html.fromHtml(jsonObj.getString("text4")));

                    ((TextView)localView.findViewById(R.id.stay_safe_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)localView.findViewById(R.id.stay_safe_txt2)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)localView.findViewById(R.id.stay_safe_txt3)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)localView.findViewById(R.id.link_txt)).setMovementMethod(LinkMovementMethod.getInstance());
				} catch (JSONException e) {
				}
            }else{
            	LayoutInflater inflater = ((ChatWarningActivity)source).inflater;
                localView = inflater.inflate(R.layout.caution_screen4_hindi, container, false);
                StorageManager sm=StorageManager.createForId("default");
                JSONObject jsonObj = null;
				try {
					// The Hindi counterpart reads respect_women_hindi into caution_screen4_hindi
					// with the same keys and the same partial-fill behaviour on a missing key.
					jsonObj = new JSONObject(sm.getString("respect_women_hindi",""));
					((TextView)localView.findViewById(R.id.pop_title1)).setText(jsonObj.getString("title"));
		    		((TextView)localView.findViewById(R.id.stay_safe_txt1)).setText(Html.fromHtml(jsonObj.getString("text1")));		    		
		    		((TextView)localView.findViewById(R.id.stay_safe_txt2)).setText(Html.fromHtml(jsonObj.getString("text2")));
		    		((TextView)localView.findViewById(R.id.stay_safe_txt3)).setText(Html.fromHtml(jsonObj.getString("text3")));
		    		((TextView)localView.findViewById(R.id.link_txt)).setText(Html.fromHtml(jsonObj.getString("text4")));


                    ((TextView)localView.findViewById(R.id.stay_safe_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)localView.findViewById(R.id.stay_safe_txt2)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)localView.findViewById(R.id.stay_safe_txt3)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)localView.findViewById(R.id.link_txt)).setMovementMethod(LinkMovementMethod.getInstance());
		    	} catch (JSONException e) {
				}
	
            }
        	container.addView(localView, position);
             return localView;
      case 2:
        StorageManager.getDefault();
        // Inflates old_viewpager_photo_1 and loads the image field of the entry at position with
        // CRITICAL priority; this kind sets no focus point and no click listener.
        localView = LayoutInflater.from((MyPhotosActivity)source).inflate(
            R.layout.old_viewpager_photo_1, container, false);
        try {
          ((LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic)).setPrioritizedUrl(
              ((MyPhotosActivity)source).photos.getJSONObject(position).getString("image"),
              Priority2.CRITICAL);
          // A photostatus of 0 shows the myphoto_validation marker and any other value hides it.
          // Because the check shares the try with the image load, a missing image or photostatus
          // key leaves the marker as the layout set it.
          if (((MyPhotosActivity)source).photos.getJSONObject(position).getInt("photostatus") == 0) {
            localView.findViewById(R.id.myphoto_validation).setVisibility(View.VISIBLE);
          } else {
            localView.findViewById(R.id.myphoto_validation).setVisibility(View.GONE);
          }
        } catch (Exception e ) {
        }
        container.addView(localView);
        return localView;
      case 3:
        localView = LayoutInflater.from((NewForwardProfileActivity)source).inflate(
            R.layout.old_viewpager_myphoto, container, false);
        // The listener goes on the root before the image is requested, so taps still work when the
        // URL lookup fails; each photo kind passes the position and its own code, here 4.
        localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 4));
        LocalPreferredDraweeView photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        // The focus point (0.5, 0) in relative coordinates keeps the horizontal centre and the top
        // edge of the photo in view when it is cropped to the frame; every photo kind except 2
        // sets the same pair.
        PointF pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        // The URL comes from the original field of the position-th youphotos_list entry and loads
        // at LOW priority. Kinds 4, 5, 6, 9, 10, 12 and 13 repeat this shape with HIGH, NORMAL,
        // HIGH, LOW, HIGH, NORMAL and HIGH respectively.
        try {
          photo.setPrioritizedUrl(
              ((NewForwardProfileActivity)source).profileJson.getJSONArray("youphotos_list")
                  .getJSONObject(position).getString("original"),
              Priority2.LOW);
        } catch (Exception e ) {
        }
        container.addView(localView);
        return localView;
      case 4:
        localView = LayoutInflater.from((NewLikesShowProfileActivity)source).inflate(
            R.layout.old_viewpager_myphoto, container, false);
        // This activity keeps its profile in a field named profile rather than profileJson, and
        // passes listener code 5.
        localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 5));
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
          photo.setPrioritizedUrl(
              ((NewLikesShowProfileActivity)source).profile.getJSONArray("youphotos_list")
                  .getJSONObject(position).getString("original"),
              Priority2.HIGH);
        } catch (Exception e ) {
        }
        container.addView(localView);
        return localView;
      case 5:
        localView = LayoutInflater.from((NewOnlineShowProfileActivity)source).inflate(
            R.layout.old_viewpager_myphoto, container, false);
        localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 6));
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
          photo.setPrioritizedUrl(
              ((NewOnlineShowProfileActivity)source).profile.getJSONArray("youphotos_list")
                  .getJSONObject(position).getString("original"),
              Priority2.NORMAL);
        } catch (Exception e ) {
        }
        container.addView(localView);
        return localView;
      case 6:
        localView = LayoutInflater.from((NewQuickMatchDetailActivity)source).inflate(
            R.layout.old_viewpager_myphoto, container, false);
        // The quick-match detail screen uses listener code 9 and requests its photos at HIGH
        // priority.
        localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 9));
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
          photo.setPrioritizedUrl(
              ((NewQuickMatchDetailActivity)source).profileJson.getJSONArray("youphotos_list")
                  .getJSONObject(position).getString("original"),
              Priority2.HIGH);
        } catch (Exception e ) {
        }
        container.addView(localView);
        return localView;
      case 7:
        // The fragment-backed kinds 7, 14 and 15 inflate through the fragment's activity and use
        // old_viewpager_photo rather than old_viewpager_myphoto.
        final QuickMatchFragment qm = ((QuickMatchFragment)source);
        localView = LayoutInflater.from(qm.getActivity()).inflate(
            R.layout.old_viewpager_photo, container, false);
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
        // The first photo loads at NORMAL priority and later ones at LOW; for example, position 0
        // gets NORMAL and position 2 gets LOW, so the first page ranks above the rest.
        photo.setHighPriorityUrl(
            qm.currentProfile.getJSONArray("youphotos_list")
                .getJSONObject(position).getString("original"),
            position == 0 ? Priority2.NORMAL : Priority2.LOW);
        } catch (Exception e ) {
        }
        // Listener setup and attaching share one try, so if addView throws, the view is still
        // returned but is not in the container.
        try {
          localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 10));
          container.addView(localView);
        } catch (Exception e ) {
        }
        return localView;
      case 8:
        // The chained assignment stores the new inflater on the activity and keeps it in a local
        // that both pages use.
        LayoutInflater inflater = ((NumberMaskedPopupActivity)source).inflater = LayoutInflater.from((NumberMaskedPopupActivity)source);
        StorageManager sm=StorageManager.createForId("default");
        // Starts from an empty object, so a failed parse leaves an object with no keys; the first
        // getString in the filling try then throws, and no text is replaced.
        JSONObject jsonObj = new JSONObject();
        	if(position==0){
            localView = inflater.inflate(R.layout.caution_screen2, container, false);
            try {
        		// Position 0 reads masknumber_arr into the English layout, and any other position
        		// reads masknumber_arr_hindi into the Hindi one.
        		jsonObj = new JSONObject(sm.getString("masknumber_arr",""));
            }catch (JSONException e) {
            }
        	}else{
            	localView = inflater.inflate(R.layout.caution_screen2_hindi, container, false);
            try {
        		jsonObj = new JSONObject(sm.getString("masknumber_arr_hindi",""));
            }catch (JSONException e) {
            }
        	}
        // text1 to text4 fill the four body views and text5 fills the link line. The link setup
        // below sits outside this try, so links are enabled even when filling stops early.
        try {
        	((TextView)localView.findViewById(R.id.stay_safe_txt1)).setText(Html.fromHtml(jsonObj.getString("text1")));
	    	((TextView)localView.findViewById(R.id.stay_safe_txt2)).setText(Html.fromHtml(jsonObj.getString("text2")));
	    	((TextView)localView.findViewById(R.id.stay_safe_txt3)).setText(Html.fromHtml(jsonObj.getString("text3")));
	    	((TextView)localView.findViewById(R.id.stay_safe_txt4)).setText(Html.fromHtml(jsonObj.getString("text4")));
	    	((TextView)localView.findViewById(R.id.link_txt)).setText(Html.fromHtml(jsonObj.getString("text5")));
        }catch(Exception e){
        	
        }
    	((TextView)localView.findViewById(R.id.stay_safe_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
    	((TextView)localView.findViewById(R.id.stay_safe_txt2)).setMovementMethod(LinkMovementMethod.getInstance());
    	((TextView)localView.findViewById(R.id.stay_safe_txt3)).setMovementMethod(LinkMovementMethod.getInstance());
    	((TextView)localView.findViewById(R.id.stay_safe_txt4)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)localView.findViewById(R.id.link_txt)).setMovementMethod(LinkMovementMethod.getInstance());
        container.addView(localView, position);
        return localView;
      case 9:
        localView = LayoutInflater.from((OldForwardProfileActivity)source).inflate(
            R.layout.old_viewpager_myphoto, container, false);
        localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 13));
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
          photo.setPrioritizedUrl(
              ((OldForwardProfileActivity)source).profileData.getJSONArray("youphotos_list")
                  .getJSONObject(position).getString("original"),
              Priority2.LOW);
        } catch (Exception e ) {
        }
        container.addView(localView);
        return localView;
      case 10:
        localView = LayoutInflater.from((OldLikesShowProfileActivity)source).inflate(
            R.layout.old_viewpager_myphoto, container, false);
        localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 14));
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
          photo.setPrioritizedUrl(
              ((OldLikesShowProfileActivity)source).profileJson.getJSONArray("youphotos_list")
                  .getJSONObject(position).getString("original"),
              Priority2.HIGH);
        } catch (Exception e ) {
        }
        container.addView(localView);
        return localView;
      case 11:
        localView = LayoutInflater.from((OldMyProfileActivity)source).inflate(
            R.layout.old_viewpager_myphoto, container, false);
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
          photo.setPrioritizedUrl(
              ((OldMyProfileActivity)source).photos.getJSONObject(position).getString("image"),
              Priority2.CRITICAL);
        } catch (Exception e ) {
        }
        // Kind 11 attaches its listener, code 15, to the viewpager_root child instead of the
        // inflated root, and does so after the image request.
        localView.findViewById(R.id.viewpager_root).setOnClickListener(new PhotoAndWalletClickListener(this, position, 15));
        container.addView(localView);
        return localView;
      case 12:
        localView = LayoutInflater.from((OldOnlineShowProfileActivity)source).inflate(
            R.layout.old_viewpager_myphoto, container, false);
        localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 16));
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
          photo.setPrioritizedUrl(
              ((OldOnlineShowProfileActivity)source).profileJson.getJSONArray("youphotos_list")
                  .getJSONObject(position).getString("original"),
              Priority2.NORMAL);
        } catch (Exception e ) {
        }
        container.addView(localView);
        return localView;
      case 13:
        localView = LayoutInflater.from((OldQuickMatchDetailActivity)source).inflate(
            R.layout.old_viewpager_myphoto, container, false);
        localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 17));
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
          photo.setPrioritizedUrl(
              ((OldQuickMatchDetailActivity)source).profileJson.getJSONArray("youphotos_list")
                  .getJSONObject(position).getString("original"),
              Priority2.HIGH);
        } catch (Exception e ) {
        }
        container.addView(localView);
        return localView;
      case 14:
        // Behaves like kind 7 for the second quick-match fragment, with the same first-photo
        // priority rule and listener code 18.
        final QuickMatchFragment2 qm2 = ((QuickMatchFragment2)source);
        localView = LayoutInflater.from(qm2.getActivity()).inflate(
            R.layout.old_viewpager_photo, container, false);
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
        photo.setHighPriorityUrl(
            qm2.currentProfile.getJSONArray("youphotos_list")
                .getJSONObject(position).getString("original"),
            position == 0 ? Priority2.NORMAL : Priority2.LOW);
        } catch (Exception e ) {
        }
        try {
          localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 18));
          container.addView(localView);
        } catch (Exception e ) {
        }
        return localView;
      case 15:
        final SearchResultsFragment sr = ((SearchResultsFragment)source);
        localView = LayoutInflater.from(sr.getActivity()).inflate(
            R.layout.old_viewpager_photo, container, false);
        photo = (LocalPreferredDraweeView)localView.findViewById(R.id.viewpager_pic);
        pp = new PointF(0.5f, 0f);
        photo.getHierarchy().setActualImageFocusPoint(pp);
        try {
        photo.setHighPriorityUrl(
            sr.currentProfile.getJSONArray("youphotos_list")
                .getJSONObject(position).getString("original"),
            position == 0 ? Priority2.NORMAL : Priority2.LOW);
        } catch (Exception e ) {
        }
            // Unlike kinds 7 and 14, the listener setup and addView here are unguarded, so a
            // failure while attaching propagates out of this method.
            localView.setOnClickListener(new PhotoAndWalletClickListener(this, position, 19));
          container.addView(localView);
          return localView;
      case 16:
    	final WarningPopupActivity p = ((WarningPopupActivity)source);
        localView = LayoutInflater.from(p).inflate(
            R.layout.caution_screen1, container, false);
        try {
          // Position 0 fills from contentEnglish and any other position from contentHindi, with
          // heading, title and text1 to text5 all rendered as HTML. One try covers all seven, so a
          // missing key leaves that field and every later one with the layout's text.
          if (position == 0) {
            ((TextView) localView.findViewById(R.id.pop_title)).setText(Html.fromHtml(
                p.contentEnglish.getString("heading")));
            ((TextView) localView.findViewById(R.id.pop_title1)).setText(Html.fromHtml(
                p.contentEnglish.getString("title")));
            ((TextView) localView.findViewById(R.id.stay_safe_txt1)).setText(Html.fromHtml(
                p.contentEnglish.getString("text1")));
            ((TextView) localView.findViewById(R.id.stay_safe_txt2)).setText(Html.fromHtml(
                p.contentEnglish.getString("text2")));
            ((TextView) localView.findViewById(R.id.stay_safe_txt3)).setText(Html.fromHtml(
                p.contentEnglish.getString("text3")));
            ((TextView) localView.findViewById(R.id.stay_safe_txt4)).setText(Html.fromHtml(
                p.contentEnglish.getString("text4")));
            ((TextView) localView.findViewById(R.id.link_txt)).setText(Html.fromHtml(
               p.contentEnglish.getString("text5")));
          } else {
            ((TextView) localView.findViewById(R.id.pop_title)).setText(Html.fromHtml(
                p.contentHindi.getString("heading")));
            ((TextView) localView.findViewById(R.id.pop_title1)).setText(Html.fromHtml(
                p.contentHindi.getString("title")));
            ((TextView) localView.findViewById(R.id.stay_safe_txt1)).setText(Html.fromHtml(
                p.contentHindi.getString("text1")));
            ((TextView) localView.findViewById(R.id.stay_safe_txt2)).setText(Html.fromHtml(
                p.contentHindi.getString("text2")));
            ((TextView) localView.findViewById(R.id.stay_safe_txt3)).setText(Html.fromHtml(
                p.contentHindi.getString("text3")));
            ((TextView) localView.findViewById(R.id.stay_safe_txt4)).setText(Html.fromHtml(
                p.contentHindi.getString("text4")));
            ((TextView) localView.findViewById(R.id.link_txt)).setText(Html.fromHtml(
                p.contentHindi.getString("text5")));
          }
          } catch (Exception e ) {
          }
    	((TextView)localView.findViewById(R.id.stay_safe_txt1)).setMovementMethod(LinkMovementMethod.getInstance());
    	((TextView)localView.findViewById(R.id.stay_safe_txt2)).setMovementMethod(LinkMovementMethod.getInstance());
    	((TextView)localView.findViewById(R.id.stay_safe_txt3)).setMovementMethod(LinkMovementMethod.getInstance());
    	((TextView)localView.findViewById(R.id.stay_safe_txt4)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)localView.findViewById(R.id.link_txt)).setMovementMethod(LinkMovementMethod.getInstance());

		// The heading starts flash_anim each time this page is built, so a page that is removed
		// and rebuilt replays the animation.
		localView.findViewById(R.id.pop_title).startAnimation(
				AnimationUtils.loadAnimation(p, R.anim.flash_anim));
        container.addView(localView, position);
        return localView;
      case 17:
        // Kind 17 shows prebuilt views from the list, and the same object is added each time its
        // position is built. It therefore has to be detached first, because Android rejects adding
        // a view that already has a parent; the remove branch of a does this for RelativeLayout
        // and LinearLayout pages.
        localView = ((ArrayList<View>)source).get(position);
        container.addView(localView);
        return localView;
      }
    // Unmatched kinds reach this fallback, which behaves exactly like kind 17 and treats source as
    // a list of views.
    View localView = ((ArrayList<View>)source).get(position);
    container.addView(localView);
    return localView;
  }

  /**
   * Every kind, including unmatched ones, matches a page view to its key by reference equality.
   * This works because d returns the very view it added.
   */
  @Override
  public final boolean e(final View view, final Object object) {
    switch (kind) {
    case 0:
      return view == object;
    case 1:
      return view == object;
    case 2:
      return view == object;
    case 3:
      return view == object;
    case 4:
      return view == object;
    case 5:
      return view == object;
    case 6:
      return view == object;
    case 7:
      return view == object;
    case 8:
      return view == object;
    case 9:
      return view == object;
    case 10:
      return view == object;
    case 11:
      return view == object;
    case 12:
      return view == object;
    case 13:
      return view == object;
    case 14:
      return view == object;
    case 15:
      return view == object;
    case 16:
      return view == object;
    case 17:
      return view == object;
    }
    return view == object;
  }

  /**
   * Builds a list-backed adapter of kind 17, in which each view in localList becomes the page at
   * its own index.
   */
  public MultiPageAdapter(final ArrayList<View> localList) {
    kind = 17;
    source = localList;
  }

  /**
   * General constructor for the other kinds. The caller must pair kind with a source of the
   * expected type, for example a MyPhotosActivity with kind 2, and nothing here checks that
   * pairing.
   */
  public MultiPageAdapter(final Object localList, int kind) {
    this.kind = kind;
    source = localList;
  }
}
