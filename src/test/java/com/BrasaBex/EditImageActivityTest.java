/*
 * Drives EditImageActivity under Robolectric along three paths: the main sticker grid, the search
 * grid and sign-out. A fresh, visible editor is built before each test. Results are read from the
 * photo area's children, from the started intents, and from the static fields the editor shares
 * with StickerBaseAct.
 */
package com.BrasaBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {

    private EditImageActivity editor;
    private FrameLayout photo;

    @Before
    public void openEditor() {
        editor = Robolectric.buildActivity(EditImageActivity.class).setup().visible().get();
        photo = editor.findViewById(R.id.photoArea);
    }

    /** Taps the tile at position of the grid, once the grid has laid out and its images loaded. */
    static void tap(RecyclerView grid, int position) {
        // Idling runs the layout passes and image loads posted to the main looper. Before that,
        // findViewHolderForAdapterPosition returns null and the click would throw.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void stickerTileGoesOntoPhotoAndCollectionTileOpensIt() {
        RecyclerView grid = editor.findViewById(R.id.rvMainMenu);
        assertEquals(36, grid.getAdapter().getItemCount());
        tap(grid, 7);
        ImageView sticker = (ImageView) photo.getChildAt(0);
        assertEquals(R.drawable.photo2, shadowOf(sticker.getDrawable()).getCreatedFromResId());

        // Tile 1 opens a collection. setCollection runs before startActivity, so idOnList already
        // holds that collection's rows, 2 and 3.
        tap(grid, 1);
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(StickerBaseAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(Arrays.asList(2, 3), StickerBaseAct.idOnList);
    }

    @Test
    public void searchShowsMatchingStickersAndPutsOneOntoPhoto() {
        EditText search = editor.findViewById(R.id.editSearch);
        RecyclerView results = editor.findViewById(R.id.rvSearch);
        // Each setText fires afterTextChanged, which installs a new StickerAdapterForSearch.
        // Lowercasing and trimming turn "Ca " into "ca", and rows 0, 6 and 9 each have an element
        // starting with it.
        search.setText("Ca ");
        assertEquals(Arrays.asList(0, 6, 9), ((StickerAdapterForSearch) results.getAdapter()).Listid);
        search.setText("s");
        assertEquals(Arrays.asList(1, 3, 6, 7, 10), ((StickerAdapterForSearch) results.getAdapter()).Listid);

        // Position 2 of the "s" results is row 6. The photo's new ImageView must hold the very
        // Bitmap object the grid put in selectedBitmap.
        tap(results, 2);
        assertSame(EditImageActivity.selectedBitmap, ((BitmapDrawable) ((ImageView) photo.getChildAt(0)).getDrawable()).getBitmap());
        assertEquals(48, EditImageActivity.selectedBitmap.getWidth());

        // An empty text skips the scan, so it gives no results rather than every row.
        search.setText("");
        assertEquals(new ArrayList<Integer>(), ((StickerAdapterForSearch) results.getAdapter()).Listid);
    }

    @Test
    public void signOutSignsOutAndAsksForThePicker() {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(
                SignInTest.idToken("{\"email\":\"ana@example.com\"}"), null));
        ((ViewGroup) photo.getParent()).getChildAt(0).performClick();
        // The photo area's first sibling is the sign-out view. It starts SignIn with signout set,
        // then finishes the editor.
        Intent signOut = shadowOf(editor).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), signOut.getComponent().getClassName());
        assertTrue(signOut.getBooleanExtra("signout", false));
        assertTrue(editor.isFinishing());

        SignIn signIn = Robolectric.buildActivity(SignIn.class, signOut).setup().get();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(0, shadowOf(signIn).getNextStartedActivityForResult().requestCode);
    }
}
