/*
 * Fragment that shows the books in a ListView. It inflates its layout, and once the view exists it
 * fills the list with an adapter built from the books and chapter counts read from BookDataStore.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.imagen.catolica.R;

import app.adapter.BookListAdapter;
import data.BookDataStore;

/**
 * Fragment contenedor de los libros de la biblia.
 */
public class BookListFragment extends Fragment {

    /**
     * Set in onCreateView, and loadBooks depends on it being set.
     */
    View rootView;

    public BookListFragment() {
    }

    private void loadBooks() {
        ListView lvBooks = rootView.findViewById(R.id.list);

        BookDataStore store = new BookDataStore(getActivity());

        BookListAdapter mAdapter = new BookListAdapter(getActivity(), store.getBooks(2), store.getChapterCounts());
        // The store is closed as soon as both queries have returned, and the adapter receives
        // their results rather than the store.
        store.close();
        lvBooks.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nuevo, container, false);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView has set rootView, so findViewById in loadBooks has
        // a view to search.
        loadBooks();
    }

}
