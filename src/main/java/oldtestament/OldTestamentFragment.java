/*
 * Inflates fragment_nuevo and fills its ListView with the testament-1 books through
 * BookListAdapter. The chapter counts come from every book, in id order, which matches the
 * adapter's lookup by book id - 1.
 */
package oldtestament;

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
 * The books of the Old Testament.
 */
public class OldTestamentFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nuevo, container, false);
        ListView lvBooks = rootView.findViewById(R.id.list);
        BookDataStore store = new BookDataStore(getActivity());
        lvBooks.setAdapter(new BookListAdapter(getActivity(), store.getBooks(1), store.getChapterCounts()));
        // Both lists are already in memory, so the store can be closed before the view is
        // returned.
        store.close();
        return rootView;
    }
}
