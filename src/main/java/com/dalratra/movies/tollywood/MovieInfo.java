package com.dalratra.movies.tollywood;

import java.util.List;

/**
 * One movie: its YouTube video id, name, release date (a yyyyMMdd int) and cast names. Sorts
 * newest release date first.
 */
public class MovieInfo implements Comparable<MovieInfo> {

    private String link;
    private String name;
    private int releaseDate;
    private List<String> cast;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(int releaseDate) {
        this.releaseDate = releaseDate;
    }

    public List<String> getCast() {
        return cast;
    }

    public void setCast(List<String> cast) {
        this.cast = cast;
    }

    @Override
    public int compareTo(MovieInfo another) {
        return Integer.compare(another.releaseDate, releaseDate);
    }
}
