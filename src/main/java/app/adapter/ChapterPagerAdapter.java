/*
 * Supplies a swipeable pager with one chapter page for each chapter of a single book. The page
 * count is the chapter count, and each page is built on demand from the values fixed at
 * construction.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fragment.ChapterFragment;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter {
    private int bookId;
    private int chapterCount;
    private int verse;
    private int color;

    public ChapterPagerAdapter(FragmentManager fm, int bookId, int chapterCount, int verse, int color) {
        super(fm);
        this.bookId = bookId;
        this.chapterCount = chapterCount;
        this.verse = verse;
        this.color = color;
    }

    @Override
    public int getCount() {
        return chapterCount;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are 1-based like the pages, so position 0 reads as chapter 1 and position 4 as
        // chapter 5.
        return "Capítulo " + (position + 1);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to chapter 1. Each page gets the same book, verse and colour.
        return ChapterFragment.newInstance(this.bookId, position + 1, this.verse, this.color);
    }
}
