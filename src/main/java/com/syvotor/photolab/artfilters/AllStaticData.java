/*
 * Holds static arrays of drawable ids and asset paths for the filter, art, background, overlay and
 * sticker pickers. Each filter pack pairs an array of .acv curve paths with a thumbnail array that
 * thumbs builds from that pack's length, so the two always have the same size. The "Orignal"
 * arrays list the full images, one for each entry of the "Thumb" array with the same prefix. All
 * fields are mutable statics, set once when the class loads and in the order they are declared.
 */
package com.syvotor.photolab.artfilters;

// Drawables and tone-curve assets of the filter, art and InstaSquare screens
public class AllStaticData {

    public static int BackgroundImage = R.drawable.placeholders;

    /**
     * Eight entries, one for each of the filter packs 1 to 8 declared below.
     */
    public static Integer[] mPackIds = thumbs(8);
    public static String[] mFilterPack1 = {"filters/pack1_1.acv", "filters/pack1_2.acv"};
    public static String[] mFilterPack2 = {"filters/pack2_1.acv", "filters/pack2_2.acv"};
    public static String[] mFilterPack3 = {"filters/pack3_1.acv", "filters/pack3_2.acv"};
    public static String[] mFilterPack4 = {"filters/pack4_1.acv", "filters/pack4_2.acv"};
    public static String[] mFilterPack5 = {"filters/pack5_1.acv", "filters/pack5_2.acv"};
    public static String[] mFilterPack6 = {"filters/pack6_1.acv", "filters/pack6_2.acv"};
    public static String[] mFilterPack7 = {"filters/pack7_1.acv", "filters/pack7_2.acv"};
    public static String[] mFilterPack8 = {"filters/pack8_1.acv", "filters/pack8_2.acv"};
    /**
     * These lines must stay below the mFilterPack declarations. Static fields are set in textual
     * order, so reading mFilterPackN.length any earlier would hit a null array.
     */
    public static Integer[] mThumbIdsPack1 = thumbs(mFilterPack1.length);
    public static Integer[] mThumbIdsPack2 = thumbs(mFilterPack2.length);
    public static Integer[] mThumbIdsPack3 = thumbs(mFilterPack3.length);
    public static Integer[] mThumbIdsPack4 = thumbs(mFilterPack4.length);
    public static Integer[] mThumbIdsPack5 = thumbs(mFilterPack5.length);
    public static Integer[] mThumbIdsPack6 = thumbs(mFilterPack6.length);
    public static Integer[] mThumbIdsPack7 = thumbs(mFilterPack7.length);
    public static Integer[] mThumbIdsPack8 = thumbs(mFilterPack8.length);

    // Entry 0 is the "More" tile, then one thumbnail per art style of ArtifactActivity
    public static Integer[] artifactsIds = thumbs(91);

    // Background: gallery, colour, pack one, pack two
    public static Integer[] RBackgtoundCatagoryThumb = thumbs(4);
    public static Integer[] RBackgtoundOneThumb = thumbs(3);
    /**
     * The Orignal arrays must stay the same length as their Thumb arrays, 3 and 3 here, so every
     * thumbnail position has a full image. Update both when adding an entry.
     */
    public static Integer[] RBackgtoundOneOrignal = {R.drawable.art_one, R.drawable.art_two, R.drawable.art_three};
    public static Integer[] RBackgtoundTwoThumb = thumbs(2);
    public static Integer[] RBackgtoundTwoOrignal = {R.drawable.art_two, R.drawable.art_one};

    // Overlay: none, pack one, pack two
    public static Integer[] ROverlayCatagoryThumb = {R.drawable.art_three, R.drawable.art_one, R.drawable.art_two};
    public static Integer[] ROverlayOneThumb = thumbs(2);
    public static Integer[] ROverlayOneOrignal = {R.drawable.art_two, R.drawable.art_three};
    public static Integer[] ROverlayTwoThumb = thumbs(1);
    public static Integer[] ROverlayTwoOrignal = {R.drawable.art_two};

    // Stickers: pack one, pack two (originals are PNG, decoded with BitmapFactory)
    public static Integer[] RStickerCatagoryThumb = thumbs(2);
    public static Integer[] RStickerOneThumb = thumbs(2);
    public static Integer[] RStickerOneOrignal = {R.drawable.art_one, R.drawable.art_two};
    public static Integer[] RStickerTwoThumb = thumbs(1);
    public static Integer[] RStickerTwoOrignal = {R.drawable.placeholders};

    /**
     * Alternates two drawables, art_one at even positions and art_two at odd ones. For example,
     * thumbs(3) gives {art_one, art_two, art_one}. A count of 0 gives an empty array, and a
     * negative count throws NegativeArraySizeException.
     */
    private static Integer[] thumbs(int count) {
        Integer[] ids = new Integer[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i % 2 == 0 ? R.drawable.art_one : R.drawable.art_two;
        }
        return ids;
    }
}
