/*
 * Fills a month spinner with the twelve localized month names and preselects the current month.
 * Each selection replaces the list's adapter with the products DbHelper returns for that month
 * number. A tap on a row opens ActivityFichaFruta, passing the Fruta as the serializable extra
 * that activity expects.
 */
package com.velbevel.frutapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.velbevel.frutapp.R;
import com.velbevel.frutapp.activity.ActivityFichaFruta;
import com.velbevel.frutapp.adapter.AdapterFrutasList;
import com.velbevel.frutapp.adapter.AdapterSpinner;
import com.velbevel.frutapp.bean.Fruta;
import com.velbevel.frutapp.helper.DbHelper;
import com.velbevel.frutapp.utils.Utils;

/**
 * Season calendar: pick a month and see every fruit and vegetable in season in it, by name.
 */
public class FragmentCalendar extends Fragment {

    /**
     * Kept as a field because the spinner listener is set before this is assigned, and reads it
     * only when called.
     */
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar, container, false);

        String[] meses = new String[12];
        for (int i = 0; i < 12; i++) {
            // Index i holds month i + 1, so position 0 is January.
            meses[i] = Utils.monthToString(i + 1, getActivity());
        }
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinnerMes);
        spinner.setAdapter(new AdapterSpinner(getActivity(),
                R.layout.support_simple_spinner_dropdown_item, meses));
        // Utils.getMonth counts from 1 and spinner positions count from 0, so in March the value 3
        // becomes position 2.
        spinner.setSelection(Utils.getMonth() - 1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the position back to 1..12 for the query; each selection builds a fresh
                // adapter that replaces the previous month's list.
                list.setAdapter(new AdapterFrutasList(getActivity(),
                        new DbHelper(getActivity()).listaProductosMes(position + 1)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        list = (ListView) rootView.findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), ActivityFichaFruta.class);
                // The key "fruta" must match what ActivityFichaFruta reads, and the cast relies on
                // the list adapter returning Fruta items.
                i.putExtra("fruta", (Fruta) parent.getItemAtPosition(position));
                startActivity(i);
            }
        });
        return rootView;
    }
}
