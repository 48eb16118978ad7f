/*
 * Supplies the widget's stack with one RemoteViews card per Fruta. The list is loaded from
 * DbHelper's season query in onCreate and again each time the host calls onDataSetChanged. The get
 * methods read whatever list was loaded last.
 */
package com.velbevel.frutapp.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.velbevel.frutapp.R;
import com.velbevel.frutapp.bean.Fruta;
import com.velbevel.frutapp.helper.DbHelper;
import com.velbevel.frutapp.utils.Utils;

import java.util.Vector;

/**
 * One widget card per fruit in season, with its name and image.
 */
public class StackRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private Vector<Fruta> frutas = new Vector<Fruta>();

    public StackRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        // Replaces the list instead of editing it, so a reload never mixes old and new entries.
        frutas = new DbHelper(context).listaFrutas(DbHelper.TEMPORADA);
    }

    @Override
    public void onDestroy() {
        // Empties the list, so getCount returns 0 afterwards.
        frutas.clear();
    }

    @Override
    public int getCount() {
        return frutas.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Fruta fruta = frutas.get(position);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_item);
        views.setTextViewText(R.id.widget_nombre, fruta.getNombre());
        // A product with no asset picture gets a null bitmap here.
        views.setImageViewBitmap(R.id.widget_imagen, Utils.getImagen(context, fruta.getNombre()));
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Returns database ids, which is why hasStableIds can return true.
        return frutas.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
