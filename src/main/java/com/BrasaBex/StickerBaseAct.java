/*
 * Shows a two-column grid of stickers, filtered by collection and tag, above a horizontal row of
 * tag chips. State lives in static fields shared across visits: tag_img maps each sticker index to
 * its string array, idOnList holds the indices the grid shows, and tags, tagsColor and
 * tagsIsClicked are parallel lists for the chip row. setCollection and the chip click handler
 * rebuild idOnList in place and notify the adapters. Each grid cell loads its image from a cache
 * file or from Firebase Storage. A tapped cell passes its bitmap to EditImageActivity and its id
 * to the registered StickerListener.
 */
package com.BrasaBex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class StickerBaseAct extends AppCompatActivity {
    /**
     * Indices the grid shows. StickerBaseAdapter keeps this same list object, so every filter
     * clears and refills it instead of replacing it.
     */
    static ArrayList<Integer> idOnList = new ArrayList<>();
    /**
     * Only its size is read here, as the exclusive upper bound of indices that setCollection
     * checks.
     */
    static ArrayList<Integer> idOnList_full = new ArrayList<>();
    /**
     * Null before the first onCreate and after onDestroy drops it, which is why setCollection
     * checks it.
     */
    public static StickerBaseAdapter stickerAdapter;
    public static TagBaseAdapter tagAdapter;

    /**
     * Key is a sticker index. Element [1] is compared, lowercased, to nameCollection. Every
     * element counts as a tag in both filters.
     */
    public static Map<Integer, String[]> tag_img = new HashMap<>();
    /**
     * Chip texts. tagsColor and tagsIsClicked must hold an entry at each of these positions,
     * because TagBaseAdapter reads all three by the same index.
     */
    public static ArrayList<String> tags = new ArrayList<>();
    /**
     * "green" draws a chip unselected. Any other value draws it red; the click handler uses "red".
     */
    public static ArrayList<String> tagsColor = new ArrayList<>();
    public static ArrayList<Boolean> tagsIsClicked = new ArrayList<>();
    /**
     * Text of the last chip selected, replaced by its base tag when a localized name matches.
     */
    public static String text_filter;
    /**
     * Same index as tags_full_locale: tags_full_locale.get(i) is the shown name of
     * tags_full.get(i).
     */
    public static ArrayList<String> tags_full = new ArrayList<>();
    public static ArrayList<String> tags_full_locale = new ArrayList<>();


    private static StickerListener mStickerListener;
    /**
     * Compared with a lowercased [1], so only a lowercase value can match any sticker.
     */
    static String nameCollection = "grl";
    /**
     * An empty string means no tag filter. Any other value restricts setCollection to stickers
     * with an element starting with it.
     */
    static String TagSelected = "";

    /**
     * Becomes true once onCreate has built both adapters.
     */
    static boolean isComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_base);

        RecyclerView rvSticker = findViewById(R.id.rvSticker);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        rvSticker.setLayoutManager(gridLayoutManager);

        // The adapter is handed idOnList itself, so later in-place edits appear after
        // notifyDataSetChanged.
        stickerAdapter = new StickerBaseAdapter(idOnList, this);
        rvSticker.setAdapter(stickerAdapter);

        RecyclerView rvTagSticker = findViewById(R.id.rvTagSticker);
        LinearLayoutManager linearLayoutManagerTag = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        rvTagSticker.setLayoutManager(linearLayoutManagerTag);


        // Each tag gets a colour and a clicked flag at the same index, before TagBaseAdapter reads
        // them by position. Tags listed on an earlier visit keep theirs.
        for(int i=tagsColor.size();i<tags.size();i++){
            tagsColor.add("green");
        }
        for(int i=tagsIsClicked.size();i<tags.size();i++){
            tagsIsClicked.add(false);
        }

        // The adapter shares the three static lists, which the click handler edits directly before
        // notifying.
        tagAdapter = new TagBaseAdapter(tags,tagsColor,tagsIsClicked);
        rvTagSticker.setAdapter(tagAdapter);
        // Set last, after both adapters are attached.
        isComplete = true;

    }

    /**
     * Rebuilds idOnList with indices 0 to idOnList_full.size()-1 whose entry has at least two
     * elements and whose [1] equals the collection name. With a tag selected, an index is added
     * once if any element starts with TagSelected. For example, {"cat","grl","cartoon"} with
     * "ca" adds it once.
     */
    public static void setCollection(String name){
        ArrayList<Integer> idOnList_buf = new ArrayList<>();
        Log.d("mylog",TagSelected + " tag is selected") ;
        nameCollection = name;
        for (int i = 0; i < idOnList_full.size(); i++) {
            // Indices without an entry are skipped, so gaps in tag_img are allowed.
            if(tag_img.get(i)!=null){
                if (tag_img.get(i).length > 1 && tag_img.get(i)[1].toLowerCase().equals(nameCollection)) {

                    if(TagSelected.equals("")){
                        idOnList_buf.add(i);
                    }else {
                        String[] buf = Objects.requireNonNull(tag_img.get(i));
                        for (String s : buf){
                            // Each element is lowercased but TagSelected is not, so a TagSelected
                            // with capitals matches nothing.
                            if(s.toLowerCase().startsWith(TagSelected)){
                                idOnList_buf.add(i);
                                break;
                            }
                        }
                    }

                }
            }
        }
        // Refilling in place keeps the adapter's reference valid.
        idOnList.clear();
        idOnList.addAll(idOnList_buf);
        Log.d("mylog", idOnList.size() + "r");

        // With no live adapter, the list still changes and the next onCreate's adapter shows it.
        if (stickerAdapter != null) {
            stickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holder clicks do nothing until a listener is set here.
     */
    public static void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    /**
     * Drops the adapters that hold this activity, unless a newer one has put its own in their place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stickerAdapter != null && stickerAdapter.context == this) {
            stickerAdapter = null;
            tagAdapter = null;
        }
    }

    /**
     * Resets every chip to unselected and clears the tag filter, so the next visit starts with no
     * chip selected. idOnList is left as last built, and this activity is not finished.
     */
    public void CloseActivity(View view) {
        for(int i=0;i<tagsColor.size();i++){
            tagsColor.set(i,"green");
        }
        for(int i=0;i<tagsIsClicked.size();i++){
            tagsIsClicked.set(i,false);
        }
        TagSelected = "";
        startActivity(new Intent(StickerBaseAct.this,EditImageActivity.class));

    }



    /**
     * Binds each chip from the shared lists. Its click handler keeps at most one chip selected and
     * refilters the grid.
     */
    public class TagBaseAdapter extends RecyclerView.Adapter<TagBaseAdapter.ViewHolder>{
        ArrayList<String> TagNames;
        ArrayList<String> TagColors;
        ArrayList<Boolean> TagClicked;


        TagBaseAdapter(ArrayList<String> TagName,ArrayList<String> TagColor,ArrayList<Boolean> TagClick){

            TagNames = TagName;
            TagColors = TagColor;
            TagClicked = TagClick;

        }


        @NonNull
        @Override
        public TagBaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, parent, false);
            return new TagBaseAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TagBaseAdapter.ViewHolder holder, int position) {
            holder.textView.setText(TagNames.get(position));

            // Copied at every bind, so a recycled holder reports the state of the chip it now
            // shows.
            holder.isClicked = TagClicked.get(position);

            if(TagColors.get(position).equals("green")){
                holder.textView.setBackgroundResource(R.drawable.tag_style_green);
            }else {
                holder.textView.setBackgroundResource(R.drawable.tag_style_red);
            }
        }

        @Override
        public int getItemCount() {
            return TagNames.size();
        }



        class ViewHolder extends RecyclerView.ViewHolder  {

            TextView textView;
            boolean isClicked = false;

            ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textTagName);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Tapping the selected chip deselects all chips and returns to the plain
                        // collection filter.
                        if(isClicked){
                            TagSelected = "";
                            for(int i=0;i<tagsColor.size();i++){
                                tagsColor.set(i,"green");
                            }
                            for(int i=0;i<tagsIsClicked.size();i++){
                                tagsIsClicked.set(i,false);
                            }
                            tagAdapter.notifyDataSetChanged();
                            // TagSelected is already empty here, so setCollection adds each index
                            // of the collection.
                            StickerBaseAct.setCollection(nameCollection);

                        }else {
                            // Concatenating with "" turns the CharSequence into a String.
                            TagSelected = textView.getText() + "";
                            text_filter = textView.getText() + "";

                            Log.d("mylog", "array:" + tags_full_locale + ",item: " + text_filter);

                            // map the localized tag name back to its base tag
                            for (int i = 0; i < tags_full_locale.size(); i++) {
                                // Whitespace and case are ignored, so "Summer Dress" matches
                                // "summerdress". There is no break, so the last matching index
                                // wins.
                                if (tags_full_locale.get(i).replaceAll("\\s+", "").toLowerCase().equals(text_filter.replaceAll("\\s+", "").toLowerCase())) {
                                    TagSelected = tags_full.get(i);
                                    text_filter = tags_full.get(i);
                                    Log.d("mylog", i + " " + TagSelected);
                                }
                            }

                            // Clearing every chip first keeps the selection single before this
                            // position is marked.
                            for(int i=0;i<tagsColor.size();i++){
                                tagsColor.set(i,"green");
                            }
                            for(int i=0;i<tagsIsClicked.size();i++){
                                tagsIsClicked.set(i,false);
                            }

                            // getLayoutPosition is the index of the chip as drawn, the same index
                            // into tagsColor and tagsIsClicked.
                            tagsIsClicked.set(getLayoutPosition(), true);
                            tagsColor.set(getLayoutPosition(), "red");
                            tagAdapter.notifyDataSetChanged();

                            ArrayList<Integer> buf = new ArrayList<Integer>();

                            // Lowercased and trimmed so the contains test below ignores case and
                            // edge spaces.
                            String text = text_filter.toLowerCase().trim();

                            Log.d("mylog", text_filter);
                            for (int i = 0; i < tag_img.size(); i++) {
                                if(tag_img.get(i)!=null){
                                    if (tag_img.get(i)[1].toLowerCase().equals(nameCollection)) {
                                        String[] buf1 = Objects.requireNonNull(tag_img.get(i));
                                        for (String s : buf1) {
                                            // This is the reverse of setCollection: an element
                                            // matches when the selected text contains it. For
                                            // example, "summer dress" adds an index once for
                                            // "summer" or "dress".
                                            if (text.contains(s.toLowerCase())) {
                                                buf.add(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // In-place refill, as in setCollection, keeping the grid adapter's
                            // reference.
                            idOnList.clear();
                            idOnList.addAll(buf);
                            stickerAdapter.notifyDataSetChanged();

                            // Painted red at once; the notify above rebinds this chip with the
                            // same colour from tagsColor.
                            textView.setBackgroundResource(R.drawable.tag_style_red);

                        }

                    }

                });
            }

        }
    }


    /**
     * Each cell shows the sticker whose id is stored in Listid at that position.
     */
    public class StickerBaseAdapter extends RecyclerView.Adapter<StickerBaseAdapter.ViewHolder> {

        ArrayList<Integer> Listid;
        /**
         * The creating activity. onDestroy compares it with itself to decide whether to drop the
         * static adapters.
         */
        Context context;
        StickerBaseAdapter(ArrayList<Integer> imageId, Context context) {
            Listid = imageId;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgSticker;
            /**
             * Bitmap last loaded into this cell and handed to EditImageActivity on tap. It is null
             * until a load completes.
             */
            Bitmap sBitmap;
            ViewHolder(View itemView) {
                super(itemView);
                imgSticker = itemView.findViewById(R.id.imgSticker);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mStickerListener != null) {
                            // Set before the start so EditImageActivity can read it when it opens.
                            EditImageActivity.selectedBitmap = sBitmap;

                            Intent intent = new Intent(StickerBaseAct.this, EditImageActivity.class);
                            startActivity(intent);

                            // The listener gets the sticker id from Listid, not the grid position,
                            // plus true.
                            mStickerListener.onStickerClick(Listid.get(getLayoutPosition()),true);
                        }
                    }
                });
            }
            
            /**
             * Loads the image for pos only when EditImageActivity.value[0] is set and greater than
             * pos. For example, with value[0] = 10, positions 0 to 9 load.
             */
            public void run(int pos) {
                if (EditImageActivity.value[0] != null)
                    if (EditImageActivity.value[0] > pos) {
                        FirebaseStorage storage = FirebaseStorage.getInstance();
                        // The sticker id names both the cache file and the storage object.
                        int id = Listid.get(pos);

                        // For id 7 this is the external cache dir followed by "/7.jpg".
                        String fname = context.getExternalCacheDir()+ "/" + id + ".jpg";
                        File filesModelDirectory = new File(Environment.getExternalStorageDirectory()+context.getCacheDir().toString());
                        Log.d("cache",context.getCacheDir().toString());
                        filesModelDirectory.mkdirs();
                        File file = new File(fname);
                        // use the cached copy if present, otherwise download and cache it
                        if (file.exists()){
                            // BitmapFactory.decodeFile returns null if the file cannot be decoded.
                            Bitmap bm = BitmapFactory.decodeFile(fname);

                            imgSticker.setImageBitmap(bm);

                            sBitmap = bm;
                        }
                        else {
                            // Object path "images/<id>.jpg", for example "images/7.jpg".
                            StorageReference ref = storage.getReference().child("images").child(id + ".jpg");
                            // The task fails for objects above 1,048,576 bytes (1024 * 1024). Only
                            // success is handled here.
                            Task<byte[]> task = ref.getBytes(1024 * 1024);
                            task.addOnSuccessListener(new OnSuccessListener<byte[]>() {
                                @Override
                                public void onSuccess(byte[] bytes) {
                                    Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                                    // A cell rebound to another sticker meanwhile keeps that one.
                                    int now = getBindingAdapterPosition();
                                    if (now != RecyclerView.NO_POSITION && Listid.get(now) == id) {
                                        imgSticker.setImageBitmap(bm);
                                        sBitmap = bm;
                                    }
                                    //creating a file

                                    ByteArrayOutputStream streamer = new ByteArrayOutputStream();
                                    // Stored as PNG under a .jpg name. PNG ignores the quality
                                    // value, and BitmapFactory detects the format from content
                                    // when reading it back.
                                    bm.compress(Bitmap.CompressFormat.PNG, 100, streamer);
                                    byte[] bArray = streamer.toByteArray();
                                    FileOutputStream outStream = null;
                                    try {
                                        //writing bytes to the cache file
                                        outStream = new FileOutputStream(file);
                                        outStream.write(bArray);

                                    } catch(IOException e) {
                                        e.printStackTrace();
                                    }finally {
                                        // Closed in finally so the stream is released even when
                                        // the write throws.
                                        try {
                                            if (outStream != null){
                                                outStream.close();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            // All loading work for the cell is in run; binding only passes the position.
            holder.run(position);
            Log.d("mylog",position + "t");
        }


        @Override
        public int getItemCount() {
            // The count follows idOnList, so the grid size changes with each filter.
            return Listid.size();
        }
    }

}
