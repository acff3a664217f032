/*
 * Runs StickerBaseAct under Robolectric, opened the way the editor opens it: by tapping a
 * collection tile and replaying the started intent. The tests check which rows idOnList holds and
 * how images come from the bucket folder or the external cache. They also check what happens when
 * a download lands after its cell was rebound, and how the tag bar filters and highlights.
 */
package com.BrasaBex;

import static com.BrasaBex.EditImageActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StickerBaseActTest {

    private final EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class).setup().visible().get();

    @After
    public void bucketBack() {
        // FirebaseStorage reads this property on every getReference, so a missing bucket left set
        // would fail the downloads of later tests.
        System.clearProperty("firebase.storage.bucket");
    }

    /** Taps a collection tile of the editor and opens the StickerBaseAct that it asks for. */
    private StickerBaseAct openCollection(int tile) {
        tap(editor.findViewById(R.id.rvMainMenu), tile);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(StickerBaseAct.class, intent).setup().visible().get();
    }

    private static Bitmap shown(RecyclerView grid, int position) {
        BitmapDrawable image = (BitmapDrawable) ((ImageView) grid.findViewHolderForAdapterPosition(position).itemView).getDrawable();
        return image == null ? null : image.getBitmap();
    }

    @Test
    public void collectionShowsItsStickersFromStorageThenCacheAndPicksOne() {
        StickerBaseAct browse = openCollection(2);
        RecyclerView stickers = browse.findViewById(R.id.rvSticker);
        assertEquals(Arrays.asList(4, 5), StickerBaseAct.idOnList);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the downloads land, row 4's image shows and is saved in the external cache as
        // 4.jpg.
        assertEquals(48, shown(stickers, 0).getWidth());
        assertTrue(new File(browse.getExternalCacheDir(), "4.jpg").exists());

        // Pointing the bucket at a missing folder makes getBytes fail. With 5.jpg deleted, row 5
        // has neither source, while row 4 still loads from its cached file.
        System.setProperty("firebase.storage.bucket", "target/no-bucket");
        new File(browse.getExternalCacheDir(), "5.jpg").delete();
        StickerBaseAct again = openCollection(2);
        stickers = again.findViewById(R.id.rvSticker);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48, shown(stickers, 0).getWidth());
        assertNull(shown(stickers, 1));

        // Picking a sticker returns to the editor. It puts on the photo the same Bitmap the cell
        // shows, passed through selectedBitmap.
        tap(stickers, 0);
        assertEquals(EditImageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        FrameLayout photo = editor.findViewById(R.id.photoArea);
        assertSame(shown(stickers, 0), ((BitmapDrawable) ((ImageView) photo.getChildAt(0)).getDrawable()).getBitmap());
    }

    /** Lays the grid out at once, as its next frame would, before the posted downloads land. */
    private static void layOutNow(RecyclerView grid) {
        // Measuring and laying out at the current size rebinds the cells to the new idOnList
        // without idling the looper, so no posted download can land yet.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
    }

    @Test
    public void downloadLandingAfterItsCellShowsAnotherStickerLeavesThatCell() {
        System.setProperty("firebase.storage.bucket", "target/no-bucket");
        StickerBaseAct browse = openCollection(3);
        RecyclerView bar = browse.findViewById(R.id.rvTagSticker);
        RecyclerView stickers = browse.findViewById(R.id.rvSticker);
        // Tag 0 narrows collection 3 to row 6 while the bucket is missing.
        tap(bar, 0);
        System.clearProperty("firebase.storage.bucket");
        // With the bucket restored, this layout binds cell 0 to row 6, whose download will
        // succeed.
        layOutNow(stickers);

        System.setProperty("firebase.storage.bucket", "target/no-bucket");
        // Switching to tag 1 with the bucket missing again rebinds cell 0 to row 7, whose download
        // fails. This happens before row 6's result is delivered.
        bar.getChildAt(1).performClick();
        layOutNow(stickers);
        assertEquals(Arrays.asList(7), StickerBaseAct.idOnList);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 6's late result still reaches the cache, but it must not be drawn into the cell that
        // now shows row 7.
        assertNull(shown(stickers, 0));
        assertTrue(new File(browse.getExternalCacheDir(), "6.jpg").exists());
        ((ViewGroup) bar.getParent()).getChildAt(0).performClick();
    }

    private static void assertTags(RecyclerView bar, int red) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView tag = (TextView) bar.getChildAt(i);
            // A position of -1 means every tag must be green.
            assertEquals(bar.getChildAdapterPosition(tag) == red ? R.drawable.tag_style_red : R.drawable.tag_style_green,
                    shadowOf(tag.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void tagKeepsTheCollectionsStickersThatCarryItUntilTappedAgainOrClosed() {
        StickerBaseAct browse = openCollection(3);
        RecyclerView bar = browse.findViewById(R.id.rvTagSticker);
        assertEquals(Arrays.asList(6, 7), StickerBaseAct.idOnList);
        assertEquals("Cartoon", ((TextView) bar.getChildAt(0)).getText().toString());
        assertTags(bar, -1);

        // Tapping a tag keeps only the rows that carry it. The red highlight appears only after
        // the posted rebind runs.
        tap(bar, 1);
        assertEquals(Arrays.asList(7), StickerBaseAct.idOnList);
        shadowOf(Looper.getMainLooper()).idle();
        assertTags(bar, 1);
        // A second tap on the same tag clears the filter.
        tap(bar, 1);
        assertEquals(Arrays.asList(6, 7), StickerBaseAct.idOnList);
        shadowOf(Looper.getMainLooper()).idle();
        assertTags(bar, -1);

        tap(bar, 0);
        assertEquals(Arrays.asList(6), StickerBaseAct.idOnList);
        ((ViewGroup) bar.getParent()).getChildAt(0).performClick();
        // Closing returns to the editor. Reopening the collection shows both rows again, so the
        // tag filter does not survive closing.
        assertEquals(EditImageActivity.class.getName(), shadowOf(browse).getNextStartedActivity().getComponent().getClassName());
        openCollection(3);
        assertEquals(Arrays.asList(6, 7), StickerBaseAct.idOnList);
    }
}
