/*
 * Starts MoviePlayerActivity with both extras set and checks that the name becomes the title and
 * the id ends the embedded player URL given to the WebView.
 */
package com.dalratra.movies.tollywood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerActivityTest {

    @Test
    public void playsTheMovieInYouTubesEmbeddedPlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoviePlayerActivity.class)
                .putExtra("youtube_id", "sampleId003")
                .putExtra("movie_name", "Baahubali: The Beginning");
        // setup() runs onCreate, which reads the extras.
        MoviePlayerActivity activity = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup().get();

        assertEquals("Baahubali: The Beginning", activity.getTitle().toString());
        // The WebView is the only view passed to setContentView, so it is child 0 of the content
        // frame.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's WebView records the last requested URL instead of loading it.
        assertEquals("https://www.youtube.com/embed/sampleId003", shadowOf(webView).getLastLoadedUrl());
    }
}
