/*
 * Holds a texture's GL id slot, size and pixel buffer; fromAsset fills size and pixels from a
 * decoded asset image.
 */
package pl.telririx.letsfintechgo.utils.vuforia.render;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An RGBA image ready to be uploaded as a GL texture.
 */
public class Texture implements Serializable {

    public int[] ids = new int[1];
    public int width;
    public int height;
    /**
     * Marked transient, as a Buffer is not Serializable; a deserialised Texture has null pixels.
     */
    public transient Buffer pixels;
    public boolean flipped;

    /**
     * Decodes a PNG from the assets; null if it can't be read.
     */
    public static Texture fromAsset(String file, AssetManager assets) {
        try (InputStream in = assets.open(file)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return null;
            Texture texture = new Texture();
            texture.width = bitmap.getWidth();
            texture.height = bitmap.getHeight();
            int[] argb = new int[texture.width * texture.height];
            bitmap.getPixels(argb, 0, texture.width, 0, 0, texture.width, texture.height);
            // A direct buffer of 4 bytes per pixel, written big-endian so the bytes in memory run
            // R, G, B, A.
            ByteBuffer rgba = ByteBuffer.allocateDirect(argb.length * 4).order(ByteOrder.BIG_ENDIAN);
            for (int pixel : argb) {
                // Rotates ARGB to RGBA: 0xFF102030 becomes 0x102030FF, stored as bytes 10 20 30
                // FF.
                rgba.putInt((pixel << 8) | (pixel >>> 24));
            }
            // Rewound so a reader starts at the first pixel.
            rgba.rewind();
            texture.pixels = rgba;
            return texture;
        } catch (IOException e) {
            return null;
        }
    }
}
