package com.talvomex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvomex.constants.Constants;

/** The code of conduct page of the terms screen, shown from its web address. */
public class CodeOfConductFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView page = new WebView(inflater.getContext());
        page.setWebViewClient(new WebViewClient());
        page.loadUrl(Constants.conductUrl);
        return page;
    }
}
