/*
 * Shows stored notifications as cards with share buttons, a remove button and an ad slot on even
 * positions. When a notification has a date string, that string is split into a date, a title and
 * a two-letter badge coloured by the matching book. Each holder loads its own ad once when it is
 * created and remembers a failure, which the bind step then respects. Removing a row deletes it
 * from the notification store and from the shared items list in the same click. The holder handles
 * clicks and passes every click to the optional listener after any share action.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.imagen.catolica.R;

import ads.AdListenerAdapter;
import ads.AdLoadError;
import ads.AdRequest;

import colors.ColorUtils;
import repository.BookRepository;
import store.NotificationStore;
import listener.ItemClickListener;
import model.BookItem;
import model.NotificationItem;

import java.util.ArrayList;

import tu.santa.biblia.activities.NotificationActivity;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Public and held by reference. The remove handler edits this same list, so other code holding
     * it sees the removals.
     */
    public ArrayList<NotificationItem> items;
    NotificationActivity activity;
    /**
     * Reaches holders only when they are created in onCreateViewHolder, so setListener affects
     * only holders made after the call.
     */
    private ItemClickListener listener;


    public NotificationAdapter(Context context, ArrayList<NotificationItem> items, NotificationActivity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView removeButton;
        private TextView dateView, titleView, subtitleView;
        private ImageView shareButton;
        private ImageView copyButton;
        private TextView codeView;
        private AdView adView;
        /**
         * Written by the ad callback, which may arrive after the first bind. Until then the bind
         * step treats the ad as not failed.
         */
        boolean adFailed;
        int position;
        Context context;
        NotificationItem item;
        private ItemClickListener listener;

        public NotificationViewHolder(Context context, View itemView, int viewType, ItemClickListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;

            itemView.setOnClickListener(this);

            dateView = itemView.findViewById(R.id.show_date);
            codeView = itemView.findViewById(R.id.two_letter);
            titleView = itemView.findViewById(R.id.tvTitle);
            subtitleView = itemView.findViewById(R.id.tvSubTitle);
            shareButton = itemView.findViewById(R.id.imgShare);
            shareButton.setOnClickListener(this);
            copyButton = itemView.findViewById(R.id.imgCopy);
            copyButton.setOnClickListener(this);


            removeButton = itemView.findViewById(R.id.remove_notify);


            adView = itemView.findViewById(R.id.adView_item);

            // The ad is requested once per holder, at creation, and a rebind reuses whatever
            // loaded or failed here.
            AdRequest adRequest = new AdRequest.AdRequestBuilder().build();
            adView.loadAd(adRequest);

            // If loading fails, the slot is set to GONE and stays so at later binds.
            adView.setAdListener(new AdListenerAdapter() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(AdLoadError adLoadError) {
                    // hide the ad slot when no ad could be loaded
                    adFailed = true;
                    adView.setVisibility(View.GONE);
                }
            });

        }

        @Override
        public void onClick(View v) {
            // Both share cases send the title and subtitle text after a fixed link, as plain text,
            // each to a fixed app package. The copy button goes through a chooser with request
            // code 1, and the share button starts the intent directly with request code 0.
            switch (v.getId()) {
                case R.id.imgCopy:
                    String title = titleView.getText().toString();
                    String subtitle = subtitleView.getText().toString();

                    Log.e("************", title);
                    Log.e("************", subtitle);

                    Intent intentFB = new Intent();
                    intentFB.setAction(Intent.ACTION_SEND);
                    intentFB.putExtra(Intent.EXTRA_TEXT, "https://applink.example/share - " + title + " - " + subtitle);
                    intentFB.setType("text/plain");
                    intentFB.setPackage("com.facebook.orca");
                    activity.startActivityForResult(Intent.createChooser(intentFB, "Share"), 1);
                    break;
                case R.id.imgShare:
                    String titleW = titleView.getText().toString();
                    String subtitleW = subtitleView.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_TEXT, "https://applink.example/share - " + titleW + " - " + subtitleW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Starting the intent directly throws ActivityNotFoundException when no
                    // installed app handles it, and this is turned into a short toast instead of a
                    // crash.
                    try {
                        activity.startActivityForResult(intent, 0);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
            // Runs after the switch for any clicked view, including the whole card and the two
            // share buttons. getAdapterPosition gives the row's position at the time of the click.
            if (listener != null) listener.onItemClick(getAdapterPosition(), v);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Ads show only on even positions, in holders whose ad loaded. A recycled holder must be set
        // explicitly to either state, or it keeps whatever the previous row left.
        if(position % 2 == 0 && !((NotificationViewHolder) holder).adFailed){
            ((NotificationViewHolder) holder).adView.setVisibility(View.VISIBLE);
        } else {
            ((NotificationViewHolder) holder).adView.setVisibility(View.GONE);
        }

        Log.e("*************position*", String.valueOf(position));

        String date, text;
        date = items.get(position).getDate();
        text = items.get(position).getMessage();

        NotificationViewHolder ht = (NotificationViewHolder) holder;

        ht.item = items.get(position);
        ht.position = position;

        // Every row shows its own text and gets its own remove handler; a row with a null date
        // shows no date, title or badge.
        ht.subtitleView.setText(text);
        if (date != null) {
            if(items.get(position).isUrgent()){
                ht.titleView.setTypeface(null, Typeface.BOLD);
                ht.titleView.setTextColor(Color.parseColor("#ff0101"));
            }else{
                // A recycled holder may come from an urgent row: the face and the date's plain
                // colour are set back.
                ht.titleView.setTypeface(null, Typeface.NORMAL);
                ht.titleView.setTextColor(ht.dateView.getTextColors());
            }

            Log.e("***********",date);

            // The date string is expected as "<date>,<title>", so "X,Juan-3:16" shows "X" in the
            // date view and "Juan-3:16" as the title. The string must contain a comma, since the
            // second part is read without a check.
            String[] resDate = date.split(",");

            ht.dateView.setText(resDate[0]);
            ht.titleView.setText(resDate[1]);

            // The title's text before the first hyphen, such as "Juan" from "Juan-3:16", is
            // compared case-insensitively with every book name. A match colours the badge with the
            // entry at that book's divider id in the colour array. With no match, the badge
            // background is not set in this bind.
            String[] substr = resDate[1].split("-");
            for (int i = 0; i < BookRepository.getInstance().books.size(); i++) {
                if (substr[0].toLowerCase().equals(BookRepository.getInstance().books.get(i).getName().toLowerCase())) {
                    String[] colors = ColorUtils.getColors(context);

                    BookItem book = BookRepository.getInstance().books.get(i);
                    Log.e("***********", String.valueOf(BookRepository.getInstance().books.size()));
                    ht.codeView.setBackgroundColor(Color.parseColor(colors[book.getDividerId()]));

                }
            }
            // The badge text is the first two letters of the title after every character outside
            // A-Z and a-z is dropped. So "Juan-3:16" becomes "Juan" and then "Ju", and "Génesis"
            // becomes "Gnesis" and then "Gn". The title must keep at least two such letters.
            date = resDate[1];
            date = date.replaceAll("[^A-Za-z]+", "");
            date = date.substring(0, 2);
            ht.codeView.setText(date);
        } else {
            // Clearing all three views stops a recycled holder from showing the previous row's
            // date, title or badge.
            ht.dateView.setText("");
            ht.titleView.setText("");
            ht.codeView.setText("");
        }

        // The click deletes the stored record by its id first, then removes the row from the list
        // at the position captured when this row was bound. notifyItemRangeChanged then rebinds
        // the rows after it, which gives their handlers their new positions.
        ht.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = ((NotificationViewHolder) holder).item.getId();
                new NotificationStore(context).delete(id);

                items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every row uses the same layout, and viewType is ignored. A constant 1 goes to the
        // holder, whose constructor does not read it.
        View view = inflater.inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(context, view, 1, listener);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


}
