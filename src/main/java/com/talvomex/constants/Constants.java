/*
 * Holds the HTTPS endpoint addresses the app calls, a set of shared count strings, and a table
 * mapping emoticon text to drawable resources that getSmiledText uses to put images in place of
 * emoticons. Every member is static, so all callers share one copy of each value. The emoticon
 * table is filled by a static initializer when the class first loads, so it is complete before
 * getSmiledText can run.
 */
package com.talvomex.constants;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.talvomex.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members are declared, so code uses the class name rather than creating instances.
 */
public class Constants {
	/*
	 * Production Urls
	 */
	
      public static String logInUrl = "https://www.app-service.example/v2/homev1/qq_loginv3.php";
      /**
       * These address fields are public, static and not final, so any code can reassign one at run
       * time and every later reader of the field sees the new value.
       */
      public static String aboutUrl = "https://www.app-service.example/mobile/aboutapp.php";
      public static String chatListUrl = "https://www.app-service.example/apiv2/chatnow.php";
      public static String conductUrl = "https://www.app-service.example/mobile/codeofconduct.php";
      public static String discountCodeUrl = "https://www.app-service.example/apiv2/discountcode.php";
      public static String editProfileUrl = "https://www.app-service.example/apiv2/editmyprofilev1.php";
      public static String forgotPasswordUrl = "https://www.app-service.example/apiv2/forgotpassword.php";
      public static String iAmLikedUrl = "https://www.app-service.example/apiv2/imlikedby.php";
      public static String iLikedUrl = "https://www.app-service.example/apiv2/ilike.php";
      public static String logoutUrl = "https://www.app-service.example/apiv2/logout.php";
      public static String myFiltersUrl = "https://www.app-service.example/apiv2/myfilters.php";
      public static String myMatchesSendMessageUrl = "https://www.app-service.example/apiv2/sendmessage.php";
      public static String myMatchesSendMessageHistoryUrl = "https://www.app-service.example/apiv2/message_content.php";
      public static String myMatchesSendWaveUrl = "https://www.app-service.example/apiv2/sendwave.php";
      public static String privacyUrl = "https://www.app-service.example/mobile/privacypolicy.php";
      public static String registration1SendDetailsUrl = "https://www.app-service.example/v2/homev1/qq_normal_regv3.php";
      public static String registration1GettingCitysUrl = "https://www.app-service.example/apiv2/getcities.php";
      public static String registration1GettingCitysBasedOnRegionUrl = "https://www.app-service.example/apiv2/get_region_cities.php";
      public static String registration1GettingCitysBasedOnIPUrl = "https://www.app-service.example/apiv2/getip_details.php";
      public static String searchUrl = "https://www.app-service.example/apiv2/get_cities_details.php";
      public static String termsUseUrl = "https://www.app-service.example/mobile/termsofuse.php";
      public static String verificationUrl = "https://www.app-service.example/apiv2/verification.php";
      public static String accSettingsUrl = "https://www.app-service.example/apiv2/accountsettings.php";
      public static String accSettingsSaveUrl = "https://www.app-service.example/apiv2/accountsettings1.php";
      public static String accSettingsGettingCitysUrl = "https://www.app-service.example/apiv2/getcities1.php";
      public static String accSettingsCitysBasedOnRegionUrl = "https://www.app-service.example/apiv2/get_region_cities1.php";
      public static String notificationsUrl = "https://www.app-service.example/apiv2/notifications.php";
      public static String notificationsChangeUrl = "https://www.app-service.example/apiv2/notifications1.php";
      public static String inboxUrl = "https://www.app-service.example/apiv2/inbox.php";
      public static String filterUrl = "https://www.app-service.example/apiv2/filter.php";
      public static String inboxUnReadUrl = "https://www.app-service.example/apiv2/unread.php";
      public static String showProfileUrl = "https://www.app-service.example/apiv2/showprofilev1.php";
      public static String reportAbuseUrl = "https://www.app-service.example/apiv2/reportuser.php";
      public static String quickSearchUrl = "https://www.app-service.example/apiv2/quicksearch.php";
      public static String advanceSearchUrl = "https://www.app-service.example/apiv2/advancedsearch.php";
      public static String showProfileReqPhotoUrl = "https://www.app-service.example/apiv2/requestphoto.php";
      public static String visitorsUrl = "https://www.app-service.example/apiv2/myvisitors.php";
      public static String upgradeAmountsUrl = "https://www.app-service.example/apiv2/upgrade_mobilev2.php";
      public static String cashDepositUrl = "https://www.app-service.example/apiv2/payment_razorpay.php";
      public static String myOrdersUrl = "https://www.app-service.example/apiv2/myorders.php";
      public static String photoReqUrl = "https://www.app-service.example/apiv2/photorequest.php";
      public static String photoReqUpLoadPhotoUrl = "https://www.app-service.example/apiv2/add_photo.php";
      public static String photoReqUpLoadProfilePhotoUrl = "https://www.app-service.example/apiv2/add_photo.php";
      public static String autoSenderGetDetailsUrl = "https://www.app-service.example/apiv2/autosender_view.php";
      public static String autoSenderPostDetailsUrl ="https://www.app-service.example/apiv2/autosender_save.php";
      public static String autoSenderDeleteUrl = "https://www.app-service.example/apiv2/autosender_delete.php";
      public static String tipsUrl = "https://www.app-service.example/mobile/securitytips.php";
      public static String accDeactivateUrl = "https://www.app-service.example/apiv2/deactivate.php";
      public static String sentUrl = "https://www.app-service.example/apiv2/sent.php";
      public static String photoAcceptUrl = "https://www.app-service.example/apiv2/photoaccept.php";
      public static String profileFieldsUrl = "https://www.app-service.example/apiv2/profile_feildsv1.php";
      public static String myFiltersUnblock = "https://www.app-service.example/apiv2/blockdelete.php";
      public static String myFiltersSaveUrl = "https://www.app-service.example/apiv2/rstatusvisible.php";
      public static String showMyPhotosUrl = "https://www.app-service.example/apiv2/my_photos.php";
      public static String viewPhotosUrl = "https://www.app-service.example/apiv2/view_photos.php";
      public static String verifyFbUrl = "https://www.app-service.example/apiv2/fbverify.php";
      public static String inboxOnlineUrl = "https://www.app-service.example/apiv2/online.php";
      public static String myProfileUrl = "https://www.app-service.example/apiv2/myprofilev2.php";
      public static String sendAgainUrl1 ="https://www.app-service.example/v2/homev1/qq_resend.php";
      public static String sendWaveToAllUrl = "https://www.app-service.example/apiv2/allsendwave.php";
      public static String sendMessageToAllUrl = "https://www.app-service.example/apiv2/allsendmessage.php";

	/**
	 * These counts are public static fields with no initializer, so each is null until some code
	 * assigns it; it is shared by all readers.
	 */
	public static String totalHomeCount;
	public static String likesCount;
	public static String inboxCount;
	public static String visitorsCount;
	public static String photoRequestCount;
	public static String chatCount;
	public static String onlineCount;

	// Emoticons------------------------------------------

	private static final HashMap<String, Integer> emoticons = new HashMap<String, Integer>();
	static {
		// Several spellings map to the same drawable, for example ":-)", ":)" and ":]" all map to
		// smile. No key is a prefix of another key, so at most one key can match at a given text
		// position, and the unordered HashMap iteration does not change which image is chosen.
		emoticons.put(":-)", R.drawable.smile);
		emoticons.put(":)", R.drawable.smile);
		emoticons.put(":]", R.drawable.smile);
		emoticons.put(";-)", R.drawable.wink);
		emoticons.put(";)", R.drawable.wink);
		emoticons.put(":D", R.drawable.laugh);
		emoticons.put(":-D", R.drawable.laugh);
		emoticons.put("=D", R.drawable.laugh);
		emoticons.put(":*-)", R.drawable.shy);
		emoticons.put(":p", R.drawable.tongue);
		emoticons.put(":-p", R.drawable.tongue);
		emoticons.put(":P", R.drawable.tongue);
		emoticons.put(":-P", R.drawable.tongue);
		emoticons.put(":O", R.drawable.amazed);
		emoticons.put(":-O", R.drawable.amazed);
		emoticons.put(":o", R.drawable.amazed);
		emoticons.put(":-o", R.drawable.amazed);
		emoticons.put("B|", R.drawable.cool);
		emoticons.put("B-|", R.drawable.cool);
		emoticons.put("8|", R.drawable.cool);
		emoticons.put("8-|", R.drawable.cool);
		emoticons.put(";(", R.drawable.cry);
		emoticons.put(":(", R.drawable.sad);
		emoticons.put(":-(", R.drawable.sad);
		emoticons.put("o.O", R.drawable.confused);
		emoticons.put("O.o", R.drawable.confused);
		emoticons.put("<3", R.drawable.love);
		emoticons.put(":-*", R.drawable.kiss);
		emoticons.put("#:-S", R.drawable.sweating);
		emoticons.put(":x", R.drawable.angry);
		emoticons.put(":X", R.drawable.angry);
		emoticons.put("o=)", R.drawable.angel);
	}

	/**
	 * Copies s into a builder and scans it left to right, attaching an ImageSpan wherever an
	 * emoticon key starts; the text itself is left unchanged. The work grows with the text length
	 * times the number of keys.
	 */
	public static Spannable getSmiledText(Context context, String s) {

		// setSpan does not change the characters, so builder.length() stays equal to the length of
		// s for the whole scan.
		SpannableStringBuilder builder = new SpannableStringBuilder(s);
		// At each start index every key is tried until one matches. After a match the index jumps
		// past the emoticon.
		for (int i = 0; i < builder.length(); i++) {
			for (Map.Entry<String, Integer> entry : emoticons.entrySet()) {
				int length = entry.getKey().length();
				// This bound keeps subSequence inside the text; a key longer than the remaining
				// characters is skipped, not compared.
				if (i + length <= builder.length()) {
					// Matching is exact and case sensitive, which is why the table lists ":p" and
					// ":P" as separate keys.
					if (builder.subSequence(i, i + length).toString()
							.equals(entry.getKey())) {
						// The span covers the key's characters so the image is drawn in their
						// place. SPAN_INCLUSIVE_INCLUSIVE makes the span grow if text is later
						// inserted at either end.
						builder.setSpan(new ImageSpan(context, entry
								.getValue()), i, i + length,
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						// Together with the loop's i++, this moves i to the first character after
						// the match, so no key starting inside a matched emoticon is tried. For
						// ":-o.O", ":-o" is spanned over indices 0 to 3 and i becomes 3, so "o.O"
						// starting at index 2 is never matched and the two spans cannot overlap.
						i += length - 1;
						// Stops trying the remaining keys once this position has a span.
						break;
					}
				}
			}
		}
		// The builder itself is returned as the Spannable, with its image spans attached.
		return builder;

	}

}
