/*
 * Shows one book's chapters as swipeable tabs, colored by the book's divider index, with a banner
 * ad, an interstitial button and buttons for choosing text color and size. onCreate reads the
 * book, chapter count, chapter and verse from the intent extras, writes one preferences file per
 * chapter, and opens the ViewPager at the requested chapter. Text color and size are saved in the
 * int_color preferences, and the activity restarts itself to apply them. The interstitial button
 * leads to Sabiduria, through the ad when one has loaded and directly when loading failed.
 */
package tu.santa.biblia.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.imagen.catolica.R;
import com.thebluealliance.spectrum.SpectrumDialog;

import ads.AdError;
import ads.AdListenerAdapter;
import ads.AdLoadError;
import ads.AdRequest;
import ads.FullScreenCallback;

import base.BaseActivity;

import colors.ColorUtils;

import app.adapter.ChapterPagerAdapter;

import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

public class BookActivity extends BaseActivity {

    private int idBook;
    private int numCaps;
    private int chapterBook;
    private int verseBook;
    /**
     * Index into both color arrays from ColorUtils, used for the toolbar, tabs, status bar and
     * pager text color.
     */
    private int idDivider;
    /*control de layout*/
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /*ads*/
    private com.google.android.gms.ads.AdView adView;
    private ChapterPagerAdapter pagerAdapter;
    private InterstitialAd interstitialAd;


    /*colors */
    private SharedPreferences prefs;
    /**
     * One editor on int_color, shared by both the text color dialog and the text size dialog.
     */
    private SharedPreferences.Editor prefsEditor;

    private void showTextColorDialog() {
        // getting temp value of text color
        int colorText = prefs.getInt("color2", 0x140000);
        // The picker starts on the saved color2 value, or 0x140000 when nothing is saved, and
        // setDismissOnColorSelected(false) keeps it open until the user confirms.
        SpectrumDialog.Builder demoDialogBuilder = new SpectrumDialog.Builder(getApplicationContext())
                .setColors(R.array.demo_colors2)
                .setTitle("Seleccionar color de texto")
                .setSelectedColor(colorText)
                .setDismissOnColorSelected(false)
                .setOutlineWidth(2);

        demoDialogBuilder.setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(boolean positiveResult, int color) {
                // Only a confirmed choice is stored. finish() followed by
                // startActivity(getIntent()) restarts this screen with the same extras.
                if (positiveResult) {
                    // saving to prefs
                    prefsEditor.putInt("color2", color);
                    prefsEditor.apply();
                    // refreshing the activity
                    finish();
                    startActivity(getIntent());
                }
            }
        });

        SpectrumDialog demoDialog = demoDialogBuilder.build();
        demoDialog.show(getSupportFragmentManager(), "dialog_demo_2");
    }

    /**
     * Does nothing while no ad is loaded, or after the full-screen callback has cleared
     * interstitialAd.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    // text size prompt
 private void showTextSizeDialog() {
        // getting temp value of text size
        int tempText = prefs.getInt("text", 2);

        // The chosen index (0–4) is what gets stored under "text", so the default of 2 preselects
        // " Grande".
        final CharSequence[] items = {"peque\u00f1as", " Normal", " Grande", "Muy grande", "Enorme"};
        // Create alert dialog builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        // set title
        alertDialogBuilder.setTitle("Tama\u00f1o de letra");

        // set icon
        alertDialogBuilder.setIcon(R.drawable.c);


        // set dialog message
        alertDialogBuilder

                .setSingleChoiceItems(items, tempText, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // save temp value of text size to prefs
                        prefsEditor.putInt("text", which);
                        // Each tap is saved at once, so Cancel does not undo a choice; it only
                        // skips the restart.
                        prefsEditor.apply();

                    }
                });

        alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The restart is what applies the saved size.
                finish();
                startActivity(getIntent());
            }
        });

        alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    public void tintStatusBar(int color) {
        // Below Lollipop nothing happens. Otherwise the window is flagged to draw system bar
        // backgrounds, which setStatusBarColor needs in order to take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book);
        /*ADS*/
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

        // Each getInt below dereferences extras, so the intent must carry a bundle; a missing key
        // reads as 0.
        Bundle extras = getIntent().getExtras();
        prefs = getSharedPreferences("int_color", Context.MODE_PRIVATE);
        // color de texto
        prefsEditor = prefs.edit();

        idBook = extras.getInt("idBook");
        numCaps = extras.getInt("numCaps");
        chapterBook = extras.getInt("chapterBook");
        verseBook = extras.getInt("verseBook");
        idDivider = extras.getInt("idDivider");
        String[] colors = ColorUtils.getColors(this);
        String[] colorsText = ColorUtils.getDarkColors(this);

        // Chapters run from 1 to numCaps, and each gets its own preferences file named
        // "book-chapter" (for example "12-3" for book 12, chapter 3) that stores that same name
        // under idcap. A numCaps of 0 writes no files.
        for (int i = 1; i <= numCaps; i++) {
            String chapterKey = String.valueOf(idBook) + "-" + String.valueOf(i);

            // This local prefs shadows the int_color field inside the loop only.
            SharedPreferences prefs = getSharedPreferences(
                    chapterKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("idcap", chapterKey);
            editor.apply();
        }

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        // The toolbar and tabs use the normal color at idDivider, while the status bar and pager
        // text use the dark color at the same index.
        tabLayout.setBackgroundColor(Color.parseColor(colors[idDivider]));

        Toolbar toolbar = findViewById(R.id.toolbar_book);
        toolbar.setBackgroundColor(Color.parseColor(colors[idDivider]));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(extras.getString("nameBook"));
        tintStatusBar(Color.parseColor(colorsText[idDivider]));
        pagerAdapter = new ChapterPagerAdapter(getSupportFragmentManager(), idBook, numCaps, verseBook, Color.parseColor(colorsText[idDivider]));
        viewPager.setAdapter(pagerAdapter);
        // Pages are zero-based and chapters start at 1, so chapterBook 3 opens page 2.
        viewPager.setCurrentItem(chapterBook - 1);
        // Runs after setAdapter, so the tabs are built from the chapter pages.
        tabLayout.setupWithViewPager(viewPager);
        final ImageView interstitialButton = findViewById(R.id.boton1);
        // Until loading finishes either way, this code sets no click listener on the interstitial
        // button.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.AdRequestBuilder().build(),
                new InterstitialLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull AdLoadError loadAdError) {
                        // When loading fails, the button opens Sabiduria directly and closes this
                        // screen.
                        interstitialButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                Intent s= new Intent(BookActivity.this, Sabiduria.class);
                                startActivity(s);
                                finish();
                            }
                        });
                        // Handle the error
                        Log.i("BookActivity", "error no carga");

                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        Log.i("BookActivity", "onAdLoaded");
                        // When an ad is loaded, the button shows it, and moving on to Sabiduria
                        // happens in onAdDismissed.
                        interstitialButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                showInterstitial();
                            }
                        });
                        loadedAd.setFullScreenCallback(new FullScreenCallback() {
                            @Override
                            public void onAdDismissed() {
                                // Called when fullscreen content is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // Leaving for Sabiduria and finishing here means the book screen
                                // is not kept on the back stack.
                                Intent s= new Intent(BookActivity.this, Sabiduria.class);
                                startActivity(s);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShow(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Set the ad reference to null so you don't show the ad a second time.
                                interstitialAd = null;
                                // A failed show moves on to Sabiduria, as a dismissal does.
                                Log.d("TAG", "The ad failed to show.");
                                onAdDismissed();
                            }

                            @Override
                            public void onAdShown() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });

                    }
                });
        final ImageView textColorButton = findViewById(R.id.boton2);
        final ImageView textSizeButton = findViewById(R.id.boton3);

        //setting click listeners
        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextColorDialog();
            }
        });

        textSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextSizeDialog();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes this screen, and any other item goes to the
            // superclass.
            case android.R.id.home:
                // close this activity and return to preview activity (if there is any)
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



}
