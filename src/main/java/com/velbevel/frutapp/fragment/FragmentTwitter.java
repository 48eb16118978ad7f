/*
 * Inflates a WebView, enables JavaScript and loads the address held in the twitter_url string
 * resource.
 */
package com.velbevel.frutapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velbevel.frutapp.R;

/**
 * The app's Twitter timeline in a WebView.
 */
public class FragmentTwitter extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_twitter, container, false);
        // WebView keeps JavaScript off unless it is enabled here.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the screen rather than in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.twitter_url));
        return webView;
    }
}
