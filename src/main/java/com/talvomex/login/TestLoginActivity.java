/*
 * Hosts a tabbed login screen: a ViewPager2 fed by a PagerFragmentAdapter is linked to a TabLayout
 * through TabLayoutMediator. The orientation is locked to portrait except on Android 8.0.
 */
package com.talvomex.login;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.google.android.material.tabs.TabLayoutMediator;

import t6.PagerFragmentAdapter;
import b3.CitySyncErrorListener;

public class TestLoginActivity extends FragmentActivity {
  public static final int DEFAULT_STATE = 0;
  public TabLayout tabLayout;
  public ViewPager2 viewPager;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    setContentView(2131558696);
    this.viewPager = (ViewPager2) findViewById(2131363144);
    this.tabLayout = (TabLayout) findViewById(2131363147);
    // Swiping is disabled, so pages change only when a tab is selected or code sets the current
    // item.
    this.viewPager.setUserInputEnabled(false);
    this.viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), getLifecycle(), 1));
    // The mediator is created with autoRefresh false, so tabs are not rebuilt when the adapter's
    // data changes. attach must come after setAdapter.
    new TabLayoutMediator(this.tabLayout, this.viewPager, false, new CitySyncErrorListener(25)).attach();
  }
}
