/*
 * Fills a RecyclerView with a fixed list of 36 image rows and sends row taps to a shared static
 * listener. The constructor fills two static maps with keys 0 to 35. bitjpgOnMain supplies both
 * the row count and each row's drawable, looked up by position. bitpngOnMain holds the same keys,
 * with null for 0 to 5. A tap on positions 0 to 5 goes to onStickerClickCollection, and a tap on
 * any later position goes to onStickerClickMain, each with the row's layout position.
 */
package com.BrasaBex;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/*
* this class creates all the stickers that are located in the main page of the app
* */

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    /**
     * Keys 0 to 5 are present but map to null, so get returns null there while containsKey still
     * returns true; keys 6 to 35 hold drawable ids.
     */
    public static Map<Integer, Integer> bitpngOnMain = new HashMap<>(); //maps id to png file
    /**
     * Static, so it is shared by every instance and outlives any one adapter; each construction
     * puts the same 36 keys again, overwriting rather than adding, so the size stays 36.
     */
    public static Map<Integer, Integer> bitjpgOnMain = new HashMap<>(); //maps id to jpg file
    /**
     * Static and read only at tap time, so every instance reports to whichever listener was set
     * last, by this setter or by a later constructor.
     */
    private static StickerListener mStickerListener;

    public static void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    /*
    * using the data structures declared above we basically map every id (that represents a sticker)
    * to its photo, the stickers' id's that are from 0 to 5 represent the 6 stickers - collections.
    * */
    public StickerAdapter(StickerListener stickerListener) {
        // Keys must run from 0 without gaps, since onBindViewHolder looks up positions 0 to size
        // minus one directly; a missing key would make get return null, and unboxing it would
        // throw a NullPointerException.
        bitjpgOnMain.put(0, R.drawable.grl);
        bitjpgOnMain.put(1, R.drawable.mn);
        bitjpgOnMain.put(2, R.drawable.gallery_main);
        bitjpgOnMain.put(3, R.drawable.some);
        bitjpgOnMain.put(4, R.drawable.fml);
        bitjpgOnMain.put(5, R.drawable.ather);

        bitjpgOnMain.put(6, R.drawable.jpgphoto1);
        bitjpgOnMain.put(7, R.drawable.jpgphoto2);
        bitjpgOnMain.put(8, R.drawable.jpgphoto3);
        bitjpgOnMain.put(9, R.drawable.jpgphoto4);
        bitjpgOnMain.put(10, R.drawable.jpgphoto5);
        bitjpgOnMain.put(11, R.drawable.jpgphoto6);
        bitjpgOnMain.put(12, R.drawable.jpgphoto7);
        bitjpgOnMain.put(13, R.drawable.jpgphoto8);
        bitjpgOnMain.put(14, R.drawable.jpgphoto9);
        bitjpgOnMain.put(15, R.drawable.jpgphoto10);
        bitjpgOnMain.put(16, R.drawable.jpgphoto11);
        bitjpgOnMain.put(17, R.drawable.jpgphoto12);
        bitjpgOnMain.put(18, R.drawable.jpgphoto13);
        bitjpgOnMain.put(19, R.drawable.jpgphoto14);
        bitjpgOnMain.put(20, R.drawable.jpgphoto15);
        bitjpgOnMain.put(21, R.drawable.jpgphoto16);
        bitjpgOnMain.put(22, R.drawable.jpgphoto17);
        bitjpgOnMain.put(23, R.drawable.jpgphoto18);
        bitjpgOnMain.put(24, R.drawable.jpgphoto19);
        bitjpgOnMain.put(25, R.drawable.jpgphoto20);
        bitjpgOnMain.put(26, R.drawable.jpgphoto21);
        bitjpgOnMain.put(27, R.drawable.jpgphoto22);
        bitjpgOnMain.put(28, R.drawable.jpgphoto23);
        bitjpgOnMain.put(29, R.drawable.jpgphoto24);
        bitjpgOnMain.put(30, R.drawable.jpgphoto25);
        bitjpgOnMain.put(31, R.drawable.jpgphoto26);
        bitjpgOnMain.put(32, R.drawable.jpgphoto27);
        bitjpgOnMain.put(33, R.drawable.jpgphoto28);
        bitjpgOnMain.put(34, R.drawable.jpgphoto29);
        bitjpgOnMain.put(35, R.drawable.jpgphoto30);

        bitpngOnMain.put(0, null);
        bitpngOnMain.put(1, null);
        bitpngOnMain.put(2, null);
        bitpngOnMain.put(3, null);
        bitpngOnMain.put(4, null);
        bitpngOnMain.put(5, null);

        bitpngOnMain.put(6, R.drawable.photo1);
        bitpngOnMain.put(7, R.drawable.photo2);
        bitpngOnMain.put(8, R.drawable.photo3);
        bitpngOnMain.put(9, R.drawable.photo4);
        bitpngOnMain.put(10, R.drawable.photo5);
        bitpngOnMain.put(11, R.drawable.photo6);
        bitpngOnMain.put(12, R.drawable.photo7);
        bitpngOnMain.put(13, R.drawable.photo8);
        bitpngOnMain.put(14, R.drawable.photo9);
        bitpngOnMain.put(15, R.drawable.photo10);
        bitpngOnMain.put(16, R.drawable.photo11);
        bitpngOnMain.put(17, R.drawable.photo12);
        bitpngOnMain.put(18, R.drawable.photo13);
        bitpngOnMain.put(19, R.drawable.photo14);
        bitpngOnMain.put(20, R.drawable.photo15);
        bitpngOnMain.put(21, R.drawable.photo16);
        bitpngOnMain.put(22, R.drawable.photo17);
        bitpngOnMain.put(23, R.drawable.photo18);
        bitpngOnMain.put(24, R.drawable.photo19);
        bitpngOnMain.put(25, R.drawable.photo20);
        bitpngOnMain.put(26, R.drawable.photo21);
        bitpngOnMain.put(27, R.drawable.photo22);
        bitpngOnMain.put(28, R.drawable.photo23);
        bitpngOnMain.put(29, R.drawable.photo24);
        bitpngOnMain.put(30, R.drawable.photo25);
        bitpngOnMain.put(31, R.drawable.photo26);
        bitpngOnMain.put(32, R.drawable.photo27);
        bitpngOnMain.put(33, R.drawable.photo28);
        bitpngOnMain.put(34, R.drawable.photo29);
        bitpngOnMain.put(35, R.drawable.photo30);

        // Replaces the shared listener for all instances, not only this one.
        setStickerListener(stickerListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("mylog", "1");
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent is passed so the row gets layout params built for it; attachToRoot is false
        // because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.row_elements_main_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The Integer from the map is unboxed for setImageResource; for example, position 7 reads
        // key 7, which is R.drawable.jpgphoto2.
        holder.imgStickerIcon.setImageResource(bitjpgOnMain.get(position));
    }

    @Override
    public int getItemCount() {
        // Yields 36, so positions run 0 to 35, matching the keys put in the constructor.
        return bitjpgOnMain.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgStickerIcon;

        ViewHolder(View itemView) {
            super(itemView);
            imgStickerIcon = itemView.findViewById(R.id.imgStickerIcon);

            /*
            * we get the position of the sticker, if it's 0-5 we consider it as part of a collection,
            * otherwise its stable
            * */
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read when the tap happens, so it reflects the row's
                    // current place; for example, a tap on the seventh row (position 6) goes to
                    // onStickerClickMain with 6.
                    if (getLayoutPosition() < 6)
                        mStickerListener.onStickerClickCollection(getLayoutPosition());
                    else {
                        if (mStickerListener != null) {
                            mStickerListener.onStickerClickMain(getLayoutPosition());
                        }
                    }
                }
            });
        }
    }

}
