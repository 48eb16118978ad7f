package com.velbevel.frutapp.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.velbevel.frutapp.R;
import com.velbevel.frutapp.bean.Fruta;
import com.velbevel.frutapp.fragment.FragmentFrutasList;
import com.velbevel.frutapp.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Clase para crear/mantener la BBDD de la App.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static String DB_NAME = "frutapp";
	/**
	 * Raising this number makes onUpgrade drop both tables and rebuild them from the script asset
	 * the next time the database is opened.
	 */
	private static int DB_VERSION = 25;
	private Context context;
	private SQLiteDatabase db;
	private static String SCRIPT_FILE = "sql";
	private int tipo;

	/** Constantes para definir el tipo de consulta que se realiza **/
	public final static int TEMPORADA = 0;
	public final static int TODOS = 1;
	public final static int PROXIMOS = 2;
	public final static int NUEVOS = 3;

	public DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/** Quita las marcas BOM del principio de la cadena **/
	public static String ltrim(String source) {
		// Only leading U+FEFF characters are skipped; other whitespace stays. An empty or all-BOM
		// string gives "".
		int i = 0;
		while (i < source.length()
				&& source.charAt(i) == '\ufeff') {
			i++;
		}
		return source.substring(i);
	}

	public void onCreate(SQLiteDatabase db) {
		initializeDB(db);
	}

	/** Método para crear la bbdd a partir de unos statements **/
	private void initializeDB(SQLiteDatabase db) {
		// Lines are joined with no separator until the text ends in ";". A statement split across
		// lines must break where no space is needed. Text left over after the last ";" is never
		// run. An IOException is logged and not rethrown, so whatever already ran stays in place.
		try {
			String dbLine;
			String dbStatement = "";
			InputStream fstream = context.getAssets().open(SCRIPT_FILE);
			BufferedReader dataReader = new BufferedReader(
					new InputStreamReader(fstream));
			if (fstream != null) {
				while ((dbLine = dataReader.readLine()) != null) {
					dbStatement = dbStatement.concat(dbLine);
					// A ";" in the middle of a line, or one followed by trailing spaces, does not
					// end the statement.
					if (dbStatement.endsWith(";")) {
						db.execSQL(ltrim(dbStatement));
						dbStatement = "";
					}
				}
			} 
			fstream.close();
		} catch (IOException e) {
			Log.e("ERROR BD", "Error Base de datos " + e);
			e.printStackTrace();
		}
	}

	/** Método para obtener la lista de frutas en base a dos filtros de búsqueda **/
	public Vector<Fruta> listaFrutas(int tipoBusqueda) {
		Vector<Fruta> valoresFrutas = new Vector<Fruta>();

		db = this.getWritableDatabase();
		int mesAct = Utils.getMonth();

		// Creo variables para almacenar los datos del cursor:
		String tipoString = "elementos";
		// The table comes from setTipo. Any value other than VERDURAS reads "elementos".
		if (tipo == FragmentFrutasList.FRUTAS)
			tipoString = "elementos";
		if (tipo == FragmentFrutasList.VERDURAS)
			tipoString = "verduras";
		Cursor cursorFrutas = db.rawQuery("SELECT * FROM " + tipoString + " ORDER BY nombre ASC", null);

		// Construyo el vector en base a las preferencias de búsqueda de frutas:
		switch (tipoBusqueda) {
		case TEMPORADA:

			while (cursorFrutas.moveToNext()) {
				int mesIni = (int) cursorFrutas.getLong(2);
				int mesFin = (int) cursorFrutas.getLong(3);
				// This is re-read for each row because the wrap step below can add 12 to it.
				mesAct = Utils.getMonth();

				// A season that crosses the new year is unrolled. Example: from 11 to 2, mesFin
				// becomes 14. In month 1, mesAct becomes 13, which falls inside 11..14.
				if (mesFin < mesIni) {
					mesFin += 12;
					if (mesAct < mesIni)
						mesAct += 12;
				}

				// Si el mes actual está dentro de la temporada:
				if ((mesIni == 1 && mesFin == 12)
						|| (mesIni < mesAct && mesAct < mesFin)
						|| (mesIni == mesAct) || (mesFin == mesAct)) {
					valoresFrutas.add(getFrutaFromCursor(cursorFrutas));
				}
			}

			break;
		case TODOS:
			// TODAS:
			while (cursorFrutas.moveToNext()) {
				valoresFrutas.add(getFrutaFromCursor(cursorFrutas));
			}

			break;

		case PROXIMOS:
			// PROXIMAS:
			// The month after the current one, kept in 1 to 12 (December is followed by January).
			// The second check below takes the month after that the same way.
			mesAct = mesAct % 12 + 1;

			while (cursorFrutas.moveToNext()) {
				int mesIni = (int) cursorFrutas.getLong(2);
				int mesFin = (int) cursorFrutas.getLong(3);

				// Si no es de todo el año y empieza en uno de los dos próximos meses:
				if (!(mesIni == 1 && mesFin == 12)
						&& (mesIni == mesAct || mesIni == mesAct % 12 + 1)) {
					valoresFrutas.add(getFrutaFromCursor(cursorFrutas));
				}
			}
			break;

		case NUEVOS:
			// PREMIÉRE:
			while (cursorFrutas.moveToNext()) {
				int mesIni = (int) cursorFrutas.getLong(2);
				mesAct = Utils.getMonth();
				// Si empieza en el mes actual:
				if (mesIni == mesAct) {
					valoresFrutas.add(getFrutaFromCursor(cursorFrutas));
				}
			}
			break;
		}

		db.close();
		cursorFrutas.close();

		// A Toast needs a thread with a Looper, so this must run on one such as the main thread.
		if (valoresFrutas.size() == 0)
			Toast.makeText(context, context.getResources().getString(R.string.emptyDb), Toast.LENGTH_SHORT).show();

		return valoresFrutas;

	}

	/**
	 * Construyo una fruta con los valores de la fila actual del cursor
	 * 
	 * @param cursorFrutas
	 */
	private Fruta getFrutaFromCursor(Cursor cursorFrutas) {
		// SELECT * must return nine columns in this order: id, nombre, start month, end month,
		// then five strings.
		return new Fruta(cursorFrutas.getInt(0),
				cursorFrutas.getString(1), cursorFrutas.getLong(2),
				cursorFrutas.getLong(3), cursorFrutas.getString(4),
				cursorFrutas.getString(5), cursorFrutas.getString(6),
				cursorFrutas.getString(7), cursorFrutas.getString(8));
	}

	/**
	 * Obtengo el numero de frutas que hay para ese mes
	 * 
	 * @param mesConsulta
	 */
	public int getNumeroFrutasMes(int mesConsulta) {
		return listaProductosMes(mesConsulta).size();
	}

	/**
	 * Método para obtener los items según el mes seleccionado en el
	 * calendario
	 * 
	 * @param mesConsulta
	 */
	public Vector<Fruta> listaProductosMes(int mesConsulta) {
		Vector<Fruta> valoresFrutas = new Vector<Fruta>();

		db = this.getWritableDatabase();
		Cursor cursorFrutas = null;

		// Creo variables para almacenar los datos del cursor:
		cursorFrutas = db.rawQuery("SELECT * FROM elementos ORDER BY nombre ASC", null);

		// Rows from both tables are merged into one vector and then sorted together.
		addElementos(mesConsulta, valoresFrutas, cursorFrutas);
		cursorFrutas.close();

		cursorFrutas = db.rawQuery("SELECT * FROM verduras ORDER BY nombre ASC", null);

		addElementos(mesConsulta, valoresFrutas, cursorFrutas);

		Utils.sort(valoresFrutas);
		db.close();
		cursorFrutas.close();

		if (valoresFrutas.size() == 0)
			Toast.makeText(context, context.getResources().getString(R.string.emptyDb), Toast.LENGTH_SHORT).show();

		return valoresFrutas;

	}

	/**
	 * Añadidos los elementos del cursor de la bbdd al vector de items de
	 * la App
	 * 
	 * @param mesConsulta
	 * @param valoresFrutas
	 * @param cursorFrutas
	 */
	private void addElementos(int mesConsulta, Vector<Fruta> valoresFrutas, Cursor cursorFrutas) {
		// This uses the same season test as TEMPORADA, but with the requested month instead of the
		// current one.
		while (cursorFrutas.moveToNext()) {
			int mesIni = (int) cursorFrutas.getLong(2);
			int mesFin = (int) cursorFrutas.getLong(3);
			int mesAct = mesConsulta;

			if (mesFin < mesIni) {
				mesFin += 12;
				if (mesAct < mesIni)
					mesAct += 12;
			}

			// Si el mes consultado está dentro de la temporada:
			if ((mesIni == 1 && mesFin == 12) || (mesIni < mesAct && mesAct < mesFin)
					|| (mesIni == mesAct) || (mesFin == mesAct)) {
				valoresFrutas.add(getFrutaFromCursor(cursorFrutas));
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All rows in these two tables are lost. Only these two are dropped before the script runs
		// again.
		db.execSQL("DROP TABLE IF EXISTS " + "elementos");
		db.execSQL("DROP TABLE IF EXISTS " + "verduras");
		onCreate(db);

	}

	/**
	 * Obtener fruta de la BBDD en base al nombre de la misma
	 * 
	 * @param name
	 * @return Fruta
	 */
	public Fruta getFruta(String name) {

		db = this.getWritableDatabase();
		Cursor cursorFrutas = db.rawQuery(
				"SELECT * FROM elementos WHERE nombre = ? ORDER BY nombre ASC", new String[] { name });

		// The name must match a row in "elementos". On an empty cursor, the read below has no row
		// to use.
		cursorFrutas.moveToNext();
		Fruta fruta = getFrutaFromCursor(cursorFrutas);

		cursorFrutas.close();
		db.close();
		return fruta;
	}

	public Vector<String> getVariedades(Integer parentId) {
		Vector<String> nombres = new Vector<String>();

		db = this.getWritableDatabase();
		// DISTINCT removes repeated varieties, and empty ones are left out.
		Cursor cursorFrutas = db.rawQuery(
				"SELECT DISTINCT Variety FROM plu WHERE (Parent = '" + parentId
						+ "') AND NOT Variety='' ORDER BY Variety ASC", null);

		while (cursorFrutas.moveToNext()) {
			System.out.println(cursorFrutas.getString(0));
			nombres.add(cursorFrutas.getString(0));

		}

		cursorFrutas.close();
		db.close();

		return nombres;

	}

	public synchronized void close() {

		// The helper is only closed once one of the queries has opened db.
		if (db != null) {
			db.close();
			super.close();
		}
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public int getTipo() {
		return tipo;
	}
}
