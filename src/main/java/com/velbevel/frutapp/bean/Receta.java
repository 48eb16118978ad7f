/*
 * Holds a recipe's title, page address and image address; AdapterRecetas shows the title and image
 * and opens the page address.
 */
package com.velbevel.frutapp.bean;

/**
 * A recipe post of the recipes site, as RecetaDownloader reads it.
 */
public class Receta {

    private String titulo;
    private String url;
    private String imagen;

    public Receta(String titulo, String url, String imagen) {
        this.titulo = titulo;
        this.url = url;
        this.imagen = imagen;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getUrl() {
        return url;
    }

    public String getImagen() {
        return imagen;
    }
}
