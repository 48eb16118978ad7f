/*
 * Static helpers shared by the screens: localized month names, the current month, accent
 * stripping, the asset picture for a product name, and a sort in Spanish order. Month numbers
 * start at 1 everywhere, so MESES is indexed with month - 1.
 */
package com.velbevel.frutapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velbevel.frutapp.R;
import com.velbevel.frutapp.bean.Fruta;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

public class Utils {

    /**
     * String resource ids in calendar order, January first.
     */
    private static final int[] MESES = {R.string.January, R.string.February, R.string.March,
            R.string.April, R.string.May, R.string.June, R.string.July, R.string.August,
            R.string.September, R.string.October, R.string.November, R.string.December};

    /**
     * The current month, from 1 (January) to 12 (December).
     */
    public static int getMonth() {
        // Calendar.MONTH counts January as 0, hence the + 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Maps 1 to 12 to localized month names; any other value yields the literal "Invalid month".
     */
    public static String monthToString(int month, Context context) {
        if (month < 1 || month > 12) {
            return "Invalid month";
        }
        return context.getResources().getString(MESES[month - 1]);
    }

    /**
     * Drops the accents and the tilde (á é í ó ú ü ñ, upper case too), so "Limón" gives "Limon".
     */
    public static String reemplazarCaracteresRaros(String texto) {
        // NFD splits each accented letter into its base letter and a combining mark, and \p{M}
        // removes every mark. So ñ becomes n plus a mark, then just n.
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * The product's picture, assets/fruta/ plus its name in lower case with spaces as underscores
     * and no accents, as the list derives it; null when there is none.
     */
    public static Bitmap getImagen(Context context, String nombre) {
        // Lowercases, trims, strips accents, then turns spaces into underscores: "Limón verde"
        // gives limon_verde and the asset fruta/limon_verde.png.
        String fileName = reemplazarCaracteresRaros(nombre.toLowerCase().trim()).replaceAll(" ", "_");
        try {
            InputStream imagen = context.getAssets().open("fruta/" + fileName + ".png");
            Bitmap bitmap = BitmapFactory.decodeStream(imagen);
            imagen.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sorts by name, in Spanish alphabetical order.
     */
    public static void sort(Vector<Fruta> frutas) {
        // A Spanish collator compares letters by language rules, so "Álamo" sorts among the A
        // names. String.compareTo would place it after every unaccented capital. The sort changes
        // the given vector in place.
        final Collator collator = Collator.getInstance(new Locale("es"));
        Collections.sort(frutas, new Comparator<Fruta>() {
            @Override
            public int compare(Fruta a, Fruta b) {
                return collator.compare(a.getNombre(), b.getNombre());
            }
        });
    }
}
