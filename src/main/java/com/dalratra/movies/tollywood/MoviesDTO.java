/*
 * Loads movies and cast names from two JSON assets into three static collections shared by all
 * callers: every movie, movies per cast name, and movies per release year. setupMovieDTO fills all
 * three in one pass; each getter triggers that load when the field it reads is still null, then
 * returns either the shared collection or, for a non-empty query, a new collection of
 * case-insensitive substring matches on movie names or map keys. Every public method is static
 * synchronized, so they share the class lock and a load cannot interleave with a read.
 */
package com.dalratra.movies.tollywood;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoviesDTO {

    /**
     * Null means not loaded yet; the getters test these fields to decide whether to load.
     */
    private static List<MovieInfo> allMovies = null;
    private static Map<String, List<MovieInfo>> castVsMovies = null;
    private static Map<String, List<MovieInfo>> yearVsMovies = null;

    public synchronized static void setupMovieDTO(Context context) {

        // The collections are replaced, not cleared, so a repeat call rebuilds everything from the
        // assets; the TreeMaps keep their keys in ascending order.
        allMovies = new ArrayList<MovieInfo>();
        castVsMovies = new TreeMap<String, List<MovieInfo>>();
        yearVsMovies = new TreeMap<String, List<MovieInfo>>();
        Map<Integer, String> cast = new HashMap<>();
        String movieFileName = "movies.json";
        String castFileName = "cast.json";
        String json = null;
        String castJson = null;
        try {
            InputStream is = context.getAssets().open(movieFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

            is = context.getAssets().open(castFileName);
            size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
            castJson = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // If a read fails, its string stays null and the matching parse below throws into its
            // catch: without cast.json every movie gets an empty cast, and without movies.json the
            // collections stay empty.
            ex.printStackTrace();
        }

        // cast.json holds objects with castId and name. An entry missing either field is skipped.
        try {
            JSONArray castArray = new JSONArray(castJson);
            for(int index=0; index<castArray.length(); index++) {
                try {
                    JSONObject castObj = castArray.getJSONObject(index);
                    // A repeated castId overwrites the earlier name.
                    cast.put(castObj.getInt("castId"), castObj.getString("name"));
                } catch (Exception ex){}
            }
        } catch (Exception ex){}

        // Each movie needs link, name, releaseDate (a yyyyMMdd int) and cast (an array of ids). A
        // failing entry is skipped, and a cast id missing from cast.json is left out of its cast.
        try {
            JSONArray movies = new JSONArray(json);
            for (int index = 0; index < movies.length(); index++) {
                try {
                    MovieInfo movieObj = new MovieInfo();
                    JSONObject movie = movies.getJSONObject(index);
                    movieObj.setLink(movie.getString("link"));
                    movieObj.setName(movie.getString("name"));
                    movieObj.setReleaseDate(movie.getInt("releaseDate"));
                    movieObj.setCast(new ArrayList<String>());
                    JSONArray movieCastList = movie.getJSONArray("cast");
                    for(int castIndex=0; castIndex<movieCastList.length(); castIndex++) {
                        int movieCast = movieCastList.getInt(castIndex);
                        // An unknown id is skipped; a repeated id adds the name, and files the
                        // movie under it, twice.
                        if(cast.get(movieCast) == null) {
                            continue;
                        }
                        movieObj.getCast().add(cast.get(movieCast));
                        if(castVsMovies.get(cast.get(movieCast)) == null) {
                            castVsMovies.put(cast.get(movieCast), new ArrayList<MovieInfo>());
                        }
                        castVsMovies.get(cast.get(movieCast)).add(movieObj);
                    }
                    // The year is the first four digits, so 20150312 gives "2015". Cast entries
                    // are already filed by now, so a date under four digits throws here, leaving
                    // the movie in castVsMovies but out of the year map and allMovies.
                    String releaseYear = Integer.toString(movieObj.getReleaseDate()).substring(0,4);
                    if(yearVsMovies.get(releaseYear) == null) {
                        yearVsMovies.put(releaseYear, new ArrayList<MovieInfo>());
                    }
                    yearVsMovies.get(releaseYear).add(movieObj);
                    allMovies.add(movieObj);
                } catch (Exception e) {}
            }
            // descendingMap puts the newest year first; the result is a reverse-ordered view of
            // the TreeMap.
            yearVsMovies = ((TreeMap)yearVsMovies).descendingMap();
            sortMovieListValues(yearVsMovies);
            sortMovieListValues(castVsMovies);
            // All sorts use MovieInfo's natural ordering; an exception escaping the loop above
            // skips the reordering and these sorts.
            Collections.sort(allMovies);
        } catch (Exception e) {

        }

    }

    /**
     * With a null or empty query the shared list itself is returned, so a caller changing it
     * changes what every later call sees.
     */
    public synchronized static List<MovieInfo> getAllMovies(Context context, String query) {
        if(allMovies == null) {
            setupMovieDTO(context);
        }
        if(query == null || query.isEmpty()) {
            return allMovies;
        }

        List<MovieInfo> filteredMovies = new ArrayList<MovieInfo>();
        for (MovieInfo movie: allMovies) {
            // Case-insensitive substring match on the name: query "abc" keeps any title containing
            // "ABC" in any case.
            if(movie.getName().toUpperCase().contains(query.toUpperCase())) {
                filteredMovies.add(movie);
            }
            Collections.sort(filteredMovies);
        }
        return filteredMovies;
    }

    private static void sortMovieListValues(Map<String, List<MovieInfo>> keyVsMovies) {
        for (Map.Entry<String, List<MovieInfo>> entry : keyVsMovies.entrySet())
        {
            // Sorts each list in place by MovieInfo's natural ordering.
            Collections.sort(entry.getValue());
        }
    }

    /**
     * Orders lists by size, largest first: sizes 3 and 5 give 5 - 3 = 2, placing the 5-item list
     * ahead.
     */
    static Comparator<List<MovieInfo>> valueSizeBasedComparator = new Comparator<List<MovieInfo>>() {
        @Override
        public int compare(final List<MovieInfo> o1, final List<MovieInfo> o2) {
            return o2.size() - o1.size();
        }
    };

    public synchronized  static Map<String, List<MovieInfo>> getCastVsMovies(Context context, String query) {
        if(castVsMovies == null) {
            // getAllMovies loads all three collections at once, so this fills castVsMovies too.
            getAllMovies(context, query);
        }
        if(query == null || query.isEmpty()) {
            return castVsMovies;
        }

        // The filtered map holds the same list objects as the shared map, in ascending name order.
        Map<String, List<MovieInfo>> filteredCastVsMovies = new TreeMap<>();
        for(Map.Entry<String, List<MovieInfo>> entry : castVsMovies.entrySet()) {
            if(entry.getKey().toUpperCase().contains(query.toUpperCase())) {
                filteredCastVsMovies.put(entry.getKey(), entry.getValue());
            }
        }
        return filteredCastVsMovies;
    }



    public synchronized static Map<String, List<MovieInfo>> getYearVsMovies(Context context, String query) {
        if(yearVsMovies == null) {
            getAllMovies(context, query);
        }
        if(query == null || query.isEmpty()) {
            return yearVsMovies;
        }

        Map<String, List<MovieInfo>> filteredYearVsMovies = new TreeMap<>();
        for(Map.Entry<String, List<MovieInfo>> entry : yearVsMovies.entrySet()) {
            if(entry.getKey().toUpperCase().contains(query.toUpperCase())) {
                filteredYearVsMovies.put(entry.getKey(), entry.getValue());
            }
        }
        // Reversed so that a query such as "201" would list 2019 before 2010, matching the
        // unfiltered map's order.
        filteredYearVsMovies = ((TreeMap)filteredYearVsMovies).descendingMap();
        return filteredYearVsMovies;
    }


    /**
     * Reorders a LinkedHashMap by a comparator on its values: the entries are sorted in a separate
     * list, then the map is cleared and refilled, since a LinkedHashMap iterates in insertion
     * order.
     */
    static void orderByValue(LinkedHashMap<String, List<MovieInfo>> m, final Comparator<? super List<MovieInfo>> c) {
        List<Map.Entry<String, List<MovieInfo>>> entries = new ArrayList<Map.Entry<String, List<MovieInfo>>>(m.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, List<MovieInfo>>>() {
            @Override
            public int compare(final Map.Entry<String, List<MovieInfo>> lhs, Map.Entry<String, List<MovieInfo>> rhs) {
                return c.compare(lhs.getValue(), rhs.getValue());
            }
        });

        m.clear();
        for(Map.Entry<String, List<MovieInfo>> e : entries) {
            m.put(e.getKey(), e.getValue());
        }
    }
}
