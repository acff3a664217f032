package com.BrasaBex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo with its stickers, the main sticker grid, the search and the sign-out. Receives the
 * stickers picked on every screen.
 */
public class EditImageActivity extends AppCompatActivity implements StickerListener {
    public static String email;
    /**
     * Set by the grids before they call the listener. Null while the image has not loaded.
     */
    public static Bitmap selectedBitmap;
    /**
     * value[0] is how many sticker rows may load. The grids load nothing while it is null.
     */
    public static Integer[] value = new Integer[1];

    /**
     * Tiles 0 to 5 of StickerAdapter, named as element [1] of the sticker rows.
     */
    static final String[] collections = {"grl", "mn", "gallery_main", "some", "fml", "ather"};

    private FrameLayout photoArea;
    private RecyclerView rvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        photoArea = findViewById(R.id.photoArea);
        loadStickers();

        RecyclerView rvMainMenu = findViewById(R.id.rvMainMenu);
        rvMainMenu.setLayoutManager(new GridLayoutManager(this, 4));
        rvMainMenu.setAdapter(new StickerAdapter(this));
        StickerBaseAct.setStickerListener(this);

        rvSearch = findViewById(R.id.rvSearch);
        rvSearch.setLayoutManager(new GridLayoutManager(this, 4));
        EditText editSearch = findViewById(R.id.editSearch);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    /**
     * Fills the static sticker data of StickerBaseAct from the resources, once.
     */
    private void loadStickers() {
        if (!StickerBaseAct.tag_img.isEmpty()) return;
        String[] rows = getResources().getStringArray(R.array.stickers);
        for (int i = 0; i < rows.length; i++) {
            StickerBaseAct.tag_img.put(i, rows[i].split(","));
            StickerBaseAct.idOnList_full.add(i);
        }
        StickerBaseAct.tags_full.addAll(Arrays.asList(getResources().getStringArray(R.array.tags_full)));
        StickerBaseAct.tags_full_locale.addAll(Arrays.asList(getResources().getStringArray(R.array.tags_full_locale)));
        StickerBaseAct.tags.addAll(StickerBaseAct.tags_full_locale);
        value[0] = rows.length;
    }

    /**
     * Shows every sticker with an element starting with the text. An empty text shows none.
     */
    private void search(String text) {
        text = text.toLowerCase().trim();
        ArrayList<Integer> ids = new ArrayList<>();
        if (!text.equals("")) {
            for (Integer id : StickerBaseAct.idOnList_full) {
                for (String s : StickerBaseAct.tag_img.get(id)) {
                    if (s.toLowerCase().startsWith(text)) {
                        ids.add(id);
                        break;
                    }
                }
            }
        }
        rvSearch.setAdapter(new StickerAdapterForSearch(this, ids, this));
    }

    private void addToPhoto(ImageView sticker) {
        photoArea.addView(sticker, new FrameLayout.LayoutParams(200, 200));
    }

    private void addToPhoto(Bitmap bitmap) {
        ImageView sticker = new ImageView(this);
        sticker.setImageBitmap(bitmap);
        addToPhoto(sticker);
    }

    @Override
    public void onStickerClick(int id, boolean kind) {
        addToPhoto(selectedBitmap);
    }

    @Override
    public void onStickerClickSearch(Integer num) {
        addToPhoto(selectedBitmap);
    }

    @Override
    public void onStickerClickCollection(int id) {
        StickerBaseAct.setCollection(collections[id]);
        startActivity(new Intent(EditImageActivity.this, StickerBaseAct.class));
    }

    @Override
    public void onStickerClickMain(Integer num) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(StickerAdapter.bitpngOnMain.get(num));
        addToPhoto(sticker);
    }

    /**
     * SignIn signs out of Firebase and the Google client, then asks for the account picker.
     */
    public void SignOut(View view) {
        Intent intent = new Intent(EditImageActivity.this, SignIn.class);
        intent.putExtra("signout", true);
        startActivity(intent);
        finish();
    }
}
