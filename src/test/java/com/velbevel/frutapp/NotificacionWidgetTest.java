package com.velbevel.frutapp;

import static com.velbevel.frutapp.FrutAppTest.enTemporada;
import static com.velbevel.frutapp.FrutAppTest.todos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.velbevel.frutapp.activity.MainActivity;
import com.velbevel.frutapp.bean.Fruta;
import com.velbevel.frutapp.fragment.FragmentFrutasList;
import com.velbevel.frutapp.helper.DbHelper;
import com.velbevel.frutapp.service.ServicioNotificacionFruta;
import com.velbevel.frutapp.utils.Utils;
import com.velbevel.frutapp.widget.WidgetProvider;
import com.velbevel.frutapp.widget.WidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * What the app does outside its screens: the monthly notification, the widget, and the season rule
 * they and the calendar rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificacionWidgetTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void elCambioDeFechaAvisaElDiaUnoDeLoQueEmpiezaEsteMes() {
        // Expected notification text: the fruits whose season starts this month, joined with ", "
        // in list order, and empty if none start.
        String nuevas = "";
        for (Fruta fruta : todos(FragmentFrutasList.FRUTAS)) {
            if (fruta.getDateIni() == Utils.getMonth()) {
                nuevas += (nuevas.isEmpty() ? "" : ", ") + fruta.getNombre();
            }
        }
        // Idling 500 ms lets the broadcast be delivered and any work it posts run.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only on the first of the month does the broadcast produce a notification. On other days
        // the test first checks that there is none, then builds the notification itself with the
        // application as context, so the checks below run on any day.
        if (Calendar.getInstance().get(Calendar.DATE) != 1) {
            // Any other day the broadcast notifies nothing; the first day's notification is this one.
            assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
            ReflectionHelpers.callInstanceMethod(new ServicioNotificacionFruta(), "startServicioFruta",
                    ReflectionHelpers.ClassParameter.from(Context.class, app));
        }
        // get(0) fails if no notification was posted; the notification must open MainActivity
        // through its content PendingIntent.
        Notification aviso = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(nuevas, shadowOf(aviso).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void widgetConLasFrutasDeTemporada() {
        // Widget cards are fruits only, not vegetables, in season this month, in list order.
        List<String> deTemporada = new ArrayList<String>();
        for (Fruta fruta : todos(FragmentFrutasList.FRUTAS)) {
            if (enTemporada(fruta, Utils.getMonth())) {
                deTemporada.add(fruta.getNombre());
            }
        }
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(WidgetService.class)
                .onGetViewFactory(new Intent(app, WidgetService.class));
        // onCreate runs before getCount and getViewAt, as in a RemoteViewsFactory's lifecycle.
        factory.onCreate();
        List<String> tarjetas = new ArrayList<String>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each card's RemoteViews is inflated into a throwaway FrameLayout so its name text
            // can be read.
            tarjetas.add(((TextView) factory.getViewAt(i).apply(app, new FrameLayout(app))
                    .findViewById(R.id.widget_nombre)).getText().toString());
        }
        assertEquals(deTemporada, tarjetas);

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget runs the provider's update for a new widget id with widget_layout, and the
        // shadow keeps the last views sent for that id.
        int widget = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_layout);
        // A remote adapter is only set up inside a widget host: the update's views are applied in one.
        Map<Integer, Object> widgets = ReflectionHelpers.getField(shadowOf(manager), "widgetInfos");
        // widgetInfos and lastRemoteViews are Robolectric's private fields, read by name.
        RemoteViews views = ReflectionHelpers.getField(widgets.get(widget), "lastRemoteViews");
        View stack = views.apply(app, new AppWidgetHostView(app)).findViewById(R.id.stack_view);
        // mRemoteViewsAdapter is the stack view's remote adapter; its intent must name
        // WidgetService, the service whose cards were checked above.
        RemoteViewsAdapter adapter = ReflectionHelpers.getField(stack, "mRemoteViewsAdapter");
        assertEquals(WidgetService.class.getName(), adapter.getRemoteViewsServiceIntent().getComponent().getClassName());
    }

    @Test
    public void temporadaDeUnMesAlCambiarDeAnoYEnSusBordes() {
        // Three fixed months, so unlike the other tests the result doesn't depend on today's date;
        // December checks seasons that run over the turn of the year. Each list mixes fruits and
        // vegetables in name order.
        DbHelper db = new DbHelper(app);
        assertEquals(Arrays.asList("Calabaza", "Caqui", "Limón", "Naranja", "Plátano", "Zanahoria"),
                nombres(db.listaProductosMes(12)));
        assertEquals(Arrays.asList("Calabacín", "Calabaza", "Caqui", "Plátano", "Uva", "Zanahoria"),
                nombres(db.listaProductosMes(10)));
        assertEquals(Arrays.asList("Cereza", "Espárrago", "Fresa", "Guisante", "Melón", "Plátano", "Zanahoria"),
                nombres(db.listaProductosMes(6)));
    }

    /**
     * Same as FrutAppTest.nombres, but over a plain list from DbHelper instead of a ListView
     * adapter.
     */
    static List<String> nombres(List<Fruta> frutas) {
        List<String> nombres = new ArrayList<String>();
        for (Fruta fruta : frutas) {
            nombres.add(fruta.getNombre());
        }
        return nombres;
    }
}
