/*
 * Serves a fixed list of Receta rows to a list view and reuses recycled rows. Each row's click
 * listener builds a new navigator from the SimpleChromeCustomTabs singleton. Whether a tap opens a
 * Custom Tab or an ACTION_VIEW intent therefore depends on the connection state at tap time, not
 * on the state when the row was drawn.
 */
package com.velbevel.frutapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.novoda.simplechromecustomtabs.SimpleChromeCustomTabs;
import com.novoda.simplechromecustomtabs.navigation.NavigationFallback;
import com.velbevel.frutapp.R;
import com.velbevel.frutapp.bean.Receta;

import java.util.List;

/**
 * Recipe rows: title and image. A tap opens the recipe in a Custom Tab, or in the browser when no
 * Custom Tabs service is connected.
 */
public class AdapterRecetas extends BaseAdapter {

    private final List<Receta> recetas;
    private final Activity actividad;

    public AdapterRecetas(List<Receta> recetas, Activity actividad) {
        this.recetas = recetas;
        this.actividad = actividad;
    }

    @Override
    public int getCount() {
        return recetas.size();
    }

    @Override
    public Object getItem(int position) {
        return recetas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as it is; only its texts, image and listener are overwritten
        // below.
        if (vi == null) {
            vi = actividad.getLayoutInflater().inflate(R.layout.receta_row, parent, false);
        }
        final Receta receta = recetas.get(position);
        AQuery aq = new AQuery(vi);
        aq.id(R.id.recetaTitulo).text(receta.getTitulo());
        // AQuery loads the image from the recipe's image address into the row.
        aq.id(R.id.recetaImagen).image(receta.getImagen());

        // Replaced on every bind, so a recycled row opens the recipe now at its position, not the
        // one it showed before.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleChromeCustomTabs.getInstance().withFallback(new NavigationFallback() {
                    @Override
                    public void onFallbackNavigateTo(Uri url) {
                        // Hands the URL to whatever app handles ACTION_VIEW.
                        actividad.startActivity(new Intent(Intent.ACTION_VIEW, url));
                    }
                }).navigateTo(Uri.parse(receta.getUrl()), actividad);
            }
        });
        return vi;
    }
}
