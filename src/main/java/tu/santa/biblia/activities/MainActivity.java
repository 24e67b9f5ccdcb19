/*
 * Main screen: a drawer layout with a tabbed ViewPager, a book list placed in the content
 * container, and bottom buttons that switch between books, notes and favorites, along with a theme
 * color picker, a banner ad, an unread notification badge and a rating prompt on back. onCreate
 * sets up OneSignal, the views and the int_color, int_valor and cali preference files, and
 * schedules a notification permission request 2700 ms later, which onDestroy cancels. The theme
 * color is read from int_color and applied only in onCreate, so a new choice restarts the
 * activity. Back keeps showing the rating dialog until it is answered.
 */
package tu.santa.biblia.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.imagen.catolica.R;
import com.onesignal.OneSignal;
import com.thebluealliance.spectrum.SpectrumDialog;

import ads.AdListenerAdapter;
import ads.AdRequest;

import base.BaseActivity;

import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;

import java.util.ArrayList;

import app.adapter.MainPagerAdapter;

import store.NotificationStore;

import app.ui.list.BookListFragment;
import fragments.FavoritesFragment;
import fragments.NotesFragment;

import model.NotificationItem;

import navigation.Navigator;

public class MainActivity extends BaseActivity {
    /*app*/
    private Context appContext;
    /**
     * Set in initContext and used by the notification click to open NotificationActivity through
     * Navigator.
     */
    private Activity activity;
    /*control de layout*/
    TabLayout tabLayout;
    ViewPager viewPager;
    /*control de layout*/
    MainPagerAdapter pagerAdapter;
    private com.google.android.gms.ads.AdView adView;
    /*colors */
    private SharedPreferences colorPrefs;
    /**
     * Editor on int_color, where the theme color is stored under colort.
     */
    private SharedPreferences.Editor colorPrefsEditor;
    /*valor ganador*/
    private SharedPreferences valuePrefs;  // saved settings
    /*rating*/
    private SharedPreferences caliPrefs;
    /**
     * Editor on cali, where 1 marks the rating prompt as answered.
     */
    private SharedPreferences.Editor caliPrefsEditor;
    /*demo*/
    private float toolbarElevation;
    /*notifications*/
    private NotificationStore notificationStore;
    /*permission prompt, cancelled when the screen is destroyed*/
    private final android.os.Handler permissionHandler = new android.os.Handler();

    // Registrar el launcher para pedir permiso
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new RequestPermission(),
                MainActivity::onPermissionResult);

    // Pedir permiso si aplica
    private void requestNotificationPermission() {
        Log.e("33333", "ok");
        // Only Android 13 and later have the runtime POST_NOTIFICATIONS permission, so older
        // versions skip the request.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            // The system dialog is launched only when the permission is missing and no rationale
            // is due; when a rationale is due, nothing is asked.
            if (!granted && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);

            }
        }
    }


    // Resultado del permiso
    private static void onPermissionResult(Boolean granted) {
        // the result is only unboxed, nothing else is done with it
        granted.booleanValue();
    }

    /*tintar icono*/
    private void resetNavIconTint() {
        // Clears the color filter from every drawer menu icon, one level deep. An item with a
        // submenu has its submenu icons cleared instead of its own.
        NavigationView mNavView = findViewById(R.id.nav_view);

        Menu menu = mNavView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            //for aapearance of subMenu items
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    subMenuItem.getIcon().clearColorFilter();
                }
            } else {
                mi.getIcon().clearColorFilter();
            }
        }
    }

    /**
     * Must run before refreshNotificationBadge, which uses appContext and activity. onCreate calls
     * it before onResume can run.
     */
    private void initContext() {
        // init context
        activity = this;
        appContext = getApplicationContext();
    }


    private void showThemeColorDialog() {
        // The theme color is stored as an int under colort, with 6947415 used when none is saved.
        int colorText = colorPrefs.getInt("colort", 6947415);

        SpectrumDialog.Builder demoDialogBuilder = new SpectrumDialog.Builder(getApplicationContext())
                .setColors(R.array.demo_main)
                .setTitle("Seleccionar color del tema")
                .setSelectedColor(colorText)
                .setDismissOnColorSelected(false)
                .setOutlineWidth(2);

        demoDialogBuilder.setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                // Only a confirmed choice is stored, and the restart makes onCreate read colort
                // again.
                if (positiveResult) {
                    // saving to prefs
                    colorPrefsEditor.putInt("colort", color);
                    colorPrefsEditor.apply();
                    // refreshing the activity
                    finish();
                    startActivity(getIntent());
                }
            }
        });

        SpectrumDialog demoDialog = demoDialogBuilder.build();
        demoDialog.show(getSupportFragmentManager(), "dialog_demo_2");
    }


    /*rating*/
    private Integer ratingCount;

    /**
     * Returns the stored cali value and shows the dialog whenever that value is not 1. Both
     * buttons store 1, and the dialog cannot be cancelled, so it keeps appearing until one of them
     * is pressed. The value returned is the one read before the dialog, so the press that answers
     * it still returns 2 on a fresh install.
     */
    Integer showRatingDialog() {

        // getting int value
        ratingCount = caliPrefs.getInt("cali", 2);   // inicializamos el atributo
        if (ratingCount != 1) {

            // Construye y muestra el AlertDialog aquí
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Calificar La aplicación \uD83D\uDC96\uD83D\uDCD9").setTitle("Biblia reina valera \uD83D\uDE4F")
                    .setCancelable(false).setIcon(R.drawable.estar2)
                    .setNegativeButton("  \uD83C\uDF1E\u00bf Te gusta ? danos 5⭐  ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the app's store page, then records the prompt as answered.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.imagen.catolica"));
                            startActivity(intent);

                            caliPrefsEditor.putInt("cali", 1);//not showing again = 1
                            // commit() writes synchronously, so the next back press reads 1.
                            caliPrefsEditor.commit();

                        }
                    })
                    .setPositiveButton("  No , Salir  ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            caliPrefsEditor.putInt("cali", 1);
                            caliPrefsEditor.commit();
                            // Sends the user to the home screen without finishing this activity.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    });

            final AlertDialog actionDialog = builder.create();

            actionDialog.show();

            // getButton returns the button only once the dialog has been shown, which is why the
            // styling follows show().
            Button negativeButton = actionDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            negativeButton.setTextColor(Color.parseColor("#FFFFFF"));
            negativeButton.setBackgroundResource(R.drawable.blue_round3);


        }
        return ratingCount;
    }


    /**
     * Runs on every onResume and builds a new NotificationStore each time. The count starts hidden
     * and is shown only when at least one notification is unread.
     */
    public void refreshNotificationBadge() {
        notificationStore = new NotificationStore(appContext);

        RelativeLayout notificationView = findViewById(R.id.notificationView);
        final TextView notificationCount = findViewById(R.id.notificationCount);

        // hide red view by default
        notificationCount.setVisibility(View.INVISIBLE);

        ArrayList<NotificationItem> list = notificationStore.getUnread();
        // A null or empty list leaves the count hidden.
        if (list != null && !list.isEmpty()) {

            // list of unread notifications
            int count = list.size();

            // show a red alert view when we have at least 1 unread notification
            if (count > 0) {
                notificationCount.setVisibility(View.VISIBLE);
                notificationCount.setText(String.valueOf(count));
            } else {
                notificationCount.setVisibility(View.INVISIBLE);
            }
        }

        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the Activity saved by initContext and passes false as the third argument.
                Navigator.getInstance().open(activity, NotificationActivity.class, false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.e("estoyaqui", "si " + ratingCount);

        // With cali not 1 (2 by default), this call shows the rating dialog and back does nothing
        // else. With cali at 1, back closes an open drawer first and otherwise performs the
        // default back.
        if (showRatingDialog() == 1) {
            Log.e("estoyaqui", "si22 " + ratingCount);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);

            //  if open
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                //  close menu
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } else {
            // the rating dialog was already shown by the check above
            Log.e("estoyaqui", "si33 " + ratingCount);
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//OneSignal
        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        // OneSignal is initialised with the context and app id before the push prompt is
        // requested.
        OneSignal.promptForPushNotifications();

        setContentView(R.layout.activity_drawer);
        // Get the ViewPager and set it's PagerAdapter so that it can display items
        viewPager = findViewById(R.id.viewPager);
        // The tabs are wired to the pager only after the pager has its adapter.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        /*color*/
        colorPrefs = getSharedPreferences("int_color", Context.MODE_PRIVATE);
        colorPrefsEditor = colorPrefs.edit();

        /*Tamaño*/
        valuePrefs = getSharedPreferences("int_valor", Context.MODE_PRIVATE);
        /*rating*/
        caliPrefs = getSharedPreferences("cali", Context.MODE_PRIVATE);
        caliPrefsEditor = caliPrefs.edit();


        // Runs before onResume, so refreshNotificationBadge finds appContext and activity already
        // set.
        initContext();
/*UI*/
        Toolbar toolbar = findViewById(R.id.toolbar_appbar);
        setSupportActionBar(toolbar);

        // The title is cleared so that only the toolbar's own layout shows.
        getSupportActionBar().setTitle(null);
        // The book list is placed in R.id.content at start, and the notes and favorites buttons
        // later replace it there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new BookListFragment())
                .commit();
// Demo
        toolbarElevation = getResources().getDisplayMetrics().densityDpi / 160f * 4;

        /*colores*/
        final ImageView themeButton = findViewById(R.id.boton4);
        final ImageView booksButton = findViewById(R.id.bookk);
        final ImageView favoritesButton = findViewById(R.id.favori);
        final ImageView notesButton = findViewById(R.id.notes);
        final LinearLayout frameLayout = findViewById(R.id.ll_frame);
        final ConstraintLayout mainLayout = findViewById(R.id.ll_main);
        // A one-element array lets the anonymous listener assign a value even though the variable
        // is final.
        final Class[] currentFragmentClass = new Class[] { null };
        final AppBarLayout appBar = findViewById(R.id.appbar);
        //setting click listeners

        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeColorDialog();
            }
        });
        // Switches back by visibility only: the frame is hidden, the main layout is shown and the
        // app bar elevation drops to 0. No fragment transaction is made.
        booksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acciones para cuando se hace clic en el botón
                frameLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                currentFragmentClass[0] = BookListFragment.class;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    appBar.setElevation(0);
                Log.e("book", "testtest");

            }
        });
        // Shows the frame, hides the main layout, raises the app bar, and replaces whatever
        // fragment is in R.id.content with a new NotesFragment.
        notesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                NotesFragment fragment = new NotesFragment();
                // toolbarElevation is 4 dp in pixels, computed as densityDpi / 160 × 4; for
                // example, 480 dpi gives 12 px.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    appBar.setElevation(toolbarElevation);
                // Insert the fragment by replacing any existing fragment
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, fragment)
                        .commit();
                Log.e("notes", "testtest");

            }
        });
        // Does the same as the notes button, but with a new FavoritesFragment.
        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acciones para cuando se hace clic en el botón
                frameLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                FavoritesFragment fragment = new FavoritesFragment();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    appBar.setElevation(toolbarElevation);
                // Insert the fragment by replacing any existing fragment
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, fragment)
                        .commit();
            }
        });

        // getting theme color
        int color2 = colorPrefs.getInt("colort", 6947415);

        // The saved int becomes a "#" string of its hex digits, and parseColor accepts only six or
        // eight of them. A full-alpha picker color such as 0xFF2196F3 becomes "#FF2196F3".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + Integer.toHexString(color2).toUpperCase()));
        }
        toolbar.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color2).toUpperCase()));

        adView = findViewById(R.id.adViewMain);
        AdRequest adRequest = new AdRequest.AdRequestBuilder().build();
        adView.loadAd(adRequest);
        // The banner is made visible only when an ad arrives.
        adView.setAdListener(new AdListenerAdapter() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        // ask for the notification permission after a short delay
        permissionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on this thread's looper 2700 ms after onCreate. onDestroy removes it, so it
                // does not fire for a destroyed screen.
                requestNotificationPermission();
            }
        }, 2700);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, including the delayed
        // permission request.
        permissionHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case R.id.menu_search: {
                // show search screen
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
            }
            // Reached only from the search case, which consumes the event, while other items fall
            // through to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Icon tints are cleared on pause as well as on resume, and the banner ad is paused along
        // with the screen.
        resetNavIconTint();
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count is read again each time the screen comes back to the foreground.
        refreshNotificationBadge();
        /*tintar icon*/
        resetNavIconTint();
        if (adView != null) {
            adView.resume();
        }
    }
}
