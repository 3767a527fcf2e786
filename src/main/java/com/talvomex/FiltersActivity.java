/*
 * Loads the user's filter settings from the server, shows them on a range bar and five toggle
 * buttons, and posts edited values back. The settings are an age range and up to five relationship
 * statuses. onCreate binds the views, attaches toggle listeners that mirror each button into a
 * boolean field, attaches the save handler, builds the custom action bar and finally calls
 * getData. getData opens the "MyPref" preferences that save later reads, then fetches the stored
 * filters if the saved network flag is set. Both requests send Basic credentials from preferences
 * through HttpHelper's auth parameters; a successful save returns RESULT_OK and closes with a
 * slide animation.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.constants.Constants;
import com.talvomex.rangeseekbar.RangeSeekBar;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FiltersActivity extends Activity {

    
    /**
     * One flag per status toggle. The listeners and the server load keep these in step with the
     * buttons, and save reads the flags, not the buttons.
     */
    protected boolean mMarried,mSeparated,mSingle,mDivorced,mWidowed;
 
    
    private RangeSeekBar ageRange;
    TextView saveBtn;
    ToggleButton singleBtn,widowedBtn,marriedBtn,divorcedBtn,separatedBtn;

    private SharedPreferences sharedPreferences;
    private FasterImageView actionbarHomeImage;
    private FasterImageView actionbarHomeImageInvisible;
    private TextView actionbarHomeCountTextView;
    private TextView actionbarTitleTextView;
    private RelativeLayout rightArrowLayout;
    private TextView actionbarSubTitleTextView;
    TextView ageError,statusError;
    
    /**
     * Age bounds read from the server. Only getData writes them, and save reads the bar instead.
     */
    protected int age1,age2;
    
    
    /**
     * Starts a Flurry session here and ends it in onStop, so each visible period of the screen is
     * one session.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	FlurryAgent.onStartSession(this);
    }
    
    
    
   @Override
   protected void onStop() {
   	super.onStop();
   	FlurryAgent.onEndSession(this);
   }
    
    
    /**
     * finish comes first and the transition override after it, so the screen leaves with the slide
     * animation. Any exception is only printed.
     */
    protected void close() {
        try {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the shared action bar layout: the title becomes "Preferences", the subtitle and home
     * icon are hidden and the back arrow is shown. Tapping the arrow sets RESULT_CANCELED before
     * closing, so the caller sees the filters were left unsaved.
     */
    private void customActionBar() {
        try {
            rightArrowLayout = (RelativeLayout) findViewById(R.id.actionbar_right_arrow_icon_layout);

            actionbarHomeCountTextView = (TextView) findViewById(R.id.actionbar_left_notifcation_textview);

            actionbarTitleTextView = (TextView) findViewById(R.id.actionbar_title_textview);
            actionbarTitleTextView.setText("Preferences");

            actionbarSubTitleTextView = (TextView) findViewById(R.id.actionbar_sub_title_textview);
            actionbarSubTitleTextView.setVisibility(View.GONE);

            actionbarHomeImageInvisible = (FasterImageView) findViewById(R.id.actionbar_left_home_icon);
            actionbarHomeImageInvisible.setVisibility(View.GONE);

            actionbarHomeImage = (FasterImageView) findViewById(R.id.actionbar_left_home_back);
            actionbarHomeImage.setVisibility(View.VISIBLE);
            actionbarHomeImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setResult(RESULT_CANCELED);
                    close();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Must run before any save, because it assigns sharedPreferences, which the save handler
     * reads.
     */
    private void getData() {
    	  
        this.sharedPreferences = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // The stored "network_state" flag, false when absent, decides whether to call at all; no
        // live connectivity check happens here.
        boolean bl = this.sharedPreferences.getBoolean("network_state", false);
        if (bl) {
          
         
            String url = Constants.myFiltersUrl;
            AsyncHttpClient client = new AsyncHttpClient();
            // The credential is the lowercased stored username and the stored password joined by a
            // colon, then Base64-encoded. For example, "User1" and "pw" become the encoding of
            // "user1:pw".
            client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), 2));
            RequestParams params = new RequestParams();
            params.put("id", sharedPreferences.getString("userid", ""));

            client.post(url, new HttpHelper(this).getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Status 0 means no response was received
                    if (statusCode == 0) {
                       
                    	Toast.makeText(FiltersActivity.this, "No internet connection ", Toast.LENGTH_SHORT).show();

                    } else if (statusCode == 401) {
                        HttpHelper util = new HttpHelper(FiltersActivity.this);
                        util.showDialog();
                    } else {
                        try {
                            Toast.makeText(FiltersActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    JSONObject json;
                    try {
                        // The body is decoded as UTF-8 and passed through ResponseHelper.getJSON
                        // before parsing. A "success" of 10 triggers HttpHelper.onBlocked, but
                        // processing still continues below.
                        json = new JSONObject(new ResponseHelper(FiltersActivity.this).getJSON(new String(responseBody, "UTF-8")));
                        if (json.getInt("success") == 10) {
                            new HttpHelper(FiltersActivity.this).onBlocked();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    // The body is unwrapped a second time for field parsing. A parse failure or a
                    // missing key skips the whole update and leaves the controls as they were.
                    String str = null;
                    try {
                        str = new ResponseHelper(FiltersActivity.this).getJSON(new String(responseBody, "UTF-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    if (str != null) {
                        try {
                            final JSONObject response = new JSONObject(str);
                            // "success" is compared as a string. "1" and "2" both load the values;
                            // any other value, including "10", leaves the controls unchanged.
                            if (response.getString("success").equals("1")||response.getString("success").equals("2")) {

                                // Each flag is true only when its slot holds the exact capitalized
                                // label. For example, status2 "" or "married" makes mMarried
                                // false.
                                mSingle=(response.getString("status1").equals("Single"));
                                mMarried=(response.getString("status2").equals("Married"));
                                mDivorced=(response.getString("status3").equals("Divorced"));
                                mWidowed=(response.getString("status4").equals("Widowed"));
                                mSeparated=(response.getString("status5").equals("Separated"));
                             
                                // The ages arrive as strings and are parsed as decimal ints, so
                                // "25" becomes 25 before it is applied to the bar.
                                age1=Integer.parseInt(response.getString("age1"));
                                age2=Integer.parseInt(response.getString("age2"));
                                
                        		ageRange.setSelectedMinValue(age1);
                        		ageRange.setSelectedMaxValue(age2);
                        		
                        		// setChecked fires the toggle listeners. They set the same flags
                        		// again and hide the status error when a button turns on.
                        		singleBtn.setChecked(mSingle);
                        		marriedBtn.setChecked(mMarried);
                        		divorcedBtn.setChecked(mDivorced);
                        		widowedBtn.setChecked(mWidowed);
                        		separatedBtn.setChecked(mSeparated);
                                
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
        } else {
            Toast toast = Toast.makeText(this, "No internet connection " , Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
      
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        

        ageRange=(RangeSeekBar) findViewById(R.id.age_range_bar);
        saveBtn=(TextView) findViewById(R.id.filter_save_btn);
        singleBtn=(ToggleButton) findViewById(R.id.single);
        marriedBtn=(ToggleButton) findViewById(R.id.married);
        widowedBtn=(ToggleButton) findViewById(R.id.widowed);
        divorcedBtn=(ToggleButton) findViewById(R.id.divorced);
        separatedBtn=(ToggleButton) findViewById(R.id.separated);
        ageError=(TextView) findViewById(R.id.age_error_filter);
        FlurryAgent.onPageView();
        statusError=(TextView) findViewById(R.id.status_error_filter);
       
        
        // Each listener keeps its flag equal to the button state and hides the status error once a
        // status turns on. Turning a status off never shows the error again; only save does that.
        singleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSingle=isChecked;
				if(isChecked)
				{
					statusError.setVisibility(View.GONE);
				}
				
			}
		});
        marriedBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mMarried=isChecked;
				if(isChecked)
				{
					statusError.setVisibility(View.GONE);
				}
				
			}
		});
        widowedBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mWidowed=isChecked;
				if(isChecked)
				{
					statusError.setVisibility(View.GONE);
				}
				
			}
		});
        divorcedBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mDivorced=isChecked;
				if(isChecked)
				{
					statusError.setVisibility(View.GONE);
				}
				
			}
		});
        separatedBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSeparated=isChecked;
				if(isChecked)
				{
					statusError.setVisibility(View.GONE);
				}
				
			}
		});
        
       
        saveBtn.setOnClickListener(new View.OnClickListener() {			
        			
			@Override
			public void onClick(View v) {
				save();
				
			}
			
			// Both error labels are hidden first, so each tap shows only the problems found on
			// this attempt.
			private void save() {
				ageError.setVisibility(View.GONE);
				statusError.setVisibility(View.GONE);
				// At least one status must be selected and the age range must span 5 years
				if(!mSingle&&!mDivorced&&!mMarried&&!mWidowed&&!mSeparated)
				{
					// With no status chosen, the age span is checked too, so both errors can show
					// at once. For example, min 30 and max 33 give a span of 3 and show the age
					// error.
					if((ageRange.getSelectedMaxValue().intValue()-ageRange.getSelectedMinValue().intValue()<5))
					{
						ageError.setVisibility(View.VISIBLE);
					}
					statusError.setVisibility(View.VISIBLE);
					
				}
				else if(ageRange.getSelectedMaxValue().intValue()-ageRange.getSelectedMinValue().intValue()<5)
				{
					// Reached only when a status is set. A span of exactly 5 passes: 25 to 30 is
					// saved, while 25 to 29 shows this error.
					ageError.setVisibility(View.VISIBLE);
				}
				else{
		        
		        // Uses the same stored network flag as getData, not a live check.
		        boolean bl = sharedPreferences.getBoolean("network_state", false);
		        if (bl) {
		          
		            final String url = Constants.myFiltersSaveUrl;
		            AsyncHttpClient client = new AsyncHttpClient();
		            client.addHeader("Authorization", "Basic " + Base64.encodeToString((sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "")).getBytes(), 2));
		            RequestParams params = new RequestParams();
		            params.put("id", sharedPreferences.getString("userid", ""));
		            // The bar's selected values are sent as returned by its getters.
		            params.put("age1", ageRange.getSelectedMinValue());
		            params.put("age2", ageRange.getSelectedMaxValue());
		            // An unchecked status is sent as an empty string rather than left out, so all
		            // five keys are in every save request.
		            params.put("rstatus1", mSingle?"Single":"");
		            params.put("rstatus2", mMarried?"Married":"");
		            params.put("rstatus3", mDivorced?"Divorced":"");
		            params.put("rstatus4", mWidowed?"Widowed":"");
		            params.put("rstatus5", mSeparated?"Separated":"");
		            
		            client.post(url, new HttpHelper(FiltersActivity.this).getAuthParams(params), new AsyncHttpResponseHandler() {
		                @Override
		                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		                    // Status 0 means no response was received
		                    if (statusCode == 0) {
		                       
		                    	Toast.makeText(FiltersActivity.this, "No internet connection ", Toast.LENGTH_SHORT).show();

		                    } else if (statusCode == 401) {
		                        HttpHelper util = new HttpHelper(FiltersActivity.this);
		                        util.showDialog();
		                    } else {
		                        try {
		                            Toast.makeText(FiltersActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
		                        } catch (Exception e) {
		                            e.printStackTrace();
		                        }
		                    }
		                }

		                @Override
		                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		                    JSONObject json;
		                    // success starts at 0, so a body that fails to parse falls through to
		                    // the error toast below.
		                    int success = 0;
		                    try {
		                        json = new JSONObject(new ResponseHelper(FiltersActivity.this).getJSON(new String(responseBody, "UTF-8")));
		                        success = json.getInt("success");
		                        if (success == 10) {
		                            new HttpHelper(FiltersActivity.this).onBlocked();
		                        }
		                    } catch (JSONException e) {
		                        e.printStackTrace();
		                    } catch (UnsupportedEncodingException e1) {
		                        e1.printStackTrace();
		                    }
		                    // Here only 1 counts as saved, while getData also accepts 2. A value
		                    // of 10 shows nothing beyond onBlocked; every other value, including 0
		                    // from a parse failure, shows the generic toast.
		                    if (success == 1) {
		                        setResult(RESULT_OK);
		                        close();
		                    } else if (success != 10) {
		                        Toast.makeText(FiltersActivity.this, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
		                    }
		                }

		        });
		    } else {
		        Toast toast = Toast.makeText(FiltersActivity.this, "No internet connection " , Toast.LENGTH_SHORT);
		        toast.setGravity(Gravity.CENTER, 0, 0);
		        toast.show();
		    }
				}
			}
		});
        // Runs after all listeners are attached, so the setChecked calls in the load update the
        // flags through them. getData also assigns sharedPreferences, which save needs.
        customActionBar();
       getData();
    }

}
