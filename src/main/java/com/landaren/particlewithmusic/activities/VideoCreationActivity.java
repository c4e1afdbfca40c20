/*
 * Lists the app's saved videos in a two-column grid. A tap opens a video, and a long press starts
 * a contextual action mode for picking several videos and deleting them. loadVideos scans the
 * video directory, builds displayItems and an adapter, and wires the grid's touch listener once.
 * toggleSelection and refreshViews then push selectedItems and displayItems into that adapter. The
 * action mode callback owns the delete dialog and, on exit, clears the selection and restores the
 * list. The fields selectionMode, actionMode and selectedItems must stay in step for a tap to be
 * read correctly.
 */
package com.landaren.particlewithmusic.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.adapter.VideoCreationAdapter;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.recycler.GridSpacingDecoration;
import com.landaren.particlewithmusic.recycler.RecyclerItemTouchListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class VideoCreationActivity extends BaseActivity {
    /**
     * Request code checked in onActivityResult; a result of RESULT_OK with this code triggers a
     * rescan of the video directory.
     */
    public static int createVideoRequestCode = 12;
    Menu actionMenu;
    CardView ll_create;
    ActionMode actionMode;
    ImageView menu;
    VideoCreationAdapter videoAdapter;
    RecyclerView rv_video_list;
    RelativeLayout rv_no_video_view;
    RelativeLayout ll_root;
    Handler handler = new Handler();
    ArrayList<String> videoPaths = new ArrayList<>();
    ArrayList<String> displayItems = new ArrayList<>();
    ArrayList<String> selectedItems = new ArrayList<>();
    boolean selectionMode = false;
    /**
     * Callback for the multi-select action mode started by a long press; apart from
     * toggleSelection, its delete item and its destroy hook are where the selection is changed or
     * cleared.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // With nothing selected the delete item shows no dialog but is still reported
                    // as handled.
                    if (selectedItems.size() > 0) {
                        final Dialog dialog = new Dialog(VideoCreationActivity.this);
                        // The no-title feature must be requested before setContentView. A
                        // transparent background means only the
                        // layout's own background shows.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_delete);
                        ((Button) dialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        ((Button) dialog.findViewById(R.id.bt_yes)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Each selected path is taken out of the adapter's list and its
                                // file is removed from storage. Finishing the action mode
                                // afterwards runs onDestroyActionMode, which resets the selection
                                // and redraws the grid.
                                for (int i = 0; i < selectedItems.size(); i++) {
                                    videoAdapter.imageUrls.remove(selectedItems.get(i));
                                    File file = new File(selectedItems.get(i));
                                    if (file.exists()) {
                                        file.delete();
                                        videoAdapter.imageUrls.remove(selectedItems.get(i));
                                    }
                                }
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), selectedItems.size() + " Video Deleted Successfully", Toast.LENGTH_SHORT).show();
                                if (actionMode != null) {
                                    actionMode.finish();
                                    ll_root.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        dialog.show();
                    }
                    return true;
            }
            return false;
        }

        // Inflating the menu and returning true is what lets the action mode start; the menu is
        // kept in actionMenu.
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            actionMenu = menu;
            return true;
        }

        // Runs whenever the mode ends, whether from the delete path or the user closing it, so
        // selection state is reset here rather than at each exit point. A fresh list is assigned,
        // so the adapter stops sharing the old one once refreshViews runs.
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            selectionMode = false;
            selectedItems = new ArrayList<>();
            refreshViews();
            ll_root.setVisibility(View.VISIBLE);
        }

        // Returning false tells the framework the menu was not changed.
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    };

    /**
     * Adds or removes the path at the given adapter position, keyed by path rather than position,
     * then updates the title; for example, two picks give "2 Videos". Nothing happens when no
     * action mode is running.
     */
    public void toggleSelection(int pos) {
        if (actionMode != null) {
            ll_root.setVisibility(View.GONE);
            if (selectedItems.contains(videoAdapter.imageUrls.get(pos))) {
                selectedItems.remove(videoAdapter.imageUrls.get(pos));
            } else {
                selectedItems.add(videoAdapter.imageUrls.get(pos));
            }
            if (selectedItems.size() > 0) {
                actionMode.setTitle(selectedItems.size() + " Videos");
            } else {
                actionMode.setTitle("0 Videos");
            }
            refreshViews();
        }
    }

    /**
     * Rebuilds the grid from disk, keeping only files that pass the video check and are larger
     * than 1024 bytes. When none are found, the empty view is shown and no adapter is created.
     */
    void loadVideos() {
        videoPaths.clear();
        displayItems.clear();
        for (File file : new File(FileUtils.getVideoDirectory(this)).listFiles()) {
            if (FileUtils.isVideoFile(file.getPath()) && file.length() > 1024) {
                videoPaths.add(file.getPath());
            }
        }
        if (videoPaths.size() == 0) {
            rv_no_video_view.setVisibility(View.VISIBLE);
            rv_video_list.setVisibility(View.GONE);
            return;
        }
        // Two spans in vertical orientation (1); reverse layout places items starting from the
        // end.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, 1);
        manager.setReverseLayout(true);
        rv_video_list.setLayoutManager(manager);
        // every fourth entry is preceded by an empty slot
        for (int i = 0; i < videoPaths.size(); i++) {
            // For five videos this yields null, v0, v1, v2, v3, null, v4, so the adapter sees
            // seven items.
            if (i % 4 == 0) {
                displayItems.add(null);
            }
            displayItems.add(videoPaths.get(i));
        }
        // selectedItems is handed over by reference, so the adapter's selected set follows this
        // activity's list until refreshViews reassigns it.
        videoAdapter = new VideoCreationAdapter(this, displayItems, selectedItems);
        rv_video_list.setAdapter(videoAdapter);
        // The spacing and the touch listener are added on the first load only.
        if (rv_video_list.getItemDecorationCount() > 0) {
            return;
        }
        rv_video_list.addItemDecoration(new GridSpacingDecoration(this, 8));
        rv_video_list.addOnItemTouchListener(new RecyclerItemTouchListener(this, rv_video_list, new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In selection mode a tap toggles the item; otherwise the path at that position
                // goes to openVideo with null as its first argument.
                if (selectionMode) {
                    toggleSelection(position);
                } else {
                    openVideo(null, videoAdapter.imageUrls.get(position));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press outside selection mode starts a new, empty selection and the action
                // mode. The pressed item is then toggled in as the first pick.
                if (!selectionMode) {
                    ll_root.setVisibility(View.VISIBLE);
                    selectedItems = new ArrayList<>();
                    selectionMode = true;
                    if (actionMode == null) {
                        actionMode = startActionMode(actionModeCallback);
                    }
                }
                toggleSelection(position);
            }
        }));
    }

    /**
     * Hides ll_root while an action mode is running and shows it otherwise, then reassigns the
     * adapter's lists and redraws every item.
     */
    public void refreshViews() {
        int i;
        RelativeLayout relativeLayout = ll_root;
        if (actionMode == null) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        relativeLayout.setVisibility(i);
        videoAdapter.selectedUrls = selectedItems;
        videoAdapter.imageUrls = displayItems;
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is the value of Activity.RESULT_OK.
        if (resultCode == -1 && requestCode == createVideoRequestCode) {
            loadVideos();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocreation_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdView adView = new AdView(this, getString(R.string.Fb_Banner), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
        adView.loadAd();
        rv_video_list = findViewById(R.id.rv_video_list);
        rv_no_video_view = findViewById(R.id.rv_no_video_view);
        ll_root = findViewById(R.id.ll_root);
        menu = findViewById(R.id.ImgMenu);
        ll_create = findViewById(R.id.createll);
        ll_create.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The new activity starts in a fresh task with the old task cleared, and this
                // screen finishes.
                startActivity(new Intent(VideoCreationActivity.this, CreateVideoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
        // The menu image acts as a back button.
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message posted to handler.
        handler.removeCallbacksAndMessages(null);
    }
}
