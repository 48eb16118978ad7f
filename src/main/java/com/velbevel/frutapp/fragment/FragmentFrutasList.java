/*
 * Shows fruits or vegetables from DbHelper in a list, with a toolbar spinner choosing all,
 * in-season or upcoming items and a search action that filters by name. The tipo field set by
 * setFrutas or setVerduras is passed to DbHelper in setData and onNavigationItemSelected, so it
 * must be set before the view is created. onCreateView loads the list that matches the
 * checkBoxTemporada preference, then wires the spinner, whose selection rebuilds the adapter.
 * Search text goes to whichever adapter is current, and tapping a row opens ActivityFichaFruta
 * with that Fruta.
 */
package com.velbevel.frutapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbevel.frutapp.R;
import com.velbevel.frutapp.activity.ActivityFichaFruta;
import com.velbevel.frutapp.adapter.AdapterFrutasList;
import com.velbevel.frutapp.adapter.AdapterSpinner;
import com.velbevel.frutapp.bean.Fruta;
import com.velbevel.frutapp.helper.DbHelper;
import com.velbevel.frutapp.utils.SearchViewExtended;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Vector;

public class FragmentFrutasList extends Fragment implements
        ActionBar.OnNavigationListener,
        SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener {

    AdapterFrutasList adaptadorLista;

    ListView list;

    Context thiscontext;
    SearchViewExtended search;

    private String[] mTemporadas;

    /**
     * Static and not final, these values are passed to DbHelper.setTipo to choose the kind of item
     * listed.
     */
    public static int FRUTAS = 0;
    public static int VERDURAS = 1;

    private int tipo = FRUTAS;

    private TextView mSelected;

    public void setFrutas() {
        this.tipo = FRUTAS;
    }

    public void setVerduras() {
        this.tipo = VERDURAS;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //ocultar la barra de progreso
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(false);
        }

        // The container must not be null here, since its context is taken before anything else
        // uses it.
        thiscontext = container.getContext();

        View rootView = inflater.inflate(R.layout.fragment_frutas_list, container,
                false);

        // Without this flag onCreateOptionsMenu is not called and the search action never appears.
        this.setHasOptionsMenu(true);

        // The spinner listener calls onNavigationItemSelected, which uses list, and a host may
        // call it as soon as the spinner's selection is set: setData assigns list first.
        setData(rootView);

        // The spinner is looked up in the host activity's views, not in rootView, so the activity
        // layout must contain spinner_toolbar.
        setToolbarSpinner();

        return rootView;
    }

    private void setData(View rootView) {

        final DbHelper db = new DbHelper(this.getActivity());

        db.setTipo(this.tipo);

        int temporada = getPreferenceTemporada();

        Log.d("Solo temporada", "es " + temporada);

        // The same list that the spinner's position stands for (see onNavigationItemSelected).
        Vector<Fruta> valores = db.listaFrutas(temporada == 1 ? DbHelper.TEMPORADA : DbHelper.TODOS);

        // A new adapter is built from the query result each time, so nothing from an earlier
        // filter carries over.
        adaptadorLista = new AdapterFrutasList(this.getActivity(), valores);

        list = (ListView) rootView.findViewById(R.id.list);

        list.setAdapter(adaptadorLista);

        list.setFadingEdgeLength(0);

        adaptadorLista.notifyDataSetChanged();

        // The listener reads the adaptadorLista field at tap time, so it uses whatever adapter is
        // current. A position then maps to the filtered row the user sees.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Se selecciona el item de la lista y se abre un activity
                // nuevo
                Fruta fruta = (Fruta) adaptadorLista.getItem(position);

                Intent i = new Intent(FragmentFrutasList.this.getActivity(),
                        ActivityFichaFruta.class);
                // putExtra accepts this object only as Serializable or Parcelable, which Fruta
                // must therefore implement.
                i.putExtra("fruta", fruta);
                startActivity(i);

            }
        });

    }

    /**
     * Returns 1 when checkBoxTemporada is on, else 0: the spinner position, Temporada or Todos.
     */
    private int getPreferenceTemporada() {
        final SharedPreferences preferencias = PreferenceManager
                .getDefaultSharedPreferences(this.getActivity());

        boolean temporadaPorDefecto = preferencias.getBoolean("checkBoxTemporada",
                false);

        return temporadaPorDefecto ? 1 : 0;
    }

    private void setToolbarSpinner() {

        // The array's order must match the positions handled in onNavigationItemSelected: 0 all, 1
        // in season, 2 upcoming.
        mTemporadas = getResources().getStringArray(
                R.array.spinner_selection_array);

        AdapterSpinner listSpinner = new AdapterSpinner(
                ((ActionBarActivity) this.getActivity()).getSupportActionBar()
                        .getThemedContext(),
                R.layout.support_simple_spinner_dropdown_item, mTemporadas);

        Spinner s = (Spinner) this.getActivity().findViewById(
                R.id.spinner_toolbar);
        s.setAdapter(listSpinner);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                onNavigationItemSelected(position, id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        int temporada = getPreferenceTemporada();

        // Selecting the preference's position (0 or 1) keeps the spinner consistent with the list
        // setData already loaded. When the spinner reports the selection, onNavigationItemSelected
        // reloads the same list with a fresh adapter.
        s.setSelection(temporada);

    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        DbHelper db = new DbHelper(this.getActivity());

        db.setTipo(this.tipo);

        // Any position other than 0–2 leaves valores null, and that null is then handed to the new
        // adapter.
        Vector<Fruta> valores = null;

        // Spinner position maps to the listaFrutas argument as 0→TODOS, 1→TEMPORADA and
        // 2→PROXIMOS.
        if (position == 0) {
            valores = db.listaFrutas(DbHelper.TODOS);
        } else if (position == 1) {
            valores = db.listaFrutas(DbHelper.TEMPORADA);
        } else if (position == 2) {
            valores = db.listaFrutas(DbHelper.PROXIMOS);
        }

        // Replacing the adapter drops any filter applied to the old one. Later search queries
        // reach this new adapter through the field.
        adaptadorLista = new AdapterFrutasList(this.getActivity(), valores);

        list.setAdapter(adaptadorLista);

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {

        // The search view is built on the support action bar's themed context, so the host must be
        // an ActionBarActivity with a support action bar.
        search = new SearchViewExtended(
                ((ActionBarActivity) this.getActivity())
                        .getSupportActionBar().getThemedContext());

        search.setQueryHint(getResources().getText(R.string.filtra_fruta_));

        search.setOnQueryTextListener(this);

        menu.add("Search").setIcon(R.drawable.ic_search_white)
                .setActionView(search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                        | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        Log.d("Query lanzada", "Query lanzada");
        // Returning false lets the SearchView carry out its default submit handling after the
        // filter is started.
        adaptadorLista.getFilter().filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Each keystroke refilters asynchronously; clearing the text sends an empty query, which
        // restores the full list.
        adaptadorLista.getFilter().filter(newText);

        return true;
    }

    /**
     * Row taps are handled by the anonymous listener set in setData, not here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResume() {
        // The title is hidden so the toolbar spinner stands in for it whenever the fragment
        // returns to the foreground.
        super.onResume();
        ((ActionBarActivity) this.getActivity()).getSupportActionBar()
                .setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart sends one Google Analytics screen view under the screen name
        // "FragmentFrutasList".
        EasyTracker easyTracker = EasyTracker.getInstance(this.getActivity());
        easyTracker.set("&cd", "FragmentFrutasList");
        easyTracker.send(MapBuilder.createAppView().build());
    }


}
