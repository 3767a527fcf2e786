/*
 * Handles taps on the profile form of `NewStep2Activity`, choosing one of nine behaviours by the
 * `action` code fixed at construction. Codes 0, 2, 4, 5 and 6 open a single-choice list through
 * the activity's `showSelectionPopup`, code 1 builds the relationship list itself, and codes 3 and
 * 7 start picker screens that answer through activity results. Any other code is the submit path:
 * it copies the visible selections into the activity's fields, marks each required field valid or
 * missing, and calls `submitProfileDetails` only when every required field is filled and any
 * requested captcha matches. All state lives in the shared activity, which is read and written
 * directly.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.talvomex.utils.ErrorReporter;
import app.util.AndroidUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.R;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.RegSelectInterestsActivity;
import com.talvomex.login.SelectFieldRegActivity;

import org.json.JSONObject;

/**
 * Holds only the activity and the code, and reads the activity's lists and fields at click time,
 * so a listener created before those lists are filled still sees their current contents when
 * tapped.
 */
public final class SpinnerClickListener implements View.OnClickListener {
    /**
     * Picks the branch in `onClick`: 0 to 7 each open or start a picker, and every other value,
     * negative ones included, runs the submit path.
     */
    public final int action;
    public final NewStep2Activity activity;

    public SpinnerClickListener(NewStep2Activity newStep2Activity, int i) {
        this.action = i;
        this.activity = newStep2Activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        NewStep2Activity newStep2Activity = this.activity;
        switch (i) {
            // `relationshipStatus` is also rewritten from the visible label on every submit tap,
            // so the list chosen here depends on whatever last wrote that field, not only on the
            // relationship popup.
            case 0:
                // The list shown for looking-for depends on the relationship choice. If no
                // relationship has been picked yet, or its index is 0, `optionList` is used;
                // otherwise the list is `pendingOptions`. The relationship field must therefore be filled
                // before this list can narrow.
                if (newStep2Activity.relationshipStatus.equals("")) {
                    // Arguments are the tag, the label array, the anchor layout, the selected-text
                    // view, the success mark, the error mark, the error message and the layout
                    // again; every `showSelectionPopup` call in this method keeps that order.
                    newStep2Activity.showSelectionPopup("LOOKING_FOR", newStep2Activity.optionList, newStep2Activity.findViewById(R.id.looking_spinner_layout), (TextView) newStep2Activity.findViewById(R.id.looking_selected), newStep2Activity.findViewById(R.id.looking_success_mark), newStep2Activity.findViewById(R.id.looking_error_mark), newStep2Activity.findViewById(R.id.error_msg_looking), newStep2Activity.findViewById(R.id.looking_spinner_layout));
                    return;
                } else if (newStep2Activity.retryCount == 0) {
                    newStep2Activity.showSelectionPopup("LOOKING_FOR", newStep2Activity.optionList, newStep2Activity.findViewById(R.id.looking_spinner_layout), (TextView) newStep2Activity.findViewById(R.id.looking_selected), newStep2Activity.findViewById(R.id.looking_success_mark), newStep2Activity.findViewById(R.id.looking_error_mark), newStep2Activity.findViewById(R.id.error_msg_looking), newStep2Activity.findViewById(R.id.looking_spinner_layout));
                    return;
                } else {
                    newStep2Activity.showSelectionPopup("LOOKING_FOR", newStep2Activity.pendingOptions, newStep2Activity.findViewById(R.id.looking_spinner_layout), (TextView) newStep2Activity.findViewById(R.id.looking_selected), newStep2Activity.findViewById(R.id.looking_success_mark), newStep2Activity.findViewById(R.id.looking_error_mark), newStep2Activity.findViewById(R.id.error_msg_looking), newStep2Activity.findViewById(R.id.looking_spinner_layout));
                    return;
                }
            case 1:
                // Unlike the other fields, relationship builds its own popup instead of calling
                // `showSelectionPopup`. `OptionPickerListener` receives both the display strings and
                // the original JSON objects, so a pick can map back to its object by position.
                JSONObject[] jSONObjectArr = newStep2Activity.pendingJsonOptions;
                // `findViewById` and `findViewById5` are the same layout view: the first anchors
                // the popup and the second is handed on to `OptionPickerListener`.
                View findViewById = newStep2Activity.findViewById(R.id.relationship_spinner_layout);
                TextView textView = (TextView) newStep2Activity.findViewById(R.id.relationship_selected);
                View findViewById2 = newStep2Activity.findViewById(R.id.relationship_success_mark);
                View findViewById3 = newStep2Activity.findViewById(R.id.relationship_error_mark);
                View findViewById4 = newStep2Activity.findViewById(R.id.error_msg_relationship);
                View findViewById5 = newStep2Activity.findViewById(R.id.relationship_spinner_layout);
                try {
                    // One label is made per JSON object from its "value" key; `optString` gives an
                    // empty string for a missing key, so such an entry shows as a blank row
                    // instead of throwing. Example: three objects give labels at indexes 0, 1 and
                    // 2, and a tap on row 1 pairs label 1 with `jSONObjectArr[1]`.
                    String[] strArr = new String[jSONObjectArr.length];
                    for (int i2 = 0; i2 < jSONObjectArr.length; i2++) {
                        strArr[i2] = jSONObjectArr[i2].optString("value");
                    }
                    ListPopupWindow listPopupWindow = new ListPopupWindow(newStep2Activity);
                    // The adapter is built with only a row layout, so `old_simple_list_item_1_b`
                    // must be a TextView for ArrayAdapter to bind the labels.
                    listPopupWindow.setAdapter(new ArrayAdapter(newStep2Activity, R.layout.old_simple_list_item_1_b, strArr));
                    listPopupWindow.setAnchorView(findViewById);
                    // -2 is the WRAP_CONTENT constant, used here for both width and height.
                    listPopupWindow.setWidth(-2);
                    listPopupWindow.setHeight(-2);
                    // A modal popup takes all touch and key input while shown, and a touch outside
                    // its content dismisses it, so the form behind cannot be tapped through.
                    listPopupWindow.setModal(true);
                    // The picker listener receives the popup itself and both arrays in the same
                    // order, index for index, together with the relationship views it updates.
                    listPopupWindow.setOnItemClickListener(new OptionPickerListener(newStep2Activity, textView, strArr, jSONObjectArr, findViewById2, findViewById3, findViewById4, listPopupWindow, findViewById5));
                    listPopupWindow.show();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 2:
                // Cases 2, 4, 5 and 6 differ only in tag, label array and view ids; a new
                // single-choice field follows the same pattern with its own five views and anchor.
                newStep2Activity.showSelectionPopup("EDUCATION", newStep2Activity.choiceLabelsE, newStep2Activity.findViewById(R.id.edu_spinner_layout), (TextView) newStep2Activity.findViewById(R.id.edu_selected), newStep2Activity.findViewById(R.id.edu_success_mark), newStep2Activity.findViewById(R.id.edu_error_mark), newStep2Activity.findViewById(R.id.error_msg_edu), newStep2Activity.findViewById(R.id.edu_spinner_layout));
                return;
            case 3:
                // Exit animation 0 means the form itself gets no transition while the picker
                // enters with `open_popup`.
                Bundle bundle = ActivityOptions.makeCustomAnimation(newStep2Activity, R.anim.open_popup, 0).toBundle();
                // `profession` goes as "selected" and the full `choiceLabelsF` list as "list"; the
                // stored `profession` is refreshed from `pro_selected` only on a submit tap, so
                // before one it holds whatever the activity set. The answer comes back to the
                // activity under request code 2324.
                newStep2Activity.startActivityForResult(new Intent(newStep2Activity, SelectFieldRegActivity.class).putExtra("selected", newStep2Activity.profession).putExtra("list", newStep2Activity.choiceLabelsF), 2324, bundle);
                return;
            case 4:
                newStep2Activity.showSelectionPopup("DRINKING", newStep2Activity.choiceLabelsC, newStep2Activity.findViewById(R.id.drinking_spinner_layout), (TextView) newStep2Activity.findViewById(R.id.drinking_selected), newStep2Activity.findViewById(R.id.drinking_success_mark), newStep2Activity.findViewById(R.id.drinking_error_mark), newStep2Activity.findViewById(R.id.error_msg_drinking), newStep2Activity.findViewById(R.id.drinking_spinner_layout));
                return;
            case 5:
                newStep2Activity.showSelectionPopup("SMOKING", newStep2Activity.choiceLabelsB, newStep2Activity.findViewById(R.id.smoking_spinner_layout), (TextView) newStep2Activity.findViewById(R.id.smoking_selected), newStep2Activity.findViewById(R.id.smoking_success_mark), newStep2Activity.findViewById(R.id.smoking_error_mark), newStep2Activity.findViewById(R.id.error_msg_smoking), newStep2Activity.findViewById(R.id.smoking_spinner_layout));
                return;
            case 6:
                newStep2Activity.showSelectionPopup("EATING", newStep2Activity.choiceLabelsD, newStep2Activity.findViewById(R.id.eating_spinner_layout), (TextView) newStep2Activity.findViewById(R.id.eating_selected), newStep2Activity.findViewById(R.id.eating_success_mark), newStep2Activity.findViewById(R.id.eating_error_mark), newStep2Activity.findViewById(R.id.error_msg_eating), newStep2Activity.findViewById(R.id.eating_spinner_layout));
                return;
            case 7:
                Bundle bundle2 = ActivityOptions.makeCustomAnimation(newStep2Activity, R.anim.open_popup, 0).toBundle();
                // Request code 3232 marks the interests result; "from" is "reg", and
                // `selectedInterests` is sent as "selected_interests", the same collection the
                // submit path checks for at least one entry.
                newStep2Activity.startActivityForResult(new Intent(newStep2Activity, RegSelectInterestsActivity.class).putExtra("from", "reg").putExtra("interests", newStep2Activity.choiceLabelsA).putExtra("selected_interests", newStep2Activity.selectedInterests), 3232, bundle2);
                return;
            // Submit path, reached for any `action` outside 0 to 7.
            default:
                // Each value is read from its on-screen label, not from stored state: `trim` drops
                // surrounding spaces and removing the placeholder text turns an unpicked field
                // into "". Example: a label showing " Select one " trims to "Select one" and then
                // becomes "", while a picked label such as "Yes" stays "Yes".
                newStep2Activity.education = ((TextView) newStep2Activity.findViewById(R.id.edu_selected)).getText().toString().trim().replace("Select one", "");
                newStep2Activity.profession = ((TextView) newStep2Activity.findViewById(R.id.pro_selected)).getText().toString().trim().replace("Select one", "");
                newStep2Activity.drink = ((TextView) newStep2Activity.findViewById(R.id.drinking_selected)).getText().toString().trim().replace("Select one", "");
                newStep2Activity.smoke = ((TextView) newStep2Activity.findViewById(R.id.smoking_selected)).getText().toString().trim().replace("Select one", "");
                newStep2Activity.eat = ((TextView) newStep2Activity.findViewById(R.id.eating_selected)).getText().toString().trim().replace("Select one", "");
                // All seven labels are read whichever variant is active, so looking-for and
                // relationship are overwritten even when they are not required.
                newStep2Activity.lookingFor = ((TextView) newStep2Activity.findViewById(R.id.looking_selected)).getText().toString().trim().replace("Select one", "");
                // The value stored here is what case 0 tests next time, so a submit tap can change
                // which looking-for list opens.
                newStep2Activity.relationshipStatus = ((TextView) newStep2Activity.findViewById(R.id.relationship_selected)).getText().toString().trim().replace("Select one", "");
                // Two sets of required fields are checked here. When `abTestVariant` is non-zero, the
                // form needs education, profession, at least one interest, looking-for and
                // relationship. When it is zero, the form needs education, profession, at least
                // one interest, eating, drinking and smoking. A field left out of one set is never
                // checked on that path.
                if (newStep2Activity.abTestVariant != 0) {
                    if (!newStep2Activity.education.equals("") && !newStep2Activity.profession.equals("") && newStep2Activity.selectedInterests.size() > 0 && !newStep2Activity.lookingFor.equals("") && !newStep2Activity.relationshipStatus.equals("")) {
                        // Every check for this variant passed: each of its fields has its error
                        // text and mark hidden and its success mark shown before the captcha gate
                        // runs.
                        newStep2Activity.findViewById(R.id.error_msg_looking).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.error_msg_relationship).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.error_msg_interest).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.error_msg_edu).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.error_msg_work).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.error_msg_interest).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.edu_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.pro_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.looking_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.relationship_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.interests_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.edu_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.pro_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.looking_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.relationship_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.interests_success_mark).setVisibility(View.VISIBLE);
                        // Throughout this method `signup_field_bg2_focus` is the background for a
                        // valid field and `signup_field_bg3_focus` for a missing one.
                        newStep2Activity.findViewById(R.id.edu_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                        newStep2Activity.findViewById(R.id.pro_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                        newStep2Activity.findViewById(R.id.looking_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                        newStep2Activity.findViewById(R.id.relationship_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                        AndroidUtils.setDrawableBackground(newStep2Activity, R.drawable.signup_field_bg2_focus, newStep2Activity.findViewById(R.id.int_spinner_layout));
                        // The captcha is checked only when `captchaRequested` is true. A mismatch loads a
                        // new captcha and shows the captcha error, so each wrong answer needs a
                        // fresh code before `submitProfileDetails` is reached.
                        if (!newStep2Activity.captchaRequested) {
                            newStep2Activity.submitProfileDetails();
                            return;
                        } else if (ErrorReporter.getInputText((TextInputLayout) newStep2Activity.findViewById(R.id.captcha_edt)).equals(newStep2Activity.captchaCode)) {
                            newStep2Activity.findViewById(R.id.error_captcha).setVisibility(View.GONE);
                            newStep2Activity.submitProfileDetails();
                            return;
                        } else {
                            newStep2Activity.refreshCaptcha();
                            newStep2Activity.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                            return;
                        }
                    } else if (!newStep2Activity.lookingFor.equals("")) {
                        newStep2Activity.findViewById(R.id.error_msg_looking).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.looking_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.looking_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.looking_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_looking).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.looking_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.looking_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.looking_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    if (!newStep2Activity.relationshipStatus.equals("")) {
                        newStep2Activity.findViewById(R.id.error_msg_relationship).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.relationship_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.relationship_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.relationship_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_relationship).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.relationship_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.relationship_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.relationship_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    // Education, profession and interests are checked in both variants with
                    // identical view updates, so a change to their error display must be made in
                    // both places.
                    if (!newStep2Activity.education.equals("")) {
                        newStep2Activity.findViewById(R.id.error_msg_edu).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.edu_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.edu_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.edu_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_edu).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.edu_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.edu_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.edu_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    if (!newStep2Activity.profession.equals("")) {
                        newStep2Activity.findViewById(R.id.error_msg_work).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.pro_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.pro_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.pro_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_work).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.pro_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.pro_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.pro_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    // Interests count as filled with one or more entries in `selectedInterests`;
                    // its label text is never read for this check.
                    if (newStep2Activity.selectedInterests.size() > 0) {
                        newStep2Activity.findViewById(R.id.error_msg_interest).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.interests_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.interests_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.int_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_interest).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.interests_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.interests_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.int_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    // Reaching here means one of the five checks failed, so one test in this chain
                    // is true and the form scrolls to the top; this variant always returns to the
                    // top instead of posting a scroll to a specific field.
                    if (!newStep2Activity.relationshipStatus.equals("")) {
                        if (newStep2Activity.lookingFor.equals("")) {
                            newStep2Activity.findViewById(R.id.root_scrollview).scrollTo(0, 0);
                            return;
                        } else if (newStep2Activity.education.equals("")) {
                            newStep2Activity.findViewById(R.id.root_scrollview).scrollTo(0, 0);
                            return;
                        } else if (newStep2Activity.profession.equals("")) {
                            newStep2Activity.findViewById(R.id.root_scrollview).scrollTo(0, 0);
                            return;
                        } else if (newStep2Activity.selectedInterests.size() <= 0) {
                            newStep2Activity.findViewById(R.id.root_scrollview).scrollTo(0, 0);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        newStep2Activity.findViewById(R.id.root_scrollview).scrollTo(0, 0);
                        return;
                    }
                } else if (!newStep2Activity.education.equals("") && !newStep2Activity.profession.equals("") && newStep2Activity.selectedInterests.size() > 0 && !newStep2Activity.eat.equals("") && !newStep2Activity.drink.equals("") && !newStep2Activity.smoke.equals("")) {
                    // Only this variant's fields are cleared and marked valid; the looking-for and
                    // relationship views keep whatever state they already had.
                    newStep2Activity.findViewById(R.id.error_msg_smoking).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.error_msg_eating).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.error_msg_drinking).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.error_msg_interest).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.error_msg_edu).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.error_msg_work).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.error_msg_interest).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.edu_error_mark).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.pro_error_mark).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.drinking_error_mark).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.smoking_error_mark).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.eating_error_mark).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.interests_error_mark).setVisibility(View.GONE);
                    newStep2Activity.findViewById(R.id.edu_success_mark).setVisibility(View.VISIBLE);
                    newStep2Activity.findViewById(R.id.pro_success_mark).setVisibility(View.VISIBLE);
                    newStep2Activity.findViewById(R.id.drinking_success_mark).setVisibility(View.VISIBLE);
                    newStep2Activity.findViewById(R.id.smoking_success_mark).setVisibility(View.VISIBLE);
                    newStep2Activity.findViewById(R.id.eating_success_mark).setVisibility(View.VISIBLE);
                    newStep2Activity.findViewById(R.id.interests_success_mark).setVisibility(View.VISIBLE);
                    newStep2Activity.findViewById(R.id.edu_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    newStep2Activity.findViewById(R.id.pro_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    newStep2Activity.findViewById(R.id.drinking_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    newStep2Activity.findViewById(R.id.smoking_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    newStep2Activity.findViewById(R.id.eating_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    AndroidUtils.setDrawableBackground(newStep2Activity, R.drawable.signup_field_bg2_focus, newStep2Activity.findViewById(R.id.int_spinner_layout));
                    // Same captcha gate as in the other variant, written out again here, so a
                    // change to the captcha handling must be made in both copies.
                    if (!newStep2Activity.captchaRequested) {
                        newStep2Activity.submitProfileDetails();
                        return;
                    } else if (ErrorReporter.getInputText((TextInputLayout) newStep2Activity.findViewById(R.id.captcha_edt)).equals(newStep2Activity.captchaCode)) {
                        newStep2Activity.findViewById(R.id.error_captcha).setVisibility(View.GONE);
                        newStep2Activity.submitProfileDetails();
                        return;
                    } else {
                        newStep2Activity.refreshCaptcha();
                        newStep2Activity.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    // At least one required field is empty: drinking, eating, smoking, education,
                    // profession and interests are each updated separately so all missing fields
                    // show their errors together.
                    if (!newStep2Activity.drink.equals("")) {
                        newStep2Activity.findViewById(R.id.error_msg_drinking).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.drinking_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.drinking_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.drinking_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_drinking).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.drinking_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.drinking_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.drinking_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    if (!newStep2Activity.eat.equals("")) {
                        newStep2Activity.findViewById(R.id.error_msg_eating).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.eating_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.eating_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.eating_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_eating).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.eating_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.eating_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.eating_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    if (!newStep2Activity.smoke.equals("")) {
                        newStep2Activity.findViewById(R.id.error_msg_smoking).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.smoking_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.smoking_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.smoking_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_smoking).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.smoking_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.smoking_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.smoking_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    if (!newStep2Activity.education.equals("")) {
                        newStep2Activity.findViewById(R.id.error_msg_edu).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.edu_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.edu_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.edu_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_edu).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.edu_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.edu_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.edu_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    if (!newStep2Activity.profession.equals("")) {
                        newStep2Activity.findViewById(R.id.error_msg_work).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.pro_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.pro_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.pro_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_work).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.pro_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.pro_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.pro_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    if (newStep2Activity.selectedInterests.size() > 0) {
                        newStep2Activity.findViewById(R.id.error_msg_interest).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.interests_error_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.interests_success_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.int_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        newStep2Activity.findViewById(R.id.error_msg_interest).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.interests_error_mark).setVisibility(View.VISIBLE);
                        newStep2Activity.findViewById(R.id.interests_success_mark).setVisibility(View.GONE);
                        newStep2Activity.findViewById(R.id.int_spinner_layout).setBackground(newStep2Activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    // Education and profession sit near the top, so a gap in either scrolls back
                    // to the top. Gaps further down are handled by posting a
                    // `ScrollToSpinnerRunnable` instead. Posting runs it after the error views just
                    // made visible have been laid out, so their final positions are known. Only
                    // the first empty field in the order drinking, eating, smoking, interests gets
                    // a scroll.
                    if (newStep2Activity.education.equals("")) {
                        newStep2Activity.findViewById(R.id.root_scrollview).scrollTo(0, 0);
                        return;
                    } else if (newStep2Activity.profession.equals("")) {
                        newStep2Activity.findViewById(R.id.root_scrollview).scrollTo(0, 0);
                        return;
                    } else {
                        if (newStep2Activity.drink.equals("")) {
                            // Codes passed to `ScrollToSpinnerRunnable` are 2 for drinking, 3 for
                            // eating, 0 for smoking and 1 for interests. The interests runnable is
                            // posted on `error_msg_smoking`; `View.post` queues onto the same UI
                            // thread whichever attached view is used, so the code passed in is
                            // what tells the cases apart.
                            newStep2Activity.findViewById(R.id.error_msg_drinking).post(new ScrollToSpinnerRunnable(newStep2Activity, 2));
                        } else if (newStep2Activity.eat.equals("")) {
                            newStep2Activity.findViewById(R.id.error_msg_eating).post(new ScrollToSpinnerRunnable(newStep2Activity, 3));
                        } else if (newStep2Activity.smoke.equals("")) {
                            newStep2Activity.findViewById(R.id.error_msg_smoking).post(new ScrollToSpinnerRunnable(newStep2Activity, 0));
                        } else if (newStep2Activity.selectedInterests.size() <= 0) {
                            newStep2Activity.findViewById(R.id.error_msg_smoking).post(new ScrollToSpinnerRunnable(newStep2Activity, 1));
                        }
                        // Education and profession are known to be filled here and some check
                        // failed, so one of the four tests above was true and exactly one scroll
                        // was posted.
                        return;
                    }
                }
        }
    }
}
