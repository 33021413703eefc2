/*
 * Loads MoviesDTO's static data from the app's assets before every test, then checks the year
 * filter's order, MovieUtils' date text, and how malformed JSON entries are dropped. The last test
 * replaces the assets with a zip it writes, and the reload before the next test puts the shipped
 * data back.
 */
package com.dalratra.movies.tollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** MoviesDTO's loading and year filter, and MovieUtils' dates; MainActivityTest covers the rest. */
@RunWith(RobolectricTestRunner.class)
public class MoviesDTOTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void load() {
        MoviesDTO.setupMovieDTO(context);
    }

    @Test
    public void filteredYearsStayNewestFirst() {
        // "01" occurs in every year from 2012 to 2018, so all years stay, newest first.
        assertEquals(Arrays.asList("2018", "2017", "2015", "2013", "2012"),
                new ArrayList<>(MoviesDTO.getYearVsMovies(null, "01").keySet()));
        // Only 2015 contains "15".
        assertEquals(Arrays.asList("2015"), new ArrayList<>(MoviesDTO.getYearVsMovies(null, "15").keySet()));
    }

    @Test
    public void readableDates() {
        // 20150710 is read as yyyyMMdd and printed with two spaces before the year.
        assertEquals("Jul 10,  2015", MovieUtils.getReadable(20150710));
        // A number that does not form a yyyyMMdd date gives null.
        assertNull(MovieUtils.getReadable(123));
    }

    @Test
    public void badEntriesAreSkipped() throws Exception {
        // Entries sit under assets/ as in an APK, so addAssetPath can serve cast.json and
        // movies.json from this file.
        File apk = folder.newFile("assets.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/cast.json"));
            // The entry with castId 2 has no name.
            zip.write("[{\"castId\":1,\"name\":\"Nani\"},{\"castId\":2},{\"castId\":3,\"name\":\"Prabhas\"}]".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("assets/movies.json"));
            // Eega lists cast id 9, absent from cast.json, and the second movie has no link.
            zip.write(("[{\"link\":\"a\",\"name\":\"Eega\",\"releaseDate\":20120706,\"cast\":[9,1]},"
                    + "{\"name\":\"No link\",\"releaseDate\":20140101,\"cast\":[1]},"
                    + "{\"link\":\"b\",\"name\":\"Mirchi\",\"releaseDate\":20130208,\"cast\":[3]}]").getBytes("UTF-8"));
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden, so setupMovieDTO reads the zip.
        MoviesDTO.setupMovieDTO(new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });

        // Of three movies the one without a link is dropped, Eega's unknown cast id 9 is skipped,
        // and the nameless cast entry is left out of the cast map, while years come only from the
        // kept movies, newest first.
        List<MovieInfo> movies = MoviesDTO.getAllMovies(null, null);
        assertEquals(Arrays.asList("Mirchi", "Eega"), Arrays.asList(movies.get(0).getName(), movies.get(1).getName()));
        assertEquals(2, movies.size());
        assertEquals(Arrays.asList("Nani"), movies.get(1).getCast());
        assertEquals(Arrays.asList("Nani", "Prabhas"), new ArrayList<>(MoviesDTO.getCastVsMovies(null, null).keySet()));
        assertEquals(Arrays.asList("2013", "2012"), new ArrayList<>(MoviesDTO.getYearVsMovies(null, null).keySet()));
    }
}
