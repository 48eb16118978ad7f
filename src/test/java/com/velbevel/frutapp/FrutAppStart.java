/*
 * A launch report rather than an assertion test. It builds MainActivity and advances the main
 * looper through the first-launch drawer demo. It then prints the toolbar, the drawer and the
 * product list, and draws the window into a PNG. Native graphics mode makes Robolectric render
 * real pixels, so the picture shows the screen as laid out.
 */
package com.velbevel.frutapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbevel.frutapp.activity.MainActivity;
import com.velbevel.frutapp.bean.Fruta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher would, prints its first screen and writes a picture of it to
 * target/frutapp.png. Run with: mvn -q test -Dtest=FrutAppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrutAppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first-launch drawer demo: open at 1.8 s, closed again at 3.8 s.
        for (int i = 0; i < 80; i++) {
            // 80 steps of 50 ms cover 4 s, past the 3.8 s close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Called after each step so the drawer's sliding animation keeps pace with the
            // advanced clock.
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
        System.out.println("Toolbar: " + activity.getTitle() + ", spinner on "
                + ((Spinner) activity.findViewById(R.id.spinner_toolbar)).getSelectedItem());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Position 0 is the header that holds the month views.
        View header = drawer.getAdapter().getView(0, null, drawer);
        System.out.println("Drawer: " + ((TextView) header.findViewById(R.id.drawerMonth)).getText()
                + ", " + ((TextView) header.findViewById(R.id.drawerMonthText)).getText());
        // Skips the header at 0 and the last entry, and prints only the items in between.
        for (int i = 1; i < drawer.getAdapter().getCount() - 1; i++) {
            System.out.println("  " + drawer.getAdapter().getItem(i));
        }
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Fruta fruta = (Fruta) list.getAdapter().getItem(i);
            // Prints each product with its season, e.g. Naranja (Noviembre - Mayo).
            System.out.println(fruta.getNombre() + " (" + fruta.getDateString(activity) + ")");
        }
        View decor = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, and its width and height size the bitmap;
        // both must be non-zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream cannot be opened.
        FileOutputStream out = new FileOutputStream("target/frutapp.png");
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: target/frutapp.png");
    }
}
