/*
 * Backs a filterable list of Fruta items. Each row shows the name, a date text from
 * Fruta.getDateString, an image read from assets under a name derived from the item's name, and a
 * status icon comparing the current month with the item's season. Two vectors are shared.
 * listaOriginal is the full set that the filter searches, and listaDisplayed is what getCount,
 * getItem and getView read. The filter's publishResults replaces listaDisplayed and then notifies
 * the list.
 */
package com.velbevel.frutapp.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.velbevel.frutapp.R;
import com.velbevel.frutapp.bean.Fruta;
import com.velbevel.frutapp.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.util.Vector;

public class AdapterFrutasList extends BaseAdapter implements Filterable {
    /**
     * Title text size in dip, applied to every row.
     */
    public static final int SIZE = 18;
    private final Activity actividad;
    private Vector<Fruta> listaOriginal;
    private Vector<Fruta> listaDisplayed;
    private AQuery aq;

    public AdapterFrutasList(Activity actividad, Vector<Fruta> valores) {

        this.actividad = actividad;
        // Both fields start as the same vector, so until a filter publishes results the displayed
        // list is the full list passed in.
        listaDisplayed = valores;
        listaOriginal = valores;

    }

    @Override
    public int getCount() {
        return listaDisplayed.size();
    }

    @Override
    public Object getItem(int position) {

        return listaDisplayed.elementAt(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        // A fresh row has its child views looked up once and cached in a ViewHolder set as its
        // tag; a recycled row gets that holder back from the tag instead of searching again.
        if (convertView == null) {
            LayoutInflater l = actividad.getLayoutInflater();
            vi = l.inflate(R.layout.elemento_lista, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) vi.findViewById(R.id.txtTitle);
            holder.textSub = (TextView) vi.findViewById(R.id.textSubtitle);
            holder.imageView = (ImageView) vi.findViewById(R.id.imgIcon);
            holder.status = (ImageView) vi.findViewById(R.id.status);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Both typefaces are created from assets on every getView call, for new and recycled rows
        // alike.
        Typeface robotoCondensed = Typeface.createFromAsset(actividad.getAssets(), "font/RobotoCondensed-Regular.ttf");

        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SIZE);
        holder.textView.setTypeface(robotoCondensed);

        Fruta fruta = listaDisplayed.elementAt(position);
        String nombre = fruta.getNombre();
        holder.textView.setText(nombre.trim());

        //dateIni, to date End
        String dateText = fruta.getDateString(actividad);

        holder.textSub.setText(dateText);

        Typeface robotoLight = Typeface.createFromAsset(actividad.getAssets(), "font/Roboto-Light.ttf");
        holder.textSub.setTypeface(robotoLight);

        // Asset file name: lower case, spaces to underscores, accents stripped
        String fileName = nombre.toLowerCase().trim();
        // Example: "Plátano Macho" becomes "plátano macho", NFD splits "á" into "a" plus a
        // combining accent, then spaces become underscores and non-ASCII marks are dropped, giving
        // the asset path "fruta/platano_macho.png".
        fileName = Normalizer.normalize(fileName, Normalizer.Form.NFD);
        fileName = fileName.replaceAll(" ", "_").replaceAll("[^\\p{ASCII}]", "");


        // Records which position this holder now shows; ThumbnailTask compares against it before
        // setting an image.
        holder.position = position;
        aq = new AQuery(vi);
        // A missing asset logs the IOException and leaves the row without an image.
        try {
            // The image is opened and decoded right here on the calling thread, and the stream is
            // closed only after the decode succeeds.
            InputStream imagen = actividad.getAssets().open("fruta/" + fileName + ".png");
            aq.id(holder.imageView).image(Drawable.createFromStream(imagen, null));
            imagen.close();

        } catch (IOException e) {
            e.printStackTrace();
            holder.imageView.setImageDrawable(null);
        }


        // The current month from Utils.getMonth is compared with the season's start and end
        // months, which are treated as 1–12 like in monthToString.
        int mes = Utils.getMonth();

        int mesIni = (int) fruta.getDateIni();
        int mesEnd = (int) fruta.getDateEnd();
        // Season wraps around the year end
        if (mesEnd < mesIni) {
            // Example: a season from 11 to 2 gives mesEnd 14. In January, 1 < 11, so mes becomes
            // 13 and falls inside the range. In February mes becomes 14, equal to mesEnd. In May
            // mes becomes 17, outside the range.
            mesEnd = mesEnd + 12;
            if (mes < mesIni) {
                mes = mes + 12;
            }
        }


        // A 1–12 season always gets cal_ok. Otherwise the start month or any month strictly inside
        // gets cal_ok, the last month gets calendar_hurry, and all others get calendar_nope. For a
        // season from 3 to 6: June gives hurry and July gives nope.
        if (mesIni == 1 && mesEnd == 12) {
            holder.status.setImageDrawable(actividad.getResources().getDrawable(R.drawable.cal_ok));
        } else if (mesIni < mes && mes < mesEnd) {
            holder.status.setImageDrawable(actividad.getResources().getDrawable(R.drawable.cal_ok));
        } else if (mesIni == mes) {
            holder.status.setImageDrawable(actividad.getResources().getDrawable(R.drawable.cal_ok));
        } else if (mesEnd == mes) {
            holder.status.setImageDrawable(actividad.getResources().getDrawable(R.drawable.calendar_hurry));
        } else {
            holder.status.setImageDrawable(actividad.getResources().getDrawable(R.drawable.calendar_nope));
        }

        return vi;
    }

    /**
     * Joins the localized names of the start and end months with " - ".
     */
    private String getDateString(Fruta fruta) {

        String ini = monthToString(fruta.getDateIni());
        String fin = monthToString(fruta.getDateEnd());

        return ini + " - " + fin;
    }

    /**
     * The long is cast to int before the switch. Values 1–12 map to string resources, and any
     * other value yields the literal "Invalid month".
     */
    private String monthToString(long monthNumber) {
        String monthString;
        switch ((int) monthNumber) {
            case 1:
                monthString = actividad.getResources().getString(R.string.January);
                break;
            case 2:
                monthString = actividad.getResources().getString(R.string.February);
                break;
            case 3:
                monthString = actividad.getResources().getString(R.string.March);
                break;
            case 4:
                monthString = actividad.getResources().getString(R.string.April);
                break;
            case 5:
                monthString = actividad.getResources().getString(R.string.May);
                break;
            case 6:
                monthString = actividad.getResources().getString(R.string.June);
                break;
            case 7:
                monthString = actividad.getResources().getString(R.string.July);
                break;
            case 8:
                monthString = actividad.getResources().getString(R.string.August);
                break;
            case 9:
                monthString = actividad.getResources().getString(R.string.September);
                break;
            case 10:
                monthString = actividad.getResources().getString(R.string.October);
                break;
            case 11:
                monthString = actividad.getResources().getString(R.string.November);
                break;
            case 12:
                monthString = actividad.getResources().getString(R.string.December);
                break;
            default:
                monthString = "Invalid month";
                break;
        }
        return monthString;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Filter delivers results on the UI thread. Only listaDisplayed is replaced, so
                // listaOriginal stays intact for the next query.
                listaDisplayed = (Vector<Fruta>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                Vector<Fruta> FilteredArrList = new Vector<Fruta>();

                Log.d("FILTRANDO!!!!", "Filtra texto: " + constraint);

                // A null or empty query restores the full list. Otherwise the query and each name
                // pass through the same Utils.reemplazarCaracteresRaros and are upper-cased, so
                // the test is a case-insensitive substring match on the normalized text.
                if (constraint != null && constraint.length() != 0) {

                    String aFiltrar = Utils.reemplazarCaracteresRaros((String) constraint);

                    // performFiltering runs on the filter's worker thread and only reads
                    // listaOriginal, building a new vector rather than changing either shared one.
                    for (Fruta p : listaOriginal) {
                        String frutaNormal = Utils.reemplazarCaracteresRaros(p.getNombre());
                        if (frutaNormal.toUpperCase().contains(aFiltrar.toUpperCase())) {
                            FilteredArrList.add(p);
                        }
                    }

                    results.values = FilteredArrList;
                    results.count = FilteredArrList.size();

                } else {
                    results.values = listaOriginal;
                    results.count = listaOriginal.size();
                }
                return results;
            }
        };
    }

    /**
     * Decodes a drawable from a stream in the background. onPostExecute sets it only if the holder
     * still shows the same position, so a recycled row never receives an image meant for an
     * earlier item.
     */
    private static class ThumbnailTask extends AsyncTask {

        private InputStream mImage;
        private ViewHolder mHolder;
        private int mPosition;

        public ThumbnailTask(int position, ViewHolder holder, InputStream image) {
            mPosition = position;
            mHolder = holder;
            mImage = image;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (mHolder.position == mPosition) {
                mHolder.imageView.setImageDrawable((Drawable) result);
            }
        }

        @Override
        protected Object doInBackground(Object... params) {

            return Drawable.createFromStream(mImage, null);

        }
    }

    /**
     * Row views cached in each row's tag, plus the position the row last displayed.
     */
    static class ViewHolder {
        TextView textView;
        TextView textSub;
        ImageView imageView;
        ImageView status;
        int position;
    }


}
