/*
 * A search screen over the book data. onCreate tints the status bar, toolbar and filter switch
 * with a colour saved in preferences, then looks up the count label and results list.
 * onCreateOptionsMenu installs a SearchView with this activity as its listener. Typing only
 * records the text; submitting runs BookDataStore.search with the switch state, shows the match
 * count and swaps in a new FavoriteAdapter. The Up button closes the screen.
 */
package tu.santa.biblia.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.imagen.catolica.R;

import base.BaseActivity;

import java.util.ArrayList;

import app.adapter.FavoriteAdapter;

import androidx.core.view.MenuItemCompat;

import data.BookDataStore;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    /**
     * Besides being the search text, it is passed to FavoriteAdapter together with the results.
     */
    private String query;
    private RecyclerView resultsView;
    private TextView countText;
    private SwitchCompat filterSwitch;
    private SharedPreferences colorPrefs;

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only stores the text and runs no search, so results change only when onQueryTextSubmit
        // is called.
        query = newText;
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Searches with the text last stored by onQueryTextChange, not the query argument. An empty
        // query leaves the previous results and count on screen.
        if (!this.query.isEmpty()) {
            Log.e("SearchActivity", "onQueryTextSubmit: ");
            BookDataStore dataStore = new BookDataStore(this);
            // The switch state is read at submit time, so toggling the switch changes the results
            // only on the next submit.
            ArrayList results = dataStore.search(this.query, filterSwitch.isChecked());
            // A fresh store is opened and closed on every submit; no connection is kept between
            // searches.
            dataStore.close();
            // For example, 12 results show "12 Coincidencias.".
            countText.setText(results.size() + " Coincidencias.");
            countText.setVisibility(View.VISIBLE);

            // A new adapter per search replaces the previous list outright instead of updating it.
            FavoriteAdapter adapter = new FavoriteAdapter(this, results, this.query);
            resultsView.setAdapter(adapter);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        colorPrefs = getSharedPreferences("int_color", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Falls back to 6947415 when "colort" has never been saved.
        int color = colorPrefs.getInt("colort", 6947415);

        // setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // for the window to paint that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The int is turned into hex text for parseColor. For example, 0xFF336699 gives
            // "#FF336699", alpha included, and 0x336699 gives "#336699", which parseColor reads as
            // opaque.
            window.setStatusBarColor(Color.parseColor("#" + Integer.toHexString(color).toUpperCase()));
        }

        // The same colour is applied to the toolbar and the switch, so every tinted element
        // matches.
        toolbar.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color).toUpperCase()));

        filterSwitch = findViewById(R.id.sw_filter);
        filterSwitch.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(color).toUpperCase()));

        countText = findViewById(R.id.count_result);

        resultsView = findViewById(R.id.listSearch);
        resultsView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);

        // The cast requires the menu item's action view to be the androidx SearchView, or it
        // throws ClassCastException.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Shows the text field expanded at once instead of as a collapsed icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        // With no submit button, only the keyboard's search action reaches onQueryTextSubmit.
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("Buscar palabra específica");
        searchView.requestFocus();

        // search_src_text is the SearchView's inner text field; it is reached directly so the hint
        // colour can be set to white.
        EditText searchSrcText = searchView.findViewById(R.id.search_src_text);
        searchSrcText.setHintTextColor(getResources().getColor(android.R.color.white));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in onCreate; finishing returns to the previous
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
