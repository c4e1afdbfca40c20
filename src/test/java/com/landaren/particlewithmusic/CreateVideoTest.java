/*
 * Robolectric tests of the create-video screen against the local ContentServer that Env starts.
 * The tests cover the theme grid's first page with its ad row, paging by drag until an empty page,
 * category taps, the offline and unreachable states, and opening a theme's preview. Loads run in
 * the background, so each test builds the activity after Env.pointAtServer and then polls with
 * Env.waitFor. Assertions check both the requests the server logged and what the adapters bind.
 * Rows are bound directly from an adapter rather than read from the layout, and scrolling is done
 * with a synthesized finger drag.
 */
package com.landaren.particlewithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landaren.particlewithmusic.activities.CreateVideoActivity;
import com.landaren.particlewithmusic.activities.MainActivity;
import com.landaren.particlewithmusic.activities.VideoPreviewActivity;
import com.landaren.particlewithmusic.commonclass.ApiUrls;
import com.landaren.particlewithmusic.commonclass.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoTest {

    private CreateVideoActivity open() throws Exception {
        // The server is set up before the activity is built, because setup already requests page
        // 1; the method returns only once the grid holds at least one row.
        Env.pointAtServer();
        CreateVideoActivity activity = Robolectric.buildActivity(CreateVideoActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_frame_list);
        Env.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The row at a position, as the grid binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a fresh holder through the adapter, so any position can be checked
        // whether or not it is on screen. Tests call performClick on the returned view, which
        // carries whatever the adapter set while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) row(grid, position).findViewById(R.id.tv_theme_name)).getText().toString();
    }

    /** A finger drag up the grid, as a person scrolls it. */
    private static void drag(RecyclerView grid) {
        long t = SystemClock.uptimeMillis();
        // Down at y 340, then 117 moves from 320 to -2000 in 20 px steps, each 20 ms later, so the
        // finger travels 1 px per ms; up comes at t+5000 far above the grid.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 340, 0));
        for (int y = 320; y >= -2000; y -= 20)
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 340 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, 100, -2000, 0));
    }

    @Test
    public void firstPageShowsTrendingThemesAfterAnAdRow() throws Exception {
        CreateVideoActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_frame_list);
        // The first page is asked for as trending with an empty category, page 1, duration 30 and
        // portrait.
        assertTrue(Env.requested("/Home/VideoArray?type=trending&category=&page=1&duration=30&orientation=portrait"));
        // Five items: the ad row at position 0 (view type 1) and four themes at positions 1 to 4.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(0));
        assertEquals("Golden Hearts", name(grid, 1));
        assertEquals("Candle Glow", name(grid, 4));
        RecyclerView strip = activity.findViewById(R.id.RVvideoCate);
        Env.waitFor(() -> strip.getAdapter() != null);
        assertEquals(3, strip.getAdapter().getItemCount());
    }

    @Test
    public void dragToTheEndLoadsNextPageUntilAnEmptyPage() throws Exception {
        CreateVideoActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_frame_list);
        // a page that fails to load is asked for again on the next drag
        String server = ApiUrls.getBaseUrl();
        // A closed port makes the page-2 request fail; the progress container going GONE shows the
        // failure was handled.
        ApiUrls.setBaseUrl(unreachable());
        drag(grid);
        Env.waitFor(() -> activity.findViewById(R.id.lv_progress_container).getVisibility() == View.GONE);
        ApiUrls.setBaseUrl(server);
        // Scrolling back to the top lets the next drag cross the end again, which is what asks for
        // page 2 once more.
        grid.scrollBy(0, -10000);
        drag(grid);
        // Six items are the five from page 1 plus the one row page 2 adds, Star Dust at position
        // 5.
        Env.waitFor(() -> grid.getAdapter().getItemCount() == 6);
        assertTrue(Env.requested("page=2"));
        assertEquals("Star Dust", name(grid, 5));
        drag(grid);
        Env.waitFor(() -> Env.requested("page=3"));
        Env.waitFor(() -> activity.findViewById(R.id.lv_progress_container).getVisibility() == View.GONE);
        // Page 3 added no rows, so two more drags and 300 ms of real time must bring no page-4
        // request, and the count stays 6.
        drag(grid);
        drag(grid);
        Thread.sleep(300);
        assertFalse(Env.requested("page=4"));
        assertEquals(6, grid.getAdapter().getItemCount());
    }

    @Test
    public void categoryTapLoadsThatCategory() throws Exception {
        CreateVideoActivity activity = open();
        RecyclerView strip = activity.findViewById(R.id.RVvideoCate);
        Env.waitFor(() -> strip.getAdapter() != null);
        // Row 1 of the category strip is itself a TextView.
        View love = row(strip, 1);
        assertEquals("Love", ((TextView) love).getText().toString());
        // Love is tapped while Birthday's request is still in flight
        row(strip, 2).performClick();
        love.performClick();
        // The static category reads "0" straight after the taps, while Love's request below
        // carries category=3.
        assertEquals("0", CreateVideoActivity.category);
        Env.waitFor(() -> Env.requested("type=0&category=3&page=1"));
        RecyclerView grid = activity.findViewById(R.id.rv_frame_list);
        // Love's first page has four rows, with Star Dust at position 3.
        Env.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        assertEquals("Star Dust", name(grid, 3));
    }

    /** An address on this machine where nothing listens. */
    private static String unreachable() throws Exception {
        // Port 0 makes the system pick a free port; the socket closes when the try block ends, so
        // the returned URL points at a port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void unreachableServerHidesTheProgressAndShowsTheNoInternetView() throws Exception {
        Env.pointAtServer();
        ApiUrls.setBaseUrl(unreachable());
        CreateVideoActivity activity = Robolectric.buildActivity(CreateVideoActivity.class).setup().get();
        Env.waitFor(() -> activity.findViewById(R.id.lv_progress_container).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_no_internet).getVisibility());
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndBackGoesHome() throws Exception {
        Env.pointAtServer();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before setup makes the activity find no connection from the
        // start.
        shadowOf(cm).setActiveNetworkInfo(null);
        CreateVideoActivity activity = Robolectric.buildActivity(CreateVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_no_internet).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_ll));
        // Tapping dialog_ll in the first dialog opens a second dialog instead of reusing it.
        dialog.findViewById(R.id.dialog_ll).performClick();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry != dialog && retry.isShowing());
        // Back on the second dialog dismisses it and starts MainActivity.
        retry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(retry.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeTapOpensItsPreview() throws Exception {
        CreateVideoActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_frame_list);
        // Tapping row 2's image selects that theme and starts the preview screen.
        row(grid, 2).findViewById(R.id.iv_theme_image).performClick();
        assertEquals("Rose Petals", BaseActivity.selectedEffect.getName());
        assertEquals(VideoPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
