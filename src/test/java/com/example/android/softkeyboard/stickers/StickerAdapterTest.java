/*
 * One Robolectric test of StickerAdapter in a horizontal RecyclerView. It builds two StickerItems
 * from JSON with Gson, binds them with a gray and a white text colour and a listener that records
 * id and position, then taps the second row. After the tap the listener has seen that item, and
 * only the tapped row uses the second colour.
 */
package com.example.android.softkeyboard.stickers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerAdapterTest {
    @Test
    public void aTappedStickerReachesTheListenerAndAloneLooksSelected() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Gson fills StickerItem from the "name" and "id" keys; the item views show the name.
        ArrayList<StickerItem> items = new Gson().fromJson("[{\"name\":\"Cats\",\"id\":\"1\"},{\"name\":\"Dogs\",\"id\":\"2\"}]",
                new TypeToken<ArrayList<StickerItem>>() { }.getType());
        List<String> tapped = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The listener records each tap as id@position, so one tap on the second item gives "2@1".
        list.setAdapter(new StickerAdapter(items, Color.GRAY, Color.WHITE, (sticker, position) -> tapped.add(sticker.getId() + "@" + position)));
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out and bind both rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();

        // Each row's item view is itself a TextView showing the sticker's name.
        assertEquals("Dogs", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2@1"), tapped);
        // After the tap, the untapped row keeps the first colour and the tapped row takes the
        // second.
        assertEquals(Color.GRAY, ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getCurrentTextColor());
    }
}
