/*
 * Drives MainActivity under Robolectric over the shipped assets and checks each tab by reading the
 * text views of the rows its list has laid out. A fresh activity is built and the main looper
 * idled before every test, so each starts with no search text and with pending main-thread work
 * done. The rows and texts helpers find a tab's fragment by class and collect its rows.
 * assertStarts taps a view and checks the intent that MainActivity's children send to
 * MoviePlayerActivity.
 */
package com.dalratra.movies.tollywood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The three tabs, the search box and the taps, through MainActivity on the shipped assets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out rows of a tab. */
    private List<View> rows(Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                RecyclerView list = (RecyclerView) fragment.getView();
                List<View> rows = new ArrayList<>();
                // Child views are the rows now laid out, not the adapter's items, so the tall
                // h1400dp qualifier on the class gives the lists the height these counts rely on.
                for (int index = 0; index < list.getChildCount(); index++) {
                    rows.add(list.getChildAt(index));
                }
                return rows;
            }
        }
        // Fails the test when no fragment of that class exists.
        throw new AssertionError("no tab " + tab);
    }

    /** Each row's texts of the given views, joined by " | ". */
    private List<String> texts(Class<? extends Fragment> tab, int... ids) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(tab)) {
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                // The separator goes only before the second and later texts, so the ids for name
                // and cast give "Mirchi | Prabhas".
                text.append(text.length() > 0 ? " | " : "").append(((TextView) row.findViewById(id)).getText());
            }
            texts.add(text.toString());
        }
        return texts;
    }

    private void assertStarts(View tapped, String youtubeId, String movieName) {
        tapped.performClick();
        // Taking the next started intent also removes it, so consecutive assertStarts calls each
        // check their own tap.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(youtubeId, intent.getStringExtra("youtube_id"));
        assertEquals(movieName, intent.getStringExtra("movie_name"));
    }

    @Test
    public void recentTabListsEveryMovieNewestFirst() {
        // Rows follow MovieInfo's newest-first order, and the dates keep the double space before
        // the year that MoviesDTOTest also expects.
        assertEquals(Arrays.asList(
                "Rangasthalam | Ram Charan | Mar 30,  2018",
                "Baahubali 2: The Conclusion | Prabhas | Apr 28,  2017",
                "Srimanthudu | Mahesh Babu | Aug 07,  2015",
                "Baahubali: The Beginning | Prabhas | Jul 10,  2015",
                "Mirchi | Prabhas | Feb 08,  2013",
                "Eega | Nani | Jul 06,  2012"),
                texts(MovieListFragmentRecent.class, R.id.movie_name, R.id.movie_cast, R.id.movie_release_date));
        // Row 2 is the third newest movie.
        assertStarts(rows(MovieListFragmentRecent.class).get(2), "sampleId004", "Srimanthudu");
    }

    @Test
    public void castTabListsCastAlphabeticallyWithTheirMoviesNewestFirst() {
        // Cast names come alphabetically, each with the count of its movies in the unpluralized
        // form the view shows.
        assertEquals(Arrays.asList(
                "Anushka Shetty | 3 Movies", "Mahesh Babu | 1 Movies", "Nani | 1 Movies", "Prabhas | 3 Movies",
                "Ram Charan | 1 Movies", "Rana Daggubati | 2 Movies", "Samantha | 2 Movies"),
                texts(MovieListFragmentByCast.class, R.id.cast_name, R.id.cast_total_movies));
        // Row 3 is the fourth name; its strip holds one child per movie, newest first, so child 0
        // is the latest and child 2 the earliest.
        LinearLayout strip = (LinearLayout) rows(MovieListFragmentByCast.class).get(3).findViewById(R.id.cast_linear_layout);
        assertEquals(3, strip.getChildCount());
        assertStarts(strip.getChildAt(0), "sampleId005", "Baahubali 2: The Conclusion");
        assertStarts(strip.getChildAt(2), "sampleId002", "Mirchi");
    }

    @Test
    public void yearTabListsYearsNewestFirst() {
        assertEquals(Arrays.asList("2018 | 1 Movies", "2017 | 1 Movies", "2015 | 2 Movies", "2013 | 1 Movies",
                "2012 | 1 Movies"), texts(MovieListFragmentByYear.class, R.id.year_name, R.id.year_total_movies));
        // Row 2 is 2015, the only year with two movies; child 0 is the later of them.
        LinearLayout strip = (LinearLayout) rows(MovieListFragmentByYear.class).get(2).findViewById(R.id.year_linear_layout);
        assertEquals(2, strip.getChildCount());
        assertStarts(strip.getChildAt(0), "sampleId004", "Srimanthudu");
    }

    @Test
    public void searchFiltersEveryTabAndAnEmptyTextBringsAllBack() {
        SearchView searchView = (SearchView) StartApp.find(activity.getWindow().getDecorView(), SearchView.class);
        // Passing false fires only onQueryTextChange, which MainActivity forwards to every tab
        // fragment.
        searchView.setQuery("RA", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The expectations show Recent matching on the movie name and Cast on the cast name, with
        // case ignored; no year contains the letters, so Year is left empty.
        assertEquals(Arrays.asList("Rangasthalam"), texts(MovieListFragmentRecent.class, R.id.movie_name));
        assertEquals(Arrays.asList("Prabhas", "Ram Charan", "Rana Daggubati"),
                texts(MovieListFragmentByCast.class, R.id.cast_name));
        assertEquals(0, rows(MovieListFragmentByYear.class).size());

        // An empty text restores the full lists: 6, 7 and 5 rows, as in the unfiltered tests
        // above.
        searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, rows(MovieListFragmentRecent.class).size());
        assertEquals(7, rows(MovieListFragmentByCast.class).size());
        assertEquals(5, rows(MovieListFragmentByYear.class).size());
    }
}
