/*
 * Builds the whole sheet once in onCreate from the serialized Fruta. It sets the title, the image
 * and the text fields, fills a varieties grid that DbHelper reads by the fruit's id, and starts a
 * recipe request keyed by the fruit's tag. A scroll callback ties the toolbar's opacity to the
 * image height. The Custom Tabs connection is held only between onResume and onPause, so recipe
 * links use a Custom Tab only if the service answered within that span.
 */
package com.velbevel.frutapp.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.novoda.simplechromecustomtabs.SimpleChromeCustomTabs;
import com.velbevel.frutapp.R;
import com.velbevel.frutapp.adapter.AdapterGridView;
import com.velbevel.frutapp.bean.Fruta;
import com.velbevel.frutapp.helper.DbHelper;
import com.velbevel.frutapp.service.RecetaDownloader;
import com.velbevel.frutapp.utils.Utils;
import com.velbevel.frutapp.utils.fading.ObservableScrollView;
import com.velbevel.frutapp.utils.fading.OnScrollChangedCallback;

/**
 * Product sheet: the Fruta passed as extra "fruta", its varieties and its recipes. The toolbar's
 * background fades in as the page scrolls over the image.
 */
public class ActivityFichaFruta extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ficha_fruta);

        // Must be present, because every later step reads fruta without a null check.
        Fruta fruta = (Fruta) getIntent().getSerializableExtra("fruta");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(fruta.getNombre());

        final ImageView imagen = (ImageView) findViewById(R.id.fichaImagen);
        // Utils.getImagen derives the asset file from the name, so Limón becomes fruta/limon.png;
        // a missing file gives a null bitmap.
        imagen.setImageBitmap(Utils.getImagen(this, fruta.getNombre()));

        AQuery aq = new AQuery(this);
        aq.id(R.id.fichaTemporada).text(fruta.getDateString(this));
        aq.id(R.id.fichaDescripcion).text(fruta.getDescripcion());
        aq.id(R.id.fichaPropiedades).text(fruta.getPropiedades());
        aq.id(R.id.fichaSeleccion).text(fruta.getSeleccion());
        aq.id(R.id.fichaConservacion).text(fruta.getConservacion());

        GridView variedades = (GridView) findViewById(R.id.variedades);
        variedades.setAdapter(new AdapterGridView(this, new DbHelper(this).getVariedades(fruta.getId())));

        // Transparent at the top, opaque once the image has scrolled away.
        final Drawable fondo = toolbar.getBackground().mutate();
        // The mutate call above gives this toolbar its own drawable state, so changing the alpha
        // does not alter other views that share the same background resource.
        fondo.setAlpha(0);
        ((ObservableScrollView) findViewById(R.id.scroll)).setOnScrollChangedCallback(
                new OnScrollChangedCallback() {
                    @Override
                    public void onScroll(int l, int t) {
                        // The image height is 0 before layout; raising it to at least 1 keeps the
                        // next line from dividing by zero.
                        int alto = Math.max(imagen.getHeight(), 1);
                        // Clamps t to the image height and scales it to 0..255. With a 400 px
                        // image, t = 200 gives 200 * 255 / 400 = 127, and any t of 400 or more
                        // gives 255.
                        fondo.setAlpha(Math.min(t, alto) * 255 / alto);
                    }
                });

        // Passes the tag and this activity; nothing later in onCreate depends on the result.
        RecetaDownloader.getListado(fruta.getTag(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume. getInstance is null unless SimpleChromeCustomTabs.initialize has
        // already run in this process.
        SimpleChromeCustomTabs.getInstance().connectTo(this);
    }

    @Override
    protected void onPause() {
        // Unbinds before the activity leaves the foreground, so each connectTo is paired with
        // exactly one disconnectFrom.
        SimpleChromeCustomTabs.getInstance().disconnectFrom(this);
        super.onPause();
    }
}
