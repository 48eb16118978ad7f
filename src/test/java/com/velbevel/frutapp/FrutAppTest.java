/*
 * Robolectric tests that launch MainActivity and drive it as a user would, through the drawer, the
 * toolbar spinner, the search view and taps on list rows, then check what the screen shows. Most
 * expected lists are worked out at run time from DbHelper data, the season rule in enTemporada and
 * the current month from Utils.getMonth, so the tests hold in any month. abrir must run first in
 * each test: it sets the activity field that every other helper reads, and calling it again
 * replaces that activity. The helpers run the main looper after each action so posted UI work has
 * landed before the asserts.
 */
package com.velbevel.frutapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.velbevel.frutapp.activity.MainActivity;
import com.velbevel.frutapp.activity.MyPreferenceActivity;
import com.velbevel.frutapp.bean.Fruta;
import com.velbevel.frutapp.fragment.FragmentCalendar;
import com.velbevel.frutapp.fragment.FragmentFrutasList;
import com.velbevel.frutapp.helper.DbHelper;
import com.velbevel.frutapp.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The jobs of the main screen, driven as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class FrutAppTest {

    /**
     * Names of the full fruit list, in the order the list shows them; the tests use it as the
     * expected content when nothing filters the list (spinner position 0).
     */
    static final List<String> FRUTAS = Arrays.asList("Caqui", "Cereza", "Fresa", "Limón", "Melón",
            "Naranja", "Plátano", "Uva");

    /**
     * Set by abrir and read by every helper, so it always refers to the latest activity built.
     */
    MainActivity activity;

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the work of other threads has landed, for 10 s at most. */
    static void esperar(Callable<Boolean> hecho) throws Exception {
        // The condition is checked before each round, so a state that is already reached costs no
        // wait; each round idles the looper and sleeps 50 ms, and if the condition is still false
        // after 200 rounds the assertTrue below fails the test.
        for (int i = 0; i < 200 && !hecho.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(hecho.call());
    }

    MainActivity abrir() {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle that follows lets work posted during those steps run before any test looks at the
        // views.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** A drawer row picked as a user picks it: drawer open, tap, drawer closed. */
    void elegir(int position) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ListView menu = (ListView) activity.findViewById(R.id.left_drawer);
        // Both drawer moves pass false, so they take effect at once with no animation to wait for.
        drawer.openDrawer(GravityCompat.START, false);
        // A fresh row view is built for the click, and the position is passed both as position and
        // as id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
    }

    /** Moves the clock on, letting the drawer slide as it would while drawn. */
    void avanzar(int millis) {
        // Steps in 50 ms slices and drops any remainder, so 1700 gives 34 steps and 2520 would
        // give 50 steps (2500 ms).
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    ListView lista() {
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * Reads the Fruta items from the adapter rather than from row views, so the result follows
     * whatever the adapter currently holds after filtering.
     */
    static List<String> nombres(ListView list) {
        List<String> nombres = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            nombres.add(((Fruta) list.getAdapter().getItem(i)).getNombre());
        }
        return nombres;
    }

    static boolean enTemporada(Fruta fruta, int mes) {
        int ini = (int) fruta.getDateIni();
        int fin = (int) fruta.getDateEnd();
        // Months run 1 to 12 and both ends count. A season with ini <= fin is a plain range;
        // otherwise it wraps past December: ini 10, fin 3 holds for months 10 to 12 and 1 to 3, so
        // 12 and 2 are in season and 5 is not.
        return ini <= fin ? ini <= mes && mes <= fin : mes >= ini || mes <= fin;
    }

    static List<Fruta> todos(int tipo) {
        // A new DbHelper on the application context; setTipo picks which of the two
        // FragmentFrutasList kinds, fruits or vegetables, the query covers.
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.setTipo(tipo);
        return db.listaFrutas(DbHelper.TODOS);
    }

    @Test
    public void arrancaConLasFrutasElMesYLaDemostracionDelMenu() {
        abrir();
        int mes = Utils.getMonth();
        // The app opens on the product list.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentFrutasList);
        // The drawer header counts fruits and vegetables together, so both kinds are summed.
        int deTemporada = 0;
        for (Fruta fruta : todos(FragmentFrutasList.FRUTAS)) {
            deTemporada += enTemporada(fruta, mes) ? 1 : 0;
        }
        for (Fruta fruta : todos(FragmentFrutasList.VERDURAS)) {
            deTemporada += enTemporada(fruta, mes) ? 1 : 0;
        }
        ListView menu = (ListView) activity.findViewById(R.id.left_drawer);
        View header = menu.getAdapter().getView(0, null, menu);
        assertEquals(Utils.monthToString(mes, activity), ((TextView) header.findViewById(R.id.drawerMonth)).getText());
        assertEquals(deTemporada + " productos de temporada", ((TextView) header.findViewById(R.id.drawerMonthText)).getText().toString());
        // Row 0 of the drawer adapter is the header, so Ajustes sits at position 6; elegir(6) in
        // ajustesDesdeElMenuYDesdeLaBarra relies on the same position.
        assertEquals("Ajustes", menu.getAdapter().getItem(6));

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // First launch: the drawer stays shut for the first 1.7 s, is fully open by 2.7 s and has
        // closed again by 4.7 s.
        avanzar(1700);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        avanzar(1000);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        avanzar(2000);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        // A second launch keeps the stored preferences of the first, and this time the drawer is
        // not showing at 2.5 s.
        abrir();
        avanzar(2500);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void listaFrutasConTemporadaEIcono() {
        abrir();
        // With no filter the list is exactly FRUTAS, in that order.
        assertEquals(FRUTAS, nombres(lista()));
        int mes = Utils.getMonth();
        for (int i = 0; i < FRUTAS.size(); i++) {
            Fruta fruta = (Fruta) lista().getAdapter().getItem(i);
            View row = lista().getAdapter().getView(i, null, lista());
            int fin = (int) fruta.getDateEnd();
            // Icon rule as this test expects it: all-year products (1 to 12) always get cal_ok;
            // otherwise cal_ok while in season before the last month, calendar_hurry in the last
            // month, calendar_nope out of season. With ini 3, fin 5: month 4 gives cal_ok, month 5
            // calendar_hurry, month 7 calendar_nope; a 1 to 12 product still gets cal_ok in
            // December.
            int icono = (fruta.getDateIni() == 1 && fin == 12) || (enTemporada(fruta, mes) && mes != fin)
                    ? R.drawable.cal_ok : mes == fin ? R.drawable.calendar_hurry : R.drawable.calendar_nope;
            // getCreatedFromResId reports the drawable resource the ImageView was given, and the
            // fruit name labels a failure.
            assertEquals(fruta.getNombre(), icono, shadowOf(((ImageView) row.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
            assertTrue(((ImageView) row.findViewById(R.id.imgIcon)).getDrawable() != null);
        }
        View platano = lista().getAdapter().getView(FRUTAS.indexOf("Plátano"), null, lista());
        assertEquals("Enero - Diciembre", ((TextView) platano.findViewById(R.id.textSubtitle)).getText());
    }

    @Test
    public void listaVerduras() {
        abrir();
        // Drawer row 2 switches the list to vegetables.
        elegir(2);
        assertEquals(Arrays.asList("Alcachofa", "Calabacín", "Calabaza", "Espárrago", "Guisante", "Zanahoria"),
                nombres(lista()));
    }

    @Test
    public void spinnerDeTemporada() {
        abrir();
        int mes = Utils.getMonth();
        List<String> deTemporada = new ArrayList<String>();
        List<String> proximos = new ArrayList<String>();
        for (Fruta fruta : todos(FragmentFrutasList.FRUTAS)) {
            int ini = (int) fruta.getDateIni();
            if (enTemporada(fruta, mes)) {
                deTemporada.add(fruta.getNombre());
            }
            // Upcoming means a season that starts next month or the one after, skipping all-year
            // products (end minus start is 11 only for 1 to 12). mes % 12 + 1 and (mes + 1) % 12 +
            // 1 wrap past December: for mes 11 they give 12 and 1, for mes 12 they give 1 and 2.
            if (fruta.getDateEnd() - ini != 11 && (ini == mes % 12 + 1 || ini == (mes + 1) % 12 + 1)) {
                proximos.add(fruta.getNombre());
            }
        }
        // Spinner positions: 0 shows all, 1 what is in season, 2 what starts soon.
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_toolbar);
        spinner.setSelection(1);
        assertEquals(deTemporada, nombres(lista()));
        spinner.setSelection(2);
        assertEquals(proximos, nombres(lista()));
        spinner.setSelection(0);
        assertEquals(FRUTAS, nombres(lista()));

        // The setting checkBoxTemporada opens the list on Temporada.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("checkBoxTemporada", true).commit();
        // The new launch reads the stored setting, since shared preferences stay for the rest of
        // the test.
        abrir();
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinner_toolbar)).getSelectedItemPosition());
        assertEquals(deTemporada, nombres(lista()));
    }

    @Test
    public void buscaSinAcentosNiMayusculas() throws Exception {
        abrir();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = null;
        // The search view is found by its menu item's title; if no item has that title, search
        // stays null and the next line fails.
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            if ("Search".equals(toolbar.getMenu().getItem(i).getTitle())) {
                search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().getItem(i));
            }
        }
        // false sets the text without submitting it. The list changes later rather than within
        // setQuery, so the test polls for a single row instead of asserting at once.
        search.setQuery("limon", false);
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lista().getAdapter().getCount() == 1;
            }
        });
        assertEquals(Arrays.asList("Limón"), nombres(lista()));
    }

    @Test
    public void calendarioDeUnMesYSuFicha() {
        abrir();
        // Drawer row 3 opens the month calendar.
        elegir(3);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentCalendar);
        ((Spinner) activity.findViewById(R.id.spinnerMes)).setSelection(0);
        // With spinner position 0 chosen, the calendar lists fruits and vegetables together, in
        // name order.
        assertEquals(Arrays.asList("Alcachofa", "Calabaza", "Limón", "Naranja", "Plátano", "Zanahoria"),
                nombres(lista()));
        // Only the position matters to this click, so no row view is passed; row 2 is Limón, whose
        // Fruta reaches the started activity as the serializable extra fruta.
        lista().performItemClick(null, 2, 2);
        Fruta fruta = (Fruta) shadowOf(activity).getNextStartedActivity().getSerializableExtra("fruta");
        assertEquals("Limón", fruta.getNombre());
    }

    @Test
    public void mapaConLasFruterias() throws Exception {
        abrir();
        // Drawer row 4 shows the map.
        elegir(4);
        // This is the map's own live list, so it fills as the app adds markers, and the test polls
        // until there is one marker per entry of R.array.fruterias.
        final List<Marker> markers = ((MapView) activity.findViewById(R.id.map)).getMap().getMarkers();
        final String[] fruterias = activity.getResources().getStringArray(R.array.fruterias);
        esperar(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return markers.size() == fruterias.length;
            }
        });
        Set<LatLng> tiendas = new HashSet<LatLng>();
        Set<LatLng> posiciones = new HashSet<LatLng>();
        for (int i = 0; i < fruterias.length; i++) {
            // Each entry is split on ';' and fields 1 and 2 are read as latitude and longitude.
            String[] campos = fruterias[i].split(";");
            tiendas.add(new LatLng(Double.parseDouble(campos[1]), Double.parseDouble(campos[2])));
            posiciones.add(markers.get(i).getPosition());
        }
        // Compared as sets, so marker order doesn't matter; LatLng equality is exact on both
        // doubles.
        assertEquals(tiendas, posiciones);
    }

    @Test
    public void twitter() {
        abrir();
        // Drawer row 5 loads the Twitter page in the WebView.
        elegir(5);
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals(activity.getString(R.string.twitter_url), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void ajustesDesdeElMenuYDesdeLaBarra() {
        abrir();
        elegir(6);
        // getNextStartedActivity hands out started intents in order and removes each one, so the
        // second check sees only the intent from the toolbar item.
        assertEquals(MyPreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(MyPreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Built on its own to check that the settings screen holds the checkBoxTemporada setting
        // used in spinnerDeTemporada.
        MyPreferenceActivity ajustes = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
        assertTrue(ajustes.findPreference("checkBoxTemporada") instanceof CheckBoxPreference);
    }

    @Test
    public void atrasVuelveALaListaYDesdeEllaSale() {
        abrir();
        // Opens the Twitter page so that back has a screen to leave.
        elegir(5);
        // The first back returns to the product list without finishing; the second, from the list,
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentFrutasList);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pideValorarTrasSieteArranquesYTresDias() {
        // The launch count is set to 6 and the first launch to four days ago, so this launch
        // becomes the seventh and passes both thresholds (7 launches, 3 days) that make the app
        // ask for a rating.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit()
                .putLong("launch_count", 6)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        abrir();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the store page for the app's package.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent tienda = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.velbevel.frutapp", tienda.getDataString());
    }
}
