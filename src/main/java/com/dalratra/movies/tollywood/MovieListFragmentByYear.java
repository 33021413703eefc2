/*
 * Shows each release year as a row holding a strip of that year's movie thumbnails, taken from the
 * year-to-movies map that MoviesDTO builds. onCreateView inflates the RecyclerView, and
 * setupRecyclerView gives it a new adapter over that map filtered by the search text; every query
 * change or submit repeats this. The static drawables set in onCreateView are the placeholder and
 * error images for every thumbnail load, and tapping a thumbnail opens MoviePlayerActivity with
 * that movie's link and name.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * A fragment representing a list of release years with their movies.
 */
public class MovieListFragmentByYear extends Fragment implements SearchView.OnQueryTextListener {

    private RecyclerView rv;
    /**
     * Static so the static nested adapter can read them; rows are bound only when the RecyclerView
     * lays out, after onCreateView has assigned both.
     */
    static Drawable mDefaultBackground;
    static Drawable mLoading;
    private MovieListFragmentRecent.SimpleStringRecyclerViewAdapter adaptor;

    /**
     * Rebuilds the adapter over the filtered map; rv is null until onCreateView runs, so a query
     * arriving earlier is dropped. Returning false leaves the event unconsumed for the SearchView.
     */
    public boolean onQueryTextSubmit(String query) {
        // here handle search button action when user submit the query
        if (rv != null) {
            setupRecyclerView(rv, query);
        }
        return false;
    }

    /**
     * Runs the same filter on every keystroke, so each change builds a new adapter.
     */
    public boolean onQueryTextChange(String newText) {
        // here handle the query textField change event
        if (rv != null) {
            setupRecyclerView(rv, newText);
        }
        return false;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MovieListFragmentByYear() {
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
        // A null query makes MoviesDTO return its full map, newest year first.
        setupRecyclerView(rv, null);
        mDefaultBackground = ContextCompat.getDrawable(getActivity(), R.drawable.hqdefault);
        mLoading = ContextCompat.getDrawable(getActivity(), R.drawable.loading);
        return rv;
    }

    private void setupRecyclerView(RecyclerView recyclerView, String query) {

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // MoviesDTO uses the null context only when its maps are still null, so they must already
        // be loaded before this runs.
        recyclerView.setAdapter(new SimpleStringRecyclerViewAdapter(getActivity(),
                MoviesDTO.getYearVsMovies(null, query)));
    }

    /**
     * Binds one row per year key in the map's iteration order, which MoviesDTO makes descending,
     * so the newest year is at position 0 whether or not a query is applied.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        private Map<String, List<MovieInfo>> mMovies;
        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();

        public SimpleStringRecyclerViewAdapter(Context context, Map<String, List<MovieInfo>> movies) {
            // Resolves the theme's selectableItemBackground to a resource id once, so each new row
            // gets the touch-feedback background without another theme lookup.
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
            mMovies = movies;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_by_year, parent, false);
            view.setBackgroundResource(mBackground);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Copies all keys to an array on each bind to pick the position-th one; with keys
            // 2016, 2015, 2014, position 1 gives 2015.
            String yearName = (String) mMovies.keySet().toArray()[position];
            final List<MovieInfo> moviesOfYear = mMovies.get(yearName);

            holder.mYearName.setText(yearName);
            holder.mYearMovies.setText(moviesOfYear.size() + " Movies");

            // A recycled holder still carries the thumbnails of the year it showed before, so they
            // are cleared before this year's are added.
            holder.mLinearLayout.removeAllViews();

            for (int index = 0; index < moviesOfYear.size(); index++) {
                final MovieInfo movie = moviesOfYear.get(index);
                final ImageView imageView = new ImageView(holder.mLinearLayout.getContext());
                // Ids run from 0 to size-1 and are unique only within this row.
                imageView.setId(index);
                imageView.setPadding(2, 2, 2, 2);
                // Converting dp into px.
                int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 144,
                        holder.mLinearLayout.getResources().getDisplayMetrics());
                int y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 81,
                        holder.mLinearLayout.getResources().getDisplayMetrics());
                // 144 by 81 dp is a 16:9 box; at density 3.0 that is 432 by 243 px, with any
                // fraction dropped by the int cast.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(x, y);
                imageView.setLayoutParams(layoutParams);
                // The listener captures this iteration's movie, so each thumbnail opens its own
                // movie.
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, MoviePlayerActivity.class);
                        intent.putExtra("youtube_id", movie.getLink());
                        intent.putExtra("movie_name", movie.getName());
                        context.startActivity(intent);
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.mLinearLayout.addView(imageView);

                // The movie link serves as the YouTube video id in the thumbnail URL; mLoading
                // shows while loading and mDefaultBackground if the load fails.
                Glide.with(holder.mLinearLayout.getContext())
                        .load("https://img.youtube.com/vi/" + movie.getLink() + "/mqdefault.jpg")
                        .error(mDefaultBackground)
                        .placeholder(mLoading)
                        .fitCenter()
                        .into(imageView);
            }
        }

        @Override
        public int getItemCount() {
            // Matches the key count that onBindViewHolder indexes into.
            return mMovies.size();
        }

        /**
         * Looks up the three child views once per inflated row so binding does not search the view
         * tree again.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView mYearName;
            public final TextView mYearMovies;

            public final LinearLayout mLinearLayout;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                mYearName = (TextView) view.findViewById(R.id.year_name);
                mYearMovies = (TextView) view.findViewById(R.id.year_total_movies);
                mLinearLayout = (LinearLayout) view.findViewById(R.id.year_linear_layout);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + mYearName.getText();
            }

        }
    }

}
