/*
 * Tests MainActivity's widget screen against a local HttpServer bound to the port and path of the
 * app's widget_list_url string. The app's real request is answered with a chosen status and JSON.
 * Installed packages are faked through Robolectric's package manager. Because the fetch runs off
 * the main thread, await alternates real sleeps with main-looper time until a condition holds. The
 * tests cover which widgets appear and in what order, the header tile, click targets, failure,
 * teardown, and the install broadcasts that switch the tip views.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinedor.weather.widget.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The store link the app is expected to open for the weather app; the referrer is URL-encoded,
     * %3D standing for an equals sign.
     */
    private static final String MARKET =
            "market://details?id=com.brinedor.temperature.weather&referrer=utm_source%3DPlugin_blue";
    /**
     * Three entries: the first has the app's own package and the tests expect it hidden, Hot is
     * both hot and new, and New is only new.
     */
    private static final String WIDGETS = "["
            + widget("Own", "com.brinedor.weather.widget.blue", false, false) + ","
            + widget("Hot", "com.example.installed", true, true) + ","
            + widget("New", "com.example.other", false, true) + "]";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the requests the server received; the server's handler thread writes it and the test
     * thread reads it.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Holds a response back when serve is called with hold; it is counted down in the test or in
     * stopServer so a blocked handler can finish.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    /**
     * Builds one JSON object with the keys package and new, matching the SerializedName fields of
     * WidgetsBean.
     */
    private static String widget(String title, String packageName, boolean hot, boolean isNew) {
        return "{\"title\":\"" + title + "\",\"image\":\"file:///" + title + ".png\",\"package\":\"" + packageName
                + "\",\"download_url\":\"http://example.com/" + title + "\",\"hot\":" + hot + ",\"new\":" + isNew + "}";
    }

    /** Serves the widget list at the app's own setting; held back until release when asked. */
    private void serve(int status, String body, boolean hold) throws IOException {
        URL url = new URL(app.getString(R.string.widget_list_url));
        // Binds the loopback address at the URL's port and answers only at its path.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            requests.incrementAndGet();
            try {
                // With hold, the handler thread blocks until release, keeping the app's request
                // open so the activity can be destroyed mid-fetch.
                if (hold) release.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and answers anyway.
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // In HttpServer a length of 0 means chunked encoding, so an empty body still ends
            // properly when the stream closes.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Released first so a handler still waiting can return before the server stops.
        release.countDown();
        if (server != null) server.stop(0);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms sleep plus 10 ms of looper time, about 5 seconds; with a
        // condition that is never true, as in await(() -> false), it waits the full time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    private static RecyclerView loadedGrid(Activity activity) throws InterruptedException {
        RecyclerView grid = grid(activity);
        // Waits for both adapter items and laid-out children, so view holders can be looked up.
        await(() -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        return grid;
    }

    private static View tile(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a position that has no laid-out holder.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View tile) {
        return ((TextView) tile.findViewById(R.id.fragment_widget_title)).getText().toString();
    }

    /**
     * A widget that is not installed shows the download view; an installed one shows the
     * already-downloaded mark instead.
     */
    private static void assertInstalledMark(View tile, boolean installed) {
        assertEquals(installed ? View.GONE : View.VISIBLE, tile.findViewById(R.id.fragment_item_down).getVisibility());
        assertEquals(installed ? View.VISIBLE : View.GONE, tile.findViewById(R.id.fragment_item_already_down).getVisibility());
    }

    private static int label(View tile) {
        ImageView label = tile.findViewById(R.id.fragment_item_label);
        // 0 when no label drawable is set.
        return label.getDrawable() == null ? 0 : shadowOf(label.getDrawable()).getCreatedFromResId();
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsOtherWidgetsWithInstalledMarkAndHotBeforeNew() throws Exception {
        // With the weather app and com.example.installed present, the own widget is dropped and no
        // header is added, leaving two tiles.
        install("com.brinedor.temperature.weather");
        install("com.example.installed");
        serve(200, WIDGETS, false);
        RecyclerView grid = loadedGrid(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertEquals(2, grid.getAdapter().getItemCount());
        View hot = tile(grid, 0);
        assertEquals("Hot", title(hot));
        // Hot is both hot and new and gets the hot label, so hot wins over new.
        assertEquals(R.mipmap.widget_hot, label(hot));
        assertInstalledMark(hot, true);
        View other = tile(grid, 1);
        assertEquals("New", title(other));
        assertEquals(R.mipmap.widget_new, label(other));
        assertInstalledMark(other, false);

        // The installed tile's holder, recycled for the other widget, loses the mark.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
        grid.getAdapter().onBindViewHolder(holder, 1);
        assertEquals("New", title(holder.itemView));
        assertInstalledMark(holder.itemView, false);
    }

    @Test
    public void headerTileLeadsTheGridWithoutWeatherApp() throws Exception {
        // Without the weather app, a header item takes position 0 and spans two columns, pushing
        // the widgets to 1 and 2; tapping it opens the store.
        serve(200, WIDGETS, false);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = loadedGrid(activity);

        assertEquals(3, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals("Hot", title(tile(grid, 1)));
        assertEquals("New", title(tile(grid, 2)));

        tile(grid, 0).performClick();
        Intent market = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET, market.getDataString());
    }

    @Test
    public void tappingATileOpensItsDownloadUrl() throws Exception {
        serve(200, WIDGETS, false);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tile = tile(loadedGrid(activity), 2);

        // Both the image and the download button open the widget's download_url.
        tile.findViewById(R.id.fragment_item_img).performClick();
        Intent open = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://example.com/New", open.getDataString());
        tile.findViewById(R.id.fragment_item_down).performClick();
        assertEquals("http://example.com/New", nextStarted(activity).getDataString());
    }

    @Test
    public void failedFetchLeavesTheScreenUp() throws Exception {
        // A 500 status makes the fetch fail; the screen must stay open with an empty grid.
        serve(500, "", false);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> requests.get() > 0);
        // Runs the full wait so that any late result would already have reached the main thread.
        await(() -> false);

        assertFalse(activity.isFinishing());
        assertEquals(0, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void destroyCancelsAPendingFetchAndTheInstallReceiver() throws Exception {
        // The response is held so the activity is destroyed while the request is open. After
        // release, the result must not reach the grid, and the install receiver must be
        // unregistered.
        serve(200, WIDGETS, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> requests.get() > 0);
        controller.pause().stop().destroy();
        release.countDown();
        await(() -> false);

        assertEquals(0, grid(controller.get()).getAdapter().getItemCount());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.brinedor.weather.widget.blue.REMOVE_MAINAPP")).isEmpty());
    }

    private static void assertTips(Activity activity, boolean activated) {
        // Activated shows tv_sucess and hides the download text and button; otherwise the reverse.
        assertEquals(activated ? View.VISIBLE : View.GONE, activity.findViewById(R.id.tv_sucess).getVisibility());
        assertEquals(activated ? View.GONE : View.VISIBLE, activity.findViewById(R.id.tv_down).getVisibility());
        assertEquals(activated ? View.GONE : View.VISIBLE, activity.findViewById(R.id.bt).getVisibility());
    }

    /**
     * Sends an action under the widget package prefix and runs the main looper so receivers handle
     * it.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent("com.brinedor.weather.widget.blue." + action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installBroadcastsSwitchTheTips() {
        install("com.brinedor.temperature.weather");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTips(activity, true);
        assertTrue(((TextView) activity.findViewById(R.id.tv_sucess)).getText().toString().contains("activated"));

        broadcast("REMOVE_MAINAPP");
        assertTips(activity, false);
        // An unknown action must leave the tips as they were.
        broadcast("UNKNOWN");
        assertTips(activity, false);
        broadcast("INSTALLED_MAINAPP");
        assertTips(activity, true);
    }

    @Test
    public void getWeatherAppOpensTheStore() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt).performClick();
        assertEquals(MARKET, nextStarted(main).getDataString());

        // MainActivity2's root view also opens the store link.
        Activity intro = Robolectric.buildActivity(MainActivity2.class).setup().get();
        intro.findViewById(R.id.view_root).performClick();
        Intent market = nextStarted(intro);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET, market.getDataString());
    }

    @Test
    public void changeBackgroundOpensTheEditor() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_add).performClick();

        assertEquals(HomeScreenActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Opening the editor also sets R.anim.anim as the enter transition.
        assertEquals(R.anim.anim, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
