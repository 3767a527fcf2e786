/*
 * Completes the email field of a PasswordLoginTab from a tapped suggestion row. The typed text up
 * to the first "@" is kept, the suggestion's text is appended, and the cursor moves to the end.
 */
package app.login;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.R;

public final class UpiSuggestionClickListener implements View.OnClickListener {
   public final int action;
   public final ActivityTextWatcher fragment;
   public final CharSequence email;
   public final View suggestionView;

   public UpiSuggestionClickListener(ActivityTextWatcher fragment, CharSequence email, View suggestionView, int action) {
      this.action = action;
      this.fragment = fragment;
      this.email = email;
      this.suggestionView = suggestionView;
   }

   @Override
   public final void onClick(View view) {
      CharSequence email = this.email;
      View suggestionView = this.suggestionView;
      PasswordLoginTab tab = (PasswordLoginTab) this.fragment.target;

      // Replace the part after "@" with the tapped suggestion
      try {
         tab.emailLayout.getEditText().setText(email.toString().split("@")[0]
               + ((TextView) suggestionView.findViewById(R.id.upi_suggestion)).getText().toString());
         tab.emailLayout.getEditText().setSelection(tab.emailLayout.getEditText().getText().toString().length());
      } catch (Exception e) {
         // Any failure, such as a missing suggestion view, shows a toast instead of crashing the
         // tap.
         Toast.makeText(tab.getActivity(), "Please enter a valid email", Toast.LENGTH_LONG).show();
      }
   }
}
