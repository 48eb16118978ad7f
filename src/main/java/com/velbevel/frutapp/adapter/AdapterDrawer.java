/*
 * Supplies the rows of a navigation drawer from a string array. Each row shows the trimmed string
 * at 18 dip and gets an icon chosen by its position, using the DrawerElements constants.
 * selectItem records a position and asks the attached list to redraw.
 */
package com.velbevel.frutapp.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevel.frutapp.R;

public class AdapterDrawer extends BaseAdapter {

    private int selectedItem;
    private final Activity actividad;

    private String[] valores;

    public static final String APP_FONT = "font/Roboto-Regular.ttf";

    public AdapterDrawer(Activity actividad, String[] valores) {

        this.actividad = actividad;
        this.valores = valores;


    }

    @Override
    public int getCount() {
        return valores.length;
    }

    @Override
    public Object getItem(int position) {

        return valores[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused; passing no parent
        // means the row's root takes no layout params from the list.
        View view = actividad.getLayoutInflater().inflate(R.layout.drawer_adapter_element, null, true);

        TextView text = (TextView) view.findViewById(R.id.drawertxtTitle);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);


        String nombre = valores[position];
        text.setText(nombre.trim());

        ImageView imageView = (ImageView) view.findViewById(R.id.drawerimgIcon);
        // Icons are keyed by position, not by text, so the order of valores must follow
        // DrawerElements. For example, position 0 gets the fruit icon and position 4 the Twitter
        // icon, while SETTINGS (5) and any higher position keep whatever image the layout itself
        // defines.
        switch (position) {
            case DrawerElements.FRUTAS:
                imageView.setImageResource(R.drawable.ic_drawer_fruit);
                break;
            case DrawerElements.VERDURAS:
                imageView.setImageResource(R.drawable.ic_drawer_veg);
                break;
            case DrawerElements.CALENDAR:
                imageView.setImageResource(R.drawable.ic_drawer_calendar);
                break;
            case DrawerElements.ESTABLISHMENTS:
                imageView.setImageResource(R.drawable.ic_drawer_map);
                break;
            case DrawerElements.TWITTER:
                imageView.setImageResource(R.drawable.ic_drawer_twitter);
                break;
            case DrawerElements.SETTINGS:
                break;
        }

        return view;
    }

    /**
     * Stores the position, then notifyDataSetChanged makes the attached list call getView again
     * for the visible rows.
     */
    public void selectItem(int position) {
        this.selectedItem = position;
        notifyDataSetChanged();
    }


}
