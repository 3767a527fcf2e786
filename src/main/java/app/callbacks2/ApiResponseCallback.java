/*
 * Handles the outcome of network requests for a base activity, with the constructor's type
 * choosing what a successful response does. Responses are JSON envelopes whose data, nonce and
 * signature fields PayloadDecryptor turns into a JSON string, and a decrypted success of 10 sends
 * the user to the banned screen. Type 1 opens the profile carried in the payload. Types 0 and any
 * other value read a visitor count and show either the quick-match fragment plus an upgrade popup,
 * or the visitors fragment. Failed requests open the maintenance popup, report the error code, or
 * hand the source to the activity's device-token upload.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseCallback implements ResponseListener, ErrorListener {
   /**
    * Selects the branch in onResponse: 1 opens a profile, while 0 and every other value run the
    * visitor-count flow.
    */
   public final int type;
   public final NewBaseActivity activity;
   /**
    * Used as the suffix of the upgrade popup's source string. In type 1 it picks the online
    * profile screen when it equals "online". It is also passed to uploadDeviceToken when an error
    * response carries no error object.
    */
   public final String source;

   public ApiResponseCallback(NewBaseActivity activity, String source, int type) {
      this.type = type;
      this.activity = activity;
      this.source = source;
   }

   /**
    * Branches on the error object alone; the type field plays no part, so every callback type
    * handles failures the same way.
    */
   @Override
   public void onErrorResponse(ApiResponse apiResponse) {
      int flag = NewBaseActivity.DEFAULT_FLAG;
      if (apiResponse.error != null) {
         // 503 is handled as server maintenance; a failure to start the popup activity is
         // swallowed.
         if (apiResponse.error.code == 503) {
            try {
               this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
            } catch (Exception e3) {
            }
         } else {
            new ErrorReporter(this.activity, 0).report(String.valueOf(apiResponse.error.code), "https://www.dating.example/api/device/", "Network");
         }
      } else {
         // With no error object there is no code to report, so control goes to the activity's
         // device-token upload with the stored source.
         this.activity.uploadDeviceToken(this.source);
      }
   }

   @Override
   public void onResponse(Object object) {
      // Cases 0 and default run the same steps; only case 1 differs.
      switch(this.type) {
         case 0:
            NewBaseActivity activity = this.activity;
            String string = (String)object;
            int flag = NewBaseActivity.DEFAULT_FLAG;

            try {
               activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e7) {
            }

            try {
               try {
                  JSONObject json = new JSONObject(string);

                  try {
                     // The ban check decrypts the response on its own, and any parse, key or
                     // decrypt failure is swallowed so the count step below still runs. Starting
                     // the banned screen does not end the method either.
                     if (new JSONObject(PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"))).getInt("success") == 10) {
                        try {
                           activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e6) {
                        }

                        try {
                           activity.startActivity(new Intent(activity, UserBannedActivity.class));
                        } catch (Exception e5) {
                        }
                     }
                  } catch (Exception e4) {
                  }
               } catch (JSONException e3) {
               }
            } catch (Exception e2) {
            }

            try {
               activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e5) {
            }

            // An undecryptable payload falls back to an empty object, so the count lookup fails and is reported.
            String payload;
            try {
               JSONObject json = new JSONObject(string);
               payload = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
            } catch (Exception e6) {
               payload = new JSONObject().toString();
            }

            try {
               // A count of 1 or more, e.g. 3, shows the quick-match fragment; 0 or a negative
               // count falls through to the visitors fragment. A missing or non-integer count
               // throws JSONException instead.
               if (new JSONObject(payload).getInt("count") > 0) {
                  Fragment fragment1 = new QuickMatchFragment();
                  fragment1.setArguments(new Bundle());
                  activity.showFragment(fragment1);
                  // With source "home" the popup's source string becomes "Android_Visitor_home".
                  // The return keeps the visitors fragment from replacing the quick-match one.
                  activity.openUpgradePopup("visitors", "Android_Visitor_" + this.source, "", "", "");
                  return;
               }

               Fragment fragment2 = new VisitorsFragment2();
               fragment2.setArguments(new Bundle());
               activity.showFragment(fragment2);
            } catch (JSONException e4) {
               try {
                  new ErrorReporter(activity, 0).report(e4.toString(), "https://www.dating.example/api/visitcount/", "Json");
               } catch (Exception e3) {
               }
            } catch (Exception e3) {
            }
            break;
         case 1:
            NewBaseActivity act = this.activity;
            String resp = (String)object;
            int flag1 = NewBaseActivity.DEFAULT_FLAG;

            try {
               // As in the other cases, this ban check reads "success" from the decrypted
               // payload.
               JSONObject json = new JSONObject(resp);
               if (new JSONObject(PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"))).getInt("success") == 10) {
                  try {
                     act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                  } catch (Exception e5) {
                  }

                  try {
                     act.startActivity(new Intent(act, UserBannedActivity.class));
                  } catch (Exception e4) {
                  }
               }
            } catch (Exception e3) {
            }

            try {
               act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e2) {
            }

            try {
               JSONObject json = new JSONObject(resp);
               String decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));

               JSONObject decryptedJson = new JSONObject(decrypted);
               // success 1 means the payload carries a profile: my_profession is stored as the
               // activity's profile path, and the first element of the response array becomes the
               // viewed profile.
               if (decryptedJson.getInt("success") == 1) {
                  act.myProfilePath = decryptedJson.getString("my_profession");
                  JSONObject userObj = decryptedJson.getJSONArray("response").getJSONObject(0);
                  act.viewedProfile = userObj;

                  Bundle anim;
                  // viewedProfile and userObj are the same object, so setting status to 1 here
                  // also shows up in the "json" extra built afterwards. A null source throws
                  // inside this try and is swallowed after the two fields above have already been
                  // set.
                  if (this.source.equals("online")) {
                     act.viewedProfile.put("status", 1);
                     anim = ActivityOptions.makeCustomAnimation(act, R.anim.open_popup, 0).toBundle();
                     act.startActivity(new Intent(act, NewOnlineShowProfileActivity.class).putExtra("show_dummy", true).putExtra("from", "Deeplink").putExtra("access_token", decryptedJson.getString("access_token")).putExtra("position", -1).putExtra("json", userObj.toString()), anim);
                  } else {
                     anim = ActivityOptions.makeCustomAnimation(act, R.anim.open_popup, 0).toBundle();
                     act.startActivity(new Intent(act, NewQuickMatchDetailActivity.class).putExtra("from", "Deeplink").putExtra("access_token", decryptedJson.getString("access_token")).putExtra("position", -1).putExtra("json", userObj.toString()), anim);
                  }
               } else if (decryptedJson.getInt("success") != 10) {
                  Bundle anim = ActivityOptions.makeCustomAnimation(act, 0, 0).toBundle();
                  act.startActivity(new Intent(act, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", decryptedJson.getString("msg")), anim);
               }
            } catch (Exception e1) {
            }
            break;
         // Same steps and outcomes as case 0, including the separate ban check and count lookup.
         default:
            NewBaseActivity activity2 = this.activity;
            String string2 = (String)object;
            int flag2 = NewBaseActivity.DEFAULT_FLAG;

            try {
               activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e6) {
            }

            try {
               try {
                  JSONObject json = new JSONObject(string2);

                  try {
                     if (new JSONObject(PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"))).getInt("success") == 10) {
                        try {
                           activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e6) {
                        }

                        try {
                           activity2.startActivity(new Intent(activity2, UserBannedActivity.class));
                        } catch (Exception e5) {
                        }
                     }
                  } catch (Exception e4) {
                  }
               } catch (JSONException e3) {
               }
            } catch (Exception e2) {
            }

            try {
               activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e5) {
            }

            String payload2;
            try {
               JSONObject json = new JSONObject(string2);
               payload2 = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
            } catch (Exception e6) {
               payload2 = new JSONObject().toString();
            }

            try {
               if (new JSONObject(payload2).getInt("count") > 0) {
                  Fragment fragment3 = new QuickMatchFragment();
                  fragment3.setArguments(new Bundle());
                  activity2.showFragment(fragment3);
                  activity2.openUpgradePopup("visitors", "Android_Visitor_" + this.source, "", "", "");
                  return;
               }

               Fragment fragment4 = new VisitorsFragment2();
               fragment4.setArguments(new Bundle());
               activity2.showFragment(fragment4);
            } catch (JSONException e4) {
               try {
                  new ErrorReporter(activity2, 0).report(e4.toString(), "https://www.dating.example/api/visitcount/", "Json");
               } catch (Exception e3) {
               }
            } catch (Exception e3) {
            }
      }

   }
}
