/*
 * Value object read from the database and passed between screens as a Serializable extra, so every
 * field must be serializable. dateIni and dateEnd are month numbers stored as longs; getDateString
 * casts them to int and turns them into month names.
 */
package com.velbevel.frutapp.bean;

import android.content.Context;

import com.velbevel.frutapp.utils.Utils;

import java.io.Serializable;

/**
 * A fruit or vegetable: a row of table elementos or verduras. Months run from 1 to 12.
 */
public class Fruta implements Serializable {

    private int id;
    private String nombre;
    /**
     * First month of the season, 1 to 12. It can be greater than dateEnd when the season crosses
     * the new year, as Naranja's 11 to 5 does.
     */
    private long dateIni;
    private long dateEnd;
    private String descripcion;
    private String propiedades;
    private String seleccion;
    private String conservacion;
    /**
     * Key passed to RecetaDownloader to fetch this product's recipes.
     */
    private String tag;

    public Fruta(int id, String nombre, long dateIni, long dateEnd, String descripcion,
                 String propiedades, String seleccion, String conservacion, String tag) {
        this.id = id;
        this.nombre = nombre;
        this.dateIni = dateIni;
        this.dateEnd = dateEnd;
        this.descripcion = descripcion;
        this.propiedades = propiedades;
        this.seleccion = seleccion;
        this.conservacion = conservacion;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public long getDateIni() {
        return dateIni;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getPropiedades() {
        return propiedades;
    }

    public String getSeleccion() {
        return seleccion;
    }

    public String getConservacion() {
        return conservacion;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The season as "first month - last month", e.g. "Noviembre - Febrero".
     */
    public String getDateString(Context context) {
        // A value outside 1..12 shows as "Invalid month". Naranja, with months 11 and 5, gives
        // "Noviembre - Mayo" under Spanish resources.
        return Utils.monthToString((int) dateIni, context) + " - "
                + Utils.monthToString((int) dateEnd, context);
    }
}
