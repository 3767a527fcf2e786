/*
 * Turns the server reply for the profile analysis screen into screen content, or sends the user to
 * another screen on a ban flag or an HTTP error. onResponse reads the same response string in two
 * independent passes. Each pass unwraps a JSON wrapper with data, nonce and signature through
 * PayloadDecryptor, and uses an empty object if that fails. The first pass looks only for the ban
 * value. The second pass fills the seven analysis cards, in a fixed order, into the views of the
 * held activity. onErrorResponse branches on the HTTP status: 401 and 503 each open a popup, and
 * any other status is reported. The activity reference is the only state shared by the two
 * methods.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.AnalyzeProfileActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocalPreferredDraweeView;

import app.login.ActionClickListener;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the network result for the profile analysis screen: decrypts the payload, opens the
 * banned screen when told to, and fills in up to seven analysis cards. A failure while rendering the
 * cards hides the progress indicator, is logged and shows a short message; other failures are
 * swallowed rather than crashing.
 */
public final class AnalyzeProfileCallbacks implements ResponseListener, ErrorListener {
    /**
     * Both callbacks look up views through this activity and start screens from it, so it must be
     * the activity whose layout holds every card, button and image id used below.
     */
    public final AnalyzeProfileActivity activity;

    public AnalyzeProfileCallbacks(AnalyzeProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        final AnalyzeProfileActivity ctx = activity;
        // The cast comes before every try block, so a response object that is not a String throws
        // ClassCastException back to the caller instead of being swallowed.
        final String resp = (String) response;
        int defaultFlag = AnalyzeProfileActivity.defaultFlag;
        // This outer try also catches anything thrown from inside the inner catch handler, for
        // example from Log or Toast, so onResponse returns quietly in that case.
        try {
            try {
                try {
                    ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                    // Ignore
                }
                String dec;
                try {
                    JSONObject wrapper = new JSONObject(resp);
                    // A missing data, nonce or signature field, or a failed decrypt, is caught
                    // below and turned into an empty JSON object.
                    dec = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"));
                } catch (Exception ee) {
                    dec = new JSONObject().toString();
                }
                // With the empty fallback, or a success value that cannot be read as an int,
                // getInt throws and the catch below skips the ban check. Only the value 10 opens
                // the banned screen.
                if (new JSONObject(dec).getInt("success") == 10) {
                    try {
                        ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                        // Ignore
                    }
                    // The method goes on after this call, so the second pass still renders cards
                    // into this activity behind the banned screen.
                    ctx.startActivity(new Intent(ctx, UserBannedActivity.class));
                }

            } catch (Exception e) {
                // Ignore
            }

            // The response is unwrapped again here, so a failure in the ban check above cannot
            // stop the cards from rendering.
            try {
                try {
                    ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                    // Ignore
                }
                String decrypted;
                try {
                    JSONObject outer = new JSONObject(resp);
                    decrypted = PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                } catch (Exception ee) {
                    decrypted = new JSONObject().toString();
                }
                // An empty fallback object has no "analyze_cards", so getJSONObject throws here
                // and the spinner is hidden and a message shown while the content stays hidden.
                JSONObject rd = new JSONObject(decrypted);
                // Each card's object and its show, title, text, lottie_url and btn_text fields are
                // read with throwing getters. A missing key stops the remaining cards, and cards
                // already filled keep their new state.
                final JSONObject analyzeOb = rd.getJSONObject("analyze_cards");

                JSONObject verifyCard = analyzeOb.getJSONObject("analyze_verify_card");
                // Each card sets VISIBLE or GONE in both branches, so a repeated response
                // overrides the state left by an earlier one.
                if (verifyCard.getBoolean("show")) {
                    ctx.findViewById(R.id.card_view4).setVisibility(View.VISIBLE);
                    ((TextView) ctx.findViewById(R.id.analyze_title4)).setText(verifyCard.getString("title"));
                    ((TextView) ctx.findViewById(R.id.analyze_text4)).setText(verifyCard.getString("text"));
                    ((TextView) ctx.findViewById(R.id.verify_btn)).setText(verifyCard.getString("btn_text"));
                    // The button text is set before this check, and the click listener below is
                    // attached even when the button has been hidden.
                    if (verifyCard.getString("btn_text").equals("")) {
                        ctx.findViewById(R.id.verify_btn).setVisibility(View.GONE);
                    }
                    ((com.airbnb.lottie.LottieAnimationView) ctx.findViewById(R.id.analyze_lottie4)).setAnimationFromUrl(verifyCard.getString("lottie_url"));
                    // The numeric codes passed to AnalyzeProfileClickListener tell the four
                    // buttons apart: 1 verify, 2 amplifier, 3 interest booster, 4 change photo.
                    ctx.findViewById(R.id.verify_btn).setOnClickListener(new AnalyzeProfileClickListener(ctx,1));
                } else {
                    ctx.findViewById(R.id.card_view4).setVisibility(View.GONE);
                }


                // The message card and the login card have no button; they set only the animation,
                // the title and the text.
                JSONObject messageCard = analyzeOb.getJSONObject("analyze_message_card");
                if (messageCard.getBoolean("show")) {
                    ctx.findViewById(R.id.card_view1).setVisibility(View.VISIBLE);
                    ((com.airbnb.lottie.LottieAnimationView) ctx.findViewById(R.id.analyze_lottie1)).setAnimationFromUrl(messageCard.getString("lottie_url"));
                    ((TextView) ctx.findViewById(R.id.analyze_title1)).setText(messageCard.getString("title"));
                    ((TextView) ctx.findViewById(R.id.analyze_text1)).setText(messageCard.getString("text"));
                } else {
                    ctx.findViewById(R.id.card_view1).setVisibility(View.GONE);
                }

                JSONObject loginCard = analyzeOb.getJSONObject("analyze_login_card");
                if (loginCard.getBoolean("show")) {
                    ctx.findViewById(R.id.card_view3).setVisibility(View.VISIBLE);
                    ((TextView) ctx.findViewById(R.id.analyze_title3)).setText(loginCard.getString("title"));
                    ((TextView) ctx.findViewById(R.id.analyze_text3)).setText(loginCard.getString("text"));
                    ((com.airbnb.lottie.LottieAnimationView) ctx.findViewById(R.id.analyze_lottie3)).setAnimationFromUrl(loginCard.getString("lottie_url"));
                } else {
                    ctx.findViewById(R.id.card_view3).setVisibility(View.GONE);
                }
                JSONObject aboutMeCard = analyzeOb.getJSONObject("analyze_aboutme_card");
                if (aboutMeCard.getBoolean("show")) {
                    ctx.findViewById(R.id.card_view5).setVisibility(View.VISIBLE);
                    ((TextView) ctx.findViewById(R.id.analyze_title5)).setText(aboutMeCard.getString("title"));
                    ((TextView) ctx.findViewById(R.id.analyze_text5)).setText(aboutMeCard.getString("text"));
                    ((com.airbnb.lottie.LottieAnimationView) ctx.findViewById(R.id.analyze_lottie5)).setAnimationFromUrl(aboutMeCard.getString("lottie_url"));
                    ((TextView) ctx.findViewById(R.id.add_btn)).setText(aboutMeCard.getString("btn_text"));
                    if (aboutMeCard.getString("btn_text").equals("")) {
                        ctx.findViewById(R.id.add_btn).setVisibility(View.GONE);
                    }
                    // This button gets an ActionClickListener with code 11 and the card's own
                    // JSON, so its handler receives the card data and not a code alone.
                    ctx.findViewById(R.id.add_btn).setOnClickListener(new ActionClickListener(11, ctx, aboutMeCard));
                } else {
                    ctx.findViewById(R.id.card_view5).setVisibility(View.GONE);
                }

                JSONObject amplifierCard = analyzeOb.getJSONObject("analyze_amplifier_card");
                if (amplifierCard.getBoolean("show")) {
                    ctx.findViewById(R.id.card_view6).setVisibility(View.VISIBLE);
                    ((TextView) ctx.findViewById(R.id.analyze_title6)).setText(amplifierCard.getString("title"));
                    ((TextView) ctx.findViewById(R.id.analyze_text6)).setText(amplifierCard.getString("text"));
                    ((com.airbnb.lottie.LottieAnimationView) ctx.findViewById(R.id.analyze_lottie6)).setAnimationFromUrl(amplifierCard.getString("lottie_url"));
                    ((TextView) ctx.findViewById(R.id.amplifier_btn)).setText(amplifierCard.getString("btn_text"));
                    if (amplifierCard.getString("btn_text").equals("")) {
                        ctx.findViewById(R.id.amplifier_btn).setVisibility(View.GONE);
                    }
                    ctx.findViewById(R.id.amplifier_btn).setOnClickListener(new AnalyzeProfileClickListener(ctx,2));
                } else {
                    ctx.findViewById(R.id.card_view6).setVisibility(View.GONE);
                }

                // Same layout as the amplifier card, but it uses the ib_enable_btn button and
                // listener code 3.
                JSONObject interestBoosterCard = analyzeOb.getJSONObject("analyze_interest_booster_card");
                if (interestBoosterCard.getBoolean("show")) {
                    ctx.findViewById(R.id.card_view7).setVisibility(View.VISIBLE);
                    ((TextView) ctx.findViewById(R.id.analyze_title7)).setText(interestBoosterCard.getString("title"));
                    ((TextView) ctx.findViewById(R.id.analyze_text7)).setText(interestBoosterCard.getString("text"));
                    ((com.airbnb.lottie.LottieAnimationView) ctx.findViewById(R.id.analyze_lottie7)).setAnimationFromUrl(interestBoosterCard.getString("lottie_url"));
                    ((TextView) ctx.findViewById(R.id.ib_enable_btn)).setText(interestBoosterCard.getString("btn_text"));
                    if (interestBoosterCard.getString("btn_text").equals("")) {
                        ctx.findViewById(R.id.ib_enable_btn).setVisibility(View.GONE);
                    }
                    ctx.findViewById(R.id.ib_enable_btn).setOnClickListener(new AnalyzeProfileClickListener(ctx,3));
                } else {
                    ctx.findViewById(R.id.card_view7).setVisibility(View.GONE);
                }

                // The images card has no lottie animation; its picture layout depends on how many
                // entries the images array has.
                JSONObject imagesCard = analyzeOb.getJSONObject("analyze_images_card");
                if (imagesCard.getBoolean("show")) {
                    ctx.findViewById(R.id.card_view2).setVisibility(View.VISIBLE);
                    ((TextView) ctx.findViewById(R.id.analyze_title2)).setText(imagesCard.getString("title"));
                    ((TextView) ctx.findViewById(R.id.analyze_text2)).setText(imagesCard.getString("text"));
                    ((TextView) ctx.findViewById(R.id.change_ph_btn)).setText(imagesCard.getString("btn_text"));
                    if (imagesCard.getString("btn_text").equals("")) {
                        ctx.findViewById(R.id.change_ph_btn).setVisibility(View.GONE);
                    }
                    ctx.findViewById(R.id.change_ph_btn).setOnClickListener(new AnalyzeProfileClickListener(ctx,4));

                    final JSONArray imgs = imagesCard.getJSONArray("images");
                    final int totalImages = imgs.length();
                    // Example: with 3 images, the wrap is shown with block1 and block3 visible,
                    // and entries 0, 1 and 2 load into a_img1, a_img2 and a_img5. With 4 images,
                    // block1 and block2 are shown and a_img1 to a_img4 are used.
                    switch (totalImages) {
                        case 1:
                            // A single image uses its own view and hides the multi-image wrap.
                            ctx.findViewById(R.id.analyze_img_single).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_wrap).setVisibility(View.GONE);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img_single)).setPrioritizedUrl(imgs.getJSONObject(0).getString("image"), Priority2.CRITICAL);
                            break;
                        case 2:
                            ctx.findViewById(R.id.analyze_img_single).setVisibility(View.GONE);
                            ctx.findViewById(R.id.analyze_img_wrap).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_block1).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_block2).setVisibility(View.GONE);
                            ctx.findViewById(R.id.analyze_img_block3).setVisibility(View.GONE);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img1)).setPrioritizedUrl(imgs.getJSONObject(0).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img2)).setPrioritizedUrl(imgs.getJSONObject(1).getString("image"), Priority2.CRITICAL);
                            break;
                        case 3:
                            ctx.findViewById(R.id.analyze_img_single).setVisibility(View.GONE);
                            ctx.findViewById(R.id.analyze_img_wrap).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_block1).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_block2).setVisibility(View.GONE);
                            ctx.findViewById(R.id.analyze_img_block3).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img1)).setPrioritizedUrl(imgs.getJSONObject(0).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img2)).setPrioritizedUrl(imgs.getJSONObject(1).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img5)).setPrioritizedUrl(imgs.getJSONObject(2).getString("image"), Priority2.CRITICAL);
                            break;
                        case 4:
                            ctx.findViewById(R.id.analyze_img_single).setVisibility(View.GONE);
                            ctx.findViewById(R.id.analyze_img_wrap).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_block1).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_block2).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_block3).setVisibility(View.GONE);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img1)).setPrioritizedUrl(imgs.getJSONObject(0).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img2)).setPrioritizedUrl(imgs.getJSONObject(1).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img3)).setPrioritizedUrl(imgs.getJSONObject(2).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img4)).setPrioritizedUrl(imgs.getJSONObject(3).getString("image"), Priority2.CRITICAL);
                            break;
                        // Five images is the largest handled case; all three blocks are shown and
                        // a_img1 to a_img5 are filled in order.
                        case 5:
                            ctx.findViewById(R.id.analyze_img_single).setVisibility(View.GONE);
                            ctx.findViewById(R.id.analyze_img_wrap).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_block1).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_block2).setVisibility(View.VISIBLE);
                            ctx.findViewById(R.id.analyze_img_block3).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img1)).setPrioritizedUrl(imgs.getJSONObject(0).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img2)).setPrioritizedUrl(imgs.getJSONObject(1).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img3)).setPrioritizedUrl(imgs.getJSONObject(2).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img4)).setPrioritizedUrl(imgs.getJSONObject(3).getString("image"), Priority2.CRITICAL);
                            ((LocalPreferredDraweeView) ctx.findViewById(R.id.a_img5)).setPrioritizedUrl(imgs.getJSONObject(4).getString("image"), Priority2.CRITICAL);
                            break;
                        // For 0 images or more than 5, no image view or container changes, so they
                        // keep their layout or earlier visibility.
                        default:
                            break;
                    }
                } else {
                    ctx.findViewById(R.id.card_view2).setVisibility(View.GONE);
                }

                // This reveal only runs when every card rendered without an exception, so a
                // partial failure leaves the content hidden.
                ctx.findViewById(com.razorpay.R.id.scroll_view).setVisibility(View.VISIBLE);
                // The progress indicator is hidden only after the content is revealed, so there is
                // never a moment with neither shown.
                ctx.findViewById(R.id.analyze_progress).setVisibility(View.GONE);
            } catch (Exception ex) {
                // This path hides the spinner but leaves the scroll view hidden, so the user sees
                // the message and no content.
                Log.e("AnalyzeProfileCallbacks", "Could not render analysis cards", ex);
                ctx.findViewById(R.id.analyze_progress).setVisibility(View.GONE);
                Toast.makeText(ctx, "Could not load profile analysis", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        final AnalyzeProfileActivity ctx = activity;
        int defaultFlag = AnalyzeProfileActivity.defaultFlag;
        // With no errorInfo nothing happens at all: no popup, no report, and the progress
        // indicator is left as it was.
        if (error.errorInfo != null) {
            if (error.errorInfo.statusCode == 401) {
                try {
                    ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                    // Ignore
                }
                try {
                    // For 401, the logout popup gets a fixed title and message through the title
                    // and msg extras.
                    ctx.startActivity(new Intent(ctx, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));


                } catch (Exception e) {
                    // Ignore
                }
            } else if (error.errorInfo.statusCode == 503) {
                try {
                    // A 503 opens the maintenance popup with no extras.
                    ctx.startActivity(new Intent(ctx, MaintenancePopupActivity.class));
                } catch (Exception e) {
                    // Ignore
                }
            } else {
                try {
                    // Any other status is reported with the status code as a string and the
                    // category "Network".
                    new ErrorReporter(ctx, 0).report(error.errorInfo.statusCode + "", "https://www.datingapp.example/app/myprofile/", "Network");
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
    }
}
