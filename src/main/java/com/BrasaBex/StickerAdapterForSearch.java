/*
 * Shows a list of sticker ids as images. Each image comes from a file in the external cache when
 * that file exists, or else is downloaded from Firebase Storage and written to that file for later
 * binds. Listid gives the ids in row order, and onBindViewHolder hands the position to
 * ViewHolder.run, which loads only positions below EditImageActivity.value[0]. Each holder keeps
 * the bitmap it last showed, and a tap passes that bitmap to EditImageActivity.selectedBitmap
 * before reporting the row's id to the shared static listener.
 */
package com.BrasaBex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StickerAdapterForSearch extends RecyclerView.Adapter<StickerAdapterForSearch.ViewHolder> {
    /**
     * Static and read at tap time, so all instances report to the listener set last.
     */
    private static StickerListener mStickerListener;
    /**
     * The constructor keeps the caller's list itself, not a copy; it decides both the row count
     * and the id for each position.
     */
    ArrayList<Integer> Listid;
    Context context;

    public static void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    public StickerAdapterForSearch(StickerListener stickerListener, ArrayList<Integer> idArrayList, Context context) {
        setStickerListener(stickerListener);
        Listid = idArrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("mylog", "1");
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_elements_main_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.run(position);
    }

    @Override
    public int getItemCount() {
        return Listid.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgStickerIcon;
        /**
         * Holds the last bitmap this holder displayed; it is null until the first load completes.
         */
        Bitmap sBitmap;

        ViewHolder(View itemView) {
            super(itemView);
            imgStickerIcon = itemView.findViewById(R.id.imgStickerIcon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStickerListener != null) {
                        // Set before the listener call, so the listener can read the bitmap that
                        // belongs to the id it receives.
                        EditImageActivity.selectedBitmap = sBitmap;
                        mStickerListener.onStickerClickSearch(Listid.get(getLayoutPosition()));
                    }
                }
            });
        }

        // shows the sticker from the local cache, or downloads it from Firebase Storage and caches it
        public void run(int position) {
            // Returns before any lookup when value[0] is null or not above position. For example,
            // with value[0] of 5, positions 0 to 4 load, while 5 onward return and keep whatever
            // image the recycled row last had.
            if (EditImageActivity.value[0] == null || EditImageActivity.value[0] <= position) return;
            FirebaseStorage storage = FirebaseStorage.getInstance();
            Integer id = Listid.get(position);
            // The file name is the id plus .jpg in the external cache directory, so id 12 gives
            // 12.jpg there. The download below writes to this same file, so the next bind of that
            // id reads it from disk.
            String address = context.getExternalCacheDir()+"/"+id+".jpg";
            File dir = new File(Environment.getExternalStorageDirectory()+context.getCacheDir().toString());
            Log.d("cache",context.getCacheDir().toString());
            dir.mkdirs();
            final File file = new File(address);

            if (file.exists()) {
                Bitmap b1 = BitmapFactory.decodeFile(address);
                imgStickerIcon.setImageBitmap(b1);
                sBitmap = b1;
            }else{
                // getBytes fails instead of returning data larger than 1024 * 1024 = 1,048,576
                // bytes. Only a success listener is attached, so on failure the row keeps its old
                // image and nothing is cached.
                storage.getReference().child("images").child(id+".jpg").getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // A row rebound to another sticker meanwhile keeps that one.
                        int now = getBindingAdapterPosition();
                        if (now != RecyclerView.NO_POSITION && Listid.get(now).equals(id)) {
                            imgStickerIcon.setImageBitmap(bm);
                            sBitmap = bm;
                        }
                        // The bitmap is re-encoded as PNG at quality 100 and written whether or
                        // not the row still shows this id, so the cache also fills for rows that
                        // were scrolled away.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] bytes1 = stream.toByteArray();
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            fos.write(bytes1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // fos stays null when opening the file threw, so close is skipped in
                            // that case.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
