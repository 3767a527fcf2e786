/*
 * Shows the user's photos, up to five, in a gallery with thumbnails and position dots, and lets
 * the user add a photo, delete one or set one as cover through a server. Each server call builds a
 * basic-auth AsyncHttpClient from the credentials saved in the "MyPref" preferences, adds
 * HttpHelper's auth params, and reads the reply through ResponseHelper. loadPhotos is the refresh
 * step that every successful change leads back to. New photos come from a popup with three sources
 * whose results return to onActivityResult under request codes 1001, 1002 and 1003. The shared
 * field currentPic carries the position to reselect across reloads.
 */
package com.talvomex;

import android.content.Context;
import com.talvomex.utils.MyGallery;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission callback so that the storage request made by the gallery option
 * (request code 0) comes back to onRequestPermissionsResult.
 */
public class NewPhotosActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{
    private SharedPreferences sharedPreferences;
    /**
     * The last "response" array received by loadPhotos; index i is gallery position i and
     * thumbnail i+1. It stays null until a load with a nonzero count, and PhotosAdapter.getCount
     * turns that null into 0 through its catch.
     */
    private JSONArray photosList;
    /**
     * Gallery position to restore after the next loadPhotos. It starts from the intent's "current"
     * extra and follows every gallery selection. It is set to -1 before an upload so the reload
     * picks the last photo, and to 0 after a cover change.
     */
    int currentPic = 0;
    /**
     * The add-photo popup from uploadPhotoDialog; each call replaces it, and onBackPressed checks
     * it first.
     */
    private PopupWindow popupWindow;
    /**
     * Rebuilt on every successful load with photos, after photosList has been replaced.
     */
    private PhotosAdapter mAdapter;

    @Override
	public void onBackPressed() {
    	// A showing popup takes the back press, so the first press only closes it. The activity
    	// finishes only when no popup is showing, and then always with RESULT_OK.
    	if(popupWindow != null && popupWindow.isShowing()) {
    		popupWindow.dismiss();
    	} else {
	    	setResult(RESULT_OK);
			super.onBackPressed();
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        
        // getActionBar returns null when the theme has no action bar; the catch keeps the
        // NullPointerException from ending onCreate.
        try{
			getActionBar().hide();	
		}catch(Exception e){
			e.printStackTrace();
		}
        
        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);  
        // The launching intent must carry an extras bundle, or getExtras returns null and this
        // line throws. A missing "current" key gives 0, the first photo.
        currentPic = getIntent().getExtras().getInt("current");
        
        // The request is asynchronous, so the listeners below are in place by the time its reply
        // updates the views.
        loadPhotos();
        
        findViewById(R.id.ic_nav).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
        // Thumbnails 1 to 5 select gallery positions 0 to 4 with animation. The gallery's
        // selection listener, set in loadPhotos, then updates currentPic, the dots and the cover
        // button.
        findViewById(R.id.thumbnail_1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MyGallery)findViewById(R.id.myphoto_image_view)).setSelection(0, true);
			}
		});
        findViewById(R.id.thumbnail_2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MyGallery)findViewById(R.id.myphoto_image_view)).setSelection(1, true);
			}
		});
        findViewById(R.id.thumbnail_3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MyGallery)findViewById(R.id.myphoto_image_view)).setSelection(2, true);
			}
		});
        findViewById(R.id.thumbnail_4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MyGallery)findViewById(R.id.myphoto_image_view)).setSelection(3, true);
			}
		});
        findViewById(R.id.thumbnail_5).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MyGallery)findViewById(R.id.myphoto_image_view)).setSelection(4, true);
			}
		});
        // Sends type "cover" for the selected photo. The selection listener hides this button at
        // position 0.
        findViewById(R.id.set_photo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					updatePhotos("cover");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
        // Sends type "delete" for the selected photo; updatePhotos first moves currentPic back one
        // place.
        findViewById(R.id.delete_photo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					updatePhotos("delete");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
        // The empty-state view and the four add icons, which loadPhotos shows only in empty slots,
        // all open the same source popup.
        findViewById(R.id.myphoto_noimage_view).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadPhotoDialog();
			}
		});
        findViewById(R.id.add_photo_icon2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadPhotoDialog();
			}
		});
        findViewById(R.id.add_photo_icon3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadPhotoDialog();
			}
		});
        findViewById(R.id.add_photo_icon4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadPhotoDialog();
			}
		});
        findViewById(R.id.add_photo_icon5).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uploadPhotoDialog();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1003 comes from FbAlbumSelectActivity. No data is read here: the views switch to
		// the progress state, which loadPhotos undoes on success, and -1 makes the reload select
		// the last photo.
		if(requestCode == 1003 && resultCode == Activity.RESULT_OK) {
			findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
			findViewById(R.id.root).setVisibility(View.GONE);
			findViewById(R.id.myphoto_noimage_view).setVisibility(View.GONE);
			currentPic = -1;
			loadPhotos();
		}
		else if(requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Code 1001 comes from NewPicturePreviewActivity, which returns the file path in its
            // extras under "result_path"; those extras must be non-null.
            if(data != null) {
                findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                findViewById(R.id.root).setVisibility(View.GONE);
                findViewById(R.id.myphoto_noimage_view).setVisibility(View.GONE);
                currentPic = -1;
                String imageLocation = data.getExtras().getString("result_path");
                uploadImage(imageLocation);
            } else
                Toast.makeText(this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
        }
        else if(requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                findViewById(R.id.root).setVisibility(View.GONE);
                findViewById(R.id.myphoto_noimage_view).setVisibility(View.GONE);
                // Code 1002 comes from the gallery pick. The content Uri is turned into a file
                // path through the MediaStore DATA column, and each step checks the cursor for
                // null. A null cursor leaves picturePath null and falls into the retry branch
                // below.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                int columnIndex = 0;
                if (cursor != null) {
                    columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                }
                String picturePath = null;
                if (cursor != null) {
                    picturePath = cursor.getString(columnIndex);
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The progress state was already shown above, so loadPhotos is called to bring the
                // list back even though nothing was uploaded.
                if (picturePath == null) {
                    Toast.makeText(this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
                    loadPhotos();
                    return;
                }
                // currentPic is set to -1 only once a path exists, so a failed pick keeps the
                // previous selection.
                currentPic = -1;
                uploadImage(picturePath);
            } else
                Toast.makeText(this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * Uploads the file at path, then reloads or repeats the upload depending on the server's
	 * "success" value. Preferences are read again here, and "network_state" must be true before
	 * any request is sent.
	 */
	private void uploadImage(final String path) {
		sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		if(sharedPreferences.getBoolean("network_state", false)){
			final HttpHelper util = new HttpHelper(this);
			AsyncHttpClient client = new AsyncHttpClient();
			// Both credentials default to the empty string when they are not stored.
			client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
			RequestParams params = new RequestParams();
			// Every upload carries the fixed type value "com".
			params.put("type", "com");
			// An empty photo is not sent: a zero-length file, or one that does not exist (its
			// length is 0), gets the "Could not get image" toast below and the list reloads.
			if(new File(path).length() > 0){
				// getAuthParams returns the params object that is posted, so the photo is attached
				// to that object and not to params.
				RequestParams rp = util.getAuthParams(params);
				try {
					// If the file cannot be opened, the exception is printed and the request is
					// still posted without a "photo" part.
					rp.put("photo", new File(path));
				} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				client.post("https://www.photoshare.example/v2/homev1/qq_add_photo.php", rp , new AsyncHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] header, byte[] response) {
						try {
							// The body is parsed twice, and the two checks are independent. A
							// value of 10 calls onBlocked here. The second block still runs, and
							// because 10 is not 3 it also reloads the list.
							if ((new JSONObject(new ResponseHelper(NewPhotosActivity.this).getJSON(new String(response, "UTF-8")))).getInt("success") == 10) {
								new HttpHelper(NewPhotosActivity.this).onBlocked();
								}
						} catch (JSONException | UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						try{
							JSONObject jObj = new JSONObject(new ResponseHelper(NewPhotosActivity.this).getJSON(new String(response, "UTF-8")));
							// A value of 3 repeats the whole upload with the same path, including
							// the network check. This continues for as long as the server answers
							// 3. Any other value reloads the list.
							if(jObj.getInt("success")==3){
								uploadImage(path);
							}else{
								loadPhotos();
							}
						}catch(JSONException | UnsupportedEncodingException e){
							e.printStackTrace();
						}
					}
					// Only a 401 is handled, by HttpHelper's dialog; any other failure shows
					// nothing.
					public void onFailure(int statusCode, Header[] header,byte[] bytes, Throwable throwable) {
						if(statusCode==401){
							new HttpHelper(NewPhotosActivity.this).showDialog();
						}
					}
				});
			}else{
				Toast.makeText(this, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
				loadPhotos();
			}
		}else{
			Toast.makeText(NewPhotosActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later." , Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int code, @NonNull String[] pms, @NonNull int[] results) {
		// Code 0 is the request made by the popup's gallery option, for read and then write
		// storage. The gallery opens only if exactly two results come back and both are granted.
		// Otherwise a dialog offers app settings or cancel.
		if(code == 0)
			if(results.length == 2 && results[0] == PackageManager.PERMISSION_GRANTED && results[1] == PackageManager.PERMISSION_GRANTED) {
				try {
					galleryIntent();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else
				new MaterialDialog.Builder(this).content("App needs access to external storage to pick a file").positiveText("GRANT").negativeText("CANCEL").autoDismiss(false).callback(new MaterialDialog.Callback() {
					@Override
					public void onNegative(MaterialDialog md) {
						// The popup was already dismissed before the request, so this back press
						// finishes the activity with RESULT_OK.
						onBackPressed();
					}

					@Override
					public void onPositive(MaterialDialog md) {
						// Opens this app's settings page so the user can grant storage access,
						// then leaves the activity the same way as cancel.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivity(intent);
						onBackPressed();
					}
				}).build().show();
		else
			super.onRequestPermissionsResult(code, pms, results);
	}

	/**
	 * Builds a full-screen popup with three photo sources. Each dismisses the popup and then
	 * starts an activity whose result onActivityResult tells apart by request code: 1001 for the
	 * preview screen, 1002 for the gallery and 1003 for the album picker.
	 */
	private void uploadPhotoDialog() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_photoupload, null);
		popupView.findViewById(R.id.fromcam_clickable).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

				try {
					// The preview activity's result carries the file path, read under code 1001.
					startActivityForResult(new Intent(NewPhotosActivity.this, NewPicturePreviewActivity.class), 1001);
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		popupView.findViewById(R.id.fromgal_clickable).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

				// Both storage permissions must already be granted to open the gallery directly.
				// Otherwise they are requested with code 0, and onRequestPermissionsResult opens
				// the gallery once both are granted.
				if(ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
					try {
						galleryIntent();
					} catch(Exception exe){
						exe.printStackTrace();
					}
				else
					ActivityCompat.requestPermissions(NewPhotosActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
			}
		});
		popupView.findViewById(R.id.fromfb_clickable).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startActivityForResult(new Intent(NewPhotosActivity.this, FbAlbumSelectActivity.class), 1003);
			}
		});

		// MATCH_PARENT in both directions and Gravity.FILL make the popup cover the whole window,
		// anchored to the decor view.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Asks the system picker for an image from external storage. The result under 1002 holds a
	 * content Uri, which onActivityResult turns into a file path.
	 */
	private void galleryIntent() {
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, 1002);
	}

	/**
	 * Posts a change of kind type, "cover" or "delete", for the photo selected in the gallery, and
	 * reloads the list when the server answers 1. A missing index in photosList throws
	 * JSONException, which the button listeners catch and print.
	 */
	private void updatePhotos(final String type) throws JSONException {
		if(sharedPreferences.getBoolean("network_state", false)){
			
			final HttpHelper util = new HttpHelper(this);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
			RequestParams params = new RequestParams();
			params.put("type", type);
			// currentPic moves back one place before the request, so the reload selects the photo
			// before the deleted one. For example, deleting position 3 reselects 2, while position
			// 0 stays 0. This change happens even if the request then fails.
			if(type.equals("delete") && currentPic != 0)
				currentPic = currentPic-1;
			// img_id comes from the gallery's selected position, not from currentPic, which may
			// have just been decremented.
			params.put("img_id", photosList.getJSONObject(((MyGallery)findViewById(R.id.myphoto_image_view)).getSelectedItemPosition()).getString("img_id"));
			client.post("https://www.photoshare.example/v2/homev1/qq_photos_edit.php", util.getAuthParams(params) , new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] header, byte[] response) {
					try {
						if ((new JSONObject(new ResponseHelper(NewPhotosActivity.this).getJSON(new String(response, "UTF-8")))).getInt("success") == 10) {
							new HttpHelper(NewPhotosActivity.this).onBlocked();
						}
					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try{
						JSONObject jObj = new JSONObject(new ResponseHelper(NewPhotosActivity.this).getJSON(new String(response, "UTF-8")));
						// Only a value of 1 changes the view. A cover change resets the selection
						// to position 0, while a delete keeps the decremented currentPic.
						if(jObj.getInt("success")==1){
							findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
			    			findViewById(R.id.root).setVisibility(View.GONE);
			    			findViewById(R.id.myphoto_noimage_view).setVisibility(View.GONE);
			    			if(type.equals("cover")){
				    			currentPic = 0;
				    		}
			    			loadPhotos();
						}
					}catch(JSONException | UnsupportedEncodingException e){
						e.printStackTrace();
					}
				}
				public void onFailure(int statusCode, Header[] header,byte[] bytes, Throwable throwable) {
					// Status 0 means no HTTP response was received, so the connection message is
					// shown, as for the list. A 401 shows the credentials dialog instead.
					if(statusCode==0){
						Toast.makeText(NewPhotosActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later." , Toast.LENGTH_SHORT).show();
					}else{
						if(statusCode==401){
							new HttpHelper(NewPhotosActivity.this).showDialog();
						}
					}
				}
			});
		}else{
			Toast.makeText(NewPhotosActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later." , Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Fetches the photo list and rebuilds the whole screen from it: thumbnails, dots, add icons,
	 * the gallery adapter and its selection. This is the step every upload and edit ends with, and
	 * it is also the only place that hides the progress view and shows root again.
	 */
	private void loadPhotos(){
		if(sharedPreferences.getBoolean("network_state", false)){
	    	final HttpHelper util = new HttpHelper(NewPhotosActivity.this);
	    	AsyncHttpClient client = new AsyncHttpClient();
	    	client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
	    	RequestParams params = util.getAuthParams(new RequestParams());
	    	client.post("https://www.photoshare.example/v2/homev1/qq_photos.php", params , new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, Header[] header, byte[] response) {
					try {
						if ((new JSONObject(new ResponseHelper(NewPhotosActivity.this).getJSON(new String(response, "UTF-8")))).getInt("success") == 10) {
							new HttpHelper(NewPhotosActivity.this).onBlocked();
						}
					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						JSONObject jMobj = new JSONObject(new ResponseHelper(NewPhotosActivity.this).getJSON(new String(response, "UTF-8")));
		                // getString turns a numeric 1 into "1", so a number and a string both pass
		                // this check.
		                if(jMobj.getString("success").equals("1")) {           		
		                	
		                	// With a count of 0 only the empty state is shown. photosList and the
		                	// adapter keep their earlier contents.
		                	if (jMobj.getInt("myphotos_count") == 0){
		                		findViewById(R.id.thumbnail_block).setVisibility(View.GONE);
		                		findViewById(R.id.bottom_icons).setVisibility(View.GONE);
		                		findViewById(R.id.myphoto_image_view).setVisibility(View.GONE);
		                		findViewById(R.id.myphoto_noimage_view).setVisibility(View.VISIBLE);
		                	} else {
		                		findViewById(R.id.thumbnail_block).setVisibility(View.VISIBLE);
		                		findViewById(R.id.bottom_icons).setVisibility(View.VISIBLE);
		                		findViewById(R.id.myphoto_image_view).setVisibility(View.VISIBLE);
		                		findViewById(R.id.myphoto_noimage_view).setVisibility(View.GONE);
		                		photosList = jMobj.getJSONArray("response");
		                		// Only lengths 1 to 5 are handled; any other length leaves the
		                		// thumbnails, dots and icons as they were. Each case loads and
		                		// shows the first n thumbnails and makes dot 1 VISIBLE. Dots 2 to
		                		// n are INVISIBLE so they keep their space, and the rest are GONE.
		                		// Add icon k is shown only when slot k has no photo, so three
		                		// photos leave icons 4 and 5 visible.
		                		switch(photosList.length()){
		                		case 1:
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(0).getString("image"), (ImageView)findViewById(R.id.thumbnail_1));
		                			findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_2).setVisibility(View.GONE);
		                			findViewById(R.id.thumbnail_3).setVisibility(View.GONE);
		                			findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
		                			findViewById(R.id.thumbnail_5).setVisibility(View.GONE);
		                			findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
		                			findViewById(R.id.indicator_2).setVisibility(View.GONE);
		                			findViewById(R.id.indicator_3).setVisibility(View.GONE);
		                			findViewById(R.id.indicator_4).setVisibility(View.GONE);
		                			findViewById(R.id.indicator_5).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon2).setVisibility(View.VISIBLE);
		                			findViewById(R.id.add_photo_icon3).setVisibility(View.VISIBLE);
		                			findViewById(R.id.add_photo_icon4).setVisibility(View.VISIBLE);
		                			findViewById(R.id.add_photo_icon5).setVisibility(View.VISIBLE);
		                			break;
		                		case 2:
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(0).getString("image"), (ImageView)findViewById(R.id.thumbnail_1));
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(1).getString("image"), (ImageView)findViewById(R.id.thumbnail_2));
		                			findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_3).setVisibility(View.GONE);
		                			findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
		                			findViewById(R.id.thumbnail_5).setVisibility(View.GONE);
		                			findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
		                			findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
		                			findViewById(R.id.indicator_3).setVisibility(View.GONE);
		                			findViewById(R.id.indicator_4).setVisibility(View.GONE);
		                			findViewById(R.id.indicator_5).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon2).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon3).setVisibility(View.VISIBLE);
		                			findViewById(R.id.add_photo_icon4).setVisibility(View.VISIBLE);
		                			findViewById(R.id.add_photo_icon5).setVisibility(View.VISIBLE);
		                			break;
		                		case 3:
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(0).getString("image"), (ImageView)findViewById(R.id.thumbnail_1));
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(1).getString("image"), (ImageView)findViewById(R.id.thumbnail_2));
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(2).getString("image"), (ImageView)findViewById(R.id.thumbnail_3));
		                			findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_4).setVisibility(View.GONE);
		                			findViewById(R.id.thumbnail_5).setVisibility(View.GONE);
		                			findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
		                			findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
		                			findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
		                			findViewById(R.id.indicator_4).setVisibility(View.GONE);
		                			findViewById(R.id.indicator_5).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon2).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon3).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon4).setVisibility(View.VISIBLE);
		                			findViewById(R.id.add_photo_icon5).setVisibility(View.VISIBLE);
		                			break;
		                		case 4:
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(0).getString("image"), (ImageView)findViewById(R.id.thumbnail_1));
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(1).getString("image"), (ImageView)findViewById(R.id.thumbnail_2));
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(2).getString("image"), (ImageView)findViewById(R.id.thumbnail_3));
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(3).getString("image"), (ImageView)findViewById(R.id.thumbnail_4));
		                			findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_5).setVisibility(View.GONE);
		                			findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
		                			findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
		                			findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
		                			findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
		                			findViewById(R.id.indicator_5).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon2).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon3).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon4).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon5).setVisibility(View.VISIBLE);
		                			break;
		                		case 5:
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(0).getString("image"), (ImageView)findViewById(R.id.thumbnail_1));
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(1).getString("image"), (ImageView)findViewById(R.id.thumbnail_2));
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(2).getString("image"), (ImageView)findViewById(R.id.thumbnail_3));
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(3).getString("image"), (ImageView)findViewById(R.id.thumbnail_4));
		                			ImageLoader.getInstance().displayImage(photosList.getJSONObject(4).getString("image"), (ImageView)findViewById(R.id.thumbnail_5));
		                			findViewById(R.id.thumbnail_1).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_2).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_3).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_4).setVisibility(View.VISIBLE);
		                			findViewById(R.id.thumbnail_5).setVisibility(View.VISIBLE);
		                			findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
		                			findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
		                			findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
		                			findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
		                			findViewById(R.id.indicator_5).setVisibility(View.INVISIBLE);
		                			findViewById(R.id.add_photo_icon2).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon3).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon4).setVisibility(View.GONE);
		                			findViewById(R.id.add_photo_icon5).setVisibility(View.GONE);
		                			break;
		               			}	
		                		((MyGallery)findViewById(R.id.myphoto_image_view)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
									public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
										
										currentPic = position;
										
										if(position == 0)
											findViewById(R.id.set_photo).setVisibility(View.GONE);
										else
											findViewById(R.id.set_photo).setVisibility(View.VISIBLE);
										
										switch(photosList.length()){
										case 1:
											findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_2).setVisibility(View.GONE);
					                		findViewById(R.id.indicator_3).setVisibility(View.GONE);
					                		findViewById(R.id.indicator_4).setVisibility(View.GONE);
					                		findViewById(R.id.indicator_5).setVisibility(View.GONE);
					                		switch(position){
					                		case 0:
					                			findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
												break;
					                		}
					                		break;
										case 2:
					                		findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_3).setVisibility(View.GONE);
					                		findViewById(R.id.indicator_4).setVisibility(View.GONE);
					                		findViewById(R.id.indicator_5).setVisibility(View.GONE);
					                		switch(position){
					                		case 0:
					                			findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
												break;
					                		case 1:
					                			findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
												break;
					                		}
					                		break;
										case 3:
					                		findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_4).setVisibility(View.GONE);
					                		findViewById(R.id.indicator_5).setVisibility(View.GONE);
					                		switch(position){
					                		case 0:
					                			findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
												break;
					                		case 1:
					                			findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
												break;
					                		case 2:
					                			findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
												break;
					                		}
					                		break;
										case 4:
					                		findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_5).setVisibility(View.GONE);
					                		switch(position){
					                		case 0:
					                			findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
												break;
					                		case 1:
					                			findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
												break;
					                		case 2:
					                			findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
												break;
					                		case 3:
					                			findViewById(R.id.indicator_4).setVisibility(View.VISIBLE);
												break;
					                		}
					                		break;
										case 5:
					                		findViewById(R.id.indicator_1).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_2).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_3).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_4).setVisibility(View.INVISIBLE);
					                		findViewById(R.id.indicator_5).setVisibility(View.INVISIBLE);
					                		switch(position){
					                		case 0:
					                			findViewById(R.id.indicator_1).setVisibility(View.VISIBLE);
												break;
					                		case 1:
					                			findViewById(R.id.indicator_2).setVisibility(View.VISIBLE);
												break;
					                		case 2:
					                			findViewById(R.id.indicator_3).setVisibility(View.VISIBLE);
												break;
					                		case 3:
					                			findViewById(R.id.indicator_4).setVisibility(View.VISIBLE);
												break;
					                		case 4:
					                			findViewById(R.id.indicator_5).setVisibility(View.VISIBLE);
												break;
					                		}
					                		break;
										}
									}
									public void onNothingSelected(AdapterView<?> parent) {}
				                });
		                		// The adapter must be set after photosList is replaced, since
		                		// getCount and getView read that field directly.
		                		mAdapter = new PhotosAdapter();
		                		((MyGallery)findViewById(R.id.myphoto_image_view)).setAdapter(mAdapter);
		                		// -1, set before uploads, selects the last position: with 4 photos
		                		// that is getCount()-1 = 3.
		                		if(currentPic == -1){
		                			((MyGallery)findViewById(R.id.myphoto_image_view)).setSelection(mAdapter.getCount()-1);
		                		}else{
		                			// Any exception from restoring the saved position is ignored,
		                			// and the gallery keeps the selection it has after setAdapter.
		                			try{
		                				((MyGallery)findViewById(R.id.myphoto_image_view)).setSelection(currentPic);
		                			}catch(Exception e){
		                				
		                			}
		                		}
		                	}
		                	// These two lines are reached only when success is "1", so any other
		                	// value leaves the progress view showing.
		                	findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
		        			findViewById(R.id.root).setVisibility(View.VISIBLE);
		        			// Applies the empty-state choice from the count once more; if the
		        			// count cannot be read, the empty view is shown.
		        			try{
		        				if(jMobj.getInt("myphotos_count") == 0){
		        					findViewById(R.id.myphoto_noimage_view).setVisibility(View.VISIBLE);
		        				}else{
		        					findViewById(R.id.myphoto_noimage_view).setVisibility(View.GONE);
		        				}
		        			}catch(Exception e){
		        				findViewById(R.id.myphoto_noimage_view).setVisibility(View.VISIBLE);
		        			}
		                }
		            }catch(JSONException | UnsupportedEncodingException e){
		                e.printStackTrace();
		            }
				}
				
				public void onFailure(int statusCode, Header[] header,byte[] bytes, Throwable throwable){
					// Status 0 means no HTTP response was received, so the connection message is
					// shown. A 401 shows the credentials dialog.
					if(statusCode==0){
						Toast.makeText(NewPhotosActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later." , Toast.LENGTH_SHORT).show();
					}else{
						if(statusCode==401){
							new HttpHelper(NewPhotosActivity.this).showDialog();
						}
					}
				}
			});
		}else{
			Toast.makeText(NewPhotosActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later." , Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Feeds the gallery from photosList. Position i maps to array index i, and the item is that
	 * entry's "image" URL.
	 */
	class PhotosAdapter extends BaseAdapter{
    	class ViewHolder{
            ImageView img;
            View underReview;
        }
		
		@Override
		public int getCount() {
			// A null photosList throws inside the try, so the count is 0 and the gallery stays
			// empty.
			try{
				return photosList.length();
			}catch(Exception e){
				return 0;
			}
		}
		@Override
		public Object getItem(int position) {
			try {
				// Returns null when the entry or its "image" key is missing.
				return (photosList.getJSONObject(position).getString("image"));
			} catch (JSONException e) {
				return null;
			}
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
            // Inflated views are reused through a ViewHolder kept in the tag, so each view does
            // its findViewById calls only once.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(NewPhotosActivity.this).inflate(R.layout.viewpager_photo_1, parent, false);
                holder.img = (ImageView) view.findViewById(R.id.viewpager_pic);
                holder.underReview = view.findViewById(R.id.myphoto_validation);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try{
            	// The overlay is shown when "photostatus" is 0 and hidden for any other value. If
            	// anything here throws, the exception is printed and a reused view keeps its
            	// previous image and overlay.
            	ImageLoader.getInstance().displayImage((String)getItem(position), holder.img);
	            if(photosList.getJSONObject(position).getInt("photostatus") == 0)
	            	holder.underReview.setVisibility(View.VISIBLE);
	            else
	            	holder.underReview.setVisibility(View.GONE);
            }catch (Exception e){
            	e.printStackTrace();
            }
            return view;
		}
	}
}
