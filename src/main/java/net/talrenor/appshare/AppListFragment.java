/*
 * Lists the installed apps, fed by an AppListLoader through the LoaderManager callbacks. Each
 * finished load replaces the adapter's contents and then re-sorts them with the label kept in
 * MApplication.sortTab, so a reload keeps the chosen order. changeSortType maps a sort label to
 * one of three comparators or its reverse and sorts the adapter in place. AppListAdapter finds the
 * first row for a letter and binds icon, label and size into each row.
 */
package net.talrenor.appshare;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.talrenor.app.AppEntry;
import net.talrenor.app.AppListLoader;
import net.talrenor.appshare.popwindows.AppManagerPopupWindow;
import net.talrenor.appshare.util.MApplication;

/**
 * The installed apps, loaded by AppListLoader and sorted by the label in MApplication.sortTab.
 * Tapping a row opens AppManagerPopupWindow for that app.
 */
public class AppListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<AppEntry>> {

    static final Comparator<AppEntry> ALPHABET = new Comparator<AppEntry>() {
        @Override
        public int compare(AppEntry a, AppEntry b) {
            // The compare ignores case, so "banana" falls between "AppShare" and "Cherry"; a plain
            // compareTo would put every capitalised label before it.
            return String.CASE_INSENSITIVE_ORDER.compare(a.getLabel(), b.getLabel());
        }
    };

    static final Comparator<AppEntry> DATE = new Comparator<AppEntry>() {
        @Override
        public int compare(AppEntry a, AppEntry b) {
            // Sorts ascending by firstInstallTime, oldest install first; reverseOrder gives newest
            // first.
            return Long.compare(a.getPackageInfo().firstInstallTime, b.getPackageInfo().firstInstallTime);
        }
    };

    static final Comparator<AppEntry> SIZE = new Comparator<AppEntry>() {
        @Override
        public int compare(AppEntry a, AppEntry b) {
            return Long.compare(a.getSize(), b.getSize());
        }
    };

    private AppListAdapter mAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new AppListAdapter(getActivity());
        setListAdapter(mAdapter);
        // Shows the progress indicator until onLoadFinished calls setListShown(true).
        setListShown(false);
        // initLoader reuses an existing loader with id 0, so a recreated view gets its cached list
        // instead of starting a fresh load.
        getLoaderManager().initLoader(0, null, this);
    }

    public AppListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Sorts the list by one of the six sort_* labels; any other label sorts alphabetically.
     */
    public void changeSortType(String sortType) {
        Comparator<AppEntry> comparator = ALPHABET;
        if (sortType.equals(getString(R.string.sort_alphabet_descending))) {
            comparator = Collections.reverseOrder(ALPHABET);
        } else if (sortType.equals(getString(R.string.sort_date_descending))) {
            comparator = Collections.reverseOrder(DATE);
        } else if (sortType.equals(getString(R.string.sort_date_ascending))) {
            comparator = DATE;
        } else if (sortType.equals(getString(R.string.sort_size_ascending))) {
            comparator = SIZE;
        } else if (sortType.equals(getString(R.string.sort_size_descending))) {
            comparator = Collections.reverseOrder(SIZE);
        }
        // ArrayAdapter.sort reorders the adapter's list in place and notifies the list view, so no
        // separate refresh is needed.
        mAdapter.sort(comparator);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes the adapter's current sorted order, so the popup gets the entry
        // shown in the tapped row.
        new AppManagerPopupWindow(getActivity(), mAdapter.getItem(position)).ShowWindowInCenter();
    }

    @Override
    public Loader<List<AppEntry>> onCreateLoader(int id, Bundle args) {
        return new AppListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<AppEntry>> loader, List<AppEntry> data) {
        mAdapter.setData(data);
        // The stored sort is applied again because setData re-adds the entries in PackageManager
        // order.
        changeSortType(MApplication.sortTab);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<AppEntry>> loader) {
        mAdapter.setData(null);
    }

    public static class AppListAdapter extends ArrayAdapter<AppEntry> {

        public AppListAdapter(Context context) {
            super(context, R.layout.list_item_app);
        }

        public void setData(List<AppEntry> data) {
            // clear() then addAll() each notify the view; a null list just leaves the adapter
            // empty.
            clear();
            if (data != null) {
                addAll(data);
            }
        }

        /**
         * The first row whose label starts with the given lowercase letter, in either case; -1
         * where none does.
         */
        public int getPositionForSection(int section) {
            // section is a char code: 'b' becomes "b", and regionMatches with ignoreCase compares
            // it to the label's first character, so "banana" and "Banana" both match. The search
            // follows the current sort order, so it finds the alphabetically first match only
            // while the list is sorted alphabetically. An empty label never matches.
            String letter = String.valueOf((char) section);
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getLabel().regionMatches(true, 0, letter, 0, 1)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given; every view is set below, so it keeps nothing of
            // its previous app.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_app, parent, false);
            }
            AppEntry entry = getItem(position);
            ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(entry.getIcon());
            ((TextView) convertView.findViewById(R.id.label)).setText(entry.getLabel());
            ((TextView) convertView.findViewById(R.id.size)).setText(MApplication.getSizeString(entry.getSize()));
            return convertView;
        }
    }
}
