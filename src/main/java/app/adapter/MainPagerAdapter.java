/*
 * Supplies a two-page pager: position 0 is OldTestamentFragment and position 1 is
 * BookListFragment, and each page has a matching title.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.list.BookListFragment;

import oldtestament.OldTestamentFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem and getPageTitle, which return null for any other
        // position.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) return "viejo Testamento";
        else if (position == 1) return "nuevo Testamento";
        else return null;
    }

    @Override
    public Fragment getItem(int pos) {
        if (pos == 0) return new OldTestamentFragment();
        else if (pos == 1) return new BookListFragment();
        else return null;
    }
}
