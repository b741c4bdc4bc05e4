/*
 * Robolectric tests of the GIF screen, the gifex gallery and GifInputHelper. Before each test, the
 * gifex Settings gets the client from GifApiServer, the cached repositories are dropped and Glide
 * is torn down. Searches and image loads then run on their own threads while waitFor pumps the
 * main looper until a condition holds. The tests cover the category strip and gallery that
 * loadFirstCategory fills, category taps inside the keyboard's own panel, ad rows when no ad
 * fills, and handing a GIF file to an editor through commitContent.
 */
package com.zenrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.android.softkeyboard.KeyboardHarness;
import com.example.android.softkeyboard.SoftKeyboard;

import gifapi.GifApiServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jalvino.gifex.Settings;
import org.jalvino.gifex.model.BaseRequest;
import org.jalvino.gifex.service.ServiceFactory;
import org.jalvino.gifex.view.GifGalleryView;
import org.jalvino.gifex.view.GifImageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifsScreenTest {
    @Before
    public void useStandIn() throws Exception {
        // Repositories keep the client they were made with; drop any made with another test's.
        ReflectionHelpers.setStaticField(ServiceFactory.class, "zenrizoRepository", null);
        ReflectionHelpers.setStaticField(ServiceFactory.class, "giphyRepository", null);
        // Applied after the repositories are cleared, so the next one built takes this client.
        Settings.apply(new Settings.Builder().setClient(GifApiServer.client()));
        // Glide lives as long as the JVM, and a load a finished test left pending never ends: each test
        // gets its own Glide, as each run of the app does.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** Runs the main looper until the condition holds, while searches and Glide work on their threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 3000 rounds, each moving the looper clock 20 ms and sleeping 10 ms of real time:
        // about 30 s of real waiting before giving up.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition never met fails the test instead of
        // letting it go on.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void firstCategoryFillsGalleryAndALoadedGifTapReachesTheListener() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GifsScreen screen = (GifsScreen) LayoutInflater.from(activity).inflate(R.layout.gifs_screen, null);
        List<GifSelection> selections = new ArrayList<>();
        screen.setOnZenrizoItemSelectionListener(selections::add);
        activity.setContentView(screen);
        // Called after setContentView, so the screen is attached when its search results come
        // back.
        screen.loadFirstCategory();

        RecyclerView strip = screen.findViewById(R.id.gif_category_recycler);
        RecyclerView gallery = screen.findViewById(R.id.gif_gallery);
        waitFor(() -> gallery.getAdapter() != null && gallery.getChildCount() > 0);
        // The server's categories give six strip entries, and Trending, the first, has five GIFs.
        assertEquals(6, strip.getAdapter().getItemCount());
        assertEquals("Trending", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Love", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals(5, gallery.getAdapter().getItemCount());

        View row = gallery.getChildAt(0);
        GifImageView gif = row.findViewById(R.id.gif_image_view);
        // The tap is only made once the GIF has loaded; the listener should then get exactly one
        // selection.
        waitFor(gif::isLoaded);
        row.performClick();
        assertEquals(1, selections.size());
        assertTrue(selections.get(0).url.endsWith("/media/api.zenrizo.com/heart/200x150.gif"));
        // The selection carries the category name as its query along with the GIF's URL.
        assertEquals("Trending", selections.get(0).query);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachCategoryTapInTheKeyboardsPanelShowsRowsWithTheirBadge() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        // KeyboardHarness starts SoftKeyboard bound to the EditText; the key press and gif_tab
        // click then bring up the GIF gallery in the keyboard's window.
        SoftKeyboard keyboard = KeyboardHarness.start(editText);
        KeyboardHarness.press(keyboard, -104);
        keyboard.getWindow().findViewById(R.id.gif_tab).performClick();
        RecyclerView strip = keyboard.getWindow().findViewById(R.id.gif_category_recycler);
        RecyclerView gallery = keyboard.getWindow().findViewById(R.id.gif_gallery);
        waitFor(() -> gallery.getAdapter() != null && gallery.getChildCount() > 0);

        // Sad, then Happy: one Zenrizo GIF of 200x150, drawn at the column's width in that ratio.
        for (int category : new int[]{3, 2}) {
            // Each category tap sets a new adapter on the gallery, so waiting for a different
            // adapter keeps the wait from passing on the previous category's rows.
            Object last = gallery.getAdapter();
            strip.getChildAt(category).performClick();
            waitFor(() -> gallery.getAdapter() != last && gallery.getChildCount() > 0);
        }
        GifImageView gif = gallery.getChildAt(0).findViewById(R.id.gif_image_view);
        assertTrue(gif.getMeasuredWidth() > 0);
        // Integer arithmetic: a measured width of 300 must give a height of 300 * 150 / 200 = 225.
        assertEquals(gif.getMeasuredWidth() * 150 / 200, gif.getMeasuredHeight());
        ImageView badge = gallery.getChildAt(0).findViewById(R.id.powered_by_image_view);
        // The badge image loads on its own, so the test ends by waiting until it has a drawable.
        waitFor(() -> badge.getDrawable() != null);
    }

    @Test
    public void adRowsStayHiddenWhenNoAdFills() throws Exception {
        // The client from setup is kept while ads are switched on for this test only; the next
        // setup applies fresh Settings.
        Settings.apply(new Settings.Builder().setClient(Settings.getClient()).setAdEnabled(true));
        Activity activity = Robolectric.setupActivity(Activity.class);
        GifGalleryView gallery = new GifGalleryView(activity, null);
        activity.setContentView(gallery);
        BaseRequest request = new BaseRequest();
        request.query = "Trending";
        // The two trailing 2s are the first ad position and the spacing between ads; the URL
        // callback does nothing here.
        gallery.loadGifs(request, null, url -> { }, false, 2, 2);

        // More than two children means the gallery has laid out rows past the first ad slot.
        waitFor(() -> gallery.getChildCount() > 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Five trending GIFs, each after the first with an ad row before it: none loses its row.
        assertEquals(9, gallery.getAdapter().getItemCount());
        // With the first ad at 2 and one every 2, the second row is an ad.
        assertEquals(View.GONE, gallery.getChildAt(1).findViewById(R.id.gif_install_ad).getVisibility());
        assertEquals(View.GONE, gallery.getChildAt(1).findViewById(R.id.gif_content_ad).getVisibility());
        // The third row, right after the ad row, holds a GIF again.
        assertTrue(gallery.getChildAt(2).findViewById(R.id.gif_image_view) instanceof GifImageView);
    }

    /** An editor that takes what its EditorInfo lists, recording each commit. */
    private static class Editor extends InputConnectionWrapper {
        final List<InputContentInfo> committed = new ArrayList<>();

        Editor() {
            super(null, false);
        }

        @Override
        public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
            // ArrayList.add always returns true, so every commit reports success to the helper.
            return committed.add(info);
        }
    }

    /**
     * Builds an EditorInfo that lists exactly one MIME type in contentMimeTypes, plus a package
     * name.
     */
    private static EditorInfo editorTaking(String mimeType) {
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.editor";
        info.contentMimeTypes = new String[]{mimeType};
        return info;
    }

    @Test
    public void commitGifFileHandsTheGifToAnEditorTakingGifs() throws Exception {
        // FileProvider keeps each authority's roots for the JVM; each test here has its own cache folder.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        Context context = RuntimeEnvironment.getApplication();
        EditorInfo info = editorTaking("image/gif");
        Editor editor = new Editor();
        File download = new File(context.getFilesDir(), "download.gif");
        // Writes a small file in the app's files folder for the helper to share.
        Files.write(download.toPath(), new byte[]{'G', 'I', 'F'});

        // True because the EditorInfo lists image/gif.
        assertTrue(GifInputHelper.supportsMimeType(context, info, "image/gif", editor, null));
        assertTrue(GifInputHelper.commitGifFile(context, editor, info, "image/gif", download, "sent.gif"));
        assertEquals(1, editor.committed.size());
        // The committed URI's authority is the app's file_provider_authority, so the file reaches
        // the editor as a content URI rather than as a file path.
        assertEquals(context.getString(R.string.file_provider_authority), editor.committed.get(0).getContentUri().getAuthority());
        assertEquals("image/gif", editor.committed.get(0).getDescription().getMimeType(0));
    }

    @Test
    public void editorNotTakingGifsIsNotOfferedOne() {
        // An editor that lists only image/png is not offered image/gif.
        assertFalse(GifInputHelper.supportsMimeType(RuntimeEnvironment.getApplication(), editorTaking("image/png"), "image/gif", new Editor(), null));
    }
}
