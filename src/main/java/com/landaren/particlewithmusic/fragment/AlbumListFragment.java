/*
 * Groups images by parent folder into albums and shows one row per album through VideoListAdapter.
 * onCreateView gives the adapter the albums list and the listener as they are at that moment, so
 * setListener must run before the view is made. The albums list stays the same object, and
 * setImages refills it in place.
 */
package com.landaren.particlewithmusic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.adapter.VideoListAdapter;
import com.landaren.particlewithmusic.model.Album;
import com.landaren.particlewithmusic.model.MediaItem;

import java.util.ArrayList;

/**
 * The device's images grouped by folder, one row per album.
 */
public class AlbumListFragment extends Fragment {
    private VideoListAdapter.OnItemClickListener listener;
    private final ArrayList<Album> albums = new ArrayList<>();

    public void setListener(VideoListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<MediaItem> images) {
        albums.clear();
        for (MediaItem image : images) {
            // The search goes through every album found so far; an album is only added when none
            // matches, so each name appears once.
            Album album = null;
            for (Album a : albums) {
                if (a.getName().equals(image.getAlbumName()))
                    album = a;
            }
            if (album == null) {
                // Example: images in Camera, Screenshots, Camera give two albums, Camera with two
                // images and Screenshots with one, in the order first met.
                album = new Album(image.getAlbumName());
                albums.add(album);
            }
            album.getImages().add(image);
        }
    }

    public ArrayList<Album> getAlbums() {
        return albums;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new VideoListAdapter(getActivity(), albums, listener));
        return list;
    }
}
