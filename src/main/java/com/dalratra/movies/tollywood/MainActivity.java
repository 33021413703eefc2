package com.dalratra.movies.tollywood;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;

/**
 * Shows the movies in three tabs (Recent, Cast, Year) and hands the search box's text to each.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private static final int[] TAB_TITLES = {R.string.tab_recent, R.string.tab_cast, R.string.tab_year};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments read MoviesDTO without a context, so it is loaded before any is made.
        MoviesDTO.setupMovieDTO(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Every tab stays alive so that a search reaches all three.
        pager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Glide adds a fragment of its own beside the tabs.
            if (fragment instanceof SearchView.OnQueryTextListener) {
                ((SearchView.OnQueryTextListener) fragment).onQueryTextSubmit(query);
            }
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Glide adds a fragment of its own beside the tabs.
            if (fragment instanceof SearchView.OnQueryTextListener) {
                ((SearchView.OnQueryTextListener) fragment).onQueryTextChange(newText);
            }
        }
        return false;
    }

    private class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MovieListFragmentRecent();
                case 1:
                    return new MovieListFragmentByCast();
                default:
                    return new MovieListFragmentByYear();
            }
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TAB_TITLES[position]);
        }
    }
}
