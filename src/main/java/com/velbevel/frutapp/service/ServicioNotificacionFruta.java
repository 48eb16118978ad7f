package com.velbevel.frutapp.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import com.velbevel.frutapp.R;
import com.velbevel.frutapp.activity.MainActivity;
import com.velbevel.frutapp.bean.Fruta;
import com.velbevel.frutapp.helper.DbHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Servicio de notificación de frutas
 * 
 */
public class ServicioNotificacionFruta extends BroadcastReceiver {

	private static final long SERVICE_DELAY = 500;

	@Override
	public void onReceive(final Context context, Intent intent) {

		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// Only the first day of the month notifies, SERVICE_DELAY after the broadcast; other days
		// show the Toast.
		if (cal.get(Calendar.DATE) == 1) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startServicioFruta(context);
				}
			}, SERVICE_DELAY);
		} else {
			Toast.makeText(context, "SALTA", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Muestro la notificación de nuevas frutas de temporada
	 * 
	 * @param context
	 */
	private void startServicioFruta(Context context) {

		// Obtengo las frutas que empiezan temporada este mes:
		Vector<Fruta> valores = new DbHelper(context).listaFrutas(DbHelper.NUEVOS);
		String frutaTemporada = "";

		for (Fruta r : valores)
			frutaTemporada = frutaTemporada.concat(r.getNombre() + ", ");

		// Recorto la última coma
		if (!valores.isEmpty())
			frutaTemporada = frutaTemporada.substring(0,
					frutaTemporada.length() - 2);

		// Construyo el mensaje de notificación:
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.ic_action_notificacion_blanco)
				.setContentTitle(context.getString(R.string.notificacion_nueva_fruta))
				.setContentText(frutaTemporada);

		// Creates an Intent for the Activity
		Intent notifyIntent = new Intent(context, MainActivity.class);

		// Creates the PendingIntent
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

		// specify activity which need to be opened on click of Notification
		stackBuilder.addParentStack(MainActivity.class);
		// Adds the Intent that starts the Activity
		// to the top of the stack
		stackBuilder.addNextIntent(notifyIntent);
		// FLAG_UPDATE_CURRENT together with notification id 0 means each run replaces the previous
		// notification.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		// Gets an instance of the NotificationManager service
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		mNotificationManager.notify(0, mBuilder.build());
	}
}
