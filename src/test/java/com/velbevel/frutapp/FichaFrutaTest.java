/*
 * Tests the path from the fruit list to the product sheet against a local recipes server, run as a
 * separate Java process on a free port. It clicks Naranja in MainActivity's list and builds
 * ActivityFichaFruta from the intent that click produced. It then checks the title, season text,
 * varieties grid, the toolbar fade at both ends, and the recipes that arrive asynchronously. The
 * last step checks that a recipe tap, with no Custom Tabs service bound, falls back to an
 * ACTION_VIEW intent.
 */
package com.velbevel.frutapp;

import static com.velbevel.frutapp.FrutAppTest.esperar;
import static com.velbevel.frutapp.FrutAppTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevel.frutapp.activity.ActivityFichaFruta;
import com.velbevel.frutapp.activity.MainActivity;
import com.velbevel.frutapp.bean.Receta;
import com.velbevel.frutapp.service.RecetaDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The product sheet, opened from the fruit list, with its recipes from the recipes stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FichaFrutaTest {

    /**
     * The server process; pararServidor destroys it after every test, whether the test passes or
     * fails.
     */
    private Process servidor;

    @After
    public void pararServidor() {
        if (servidor != null) {
            servidor.destroy();
        }
    }

    @Test
    public void fichaConVariedadesYRecetas() throws Exception {
        // Port 0 lets the system pick a free port, which is read and then released for the server
        // to take.
        ServerSocket libre = new ServerSocket(0);
        final int puerto = libre.getLocalPort();
        libre.close();
        // Runs the server source file directly with the current JVM's java launcher, passing the
        // port. inheritIO sends the server's output to the test log.
        servidor = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/recetas/RecetasServer.java", String.valueOf(puerto)).inheritIO().start();
        // The condition holds once a TCP connection to the port succeeds, meaning the server is
        // listening.
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    new Socket("127.0.0.1", puerto).close();
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Points the recipes download at the local server. It is written before the sheet is
        // built, because the sheet's onCreate is where RecetaDownloader is called.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(RecetaDownloader.URL_RECETAS,
                "http://127.0.0.1:" + puerto + "/rest/v1.1/sites/sample-recipes.example/posts/").commit();
        ListView lista = (ListView) activity.findViewById(R.id.list);
        // FRUTAS gives Naranja's list position, which serves as both position and id for the
        // click.
        int naranja = FrutAppTest.FRUTAS.indexOf("Naranja");
        lista.performItemClick(lista.getAdapter().getView(naranja, null, lista), naranja, naranja);
        // Robolectric records the started intent instead of opening the activity, so the sheet is
        // built from that recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityFichaFruta ficha = Robolectric.buildActivity(ActivityFichaFruta.class, intent).setup().get();
        idle();

        assertEquals("Naranja", ficha.getSupportActionBar().getTitle());
        // Season months 11 and 5, shown through the Spanish month names.
        assertEquals("Noviembre - Mayo", ((TextView) ficha.findViewById(R.id.fichaTemporada)).getText());
        assertEquals("Pesada, de piel fina y brillante.", ((TextView) ficha.findViewById(R.id.fichaSeleccion)).getText());
        GridView variedades = (GridView) ficha.findViewById(R.id.variedades);
        // Index 1 is the second of Naranja's two varieties.
        assertEquals(2, variedades.getAdapter().getCount());
        assertEquals("Valencia Late", ((TextView) variedades.getAdapter().getView(1, null, variedades)
                .findViewById(R.id.item_text)).getText());

        Toolbar toolbar = (Toolbar) ficha.findViewById(R.id.toolbar);
        // onCreate sets the alpha to 0 before any scroll happens.
        assertEquals(0, toolbar.getBackground().getAlpha());
        // The scroll callback clamps this large offset to the image height, which gives full
        // opacity.
        ficha.findViewById(R.id.scroll).scrollTo(0, 10000);
        assertEquals(255, toolbar.getBackground().getAlpha());

        final ListView recetas = (ListView) ficha.findViewById(R.id.recetas);
        // The recipes arrive asynchronously, and the adapter is set only once they have been read.
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recetas.getAdapter() != null;
            }
        });
        // Two posts, in the order the server lists them.
        assertEquals(2, recetas.getAdapter().getCount());
        assertEquals(Arrays.asList("Zumo de naranja y zanahoria", "Bizcocho de naranja"), Arrays.asList(
                ((Receta) recetas.getAdapter().getItem(0)).getTitulo(), ((Receta) recetas.getAdapter().getItem(1)).getTitulo()));

        // No custom-tab browser here: the recipe opens in the browser.
        recetas.getAdapter().getView(0, null, recetas).performClick();
        // isConnected is false because no service callback ever set a client. The navigator
        // therefore called the fallback, which started this ACTION_VIEW intent with the recipe's
        // URL.
        Intent abre = shadowOf(ficha).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abre.getAction());
        assertEquals("https://recetas.example/zumo-naranja-zanahoria", abre.getDataString());
    }
}
