/*
 * Fetches recipe posts for a tag through an asynchronous AQuery JSON request and builds one Receta
 * per post from its title, short_URL and featured_image. The callback fills the list, then binds
 * it to the R.id.recetas ListView on the UI thread. The caller gets that same list, which is
 * normally still empty when getListado returns.
 */
package com.velbevel.frutapp.service;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.velbevel.frutapp.R;
import com.velbevel.frutapp.adapter.AdapterRecetas;
import com.velbevel.frutapp.bean.Receta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Servicio para la descarga de las recetas del Wordpress
 */
public class RecetaDownloader {

	/** Key of the setting that holds the recipes site's address **/
	public static final String URL_RECETAS = "urlRecetas";

	public static List<Receta> getListado(String tag, final Activity act) {

		// The site's address is a setting, so a run can point it at another server.
		String url = PreferenceManager.getDefaultSharedPreferences(act).getString(URL_RECETAS,
				"https://public-api.wordpress.com/rest/v1.1/sites/sample-recipes.example/posts/") + "?tag="
				+ tag;
		final List<Receta> listaRecetas = new ArrayList<Receta>();

		AQuery aq = new AQuery(act);

		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject o, AjaxStatus status) {
				if (o != null) {
					o.keys();

					JSONArray lista;
					try {
						// If "posts" or any field is missing, a JSONException skips the rest of
						// the loop and the adapter step. Posts already added stay in the list.
						lista = o.getJSONArray("posts");

						for (int i = 0; i < lista.length(); i++) {
							Receta r = new Receta(lista.getJSONObject(i)
									.getString("title"), lista
									.getJSONObject(i).getString("short_URL"),
									lista.getJSONObject(i).getString(
											"featured_image"));
							listaRecetas.add(r);
						}

						// The adapter wraps the same list instance that getListado returned.
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								AdapterRecetas adaptadorLista = new AdapterRecetas(
										listaRecetas, act);
								ListView listRecetas = (ListView) act
										.findViewById(R.id.recetas);
								listRecetas.setAdapter(adaptadorLista);
								Toast.makeText(act, "Cargado", Toast.LENGTH_LONG).show();
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// This returns before the request completes.
		return listaRecetas;
	}

}
