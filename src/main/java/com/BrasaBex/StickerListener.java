/*
 * Callback contract for sticker picks. StickerBaseAct calls onStickerClick with a sticker id and
 * true.
 */
package com.BrasaBex;

public interface StickerListener {
    void onStickerClick(int id,boolean kind);
    void onStickerClickSearch(Integer num);
    void onStickerClickCollection(int id);
    void onStickerClickMain(Integer num);

}
