/*
 * Lets the user pick photos from device albums, up to the number of image files found in a project
 * output folder, then opens a preview screen after an ad. onCreate starts a background scan of
 * that folder, which fills selectedPaths and records the thumbnail and output video paths, and
 * then builds the views. Picking starts in an album list; tapping an album swaps in a grid of its
 * photos. Picks go into the static selectedImages list, shown as a horizontal strip. The scanned
 * path count is both the selection limit and the count that Next requires.
 */
package com.landaren.particlewithmusic.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.adapter.AlbumAdapter;
import com.landaren.particlewithmusic.adapter.PickedImageAdapter;
import com.landaren.particlewithmusic.adapter.VideoListAdapter;
import com.landaren.particlewithmusic.commonclass.ActivityTransition;
import com.landaren.particlewithmusic.commonclass.AppManager;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.CustomTextView;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.commonclass.MediaLoader;
import com.landaren.particlewithmusic.fragment.AlbumListFragment;
import com.landaren.particlewithmusic.fragment.PhotoGridFragment;
import com.landaren.particlewithmusic.model.AppSettings;
import com.landaren.particlewithmusic.model.MediaItem;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class SelectPhotosActivity extends BaseActivity implements View.OnClickListener, PickedImageAdapter.PickedImageListener, AlbumAdapter.PhotoPickListener, VideoListAdapter.OnItemClickListener {
    /**
     * Set by the folder scan from the last file whose name contains "thumb" and is not claimed by
     * an earlier rule.
     */
    public static String thumbPath;
    /**
     * Static, so it can be reached outside this instance; initViews replaces it with a new empty
     * list each time the activity is created.
     */
    public static ArrayList<MediaItem> selectedImages;
    public static RelativeLayout nextLayout;
    File outputDir;
    String tempName = "";
    String folderName = "";
    String videoName = "";
    String outputVideoPath = "";
    /**
     * Default only; the scan overwrites it with the duration from the picker settings.
     */
    int durationSeconds = 23;

    private AlbumListFragment albumListFragment;
    private PhotoGridFragment photoGridFragment;

    private ImageView clearButton;
    private ImageView backButton;
    private RecyclerView pickedRecyclerView;
    private PickedImageAdapter pickedAdapter;
    private MediaLoader mediaLoader;
    private ArrayList<MediaItem> allImages;
    private ArrayList<String> albumNames;
    /**
     * Filled on the background thread with one absolute path per "image" file in the output
     * folder; its size caps how many photos may be picked.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Photos of the album open in the grid; grid positions passed to onPhotoSelected index into
     * this list.
     */
    private ArrayList<MediaItem> currentImages;
    private AppSettings pickerSettings;
    private TextView selectedCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectphoto_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /*Initialize FB Banner Ad*/
        AdView adView = new AdView(this, getString(R.string.Fb_Banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();


        // Kept in a field so the background scan can read the project name and duration.
        pickerSettings = appSettings;


        // Exceptions thrown while starting the task are only logged, so the screen still builds,
        // but with no scanned paths.
        try {
            PhotoScanTask task = new PhotoScanTask();
            task.execute();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews();
    }

    private void initViews() {
        selectedCountText = (TextView) findViewById(R.id.tv_count_selected_img);


        backButton = (ImageView) findViewById(R.id.iv_back);
        nextLayout = (RelativeLayout) findViewById(R.id.rl_next);

        backButton.setOnClickListener(this);
        nextLayout.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        pickedRecyclerView = (RecyclerView) findViewById(R.id.rv_picked_image);
        // Horizontal strip of picked photos; the adapter reads selectedImages directly, so it must
        // be notified after each change to that list.
        pickedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedImages = new ArrayList<>();
        pickedAdapter = new PickedImageAdapter(selectedImages, this, this);
        pickedAdapter.setHasStableIds(true);
        pickedRecyclerView.setAdapter(pickedAdapter);

        mediaLoader = new MediaLoader(this);
        // Loaded on the calling thread before the album fragment is created, because the fragment
        // receives this list at creation.
        allImages = mediaLoader.getAllImages();
        albumNames = mediaLoader.getAlbumNames();


        albumListFragment = new AlbumListFragment();
        albumListFragment.setListener(this);
        albumListFragment.setImages(allImages);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_image_picker, albumListFragment);
        transaction.commit();
    }

    @Override
    public void onPhotoSelected(int position) {
        // Adds only while picks are below the scanned count. With 5 scanned paths and 4 picks, 5 >
        // 4 allows a fifth; at 5 picks the toast shows. With no scanned paths, every tap shows the
        // toast.
        if (selectedPaths.size() > selectedImages.size()) {
            selectedImages.add(currentImages.get(position));
            currentImages.get(position).setSelected(true);
            // The grid is rebuilt from currentImages so the new selected flag shows on the tapped
            // cell.
            photoGridFragment.refreshImages(currentImages);
            pickedAdapter.notifyDataSetChanged();
            selectedCountText.setText(getString(R.string.selected) + " " + selectedImages.size() + " All Image(" + selectedPaths.size() + ")");
            // Scrolls the strip to the newest pick, which is at the end.
            pickedRecyclerView.scrollToPosition(selectedImages.size() - 1);
        } else {
            Toast.makeText(this, "Max Photos Selected", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemClick(int position) {
        CustomTextView titleTextView = (CustomTextView) findViewById(R.id.titleappbar);
        titleTextView.setText(getString(R.string.pick_image));

        // A new grid fragment is built for each album tap, replacing the album list in the same
        // container.
        currentImages = albumListFragment.getAlbums().get(position).getImages();
        photoGridFragment = new PhotoGridFragment();
        photoGridFragment.setImages(currentImages);
        photoGridFragment.setListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_image_picker, photoGridFragment);
        transaction.commit();
    }

    @Override
    public void onPhotoDeselected(int position) {
        try {
            // The selected flag is cleared on the matching entry in allImages, found by indexOf.
            // Any exception here, such as no grid having been opened, is logged and the later
            // steps for that call are skipped.
            allImages.get(allImages.indexOf(selectedImages.get(position))).setSelected(false);
            photoGridFragment.refreshImages(currentImages);

            // Removes the object at that strip position, so later strip positions shift down by
            // one.
            selectedImages.remove(selectedImages.get(position));
            pickedAdapter.notifyDataSetChanged();
            selectedCountText.setText(getString(R.string.selected) + " " + selectedImages.size() + " " + getString(R.string.image));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // While no grid has been created, the isVisible call throws and the catch below closes
            // the activity instead.
            if (photoGridFragment.isVisible() && photoGridFragment != null) {
                CustomTextView titleTextView = (CustomTextView) findViewById(R.id.titleappbar);
                titleTextView.setText(getString(R.string.pick_album));

                // From the grid, back returns to the album list rather than leaving the screen.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_image_picker, albumListFragment);
                transaction.commit();
            } else {
                finish();
                ActivityTransition.animateClose(this);
            }

        } catch (NullPointerException e) {
            finish();
            ActivityTransition.animateClose(this);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                try {
                    // Same navigation as onBackPressed, but the title is not reset and any
                    // exception closes the activity.
                    if (photoGridFragment.isVisible() && photoGridFragment != null) {

                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_image_picker, albumListFragment);
                        transaction.commit();
                    } else {
                        finish();
                        ActivityTransition.animateClose(this);

                    }

                } catch (Exception e) {
                    finish();
                    ActivityTransition.animateClose(this);

                    e.printStackTrace();
                }


                break;

            case R.id.btn_clear:
                // Picks can only come from the grid, so a non-empty selection means
                // photoGridFragment has been created before it is refreshed here.
                if (selectedImages != null && selectedImages.size() > 0) {
                    for (int i = 0; i < selectedImages.size(); i++) {
                        allImages.get(allImages.indexOf(selectedImages.get(i))).setSelected(false);
                    }
                    photoGridFragment.refreshImages(currentImages);
                    selectedImages.clear();
                    pickedAdapter.notifyDataSetChanged();
                    selectedCountText.setText(getString(R.string.selected_0_image_s));
                }
                break;


            case R.id.rl_next:

                // Next is blocked until picks reach the scanned count; since picks are capped at
                // that count, it proceeds only when they are equal. With zero scanned paths it
                // proceeds at once with no picks.
                if (selectedPaths.size() > selectedImages.size()) {
                    Toast.makeText(this, "Please Select Photos", Toast.LENGTH_SHORT).show();
                } else {

                    AppManager.getInstance().showAd(this, new AppManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            // Runs only when the ad flow reports completion.
                            Intent nIntent = new Intent(getApplicationContext(), SelectPhotoPreviewActivity.class);
                            startActivity(nIntent);
                            ActivityTransition.animateOpen(SelectPhotosActivity.this);

                        }
                    });

                }
                break;
        }
    }

    private class PhotoScanTask extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Folder name comes from the project name; the scanned directory is the root path
                // with that folder name appended.
                folderName = FileUtils.getFolderName(pickerSettings.getName()
                );
                durationSeconds = pickerSettings.getDuration();

                String path = FileUtils.getRootPath(SelectPhotosActivity.this);

                outputDir = new File(path + folderName);

                // A missing folder leaves selectedPaths empty. If listFiles returns null, the loop
                // throws and is caught below.
                if (outputDir.exists()) {
                    for (final File f : outputDir.listFiles()) {
                        // Checks run in order, so a name containing both "image" and "thumb" is
                        // counted as an image.
                        if (f.getName().equals("output.mp4")) {
                            outputVideoPath = f.getAbsolutePath();
                        } else if (f.getName().contains("image")) {
                            selectedPaths.add(f.getAbsolutePath());
                        } else if (f.getName().contains("system_log")) {
                            // log files are skipped
                        } else if (f.getName().contains("thumb")) {
                            thumbPath = f.getAbsolutePath();

                        }
                    }
                }


            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hands off to an empty hook, so nothing is updated on the main thread once the scan
            // ends.
            onScanResult(result);

        }

        protected void onScanResult(Void result) {

        }


    }
}
