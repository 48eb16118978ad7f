/*
 * Plain ArrayAdapter of strings; the calendar also uses it for the twelve month names.
 */
package com.velbevel.frutapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The toolbar spinner's rows: Todos, Temporada, Próximos.
 */
public class AdapterSpinner extends ArrayAdapter<String> {

    public AdapterSpinner(Context context, int resource, String[] valores) {
        super(context, resource, valores);
    }
}
