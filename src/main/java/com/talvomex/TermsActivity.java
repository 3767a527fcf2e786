/*
 * Shows three policy pages (terms of use, privacy policy and code of conduct) that the user swipes
 * between under a tab strip, with a header naming the current page. onCreate attaches the inner
 * adapter to the pager, styles the strip and binds it to the pager. A page-change listener set on
 * the strip then recolors the tabs and copies the chosen page's title into the header. The back
 * control closes the activity.
 */
package com.talvomex;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TermsActivity extends FragmentActivity {
	private ViewPager viewPager;
	private InboxPagerSlidingStrip tabStrip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		viewPager=(ViewPager)findViewById(R.id.terms_pager);
		tabStrip=(InboxPagerSlidingStrip)findViewById(R.id.terms_tabstrip);
		findViewById(R.id.auto_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager.setAdapter(new TermsMainPagerAdapter(getSupportFragmentManager()));
		// Zero dip converts to zero pixels, so pages sit edge to edge.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// With only three pages, a limit of 3 keeps every page's fragment alive while swiping.
		viewPager.setOffscreenPageLimit(3);
		tabStrip.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		tabStrip.setIndicatorColor(Color.parseColor("#5394e4"));
		tabStrip.setUnderlineColor(Color.parseColor("#5394e4"));
		tabStrip.setTextColorResource(R.color.tab_textcolor);
		tabStrip.setShouldExpand(true);
		tabStrip.setAreNotifsDisplayed(true);
		tabStrip.setViewPager(viewPager);
		tabStrip.setAllCaps(true);
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// For example, selecting position 1 sets the header to "Privacy policy", split
				// from "Privacy policy-0".
				tabStrip.updateTextColor(position);
				// Header shows the tab title without its "-" suffix
				((TextView)findViewById(R.id.terms_title)).setText(viewPager.getAdapter().getPageTitle(position).toString().split("-")[0]);
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		tabStrip.notifyDataSetChanged();
		// ViewPager does not report its starting page as selected, so the first tab is colored
		// here directly.
		tabStrip.updateTextColor(0);
		
		
	}
	
	
	/**
	 * One position indexes both the fragment and the title, so getCount, the switch cases and
	 * tabArr must stay in step.
	 */
	public class TermsMainPagerAdapter extends FragmentStatePagerAdapter{

		public TermsMainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			// A position outside 0 to 2 falls through every case and returns null.
			Fragment frag=null;
			switch (position) {
			case 0:frag=new TermsOfUseFragment();
				break;
			case 1:frag=new PrivacyPolicyFragment();
				break;
			case 2:frag=new CodeOfConductFragment();
				break;
			}
			return frag;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			String[] tabArr={"Terms of use-0","Privacy policy-0","Code of conduct-0"};
			return tabArr[position];
		}
		
		
	}

}
