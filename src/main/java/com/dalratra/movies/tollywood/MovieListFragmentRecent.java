/*
 * Lists every movie as a row with its thumbnail, title, first cast name and readable release date,
 * from the movie list that MoviesDTO builds. onCreateView inflates the RecyclerView, and
 * setupRecyclerView gives it a new adapter, kept in the adaptor field, over that list filtered by
 * the search text; each query change or submit repeats this. The static drawables set in
 * onCreateView are the placeholder and error images for every thumbnail, and tapping a row opens
 * MoviePlayerActivity with the movie's link and name.
 */
package com.dalratra.movies.tollywood;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A fragment representing a list of movies.
 */
public class MovieListFragmentRecent extends Fragment implements SearchView.OnQueryTextListener {

    private RecyclerView rv;
    /**
     * Static so the static nested adapter can read them; rows are bound only when the RecyclerView
     * lays out, after onCreateView has assigned both.
     */
    static Drawable mDefaultBackground;
    static Drawable mLoading;
    /**
     * Replaced on every setupRecyclerView call, so it always refers to the adapter currently
     * attached to rv.
     */
    private SimpleStringRecyclerViewAdapter adaptor;



    /**
     * rv is null until onCreateView runs, so a query arriving earlier is dropped; returning false
     * leaves the event unconsumed for the SearchView.
     */
    public boolean onQueryTextSubmit(String query) {
        // here handle search button action when user submit the query
        if(rv!=null) {
            setupRecyclerView(rv, query);
        }
        return false;
    }

    /**
     * Runs the same filter on every keystroke, so each change builds a new adapter.
     */
    public boolean onQueryTextChange(String newText) {
        // here handle the query textField change event
        if(rv!=null) {
            setupRecyclerView(rv, newText);
        }
        return false;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MovieListFragmentRecent() {
    }

    @SuppressWarnings("unused")
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rv = (RecyclerView) inflater.inflate(
                R.layout.fragment_movie_list, container, false);
        setupRecyclerView(rv, null);
        mDefaultBackground = ContextCompat.getDrawable(getActivity(), R.drawable.hqdefault);
        mLoading = ContextCompat.getDrawable(getActivity(), R.drawable.loading);
        return rv;
    }

    private void setupRecyclerView(RecyclerView recyclerView, String query) {

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // MoviesDTO uses the null context only when its list is still null, so the movies must
        // already be loaded; a null or empty query yields the full sorted list.
        adaptor = new SimpleStringRecyclerViewAdapter(getActivity(), MoviesDTO.getAllMovies(null, query));
        recyclerView.setAdapter(adaptor);
    }

    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> implements Filterable {

        private List<MovieInfo> mMovies;
        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();

        public SimpleStringRecyclerViewAdapter(Context context, List<MovieInfo> movies) {
            // Resolves the theme's selectableItemBackground to a resource id once, so each new row
            // gets the touch-feedback background without another theme lookup.
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
            mMovies = movies;
        }

        @Override
        public Filter getFilter() {
           return null;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_recent, parent, false);
            view.setBackgroundResource(mBackground);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            MovieInfo movieInfo = mMovies.get(position);
            final String movieName = movieInfo.getName();
                final String youtubeId = movieInfo.getLink();
            // For a release date of 20150312 this shows "Mar 12,  2015" in an English locale.
            String releaseDate = MovieUtils.getReadable(movieInfo.getReleaseDate());
                String thumbnailUrl = "https://img.youtube.com/vi/" + youtubeId + "/mqdefault.jpg";

            holder.mMovieName.setText(movieName);
            holder.mReleaseDate.setText(releaseDate);

            // Only the first cast name is shown; the else branch clears text left over from the
            // row a recycled holder showed before.
            if (movieInfo.getCast().size() > 0) {
                holder.mCast.setText(movieInfo.getCast().get(0));
            } else {
                holder.mCast.setText("");
            }

            // The whole row is the click target, and the listener captures this row's id and name,
            // so rebinding a holder replaces it.
            holder.mView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, MoviePlayerActivity.class);
                    intent.putExtra("youtube_id", youtubeId);
                    intent.putExtra("movie_name", movieName);
                    context.startActivity(intent);
                }
            });
            // The movie link serves as the YouTube video id in the thumbnail URL; mLoading shows
            // while loading and mDefaultBackground if the load fails.
            Glide.with(holder.mImageView.getContext())
                    .load(thumbnailUrl)
                    .placeholder(mLoading)
                    .error(mDefaultBackground)
                    .fitCenter()
                    .into(holder.mImageView);
        }

        @Override
        public int getItemCount() {
            return mMovies.size();
        }

        /**
         * Looks up the four child views once per inflated row so binding does not search the view
         * tree again.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final ImageView mImageView;
            public final TextView mMovieName;
            public final TextView mCast;
            public final TextView mReleaseDate;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mImageView = (ImageView) view.findViewById(R.id.movieThumbnail);
                mMovieName = (TextView) view.findViewById(R.id.movie_name);
                mCast = (TextView) view.findViewById(R.id.movie_cast);
                mReleaseDate = (TextView) view.findViewById(R.id.movie_release_date);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + mMovieName.getText();
            }

        }
    }
}
