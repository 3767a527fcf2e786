/*
 * Shows the old settings layout and defers its loading work. The first onResume posts a
 * DispatchTask to run after 300 ms, and the loaded flag stops later resumes from posting it again.
 * Every resume also reports a "Settings" screen view and refreshes the drawer, so the host
 * activity must be an OldBaseActivity. onDestroy unregisters networkReceiver from the host
 * activity and ignores the error raised when it was never registered.
 */
package app.callbacks2;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

public class SettingsFragment2 extends Fragment {

    public View settingsView;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public Animation animation;
    public View animatedView;
    public final ResultReceiver networkReceiver = new ResultReceiver(this, 15);
    /**
     * Stores an animation and its target view together, so the pair is set as one step.
     */
    public final void setPendingAnimation(Animation animation, View view) {
        this.animatedView = view;
        this.animation = animation;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        StorageManager.getDefault();
        settingsView = inflater.inflate(R.layout.old_fragment_settings, container, false);
        return settingsView;
    }

    /**
     * Stays true for the life of this fragment instance, so the delayed task is posted once per
     * instance, not once per resume.
     */
    public boolean loaded = false;
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try{
            // unregisterReceiver throws when the receiver was never registered, and the catch
            // keeps that from breaking destruction.
            getActivity().unregisterReceiver(networkReceiver);
        }catch (Exception ignored){}
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getActivity().getApplication()).trackScreenView(getActivity(), "Settings");
        super.onResume();
        try{
            if(!loaded){
                loaded = true;
                // The no-argument Handler uses the calling thread's looper, here the main thread,
                // so the task runs on the UI thread after 300 ms.
                new Handler().postDelayed(new DispatchTask(this, 18), 300);
            }
        }catch (Exception ignored){}
        ((OldBaseActivity) getActivity()).refreshDrawer();
    }
}
