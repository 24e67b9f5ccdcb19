/*
 * Handles incoming Firebase Cloud Messaging data messages. When the payload is non-empty and
 * PreferencesManager reports notifications enabled, onMessageReceived passes the title, message
 * and url to showNotification. showNotification first stores the first verse from BookDataStore in
 * NotificationStore, in the same way SplashActivity does. It then posts a system notification that
 * opens the url in a viewer if one was given, or SplashActivity otherwise.
 */
package tu.santa.biblia.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.imagen.catolica.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import prefs.PreferencesManager;

import store.NotificationStore;

import data.BookDataStore;

import model.BookItem;
import model.ScheduledNotification;

import tu.santa.biblia.activities.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * An empty test value returns right after storing the verse, without posting. The only caller
     * passes "test", so a notification is posted on every call.
     */
    private void showNotification(String title, String description, String url,String test) {


        NotificationStore notificationStore = new NotificationStore(this);
        BookDataStore bookDataStore = new BookDataStore(this);
        ArrayList<ScheduledNotification> scheduledNotifications = bookDataStore.getVerses();
        // Runs once with i = 0 and reads element 0, so an empty verse list makes get(0) throw
        // before anything is posted.
        for (int i=0;i<1;i++){
            ScheduledNotification scheduledNotification = scheduledNotifications.get(i);
            ArrayList<BookItem> finalList = bookDataStore.getBooks();
            // Uses the same "<date>,<book name>-<chapter>:<verse>" title format as SplashActivity,
            // with the chapter shown as its index plus 1.
            notificationStore.addNotification(new SimpleDateFormat("dd MMM yyyy").format(new Date())+","+ finalList.get(scheduledNotification.getBookIndex()).getName()+ "-" + String.valueOf(scheduledNotification.getChapterIndex() + 1) + ":" + String.valueOf(scheduledNotification.getVerse()), scheduledNotification.getText() , "");
            Log.e("**************66666",scheduledNotification.getText());
        }

        if (test.isEmpty()){
            return;
        }
        Intent intent;
        // A null or empty url both fall through to opening SplashActivity.
        if (url != null && !url.isEmpty()) {
            // Caso 1: Si hay URL, abrir navegador
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("from_push", true);
        } else {
            // Caso 2: Si no hay URL, ir a SplashActivity
            intent = new Intent(this, SplashActivity.class);
        }

        // Limpia las actividades que estén por encima de la actividad destino
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // El PendingIntent ahora apunta a quién debe atender el toque de la notificación
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // Only a missing value is replaced; a payload without a "title" key gives null here and
        // uses the fallback, but an empty string is shown as is.
        String title_conv = (title == null) ?

                "Nuevo verso 💖 " : title;

        String description_conv = (description == null) ?

                "Un muevo versículo ha sido agregado" : description;

        // The same id is used for the builder and for the channel created below, so the
        // notification lands in that channel on API 26 and later.
        String channelId = "channel_id_10001";
        NotificationCompat.Builder notificationBuilder =

                new NotificationCompat.Builder(this, channelId)

                        .setSmallIcon(R.drawable.ic_notification) // Usamos el icono de notificación directamente
                        .setContentTitle(title_conv)

                        .setContentText(description_conv)

                        .setAutoCancel(true)

                        .setVibrate(new long[] { 1000, 1000 })
                        .setSound(defaultSoundUri)
                        .setChannelId(channelId)

                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one with an id that already exists does not
        // change the existing channel's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(channelId,

                    getString(R.string.app_name),

                    NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);

        }

        // The fixed id 0 means each new message replaces the notification currently shown rather
        // than adding another.
        notificationManager.notify(0, notificationBuilder.build());

    }
    @Override

    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages with only a notification payload and no data map are ignored here.
        if (remoteMessage.getData().size() > 0) {

            Map<String,String> mapRemoteData = remoteMessage.getData();

            // The user's enabled setting is checked for every message, so turning it off stops
            // both the stored verse and the posted notification.
            if(PreferencesManager.getInstance(this).isEnabled()){

                showNotification(mapRemoteData.get("title"),mapRemoteData.get("message"), mapRemoteData.get("url"),"test");

            }
        }
    }
}
