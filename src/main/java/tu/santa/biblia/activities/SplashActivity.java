/*
 * The launch screen. It loads saved progress, the first-time flag and the book list into the
 * BookRepository singleton. On the first launch only, it stores one verse notification built from
 * the first verse in BookDataStore. It then requests an interstitial ad, which drives all
 * navigation. Either a failed load (after 400 ms) or a dismissed or unshowable ad routes on to
 * NotificationActivity, Sabiduria or MainActivity according to the launching intent's extras, then
 * finishes. The prefs editor and the interstitialAd field are shared between onCreate and these
 * callbacks.
 */
package tu.santa.biblia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.imagen.catolica.R;

import ads.AdError;
import ads.FullScreenCallback;
import ads.AdLoadError;
import ads.AdRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import repository.BookRepository;

import store.NotificationStore;

import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

import data.BookDataStore;

import model.BookItem;
import model.ScheduledNotification;

public class SplashActivity extends Activity {
     /**
      * Kept as fields so the ad callbacks, which run after onCreate returns, can write "valor"
      * through the same preferences.
      */
     private SharedPreferences prefs;
     private SharedPreferences.Editor editor;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ProgressBar progressBar= findViewById(R.id.progressBar);
        prefs = getSharedPreferences(
                "int_valor", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Missing keys read as 0, so a fresh install starts with progress 0 and firstTime 0.
        BookRepository.getInstance().progress = prefs.getInt("pro_number",0);
        BookRepository.getInstance().firstTime = prefs.getInt("first_time",0);
        // The notifications screen colours its badges from these books.
        BookDataStore books = new BookDataStore(getApplicationContext());
        BookRepository.getInstance().books = books.getBooks();
        books.close();

        Log.e("******REusme", String.valueOf(BookRepository.getInstance().progress));
        // firstTime 0 means the flag was never written. Storing 1 right away keeps this block to
        // the first launch only.
        if (BookRepository.getInstance().firstTime==0){
            editor.putInt("first_time",1);
            editor.apply();

            NotificationStore notificationStore = new NotificationStore(getApplicationContext());
            BookDataStore bookDataStore = new BookDataStore(getApplicationContext());
            // The loop below takes element 0, so getVerses must return at least one entry or
            // get(0) throws IndexOutOfBoundsException.
            ArrayList<ScheduledNotification> scheduledNotifications = bookDataStore.getVerses();
            Log.e("*************", String.valueOf(scheduledNotifications.size()));
            // Runs exactly once with i = 0, so only the first verse becomes a notification.
            for (int i=0;i<1;i++){
                ScheduledNotification scheduledNotification = scheduledNotifications.get(i);
                ArrayList<BookItem> finalList = bookDataStore.getBooks();
                // The title is "<date>,<book name>-<chapter>:<verse>", with the date formatted as
                // dd MMM yyyy in the default locale. The chapter index is zero-based and gets 1
                // added, so chapterIndex 2 and verse 16 give "-3:16".
                notificationStore.addNotification(new SimpleDateFormat("dd MMM yyyy").format(new Date())+","+ finalList.get(scheduledNotification.getBookIndex()).getName()+ "-" + String.valueOf(scheduledNotification.getChapterIndex() + 1) + ":" + String.valueOf(scheduledNotification.getVerse()), scheduledNotification.getText() , "");
                Log.e("**************",scheduledNotification.getText());
            }
            bookDataStore.close();

        }
        // onCreate never navigates itself; leaving this screen depends on the callbacks registered
        // in loadAd.
        loadAd();

        // Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // This second setContentView replaces the activity_main layout set at the top, so
        // activity_splash is what stays on screen.
        setContentView(R.layout.activity_splash);
    }

    // ##### Interstitial Ads #####
    private InterstitialAd interstitialAd;

    /**
     * Does nothing once the field is null, which it becomes after the ad is dismissed or fails to
     * show.
     */
    private void showAd(){
        if (interstitialAd != null) {
            interstitialAd.show(SplashActivity.this);
        }
    }

    /**
     * Both outcomes end in navigation. A failed load routes after 400 ms. A loaded ad is shown
     * after 700 ms, and routing waits for it to be dismissed or to fail to show.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.AdRequestBuilder().build();


        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(AdLoadError loadAdError) {
                        // No ad available: continue after a short delay
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // "firebase" is checked before "sabi", so an intent carrying both
                                // goes to NotificationActivity.
                                if (getIntent().hasExtra("firebase")){
                                    // "valor" is cleared only on the two extra-driven routes; the
                                    // MainActivity route leaves it as it was.
                                    editor.putBoolean("valor", false);
                                    editor.apply();
                                    startActivity(new Intent(SplashActivity.this, NotificationActivity.class)

                                    );
                                    finish();
                                }
                                else if (getIntent().hasExtra("sabi")) {
                                    editor.putBoolean("valor", false);
                                    editor.apply();
                                    startActivity(new Intent(SplashActivity.this, Sabiduria.class));
                                    finish();

                                }
                                else {
                                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                    finish();
                                }

                            }
                        }, 400);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        // Stored so that showAd and the full-screen callbacks work on the same ad.
                        SplashActivity.this.interstitialAd = interstitialAd;
                        Log.i("MyActivity", "onAdLoaded");
                        // The callback below is registered in the same call, before this delayed
                        // runnable can run, so a dismissal is always caught.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showAd();
                            }
                        }, 700);

                        interstitialAd.setFullScreenCallback(new FullScreenCallback() {
                            @Override
                            public void onAdDismissed() {
                                // Clear the reference so the ad is not shown a second time.
                                SplashActivity.this.interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // Mirrors the routing in onAdFailedToLoad; the two branches must
                                // be changed together to keep both paths going to the same
                                // screens.
                                if (getIntent().hasExtra("firebase")){
                                    editor.putBoolean("valor", false);
                                    editor.apply();
                                    startActivity(new Intent(SplashActivity.this, NotificationActivity.class));
                                    finish();
                                }else if (getIntent().hasExtra("sabi")) {
                                    editor.putBoolean("valor", false);
                                    editor.apply();
                                    startActivity(new Intent(SplashActivity.this, Sabiduria.class));
                                    finish();

                                }
                                else {
                                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                    finish();
                                }
                            }

                            @Override
                            public void onAdFailedToShow(AdError adError) {
                                // Clear the reference so the ad is not shown a second time.
                                SplashActivity.this.interstitialAd = null;
                                // Routes as if the ad had been dismissed.
                                Log.d("TAG", "The ad failed to show.");
                                onAdDismissed();
                            }
                            @Override
                            public void onAdShown() {
                                // Only logs; navigation waits until the ad is dismissed.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }
}
