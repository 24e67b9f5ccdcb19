/*
 * Lists the verses that have a note in a RecyclerView built in code, using NoteAdapter. The notes
 * are read once, when the view is created, and the store is then closed. Later edits appear only
 * when the view is created again.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.NoteAdapter;
import data.BookDataStore;

/**
 * The verses that have a note.
 */
public class NotesFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        BookDataStore store = new BookDataStore(getActivity());
        // The verses are those whose note is not NULL, in id order, so an empty note still shows.
        list.setAdapter(new NoteAdapter(getActivity(), store.getNotes()));
        store.close();
        return list;
    }
}
