package com.talvomex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sromku.simple.fb.entities.Feed;
import com.talvomex.upgrade.UpgradePlanFragment;
import com.twitter.sdk.android.tweetcomposer.Card;

/**
 * The older screens' host: it shows one fragment at a time (switchContent) beside a sliding menu.
 * Opened with "screen" = "upgrade" it shows the upgrade plans for the "vid" and "type" extras;
 * otherwise the messages. Its fragments also share through it on Facebook and Twitter and start a
 * Google Play subscription.
 */
public class BaseActivity extends FragmentActivity {
    /** Set by a screen that opened a photo popup: back then closes the popup first. */
    public static boolean toBack;
    public static PopupWindow popupWindow;

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.base_content_frame);
        setContentView(frame);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setVisibility(View.GONE);
        if (savedInstanceState == null) {
            Fragment first = "upgrade".equals(getIntent().getStringExtra("screen"))
                    ? new UpgradePlanFragment() : new MessagesPager();
            first.setArguments(getIntent().getExtras());
            switchContent(first);
        }
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /** Opens the sliding menu, or closes it when it is open. */
    public void toggle() {
        slidingMenu.setVisibility(slidingMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Shows the fragment in place of the current one and closes the menu. */
    public void switchContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.base_content_frame, fragment).commitAllowingStateLoss();
        slidingMenu.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (toBack && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            toBack = false;
            return;
        }
        super.onBackPressed();
    }

    /** Opens Google Play on the chosen subscription (0 = 1 month ... 3 = 12 months) to buy it there. */
    public void makePayment(int selection, String[] subscriptions) {
        if (subscriptions == null || selection < 0 || selection >= subscriptions.length) {
            return;
        }
        openOrChoose(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                + subscriptions[selection] + "&package=" + getPackageName())));
    }

    /** Shares the post's link with the Facebook app, or any app that can share text. */
    public void shareOnFacebook(Feed feed) {
        shareText("com.facebook.katana", feed.getName() + "\n" + feed.getLink());
    }

    /** Shares the app's store link with the Twitter app, or any app that can share text. */
    public void tweetAppCard(Card card) {
        shareText("com.twitter.android", "https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    private void shareText(String packageName, String text) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(new Intent(share).setPackage(packageName));
        } catch (ActivityNotFoundException e) {
            openOrChoose(Intent.createChooser(share, null));
        }
    }

    private void openOrChoose(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
