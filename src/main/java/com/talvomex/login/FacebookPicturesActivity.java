/*
 * Lets the user pick a photo from their Facebook profile album and returns its full-size URL.
 * onCreate shows a progress wheel over a hidden grid and starts a login. A successful login
 * requests the albums; the first album whose name contains "Profile" then has its photos
 * requested, and these fill photosList, which backs the grid. Tapping a photo returns its source
 * URL as the result extra "imagepath" and also stores it in PhotoRequestsActivity's static field,
 * then finishes. The session is logged out after the photos load, on back press and from the back
 * icon; a missing or empty album shows a dialog that closes the screen.
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.talvomex.FasterImageView;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.R;
import com.talvomex.adapters.FbPicturesAdapter;
import com.talvomex.beanclass.FbPicturesBean;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.materialdialog.MaterialDialogCompat;
import com.talvomex.messagesinfo.PhotoRequestsActivity;
import com.talvomex.utils.MemoryMgmtUtils;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Album;
import com.sromku.simple.fb.listeners.OnAlbumsListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPicturesActivity extends Activity {
	
	/**
	 * This field is static; each new instance replaces it, and it is cleared when the instance
	 * that set it is destroyed.
	 */
	public static FbPicturesAdapter fbAdapter;
	GridView fbPicGridView;
	String albumType, albumId;
	/**
	 * Set once a profile album is found; while it stays false, getAlbumsList shows the no-photos
	 * dialog.
	 */
	boolean havePictures;
	protected int currentNode;
	protected int fullLength;
	ArrayList<String> albumsList = new ArrayList<String>();
	/**
	 * Backs the grid: the adapter and the click handler both read this list, so a grid position is
	 * an index into it.
	 */
	ArrayList<FbPicturesBean> photosList = new ArrayList<FbPicturesBean>();
	MaterialishProgressWheel fbProgressBar;
	
	private SimpleFacebook mSimpleFacebook;
	/**
	 * A no-op listener passed to every logout call, so logout results are ignored.
	 */
	public static OnLogoutListener mOnLogoutListener = new OnLogoutListener()
	{
	    @Override
	    public void onLogout()
	    {
	    }
	};
	
	/**
	 * Reads the whole stream as text in the platform default charset and adds a newline after each
	 * line, so "a\nb" becomes "a\nb\n". The stream is closed in every case, and on an IOException
	 * the text read so far is returned.
	 */
	public static String convertStreamToStringMail(InputStream is)
	{
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}

	final OnAlbumsListener onAlbumsRequestListener = new OnAlbumsListener() {
	    @Override
	    public void onComplete(List<Album> albums)
	    {
	    	Bundle bundle = new Bundle();
	    	bundle.putString("fields", "source,picture");
	    	bundle.putString("date_format", "U");
	
	    	GraphRequest mAsyncRunner = new GraphRequest(mSimpleFacebook.getAccessToken(),albumId + "/photos", bundle, HttpMethod.GET, new GraphRequest.Callback() {
	          
				@Override
				public void onCompleted(GraphResponse response) {
					try {
						ArrayList<String> pictureList = new ArrayList<String>();  
	            		JSONObject photoJsonObject = response.getJSONObject();
	    		        JSONArray jsonArray = photoJsonObject.getJSONArray("data");
	
	    		        for (int i = 0; i < jsonArray.length(); i++)
	    		        {
	    		          JSONObject jsonObjectTemp = (JSONObject) jsonArray.get(i);
	    		          String urlSource = jsonObjectTemp.getString("source");
	    		          pictureList.add(urlSource);
	    		        }
	    		      } catch(Exception e) { 
	    			  e.printStackTrace();}
			}
	        });
	    	mAsyncRunner.executeAsync();
	    }
	    
	    @Override
	    public void onThinking()
	    {
	    }

	    @Override
	    public void onFail(String reason)
	    {
	    }

	    @Override
	    public void onException(Throwable throwable)
	    {
	    }
	};
	/**
	 * Only onLogin moves the load forward. A failure, an exception or a cancel leaves the progress
	 * wheel showing.
	 */
	private OnLoginListener mOnLoginListener = new OnLoginListener()
	{
	    

	    @Override
	    public void onFail(String reason)
	    {
	        Log.w("", "Failed to login");
	    }

	    @Override
	    public void onException(Throwable throwable)
	    {
	    }

		@Override
		public void onLogin(String accessToken, List<Permission> acceptedPermissions,
				List<Permission> declinedPermissions) {
			 getAlbumsList();
		}

		@Override
		public void onCancel() {
			
		}
	};
	
	/**
	 * Requests the user's albums with the token from login. The callback runs when the response
	 * arrives and picks the album to load.
	 */
	protected void getAlbumsList()
	{
		Bundle bundle = new Bundle();
		bundle.putString("date_format", "U");
		GraphRequest mAsyncRunner = new GraphRequest(mSimpleFacebook.getAccessToken(),"me/albums", bundle, HttpMethod.GET, new GraphRequest.Callback() {
 
			@Override
			public void onCompleted(GraphResponse response) {
				try {
					JSONObject albumObject = response.getJSONObject();
					// A response with no JSON, such as a failed request, is turned into a
					// JSONException so it takes the same path as bad data. havePictures stays
					// false, and the dialog below closes the screen.
					if (albumObject == null) throw new JSONException("No album data");
					JSONArray jsonArray = albumObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jSONObject = (JSONObject) jsonArray.get(i);
						String albumName = jSONObject.getString("name");

						// Case-sensitive substring match: "Profile Pictures" matches and "profile
						// pics" does not. The first match wins and the loop stops.
						if (albumName.contains("Profile")) {
							albumId = jSONObject.getString("id");
							havePictures = true;
							getProfilePhotosList();
							break;
						}

					}
					
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Reached when no album matches, no data came back or the JSON was bad; OK
				// finishes the activity.
				if (!havePictures) {
					new MaterialDialog.Builder(
							FacebookPicturesActivity.this)
							.content("No Photos Available")
							.title("Facebook Pictures")
							.positiveText("OK")
							.callback(new MaterialDialog.Callback() {

								@Override
								public void onPositive(MaterialDialog dialog) {
									dialog.dismiss();
									finish();
									overridePendingTransition(
											R.anim.pull_in_left,
											R.anim.push_out_right);
								}

								@Override
								public void onNegative(MaterialDialog dialog) {
								}
							}).build().show();

				}
            }
        });
		mAsyncRunner.executeAsync(); 
	}
	
	 /**
	  * Needs albumId, which getAlbumsList sets. Asks for each photo's id, thumbnail ("picture")
	  * and full image ("source"), then fills photosList.
	  */
	 protected void getProfilePhotosList() {
			String fields = "source,id,picture";
			Bundle parameters = new Bundle();
			parameters.putString("fields", fields);
			GraphRequest mAsyncRunner = new GraphRequest(mSimpleFacebook.getAccessToken(), "/" + albumId+ "/photos", parameters, HttpMethod.GET, new GraphRequest.Callback() {
	                 

				@Override
				public void onCompleted(GraphResponse response) {
					try {
						JSONObject photoJsonObject = response.getJSONObject();
						if (photoJsonObject == null) throw new JSONException("No photo data");
						JSONArray jsonArray = photoJsonObject.getJSONArray("data");

						// An album with no photos shows a dialog that cannot be cancelled, and its
						// OK finishes the activity. The code after this if/else still runs, so the
						// empty grid is shown behind the dialog.
						if (jsonArray.length() == 0) {
						MaterialDialogCompat.Builder alertDialogBuilder = new MaterialDialogCompat.Builder(
								FacebookPicturesActivity.this);

						alertDialogBuilder.setTitle("Facebook Pictures");

						alertDialogBuilder
								.setMessage("No Photos Available")
								.setCancelable(false)
								.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int id) {
										finish();
										overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
										dialog.dismiss();
									}
								});
						Dialog loginAlertDialog = alertDialogBuilder.create();
						loginAlertDialog.show();
						}

						else {
							// Each photo needs both "picture" and "source". A missing key throws
							// JSONException and sends the whole load to the catch below.
							for (int i = 0; i < jsonArray.length(); i++) {
								
								JSONObject json_data = jsonArray.getJSONObject(i);
								FbPicturesBean picturesBean = new FbPicturesBean();
								picturesBean.setFbPicturePath(json_data.getString("picture"));
								picturesBean.setFbSourcePath(json_data.getString("source"));
								photosList.add(picturesBean);
							}
						}
						
						// Replaces the empty adapter from onCreate with one over the filled list
						// and stores it in the static field.
						fbAdapter = new FbPicturesAdapter(FacebookPicturesActivity.this, photosList);
						fbPicGridView.setAdapter(fbAdapter);
						fbProgressBar.setVisibility(View.GONE);
						fbPicGridView.setVisibility(View.VISIBLE);
						// The photo data has already been fetched at this point, so the session is
						// logged out right away.
						mSimpleFacebook.logout(mOnLogoutListener);
					} catch (JSONException e) {
						e.printStackTrace();
						// Drops any photos added before the error, hides the wheel, shows the grid
						// and reports the failure in a toast.
						photosList.clear();
						fbProgressBar.setVisibility(View.GONE);
						fbPicGridView.setVisibility(View.VISIBLE);
						Toast.makeText(FacebookPicturesActivity.this, "Photos could not be loaded", Toast.LENGTH_SHORT).show();
						mSimpleFacebook.logout(mOnLogoutListener);
					}
			}
	        });
			mAsyncRunner.executeAsync(); 
		}

	
	
	/**
	 * Passes the result to SimpleFacebook so the login started in onCreate can reach
	 * mOnLoginListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // Simple Facebook
	    mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Logout errors are printed and ignored, so the screen still closes with the exit animation.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		try {
		mSimpleFacebook.logout(mOnLogoutListener);
		}catch (Exception e) {
			e.printStackTrace();
		}
		finish();
		overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
		
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry animation; every exit in this class uses the matching pull_in_left/push_out_right
        // pair.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        
		setContentView(R.layout.facebook_pictures_layout);

		fbPicGridView =(GridView)findViewById(R.id.fb_pic_gridview);
		fbPicGridView.setVisibility(View.GONE);
		
		fbProgressBar =(MaterialishProgressWheel)findViewById(R.id.fb_pic_progress_bar);
		fbProgressBar.setVisibility(View.VISIBLE);
		
		// The grid starts with an empty adapter until the photo request fills the list.
		photosList = new ArrayList<FbPicturesBean>();
		fbAdapter = new FbPicturesAdapter(FacebookPicturesActivity.this, photosList);
		fbPicGridView.setAdapter(fbAdapter);
		
		fbPicGridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			  // Indexing photosList directly works because the grid's adapter is built from this
			  // same list.
			  String imagePath = photosList.get(position).getFbSourcePath();
			  Intent returnIntent = new Intent();
			  returnIntent.putExtra("imagepath",imagePath);
			  PhotoRequestsActivity.facebookImagePath = imagePath;
			  setResult(RESULT_OK,returnIntent);        
			  finish();
			  overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			  
		  } 
		});
		
		FasterImageView fbBackImageView = (FasterImageView) findViewById(R.id.fb_custom_title_bar_left_home_icon);

		fbBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
				mSimpleFacebook.logout(mOnLogoutListener);
				}catch (Exception e) {
					e.printStackTrace();
				}
				finish();
				overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
			
			}
		});
		
		// Login is started last, after the views and listeners it leads to are set up; a
		// successful login calls getAlbumsList.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		mSimpleFacebook.login(mOnLoginListener);
	}

	@Override
	protected void onDestroy() {
		if (fbAdapter == fbPicGridView.getAdapter()) {
			fbAdapter = null;
		}
		MemoryMgmtUtils memoryMgmtUtils = new MemoryMgmtUtils();
     	memoryMgmtUtils.unbindDrawables(getWindow().getDecorView().findViewById(android.R.id.content));
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Gets the SimpleFacebook instance again for this activity on each resume.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
	}

}
