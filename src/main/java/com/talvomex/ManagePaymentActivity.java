/*
 * Lists subscription and payment entries: the "sub_info" extra is parsed as a JSON array and given
 * to a PaymentAdapter, under a header view that shows the "header_txt" extra. The application's
 * initFlag picks the new or old variant of both the screen layout and the header. Back finishes
 * with push_out_bottom, and each resume records a "Manage payment" screen view.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.ViewCompatHelper;

import insets.InsetsListenerFactory;

import app.callbacks2.ClickRouter;

import app.likes.PaymentAdapter;

public class ManagePaymentActivity extends Activity
{
	/**
	 * Set from initFlag in onCreate; it selects the header layout and is passed on to
	 * PaymentAdapter.
	 */
	public boolean newLayout;
	public View headerView;
	
	public ListView paymentList;
	
	public JSONArray subscriptionInfo;
	
	@Override
	public final void onBackPressed()
	{
		finish();
		overridePendingTransition(0, R.anim.push_out_bottom); 
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		StorageManager.getDefault();
		try 
		{
			newLayout = ((TalvoMexApplication)this.getApplication()).initFlag;
			setContentView(newLayout?R.layout.old_manage_payments_new:R.layout.old_manage_payments);
			if (newLayout) 
			{
				getWindow().setNavigationBarColor(Color.WHITE);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			}
		} catch (Exception e) {}
		
		// Inflated with no parent because the ListView attaches it later through addHeaderView.
		headerView = LayoutInflater.from(this).inflate(newLayout?R.layout.old_manage_pay_header_new:R.layout.old_manage_pay_header, null);
		paymentList = (ListView) findViewById(R.id.manage_pay_list);
		
		((TextView) headerView.findViewById(R.id.subscription_txt)).setText(getIntent().getExtras().getString("header_txt"));
		
		findViewById(R.id.ic_nav_menu).setOnClickListener(new ClickRouter(this, 23));
		
		try
		{
			subscriptionInfo = new JSONArray(getIntent().getExtras().getString("sub_info"));
			
			// The header is added before the adapter is set; if "sub_info" fails to parse, the
			// catch skips both, leaving the list with no header and no adapter.
			paymentList.addHeaderView(headerView);
			paymentList.setAdapter(new PaymentAdapter(this, subscriptionInfo, newLayout));
			
			// An empty array hides the header's title while the subscription text stays visible.
			if (subscriptionInfo.length() == 0)headerView.findViewById(R.id.title).setVisibility(View.GONE);
		}
		catch (JSONException e){}
		
		View root = findViewById(R.id.root_view);
		// Attaches an InsetsListenerFactory built with code 19 to the root view.
		ViewCompatHelper.setInsetsListener(root, new InsetsListenerFactory(19));
	}

	@Override
	public final void onResume()
	{
		((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Manage payment");
		super.onResume();
	}
}
