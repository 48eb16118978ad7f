/*
 * Adds only a constructor that forwards the context to SearchView.
 */
package com.velbevel.frutapp.utils;

import android.content.Context;
import android.support.v7.widget.SearchView;

/**
 * The toolbar's search field of the product lists.
 */
public class SearchViewExtended extends SearchView {

    public SearchViewExtended(Context context) {
        super(context);
    }
}
