package com.dalratra.movies.tollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** MoviesDTO's year filter and MovieUtils' dates, on the shipped assets; MainActivityTest covers the rest. */
@RunWith(RobolectricTestRunner.class)
public class MoviesDTOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void load() {
        MoviesDTO.setupMovieDTO(context);
    }

    @Test
    public void filteredYearsStayNewestFirst() {
        assertEquals(Arrays.asList("2018", "2017", "2015", "2013", "2012"),
                new ArrayList<>(MoviesDTO.getYearVsMovies(null, "01").keySet()));
        assertEquals(Arrays.asList("2015"), new ArrayList<>(MoviesDTO.getYearVsMovies(null, "15").keySet()));
    }

    @Test
    public void readableDates() {
        assertEquals("Jul 10,  2015", MovieUtils.getReadable(20150710));
        assertNull(MovieUtils.getReadable(123));
    }
}
