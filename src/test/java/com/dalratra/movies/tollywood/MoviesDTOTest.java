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
import java.util.List;
import java.util.Map;

/** MoviesDTO's filters and MovieUtils' dates, on the shipped assets. */
@RunWith(RobolectricTestRunner.class)
public class MoviesDTOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void load() {
        MoviesDTO.setupMovieDTO(context);
    }

    private static List<String> names(List<MovieInfo> movies) {
        List<String> names = new ArrayList<>();
        for (MovieInfo movie : movies) {
            names.add(movie.getName());
        }
        return names;
    }

    @Test
    public void filtersIgnoreCaseAndKeepTheirOrder() {
        assertEquals(Arrays.asList("Baahubali 2: The Conclusion", "Baahubali: The Beginning"),
                names(MoviesDTO.getAllMovies(null, "bAAhubali")));
        Map<String, List<MovieInfo>> cast = MoviesDTO.getCastVsMovies(null, "ra");
        assertEquals(Arrays.asList("Prabhas", "Ram Charan", "Rana Daggubati"), new ArrayList<>(cast.keySet()));
        assertEquals(Arrays.asList("Baahubali 2: The Conclusion", "Baahubali: The Beginning"),
                names(cast.get("Rana Daggubati")));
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
