/*
 * Shows stored notifications in a list, marks each one read as it loads, and displays a shared
 * reading-progress value as a percentage, a bar and one of four images. onCreate builds the list,
 * inflates the views, loads notifications from NotificationStore, tints the toolbar and status bar
 * from saved preferences and wires item clicks, in that order. The progress value lives in the
 * BookRepository singleton, and onActivityResult adds one point after share results, caps it at
 * 100 and saves it under "pro_number". When the "valor" preference is false, one notification is
 * built from the first scheduled verse, the flag is set and the activity is recreated so the new
 * entry is loaded.
 */
package tu.santa.biblia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.imagen.catolica.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.adapter.NotificationAdapter;

import repository.BookRepository;

import store.NotificationStore;

import data.BookDataStore;

import listener.ItemClickListener;

import model.BookItem;
import model.NotificationItem;
import model.ScheduledNotification;

public class NotificationActivity extends AppCompatActivity {
  /**
   * The same list object is handed to the adapter, so adding to it and then calling
   * notifyDataSetChanged is how rows appear, and click positions index into it.
   */
  public ArrayList<NotificationItem> notifications;
  private RecyclerView recyclerView;
  private NotificationAdapter adapter;
  /**
   * Reassigned each time loadNotifications runs, and again when the first-verse notification is
   * seeded in onCreate.
   */
  private NotificationStore database;
  private TextView emptyView;
  private Activity activity;
  private Context appContext;
  private Toolbar toolbar;
  /**
   * Opens the same preferences file as valuePrefs, so the "valor" flag and the saved "pro_number"
   * progress are kept side by side.
   */
  private SharedPreferences flagPrefs;
  private SharedPreferences.Editor flagEditor;
  SharedPreferences valuePrefs;
  private SharedPreferences.Editor valueEditor;
  ProgressBar progressBar;
  TextView progressLabel;
  ImageView progressImage;
  private SharedPreferences colorPrefs;

  private void setItemClickListener() {
    adapter.setListener(new ItemClickListener() {
      @Override
      public void onItemClick(int position, View view) {
        // The position comes from the adapter and indexes notifications directly, which lines up
        // because both share one list.
        database.setRead(notifications.get(position).getId(), true);
      }
    });
  }

  private void initViews() {
    // Must run after createNotificationList, since the adapter below is given the notifications
    // list, which must already exist.
    setContentView(R.layout.activity_notification);

    // Set up the toolbar
    toolbar = findViewById(R.id.toolBar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(getString(R.string.notifications));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    // Set up the RecyclerView which displays the notifications
    recyclerView = findViewById(R.id.recycler_view);
    // emptyView = the TextView shown if no notification exists
    emptyView = findViewById(R.id.emptyView);

    // Set up the adapter
    adapter = new NotificationAdapter(activity, notifications, this);

    // Attach the adapter to the RecyclerView object
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setAdapter(adapter);
    progressBar = findViewById(R.id.progressBar_bar);
    progressLabel = findViewById(R.id.pro_label);
    progressImage = findViewById(R.id.imageView);
    // Progress is read from the singleton, not from preferences, so this shows whatever value
    // BookRepository holds when the screen is created.
    progressLabel.setText(String.valueOf(BookRepository.getInstance().progress) + "%");
    Log.e("******REusme", String.valueOf(BookRepository.getInstance().progress));
    progressBar.setProgress(BookRepository.getInstance().progress);
    // Each band includes its upper bound: 25 gives pi1, 26 to 50 gives pic2, 51 to 75 gives pic3,
    // and anything above 75 gives pic4.
    if(BookRepository.getInstance().progress <= 25) {
      progressImage.setImageResource(R.drawable.pi1);
    } else if (BookRepository.getInstance().progress > 25 && BookRepository.getInstance().progress <= 50) {
      progressImage.setImageResource(R.drawable.pic2);
    } else if (BookRepository.getInstance().progress > 50 && BookRepository.getInstance().progress <= 75) {
      progressImage.setImageResource(R.drawable.pic3);
    } else  {
      progressImage.setImageResource(R.drawable.pic4);
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    // An open main screen is brought back rather than started a second time.
    startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    // Closes this screen after the main screen has been brought forward.
    finish();
    return true;
  }

  public void loadNotifications() {
    // Look for existing notifications and display them
    database = new NotificationStore(appContext); // open the database
    // Each stored item is appended to the existing list and marked read at once, so it is stored
    // as read even if it is never tapped.
    ArrayList<NotificationItem> newNotifications = database.getAll();
    for (int i = 0; i < newNotifications.size(); i++) {
      NotificationItem currentNotification = newNotifications.get(i);
      notifications.add(currentNotification);
      database.setRead(currentNotification.getId(), true);
    }
    // Only the empty case touches emptyView's visibility, and the non-empty case leaves it as the
    // layout set it.
    if (notifications != null && !notifications.isEmpty()) {
      // Notify the adapter
      adapter.notifyDataSetChanged();
    } else {
      // Show emptyView if the notification list is empty
      emptyView.setVisibility( View.VISIBLE);
    }
  }

  public void applyColorTheme() {
    // Looks up the toolbar again and re-sets it as the action bar, so the color below goes to the
    // bar the framework is using.
    toolbar = findViewById(R.id.toolBar);
    setSupportActionBar(toolbar);

    // "colort" holds a packed color int, and the default applies only when nothing was saved under
    // that key.
    int color = colorPrefs.getInt("colort", 6947415);

    // Lollipop and above support coloring the status bar
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      // The int is written as hex with a "#" prefix for Color.parseColor, which accepts six or
      // eight hex digits, so a stored value must produce one of those lengths.
      window.setStatusBarColor(Color.parseColor("#" + Integer.toHexString(color).toUpperCase()));
    }
    toolbar.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color).toUpperCase()));

  }

  public void createNotificationList() {
    // Replaces the list with a fresh one, and it is called before initViews so the adapter
    // receives this instance.
    notifications = new ArrayList<NotificationItem>();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    // Only request codes 0 and 1 are handled, and any other code returns before the bar update and
    // save at the end.
    switch (requestCode) {
      case 0:
        switch (resultCode) {
          case RESULT_OK:
            Log.e("***whatsapp", "testtesttest");
            Toast.makeText(getApplicationContext(), "Compartida en Whatsapp", Toast.LENGTH_SHORT).show();
            // Adds one point per completed share and caps it at 100, so a value of 100 stays 100
            // rather than reaching 101.
            BookRepository.getInstance().progress = BookRepository.getInstance().progress + 1;
            if(BookRepository.getInstance().progress > 100) {
              BookRepository.getInstance().progress = 100;
            }
            progressLabel.setText(String.valueOf(BookRepository.getInstance().progress) + "%");
            if(BookRepository.getInstance().progress <= 25) {
              progressImage.setImageResource(R.drawable.pi1);
            } else if (BookRepository.getInstance().progress > 25 && BookRepository.getInstance().progress <= 50) {
              progressImage.setImageResource(R.drawable.pic2);
            } else if (BookRepository.getInstance().progress > 50 && BookRepository.getInstance().progress <= 75) {
              progressImage.setImageResource(R.drawable.pic3);
            } else {
              progressImage.setImageResource(R.drawable.pic4);
            }
            break;
          case RESULT_CANCELED:
            Toast.makeText(getApplicationContext(), "no se pudo compartir", Toast.LENGTH_SHORT).show();
            // A cancelled request-0 share returns here, leaving progress, bar and saved value
            // unchanged.
            return;
          default:
            return;
        }
        break;
      case 1:
        switch (resultCode) {
          case RESULT_OK:
            // This branch updates label, image, bar and preferences inline and then returns, so
            // the shared update at the end is skipped for this case.
            BookRepository.getInstance().progress = BookRepository.getInstance().progress + 1;
            if(BookRepository.getInstance().progress > 100) {
              BookRepository.getInstance().progress = 100;
            }
            progressLabel.setText(String.valueOf(BookRepository.getInstance().progress) + "%");
            if(BookRepository.getInstance().progress <= 25) {
              progressImage.setImageResource(R.drawable.pi1);
            } else if (BookRepository.getInstance().progress > 25 && BookRepository.getInstance().progress <= 50) {
              progressImage.setImageResource(R.drawable.pic2);
            } else if (BookRepository.getInstance().progress > 50 && BookRepository.getInstance().progress <= 75) {
              progressImage.setImageResource(R.drawable.pic3);
            } else {
              progressImage.setImageResource(R.drawable.pic4);
            }
            progressBar.setProgress(BookRepository.getInstance().progress);
            valueEditor.putInt("pro_number", BookRepository.getInstance().progress);
            valueEditor.apply();
            Log.e("******faceboook", String.valueOf(BookRepository.getInstance().progress));
            return;
          case RESULT_CANCELED:
            BookRepository.getInstance().progress = BookRepository.getInstance().progress + 1;
            if(BookRepository.getInstance().progress > 100) {
              BookRepository.getInstance().progress = 100;
            }
            progressLabel.setText(String.valueOf(BookRepository.getInstance().progress) + "%");
            if(BookRepository.getInstance().progress > 25) {
              if (BookRepository.getInstance().progress > 25 && BookRepository.getInstance().progress <= 50) {
                progressImage.setImageResource(R.drawable.pic2);
              } else if (BookRepository.getInstance().progress > 50 && BookRepository.getInstance().progress <= 75) {
                progressImage.setImageResource(R.drawable.pic3);
              } else {
                progressImage.setImageResource(R.drawable.pic4);
              }
            }
            else {
              progressImage.setImageResource(R.drawable.pi1);
            }
            break;
          default:
            return;
        }
        break;
      default:
        return;
    }
    // Reached through the break of request 0 OK and request 1 cancelled, this syncs the bar with
    // the label and persists the value with apply, which writes asynchronously.
    progressBar.setProgress(BookRepository.getInstance().progress);
    valueEditor.putInt("pro_number", BookRepository.getInstance().progress);
    valueEditor.apply();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // "int_color" holds the theme color read in applyColorTheme, while "int_valor" holds both the
    // progress value and the seeding flag.
    colorPrefs = getSharedPreferences("int_color", Context.MODE_PRIVATE);
    valuePrefs = getSharedPreferences("int_valor", Context.MODE_PRIVATE);
    valueEditor = valuePrefs.edit();

    this.activity = this;
    appContext = getApplicationContext();

    flagPrefs = getSharedPreferences("int_valor", Context.MODE_PRIVATE);
    flagEditor = flagPrefs.edit();

    // Order matters: the list must exist before initViews builds the adapter, the adapter and
    // emptyView must exist before loadNotifications, and setItemClickListener needs the adapter.
    createNotificationList();
    initViews();
    loadNotifications();
    applyColorTheme();
    setItemClickListener();
    // The default is true, so seeding runs only when "valor" was explicitly stored as false.
    if(!flagPrefs.getBoolean("valor",true)) {
      Log.e("*************", "testtesttest");
      database = new NotificationStore(appContext);
      BookDataStore dataStore = new BookDataStore(appContext);
      ArrayList<ScheduledNotification> scheduledNotifications = dataStore.getVerses();
      Log.e("*************", String.valueOf(scheduledNotifications.size()) );

      // The loop body runs once, building one notification from the first scheduled entry only.
      for (int i = 0; i < 1; i++) {
        ScheduledNotification currentScheduled = scheduledNotifications.get(i);
        ArrayList<BookItem> appBooks = dataStore.getBooks();
        // The month abbreviation follows the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        String date = sdf.format(new Date());
        // The subject is date, comma, book name, dash, chapter, colon, verse; the chapter index is
        // zero-based, so index 2 with verse 7 ends in "3:7".
        String subject = date + "," + appBooks.get(currentScheduled.getBookIndex()).getName() + "-" +
                String.valueOf(currentScheduled.getChapterIndex() + 1) + ":" + String.valueOf(currentScheduled.getVerse()) ;
        String content = currentScheduled.getText();

        database.addNotification(subject, content, "");
        Log.e("**************", currentScheduled.getText());
      }
      dataStore.close();
      // Setting the flag back to true before recreate keeps seeding from running again on the new
      // instance.
      flagEditor.putBoolean("valor",true);
      flagEditor.apply();
      // Recreating runs onCreate again, so loadNotifications picks up the notification just added.
      recreate();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Method called when an item from the menu is selected
    if (item.getItemId() == android.R.id.home) {
      // The toolbar's home button goes through the same path as up navigation, returning its
      // result.
      return onSupportNavigateUp();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    // Nothing runs beyond the superclass, so the progress views are not refreshed on resume.
    super.onResume();
  }
}
