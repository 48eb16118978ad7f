/*
 * Fixed row positions 0–5 of the navigation drawer, on which AdapterDrawer switches to choose each
 * row's icon.
 */
package com.velbevel.frutapp.adapter;

public class DrawerElements {
    public static final int FRUTAS = 0;
    public static final int VERDURAS = 1;
    public static final int CALENDAR = 2;
    public static final int ESTABLISHMENTS = 3;
    public static final int TWITTER = 4;
    public static final int SETTINGS = 5;

}
