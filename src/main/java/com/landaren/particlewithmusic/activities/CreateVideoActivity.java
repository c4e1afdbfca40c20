/*
 * Shows a horizontal category strip and a paged grid of frames fetched with Retrofit. onCreate
 * binds the views, registers for connectivity changes and calls setupViews, which prepares the
 * layout managers and magic adapter and sends the first category and "trending" frame requests.
 * loadFrames handles page one, installing NativeAdAdapter over the shared frames list with a blank
 * AppSettings at every eighth position. When a drag reaches the last item, loadMoreFrames appends
 * later pages to that same list. onCategorySelected cancels the pending request, clears the list
 * and restarts paging at 1.
 */
package com.landaren.particlewithmusic.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.landaren.particlewithmusic.Application;
import com.landaren.particlewithmusic.R;
import com.landaren.particlewithmusic.commonclass.ApiUrls;
import com.landaren.particlewithmusic.commonclass.AppInitializer;
import com.landaren.particlewithmusic.commonclass.BaseActivity;
import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.model.AppSettings;
import com.landaren.particlewithmusic.model.Category;
import com.landaren.particlewithmusic.response.CategoryResponse;
import com.landaren.particlewithmusic.response.DataResponse;
import com.landaren.particlewithmusic.recycler.GridSpacingDecoration;
import com.landaren.particlewithmusic.adapter.CategoryAdapter;
import com.landaren.particlewithmusic.adapter.MagicVideoAdapter;
import com.landaren.particlewithmusic.adapter.NativeAdAdapter;
import com.landaren.particlewithmusic.api.ApiClient;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists video frames by category and loads further pages while the grid is scrolled.
 * onInternetConnectivityChanged reloads after reconnecting if nothing is shown yet.
 */
public class CreateVideoActivity extends BaseActivity implements InternetConnectivityListener
{
    /**
     * Sent as the type argument of every frames request: "trending" at start and for position 0,
     * "0" for any other category; a value of "magic" routes a response to the staggered list and
     * turns off paging in onScrolled. Being static, its value carries over between instances of
     * this screen.
     */
    public static String category = "trending";
    /**
     * Created only by a successful page-one frame-mode response and null until then, so
     * onInternetConnectivityChanged does nothing before that.
     */
    NativeAdAdapter frameAdapter;
    /**
     * Set by each frames response, false for type "magic" and true otherwise; it decides whether
     * the grid adapter is installed or only a log line is written.
     */
    Boolean isFrameMode = true;
    CategoryAdapter categoryAdapter;
    RecyclerView frameList;
    LinearLayout progressContainer;
    /**
     * Makes loadFrames drop calls while its request is in flight; a category change clears it.
     * loadMoreFrames neither sets nor checks it.
     */
    boolean isLoading = false;
    /** The frames request last sent; a category change cancels it so its page is not shown. */
    retrofit2.Call<DataResponse<List<AppSettings>>> framesCall;
    /**
     * The 1-based page of the current category: the scroll listener raises it before
     * loadMoreFrames, a failed request lowers it again, and a category change resets it to 1.
     */
    int page = 1;
    /**
     * Passed unchanged as the duration argument of every frames request.
     */
    String duration = "30";
    MagicVideoAdapter magicAdapter;
    RecyclerView magicList;
    GridLayoutManager gridLayoutManager;
    StaggeredGridLayoutManager staggeredLayoutManager;
    InternetAvailabilityChecker networkObserver;
    public ArrayList<Category> categories;
    /**
     * Armed when a drag starts and cleared when a page load fires, so each drag asks for at most
     * one more page.
     */
    Boolean isAtEnd = false;
    RelativeLayout noInternetView;
    /**
     * Empty for trending, otherwise the id of the chosen category; it is sent as the second,
     * category, argument of frames requests.
     */
    String categoryId = "";
    /**
     * Turned off when a page comes back empty, which stops the scroll listener from asking for
     * more; each category change turns it back on.
     */
    Boolean hasMore = true;
    RecyclerView categoryList;
    ImageView backButton;

    /**
     * Backing list handed to NativeAdAdapter, holding the data of every loaded page plus the blank
     * AppSettings inserted at multiples of 8.
     */
    List<AppSettings> frames = new ArrayList<>();
    /**
     * Holds only the most recent page and is used to fill the magic adapter.
     */
    List<AppSettings> latestFrames = new ArrayList<>();

    /**
     * Requests both storage permissions with request code 1, but only when neither is granted; if
     * either one already is, nothing is asked.
     */
    @SuppressLint({"Range"})
    private void requestStoragePermissions()
    {
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Permission is missing and must be requested.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {

        super.onCreate(bundle);
        setContentView(R.layout.createvideo_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        frameList = (RecyclerView) findViewById(R.id.rv_frame_list);
        magicList = (RecyclerView) findViewById(R.id.rv_frame_list_magic);
        progressContainer = (LinearLayout) findViewById(R.id.lv_progress_container);
        categoryList = findViewById(R.id.RVvideoCate);
        noInternetView = (RelativeLayout) findViewById(R.id.rv_no_internet);
        backButton = (ImageView) findViewById(R.id.img_back);

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        AppInitializer.initialize();

        networkObserver = InternetAvailabilityChecker.getInstance();
        // From here on, onInternetConnectivityChanged receives connection changes for this
        // activity.
        networkObserver.addInternetConnectivityListener(CreateVideoActivity.this);


        // Must follow the findViewById calls, since setupViews uses magicList and frameList and
        // starts the first requests.
        setupViews();

        requestStoragePermissions();


        // Starts on the frame grid with the magic list hidden, the same state each category change
        // restores.
        frameList.setVisibility(View.VISIBLE);
        magicList.setVisibility(View.GONE);
    }


    /**
     * Opens MainActivity instead of calling super, so back never finishes this activity; the
     * no-internet dialog's back key also goes through here.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the category list, rebuilds categories from it and attaches a horizontal
     * CategoryAdapter to the strip.
     */
    private void loadCategories()
    {

        showProgress();

        ApiClient.getService(ApiUrls.getBaseUrl())
                .getCategories(ApiUrls.getCategoryUrl())
                .enqueue(new retrofit2.Callback<CategoryResponse>()
                {
                    @Override
                    public void onResponse(retrofit2.Call<CategoryResponse> call, Response<CategoryResponse> response)
                    {
                        if (response.isSuccessful())
                        {
                            hideProgress();
                            // A status of "false" leaves the strip without an adapter; any other
                            // status is shown.
                            if (!response.body().getStatus().equals("false"))
                            {
                                List<Category> category = response.body().getCategories();
                                categories = new ArrayList<>();

                                // Each server entry is copied field by field (id, name, slug,
                                // orderBy) into a new Category.
                                for (int i = 0; i < category.size(); i++)
                                {
                                    Category categorys = new Category();
                                    String category_id = response.body().getCategories().get(i).getId();
                                    String category_name = response.body().getCategories().get(i).getName();
                                    String category_slug = response.body().getCategories().get(i).getSlug();
                                    String category_orderby = response.body().getCategories().get(i).getOrderBy();

                                    categorys.setId(category_id);
                                    categorys.setName(category_name);
                                    categorys.setSlug(category_slug);
                                    categorys.setOrderBy(category_orderby);

                                    categories.add(categorys);
                                }
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
                                categoryList.setLayoutManager(linearLayoutManager);

                                // Drops the entry at index 1, so for positions of 1 or more,
                                // adapter position n is server entry n+1, and onCategorySelected
                                // indexes this trimmed list. With fewer than two entries, remove
                                // throws IndexOutOfBoundsException.
                                categories.remove(1);

                                categoryAdapter = new CategoryAdapter(categories, CreateVideoActivity.this);
                                categoryList.setAdapter(categoryAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CategoryResponse> call, Throwable t)
                    {
                        hideProgress();
                    }
                });
    }


    /**
     * Loads page one for a type and category; callers pass the static category as type and
     * categoryId as category. When offline it instead shows the no-internet view and a dialog, and
     * tapping the dialog retries both the category and frame loads.
     */
    void loadFrames(final String type,
                    final String category,
                    final int page,
                    final String duration,
                    final String orientation)
    {
        if (!FileUtils.isNetworkAvailable(CreateVideoActivity.this))
        {
            frameList.setVisibility(View.GONE);
            magicList.setVisibility(View.GONE);
            noInternetView.setVisibility(View.VISIBLE);
            final Dialog dialog = new Dialog(CreateVideoActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            // Not cancelable, so it closes only through the card tap or the back key handled
            // below.
            dialog.setCancelable(false);

            CardView simpleCustomDialog = (CardView) dialog.findViewById(R.id.dialog_ll);
            simpleCustomDialog.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();

                    loadCategories();

                    // Retries with the same arguments; if still offline, this opens another
                    // dialog.
                    loadFrames(type, category, page, duration, orientation);
                }
            });
            dialog.show();

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
                {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dialog.dismiss();
                            // Back leaves for MainActivity rather than staying on a screen with no
                            // data.
                            onBackPressed();
                            return true;
                    }
                    return false;
                }
            });
        } else {
            // Drops the call while an earlier loadFrames request is pending; onCategorySelected
            // clears the flag after cancelling.
            if (!isLoading)
            {
                showProgress();
                isLoading = true;

                (framesCall = ApiClient.getService(ApiUrls.getBaseUrl()).getFrames(ApiUrls.getFramesUrl(), type, category, page, duration, orientation)).enqueue(new retrofit2.Callback<DataResponse<List<AppSettings>>>()
                {
                    @Override
                    public void onResponse(retrofit2.Call<DataResponse<List<AppSettings>>> call, Response<DataResponse<List<AppSettings>>> response)
                    {
                        try
                        {
                            hideProgress();
                            // Cleared first, so that even if parsing below throws, later
                            // loadFrames calls are not blocked.
                            isLoading = false;

                            new com.google.gson.Gson().toJson(response.body());
                            // A non-2xx response changes nothing beyond hiding the progress view
                            // and clearing the flag.
                            if (response.isSuccessful())
                            {
                                noInternetView.setVisibility(View.GONE);
                                List<AppSettings> frames = response.body().getData();
                                latestFrames = response.body().getData();
                                // The page is appended to the shared list rather than replacing
                                // it, so the list must already be empty for page one.
                                CreateVideoActivity.this.frames.addAll(frames);

                                // For "magic", the staggered two-column list gets only this page
                                // and frame mode is turned off.
                                if (type.equals("magic"))
                                {
                                    magicAdapter.setItems(latestFrames);
                                    staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                    magicList.setLayoutManager(staggeredLayoutManager);
                                    isFrameMode = false;
                                } else {

                                    // insert an empty item at every eighth position
                                    int total = CreateVideoActivity.this.frames.size() + CreateVideoActivity.this.frames.size() / 8;
                                    // total is fixed before the loop while the inserts grow the
                                    // list. Example: 16 items give a total of 18, and blanks go in
                                    // at 0, 8 and 16, each shifting the rest, ending with 19
                                    // entries. The walk starts at index 0, so it assumes the list
                                    // held nothing before this page.
                                    for (int i = 0; i < total; i++) {
                                        if (i % 8 == 0) {
                                            CreateVideoActivity.this.frames.add(i, new AppSettings());
                                        }

                                    }
                                    isFrameMode = true;

                                }
                                if (isFrameMode)
                                {


                                    // Uses the page argument, which shadows the field; only page
                                    // one sets the single-column grid and binds a new
                                    // NativeAdAdapter to the shared list.
                                    if (page == 1)
                                    {

                                        frameList.setLayoutManager(gridLayoutManager);
                                        frameAdapter = new NativeAdAdapter(CreateVideoActivity.this, CreateVideoActivity.this.frames);
                                        frameList.setAdapter(frameAdapter);

                                    }
                                    // A full refresh, since blanks were inserted throughout the
                                    // list.
                                    frameAdapter.notifyDataSetChanged();
                                } else {

                                    Log.w("msg", "Error !");
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<DataResponse<List<AppSettings>>> call, Throwable t)
                    {
                        // A cancelled call belongs to the category left behind.
                        if (call.isCanceled())
                            return;
                        isLoading = false;
                        hideProgress();
                        // The no-internet view is shown over whatever the list already holds;
                        // isLoading is cleared so a retry can go out.
                        noInternetView.setVisibility(View.VISIBLE);
                        Log.d("TAG", "ResponseData = " + t.toString());

                    }
                });

            }
        }
    }

    /**
     * Appends the next page to the shared list and tells NativeAdAdapter about it; it is called
     * only from the scroll listener, with page already raised. It needs frameAdapter to exist, and
     * replacing framesCall lets a category change cancel this page.
     */
    void loadMoreFrames(final String type,
                        final String category,
                        final int page,
                        final String duration,
                        final String orientation)
    {
        showProgress();

        (framesCall = ApiClient.getService(ApiUrls.getBaseUrl()).getFrames(ApiUrls.getFramesUrl(), type, category, page, duration, orientation)).enqueue(new retrofit2.Callback<DataResponse<List<AppSettings>>>()
        {
            @Override
            public void onResponse(retrofit2.Call<DataResponse<List<AppSettings>>> call, Response<DataResponse<List<AppSettings>>> response)
            {
                try
                {
                    hideProgress();
                    Log.d("Responsefdsfds", "" + new com.google.gson.Gson().toJson(response.body()));

                    if (response.isSuccessful()) {
                        // Adapter count before the append; after the increment below, a count of
                        // 19 sends the notifications from position 20.
                        int pos = frameAdapter.getItemCount();
                        noInternetView.setVisibility(View.GONE);
                        List<AppSettings> frames = response.body().getData();
                        // An empty page ends paging for this category; the rest still runs with
                        // nothing added.
                        if (frames.size() == 0) {
                            hasMore = false;
                        }

                        // The old size, so the blank-insertion walk below starts at the end of
                        // what was already there.
                        int len = CreateVideoActivity.this.frames.size();
                        CreateVideoActivity.this.frames.addAll(frames);

                        // diff counts only this page, so 16 new items give 18. Empties are
                        // inserted at the multiples of 8 among the diff positions from len.
                        int diff = frames.size() + frames.size() / 8;
                        pos++;

                        // insert an empty item at every eighth position
                        for (int i = len; i < len + diff; i++) {
                            // Example: len 19 and 16 new items make the list 35 long, and i runs
                            // from 19 to 36, inserting blanks at 24 and 32 for 37 entries.
                            if (i % 8 == 0) {
                                CreateVideoActivity.this.frames.add(i, new AppSettings());
                            }
                        }
                        // The positions and counts given here come from pos and this page's size,
                        // not from diff or the blanks added.
                        frameAdapter.notifyItemInserted(pos);
                        frameAdapter.notifyItemRangeInserted(pos, frames.size());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DataResponse<List<AppSettings>>> call, Throwable t)
            {
                if (call.isCanceled())
                    return;
                isLoading = false;
                hideProgress();
                // The page was counted before it was asked for, so the next scroll asks for it again.
                CreateVideoActivity.this.page -= 1;
                Log.d("TAG", "ResponseData = " + t.toString());

            }
        });
    }

    /**
     * Acts only when connected and when the grid adapter exists but is empty; before any page-one
     * success the adapter is null and nothing is reloaded. It reuses the current page value rather
     * than 1.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected){

        if (isConnected)
        {
            if (frameAdapter != null) {
                if (frameAdapter.getItemCount() == 0) {
                    loadCategories();
                    loadFrames(category, "", page, duration, ApiUrls.getOrientation());
                }
            }
        }
    }

    /**
     * Restarts listing for the chosen strip position: position 0 is trending with no id, and any
     * other position sends type "0" with that entry's id from the trimmed categories list.
     */
    public void onCategorySelected(int position)
    {
        // A request still in flight is for the category left behind, so it is cancelled and the
        // new category's request is not dropped.
        if (framesCall != null)
            framesCall.cancel();
        isLoading = false;
        // The old adapter still points at frames once it is cleared, which is why it is detached
        // next, until page one binds a new one.
        frames.clear();
        page = 1;
        frameList.setAdapter(null);

        if (position == 0)
        {
            hasMore = true;
            frameList.setVisibility(View.VISIBLE);
            magicList.setVisibility(View.GONE);
            category = "trending";
            categoryId = "";
            loadFrames(category, categoryId, page, duration, ApiUrls.getOrientation());
        } else {
            hasMore = true;
            frameList.setVisibility(View.VISIBLE);
            magicList.setVisibility(View.GONE);
            category = "0";
            categoryId = categories.get(position).getId();
            loadFrames(category, categoryId, page, duration, ApiUrls.getOrientation());
        }
    }

    void hideProgress()
    {
        progressContainer.setVisibility(View.GONE);
    }

    void showProgress()
    {
        progressContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Prepares the layouts, the magic adapter and the first requests, then installs the paging
     * scroll listener.
     */
    void setupViews()
    {
        try
        {
            // A single column, applied to frameList only when a page-one frames response arrives.
            gridLayoutManager = new GridLayoutManager(this, 1);
            magicAdapter = new MagicVideoAdapter(CreateVideoActivity.this);
            // A spacing decoration of 8 and no item animator for the staggered magic list.
            magicList.addItemDecoration(new GridSpacingDecoration(Application.getAppContext(), 8));
            magicList.setAdapter(magicAdapter);
            magicList.setItemAnimator(null);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast.makeText(this, "IndexOutOfBoundsException",Toast.LENGTH_SHORT).show();
        }


        loadCategories();
        // Reset because the static field may keep another value from an earlier instance of the
        // screen.
        category = "trending";
        loadFrames(category, "", page, duration, ApiUrls.getOrientation());


        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // a drag gesture arms the next page load
                if (newState == 1) {
                    isAtEnd = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The magic list never pages; only a log line is written.
                if (category.equals("magic")) {
                    Log.w("msg", "Magic");
                } else {
                    // Despite the names, visibleCount is the adapter's item count and total is the
                    // number of attached child views.
                    int pastVisible = gridLayoutManager.findFirstVisibleItemPosition();
                    int visibleCount = gridLayoutManager.getItemCount();
                    int total = gridLayoutManager.getChildCount();
                    if (isAtEnd) {
                        // True when the last attached view is the last item. Example: a first
                        // visible position of 15 and 4 children with 19 items gives 19 == 19.
                        if (pastVisible + total == visibleCount && pastVisible + total >= visibleCount) {
                            isAtEnd = false;
                            if (hasMore) {
                                // Raised before the request; loadMoreFrames's onFailure lowers it
                                // again.
                                page += 1;
                                loadMoreFrames(category, categoryId, page, duration, ApiUrls.getOrientation());
                            }
                        }
                    }
                }
            }
        });
    }
}
