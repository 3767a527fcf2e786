package com.talvomex;

import android.os.Bundle;

import com.talvomex.accountsinfo.AboutQuack;

/**
 * The settings "About" screen: the older screens' host showing the AboutQuack page for "about".
 */
public class AboutQuackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("type", "about");
            AboutQuack about = new AboutQuack();
            about.setArguments(args);
            switchContent(about);
        }
    }
}
