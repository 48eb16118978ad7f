/*
 * Hosts the app's main screen: a toolbar, a left navigation drawer whose rows swap the fragment
 * shown in the content frame, and a way into the preferences screen. A drawer tap only records the
 * chosen position. The swap itself runs in onDrawerClosed once the drawer has settled, through
 * selectItem, which maps list positions (shifted by one for the header row) to fragments. Whether
 * the drawer is open is kept in the hide flag, and each change invalidates the options menu so
 * hideMenuItems can hide the menu items and switch the toolbar title. The chosen position and
 * title survive recreation through the saved instance state, and a one-time preference flag makes
 * the drawer open and close by itself on the first launch.
 */
package com.velbevel.frutapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevel.frutapp.R;
import com.velbevel.frutapp.adapter.AdapterDrawer;
import com.velbevel.frutapp.fragment.FragmentCalendar;
import com.velbevel.frutapp.fragment.FragmentFrutasList;
import com.velbevel.frutapp.fragment.FragmentMapFruterias;
import com.velbevel.frutapp.fragment.FragmentTwitter;
import com.velbevel.frutapp.helper.DbHelper;
import com.velbevel.frutapp.utils.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.novoda.simplechromecustomtabs.SimpleChromeCustomTabs;

import org.codechimp.apprater.AppRater;

/**
 * Implements OnItemClickListener itself so drawer rows report taps to onItemClick; the fragment
 * fields below are created once per activity instance and reused on every switch.
 */
public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout mDrawer;
    public static final String APP_FONT = "font/RobotoCondensed-Regular.ttf";
    /**
     * Drawer row labels, loaded from the drawer_menu string array each time setDrawerMenu runs;
     * being static, they are shared by all instances of the activity.
     */
    private static String[] values = new String[0];
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerOptions;
    /**
     * Delays in milliseconds for the first-launch drawer demo: open after 1800 ms and close after
     * 3800 ms, so the drawer stays open for about 2000 ms.
     */
    final static int DRAWER_DELAY = 1800;
    final static int DRAWER_DELAY_BACK = 3800;

    /**
     * Preference file and key for the first-launch flag; the key is absent on first run, so the
     * read in onCreate defaults to true.
     */
    final String PREFS_NAME = "MyPrefsFile";
    public final static String MY_FIRST_TIME = "my_first_time_main";

    Fragment frutasFragment = new FragmentFrutasList();
    Fragment calendarFragment = new FragmentCalendar();
    Fragment mapFragment = new FragmentMapFruterias();
    Fragment twitterFragment = new FragmentTwitter();
    private String previousTitle;
    /**
     * Toolbar title of the last non-list screen, put back by hideMenuItems and returnFromOutside
     * and saved across recreation.
     */
    private String actualTitle;
    /**
     * Set by onItemClick and consumed in onDrawerClosed, so closing the drawer without tapping a
     * row does not switch fragments.
     */
    private boolean selectedTab = false;
    /**
     * ListView position of the chosen row, header included: 0 or 1 means the fruit list, 2
     * vegetables and so on, as mapped in selectItem.
     */
    private int mSelectedFragment = 0;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * True while the drawer is open or opening; onPrepareOptionsMenu hides the menu items while it
     * is set.
     */
    private boolean hide;
    private View spinner;
    private static final int PEEK_DRAWER_TIME_SECONDS = 3;
    Toolbar mToolbar;
    /**
     * Touch coordinates used by peekDrawer: x = 0 is the left screen edge the drawer is dragged
     * from, and y = 100 pixels is a point near the top.
     */
    private float x;
    private float y ;
    private long downTime;
    private long eventTime;
    private int metaState;

    public MainActivity() {
        x = 0.0f;
        y = 100.0f;
        metaState = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_main);
        setStatusBarTint();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().getThemedContext();
        getSupportActionBar().setHomeButtonEnabled(true);
        setDrawerMenu();
        mDrawerToggle.syncState();

        spinner = findViewById(R.id.spinner_toolbar);

        // A fresh start shows the fruit list; after recreation the saved position is replayed so
        // the same fragment and title come back.
        if (savedInstanceState == null) {
            selectItem(0);

        } else {
            mSelectedFragment = savedInstanceState.getInt("mSelectedFragment");
            actualTitle = savedInstanceState.getString("actualTitle");
            selectItem(mSelectedFragment);
        }

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Runs once per installation: the flag is written false straight away with commit, which
        // writes synchronously, so later launches skip the demo.
        if (settings.getBoolean(MY_FIRST_TIME, true)) {
            Log.d("Comments", "First time main");

            // Both runnables are posted now with delays measured from this moment, not chained, so
            // the close runs 3800 ms after creation whenever the open ran.
            new Handler().postDelayed(openDrawerRunnable(), DRAWER_DELAY);
            new Handler().postDelayed(closeDrawerRunnable(), DRAWER_DELAY_BACK);

            settings.edit().putBoolean(MY_FIRST_TIME, false).commit();
        }

        SimpleChromeCustomTabs.initialize(this);
        AppRater.app_launched(this);

    }

    /**
     * Builds the drawer header with the current month name and the count
     * DbHelper.getNumeroFrutasMes returns for that month, plus a footer. Header and footer are
     * attached only when the list has none, so repeated calls from setDrawerMenu do not stack
     * them; setDrawerMenu calls this before setAdapter, which older ListView versions require for
     * header views.
     */
    private void initDrawerMenu() {
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.drawer_header, mDrawerOptions, false);
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.drawer_footer, mDrawerOptions, false);

        TextView txtMonth = (TextView) header.findViewById(R.id.drawerMonth);
        TextView txtMonthDesc = (TextView) header.findViewById(R.id.drawerMonthText);

        int month = Utils.getMonth();
        String monthText = Utils.monthToString(month, this);
        txtMonth.setText(monthText); //Get String from Month Int

        DbHelper db = new DbHelper(this);

        int numeroFrutasMes = db.getNumeroFrutasMes(month);
        // For example, a count of 12 shows "12 " followed by the productos_temporada string.
        txtMonthDesc.setText(numeroFrutasMes + " " + this.getResources().getString(R.string.productos_temporada));

        if (mDrawerOptions.getHeaderViewsCount() == 0) {
            mDrawerOptions.addHeaderView(header, null, true);
        }
        if (mDrawerOptions.getFooterViewsCount() == 0) {
            mDrawerOptions.addFooterView(footer, null, true);
        }

    }

    /**
     * setStatusBarColor exists only from Lollipop (API 21), so older devices keep the theme's
     * status bar colour.
     */
    private void setStatusBarTint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark));
        }
    }

    /**
     * Maps a drawer ListView position to content. Position 0 is the header row, so j = i - 1
     * clamped at 0 makes both 0 and 1 show the fruit list, 2 vegetables, 3 calendar, 4 map and 5
     * Twitter, while 6 opens the preferences activity. Any other position changes nothing, but the
     * transaction is still committed, row i is checked and the drawers are closed.
     */
    private void selectItem(int i) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();

        int j = i - 1;
        if (j < 0) {
            j = 0;
        }
        switch (j) {
            // The fruit and vegetable screens share one fragment instance: setFrutas or
            // setVerduras switches its mode, and the reload detaches and reattaches it in the same
            // transaction so its view is rebuilt in the new mode when it is already showing.
            case 0:
                // Update the main content by replacing fragments
                ((FragmentFrutasList) frutasFragment).setFrutas();
                reloadFrutasVerdurasFragment(ft);

                ft.replace(R.id.content_frame, frutasFragment);

                // The toolbar spinner is shown only for the two list screens; the other cases hide
                // it and set a title instead.
                spinner.setVisibility(View.VISIBLE);
                mDrawerToggle.syncState();
                break;
            case 1:
                // Update the main content by replacing fragments
                ((FragmentFrutasList) frutasFragment).setVerduras();
                reloadFrutasVerdurasFragment(ft);

                ft.replace(R.id.content_frame, frutasFragment);

                spinner.setVisibility(View.VISIBLE);
                mDrawerToggle.syncState();
                break;
            // Each non-list case sets the title and stores it in actualTitle so hideMenuItems can
            // restore it after the drawer closes.
            case 2:
                ft.replace(R.id.content_frame, calendarFragment);

                setSupportActionBar(mToolbar);
                mDrawerToggle.syncState();
                getSupportActionBar().setTitle(R.string.title_activity_calendar);

                spinner.setVisibility(View.GONE);
                actualTitle = getSupportActionBar().getTitle().toString();
                break;
            case 3:
                ft.replace(R.id.content_frame, mapFragment);
                setSupportActionBar(mToolbar);

                getSupportActionBar().setTitle(R.string.title_activity_map_fruterias_fragment);

                mDrawerToggle.syncState();
                spinner.setVisibility(View.GONE);
                actualTitle = getSupportActionBar().getTitle().toString();
                break;
            case 4:
                ft.replace(R.id.content_frame, twitterFragment);
                setSupportActionBar(mToolbar);
                mDrawerToggle.syncState();
                getSupportActionBar().setTitle(R.string.title_activity_twitter);
                spinner.setVisibility(View.GONE);

                actualTitle = getSupportActionBar().getTitle().toString();

                break;
            // Preferences open as a separate activity; the transaction committed below is then
            // empty, and the content frame keeps its current fragment.
            case 5:
                startActivity(new Intent(getApplicationContext(), MyPreferenceActivity.class));
                break;
            default:
                break;
        }

        ft.commit();

        // Highlight the selected item and close the drawer
        mDrawerOptions.setItemChecked(i, true);

        // Matters when selectItem is reached from onCreate or onBackPressed; when called from
        // onDrawerClosed, the drawer is already shut.
        mDrawer.closeDrawers();

    }

    /**
     * Detaching and reattaching in one transaction tears down and recreates the fragment's view.
     * This is done only while it is visible, meaning it is already added to the activity.
     */
    private void reloadFrutasVerdurasFragment(FragmentTransaction ft){
        if (frutasFragment.isVisible()) {
            ft.detach(frutasFragment);
            ft.attach(frutasFragment);
        }
    }

    /**
     * Looks up the drawer views, fills a new AdapterDrawer with the drawer_menu labels and
     * installs a new ActionBarDrawerToggle as the drawer listener. It runs from onCreate, onResume
     * and onRestoreInstanceState, so each call replaces the adapter and the toggle. mToolbar must
     * be set before the first call because the toggle is built with it.
     */
    private void setDrawerMenu() {
        mDrawerOptions = (ListView) findViewById(R.id.left_drawer);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Set the adapter for the list view
        values = getResources().getStringArray(R.array.drawer_menu);

        initDrawerMenu();

        AdapterDrawer drawerAdapter = new AdapterDrawer(this, values);

        mDrawerOptions.setAdapter(drawerAdapter);
        mDrawerOptions.setOnItemClickListener(this);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        // Setup toggle to display hamburger icon with nice animation
        mDrawerToggle = new ActionBarDrawerToggle(
                this, /* host Activity */
                mDrawer, /* DrawerLayout object */
                mToolbar,
                R.string.drawer_open, /* "open drawer" description */
                R.string.drawer_close /* "close drawer" description */
        ) {

            // Last slide offset, compared with the new one to tell whether the drawer is opening
            // or closing.
            float mPreviousOffset = 0f;

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                hide = false;
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                // A row tap set selectedTab, so the fragment swap is deferred until the drawer has
                // fully closed; clearing the flag makes later closes switch nothing.
                if (selectedTab) {
                    selectItem(mSelectedFragment);
                }
                selectedTab = false;
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hide = true;
                invalidateOptionsMenu();
            }

            /**
             * Called when a drawer's position changes.
             */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The offset grows from 0 (closed) to 1 (open). Any move toward open hides the
                // menu at once, but a move back restores it only below 0.5: a drag back from 0.8
                // to 0.6 keeps it hidden, while 0.4 shows it. The hide checks keep the menu from
                // being invalidated on every frame.
                if (slideOffset > mPreviousOffset && !hide) {
                    hide = true;
                    invalidateOptionsMenu();
                } else if (mPreviousOffset > slideOffset && slideOffset < 0.5f && hide) {
                    hide = false;
                    invalidateOptionsMenu();
                }
                mPreviousOffset = slideOffset;
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // setDrawerListener keeps a single listener, so the toggle made by the latest
        // setDrawerMenu call replaces the previous one.
        mDrawer.setDrawerListener(mDrawerToggle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu items are visible only while the drawer is neither open nor opening.
        hideMenuItems(menu, !hide);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * With the drawer open, the toolbar shows the app name. With it closed, the fruit list (whose
     * toolbar spinner is visible) hides the title, and other screens get actualTitle back. Every
     * menu item is then set to the same visibility.
     */
    private void hideMenuItems(Menu menu, boolean visible) {
        getSupportActionBar().setTitle(R.string.app_name);
        if (!visible) {
            if (frutasFragment.isVisible()) {
                getSupportActionBar().setTitle(R.string.app_name);
            }
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            if (frutasFragment.isVisible()) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            } else {
                getSupportActionBar().setTitle(actualTitle);
            }
        }
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(visible);
        }
    }

    /**
     * Creates a new Typeface from the APP_FONT asset on every call rather than caching one.
     */
    public Typeface getTypeface() {
        return Typeface.createFromAsset(this.getAssets(), APP_FONT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home (hamburger) button toggles the drawer according to its current state.
            case android.R.id.home:
                if (mDrawer.isDrawerOpen(mDrawerOptions)) {
                    mDrawer.closeDrawer(mDrawerOptions);
                } else {
                    mDrawer.openDrawer(mDrawerOptions);
                }
                return true;
            case R.id.action_settings:
                Intent showSettings = new Intent(getApplicationContext(),
                        MyPreferenceActivity.class);
                startActivity(showSettings);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Back leaves the activity only from the list fragment, and because the vegetable screen uses
     * the same fragment instance, it exits from there too. From any other screen it returns to
     * position 0, the fruit list, and moves the adapter's highlight there.
     */
    @Override
    public void onBackPressed() {

        if (frutasFragment.isVisible()) {
            super.onBackPressed();
        } else {
            mSelectedFragment = 0;
            selectItem(mSelectedFragment);
            if (mDrawerOptions.getAdapter() instanceof AdapterDrawer) {
                AdapterDrawer adapter = (AdapterDrawer) mDrawerOptions
                        .getAdapter();
                adapter.selectItem(mSelectedFragment);
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts analytics tracking for this activity; it is paired with activityStop in onStop.
        EasyTracker.getInstance(MainActivity.this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(MainActivity.this).activityStop(this);
    }

    /**
     * Records the tapped ListView position (header row included) and closes the drawer, and the
     * fragment change then happens in the toggle's onDrawerClosed. Tapping the header gives
     * position 0, which selectItem treats as the fruit list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        selectedTab = true;
        mSelectedFragment = position;

        mDrawer.closeDrawer(mDrawerOptions);

        if (mDrawerOptions.getAdapter() instanceof AdapterDrawer) {
            AdapterDrawer adapter = (AdapterDrawer) mDrawerOptions.getAdapter();
            adapter.selectItem(position);

            // Resets the typeface of every row currently on screen, then bolds the tapped row. The
            // header and footer rows have no title.
            setNavDrawerItemNormal();
            TextView selectedItem = (TextView) view.findViewById(R.id.drawertxtTitle);
            if (selectedItem != null) {
                selectedItem.setTypeface(null, Typeface.BOLD);
            }
        }

    }

    /**
     * Only rows currently laid out are children of the ListView, so rows scrolled out of view are
     * not reset. Roboto-Light is loaded from assets on each iteration, and rows without a
     * drawertxtTitle view, such as the header and footer, are skipped.
     */
    public void setNavDrawerItemNormal() {
        for (int i = 0; i < mDrawerOptions.getChildCount(); i++) {
            TextView txtview = (TextView) mDrawerOptions.getChildAt(i).findViewById(R.id.drawertxtTitle);
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
            if (txtview != null) {
                txtview.setTypeface(font);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();

        returnFromOutside();

    }
    /**
     * Rebuilds the drawer adapter and toggle on every resume, including a return from the
     * preferences activity, and re-highlights mSelectedFragment. For position 1 it repeats the
     * title rule of hideMenuItems: no title while the fruit list is visible, otherwise
     * actualTitle.
     */
    public void returnFromOutside() {
        setDrawerMenu();
        if (mDrawerOptions.getAdapter() instanceof AdapterDrawer) {
            AdapterDrawer adapter = (AdapterDrawer) mDrawerOptions.getAdapter();
            adapter.selectItem(mSelectedFragment);
        }

        if (mSelectedFragment == 1) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            if (frutasFragment.isVisible()) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            } else {
                getSupportActionBar().setTitle(actualTitle);
            }
        }

    }

    /**
     * Stores the two values that onCreate and onRestoreInstanceState read back; the key strings
     * must match in all three places.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("mSelectedFragment", mSelectedFragment);
        savedInstanceState.putString("actualTitle", actualTitle);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has already rebuilt the drawer and replayed the saved position,
        // so the rebuild and the two reads repeat state that is already in place.
        setDrawerMenu();
        mSelectedFragment = savedInstanceState.getInt("mSelectedFragment");
        actualTitle = savedInstanceState.getString("actualTitle");
    }

    /**
     * Simulates a finger held at the left edge (x = 0, y = 100) by sending ACTION_DOWN to the
     * DrawerLayout, then ACTION_UP after PEEK_DRAWER_TIME_SECONDS * 1000 = 3000 ms. The hold lets
     * the drawer peek out, and the release lets it slide back. Each event is recycled after
     * dispatch because obtain takes it from a shared pool.
     */
    protected void peekDrawer() {
        // Create and send a Touch Event to mDrawer
        downTime = SystemClock.uptimeMillis();
        // The event time passed to obtain is set 300 ms after downTime.
        eventTime = SystemClock.uptimeMillis() + 300;
        MotionEvent motionEvent = MotionEvent.obtain(downTime,
                eventTime, MotionEvent.ACTION_DOWN, x, y, metaState);
        mDrawer.dispatchTouchEvent(motionEvent);
        motionEvent.recycle();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                downTime = SystemClock.uptimeMillis();
                eventTime = SystemClock.uptimeMillis() + 300;
                MotionEvent motionEvent = MotionEvent.obtain(downTime,
                        eventTime, MotionEvent.ACTION_UP, x, y, metaState);
                mDrawer.dispatchTouchEvent(motionEvent);
                motionEvent.recycle();
            }
        }, PEEK_DRAWER_TIME_SECONDS * 1000);
    }

    /**
     * Opens and closes the drawer attached to the left edge; both are posted by the first-launch
     * demo in onCreate.
     */
    private Runnable openDrawerRunnable(){
        return new Runnable() {
            @Override
            public void run() {
                mDrawer.openDrawer(Gravity.LEFT);
            }
        };
    }
    private Runnable closeDrawerRunnable(){
        return new Runnable() {
            @Override
            public void run() {
                mDrawer.closeDrawer(Gravity.LEFT);
            }
        };
    }

}
