/*
 * Performs one deferred UI step of a step-by-step sign-up form, chosen by the action code given at
 * construction, and is posted to run later. Most codes hide a finished step's spacer or tip, then
 * call the activity method that adds the next step: mobile leads to city (14), city to gender
 * (default), gender to date of birth (7), date of birth to password (2), password to relationship
 * (9), and relationship to looking-for (11). Other codes hide the keyboard, focus a field, resize
 * or scroll the scroll view, or send the data on. Code 3 posts code 10 after 200 ms, and code 10
 * then posts code 13, so focusing the password ends with the view scrolled to the bottom.
 */
package app.login;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.talvomex.R;
import com.talvomex.login.NewStep1TypeFormsActivity;

public final class TypeFormsUiRunnable implements Runnable
{
    /**
     * Chooses the step. Any value outside 0 to 15 runs the default step, which goes from city to
     * gender.
     */
    public final int action;
    public final NewStep1TypeFormsActivity activity;

    public TypeFormsUiRunnable(NewStep1TypeFormsActivity activity,int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                // Codes 0 and 1 behave the same way.
                activity. hideKeyboard();
                break;
            }

            case 1: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                activity. hideKeyboard();
                break;
            }

            case 2: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    activity.dobEmptySpace.setVisibility(View.GONE);
                    activity.addPasswordStep();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }

            case 3: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    // The keyboard is shown and the follow-up posted only when focus is granted.
                    // If requestFocus returns false, for example for a hidden or unfocusable view,
                    // nothing further happens.
                    if(activity.passwordInput.requestFocus()){
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(activity.passwordInput, InputMethodManager.SHOW_IMPLICIT);
                        // Posts code 10 on the scroll view to run after 200 ms.
                        activity.scrollView.postDelayed(new TypeFormsUiRunnable(activity,10), 200);
                    }
                }catch(Exception e){}
                break;
            }

            case 4: {
                // Requires the scroll view's parent to be a RelativeLayout, otherwise the cast
                // throws. This case has no catch, so that exception propagates.
                RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) activity.scrollView.getLayoutParams();
                params5.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                activity.scrollView.setLayoutParams(params5);
                break;
            }

            case 5: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    activity.addCityStep();
                    activity.findViewById(R.id.tip_text).setVisibility(View.GONE);
                }catch(Exception e){}
                break;
            }

            case 6: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    activity.addMobileStep();
                    activity.findViewById(R.id.tip_text).setVisibility(View.GONE);
                }catch(Exception e){}
                break;
            }

            case 7: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    activity.genderEmptySpace.setVisibility(View.GONE);
                    activity.addDobStep();
                    activity.genderTip.setVisibility(View.GONE);
                }catch(Exception e){}
                break;
            }

            case 8: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    activity.mobileInput.requestFocus();
                }catch(Exception e){}
                break;
            }

            case 9: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    activity.passwordEmptyView.setVisibility(View.GONE);
                    activity.passwordTip.setVisibility(View.GONE);
                    activity.addRelationshipStep();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }

            case 10: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    // Masks the password input and sets its hint. Unless stepDesign is 1, the
                    // scroll view is also set to wrap its content, as code 4 does.
                    activity.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                    activity.passwordInput.setHint("Choose password");
                    if(activity.stepDesign!=1){
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.scrollView.getLayoutParams();
                        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        activity.scrollView.setLayoutParams(params);
                    }

                    // Chains to code 13 after 200 ms, which scrolls to the bottom and hides the
                    // date-of-birth tip.
                    activity.scrollView.postDelayed(new TypeFormsUiRunnable(activity,13), 200);
                }catch(Exception e){}
                break;
            }

            case 11: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    activity.relationshipTip.setVisibility(View.GONE);
                    activity.relationshipEmptySpace.setVisibility(View.GONE);
                    activity.addLookingForStep();

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }

            case 12: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    // fullScroll with FOCUS_DOWN jumps to the bottom of the scroll content.
                    activity.scrollView.fullScroll(View.FOCUS_DOWN);
                }catch(Exception e){}
                break;
            }

            case 13: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    activity.scrollView.fullScroll(View.FOCUS_DOWN);
                    activity.dobTip.setVisibility(View.GONE);
                }catch(Exception e){}
                break;
            }

            case 14: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    // The spacer and the second tip are looked up inside the mobile step's own
                    // view, not in the activity layout.
                    activity.mobileView.
                            findViewById(R.id.empty_space).
                            setVisibility(View.GONE);
                    activity.addCityStep();
                    activity.mobileView.findViewById(R.id.tip_text2).
                            setVisibility(View.GONE);
                }catch(Exception e){}
                break;
            }

            case 15: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    // Any exception from sending is swallowed here, leaving the form as it is.
                    activity.sendToApp();
                }catch(Exception e){}

                break;
            }

            default: {
                int defaultValue = NewStep1TypeFormsActivity.
                        DEFAULT_VALUE;
                try{
                    activity.cityEmptySpace.setVisibility(View.GONE);
                    activity.cityEmptySpace.setVisibility(View.GONE);
                    // Steps 2, 9 and 11 print their exceptions. Like most other steps, this one
                    // swallows them silently, so a failing step just leaves the form unchanged.
                    activity.addGenderStep();
                    activity.cityTipText.setVisibility(View.GONE);
                }catch(Exception e){}
                break;
            }
        }
    }
}
