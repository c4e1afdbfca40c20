/*
 * Shows a list of images in a three-column grid whose taps go to the PhotoPickListener. setImages
 * only stores the list for the next onCreateView, while refreshImages also passes it to the
 * adapter when the grid already exists. The listener must be set before the view is made, because
 * the adapter takes it then.
 */
package com.landaren.particlewithmusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.adapter.AlbumAdapter;
import com.landaren.particlewithmusic.model.MediaItem;

import java.util.ArrayList;

/**
 * The photos of one album in a three-column grid.
 */
public class PhotoGridFragment extends Fragment {
    private AlbumAdapter.PhotoPickListener listener;
    private ArrayList<MediaItem> images = new ArrayList<>();
    private AlbumAdapter adapter;

    public void setListener(AlbumAdapter.PhotoPickListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<MediaItem> images) {
        this.images = images;
    }

    public void refreshImages(ArrayList<MediaItem> images) {
        this.images = images;
        // The adapter is null until onCreateView has run; before then the list is only stored and
        // is used when the grid is built.
        if (adapter != null)
            adapter.setImages(images);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        adapter = new AlbumAdapter(getActivity(), images, listener);
        grid.setAdapter(adapter);
        return grid;
    }
}
