package com.dalratra.movies.tollywood;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Plays the movie given by the "youtube_id" extra in YouTube's embedded player, titled with the
 * "movie_name" extra.
 */
public class MoviePlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("movie_name"));
        WebView webView = new WebView(this);
        // The embedded player runs on JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("youtube_id"));
        setContentView(webView);
    }
}
