package com.solnofen.Gold.util.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Include some operations on pictures.
 * 
 *
 */
public class GdPicture {
    /**
     * Get bitmap in size of width X height.
     * 
     * @param filepath
     * @param width
     * @param height
     * @return
     */
    public static Bitmap getBitmap(String filepath, int width, int height) {
        BitmapFactory.Options _options;
        // getScale returns 0 for a missing file or a zero width or height. The cast truncates, so
        // 2.7 becomes sample size 2.
        int scale = (int) getScale(filepath, width, height);
        if(scale == 0) {
            return null;
        }
        
        _options = new BitmapFactory.Options();
        // The smaller ratio keeps both decoded sides at least the requested size. For example,
        // 4000x3000 for 1000x1000 gives ratios 4 and 3, so the sample size is 3.
        _options.inSampleSize = scale;
        return BitmapFactory.decodeFile(filepath, _options);
    }
    
    /**
     * Get bitmap of region defined by rect.
     * 
     * @param filepath
     * @param rect
     * @return
     */
    public static Bitmap getBitmap(String filepath, Rect rect) {
        // Default orientation of the image is 0;
        float ori_degree = 0;
        // Default not reverse of the image;
        boolean reverse = false;
        // Read exif info of the image to get it's orientation;
        try {
            ExifInterface exif_info = new ExifInterface(filepath);
            int orientation = exif_info.getAttributeInt(ExifInterface.TAG_ORIENTATION, 
                                                        ExifInterface.ORIENTATION_UNDEFINED);
            // A 90 or 270 degree rotation swaps width and height, so reverse marks that the rect
            // must be transposed before scaling.
            switch(orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                ori_degree = 90;
                reverse = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                ori_degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                ori_degree = 270;
                reverse = true;
                break;
            default:
                break;
            }
        } catch (IOException e) {
            // If the EXIF data cannot be read, the image is treated as unrotated.
            e.printStackTrace();
        }
        
        Bitmap bit;
        // Consider rect deferent.
        Rect scale_rect = new Rect(rect);
        if(reverse) {
            // Swaps width and height. For example, 100,100,400,300 becomes 0,0,200,300.
            scale_rect.set(0, 0, rect.height(), rect.width());
        }
        
        // Get bitmap and transform and region.
        int scale = (int) getScale(filepath, scale_rect);
        if(scale == 0) {
            return null;
        }
        
        BitmapFactory.Options _options;
        _options = new BitmapFactory.Options();
        _options.inSampleSize = scale;
        bit = BitmapFactory.decodeFile(filepath, _options);
        
        if (bit == null) {
            return null;
        }
        
        int target_w = scale_rect.width();
        int target_h = scale_rect.height();
        int bit_w = bit.getWidth();
        int bit_h = bit.getHeight();
        
        // Clamp the crop to the decoded size so the createBitmap region stays inside bit.
        if (bit_w < target_w) {
            target_w = bit_w;
        }
        if (bit_h < target_h) {
            target_h = bit_h;
        }

        Bitmap rst_bit = null;
        Matrix dest_matrix = new Matrix();
        dest_matrix.postRotate(ori_degree);

        if (!reverse) {
            // Crops a centered region, then rotates it with the matrix. For example, bit 1000x800
            // and target 600x400 give origin 200,200. For 90 and 270 the result has swapped sides.
            rst_bit = Bitmap.createBitmap(bit, bit_w / 2 - target_w / 2, bit_h / 2 - target_h / 2, 
                                          target_w, target_h, dest_matrix, false);
        } else {
            rst_bit = Bitmap.createBitmap(bit, bit_w / 2 - target_w / 2, bit_h / 2 - target_h / 2, 
                                          target_w, target_h, dest_matrix, false);
        }
        
        // createBitmap hands back bit itself when the crop is the whole bitmap unturned.
        if(!bit.isRecycled() && rst_bit != bit) {
        	bit.recycle();
        }
        
        return rst_bit;
    }
    
    /**
     * Get scale of the picture.
     * 
     * @param filepath
     * @param width
     * @param height
     * @return
     */
    public static double getScale(String filepath, int width, int height) {
        if(!GdFile.isFileExist(filepath) || width == 0 || height == 0) {
            // 0 is the failure value that both getBitmap methods check for.
            return 0;
        }
        
        BitmapFactory.Options _options;

        _options = new BitmapFactory.Options();
        // Decodes only the header: no pixels are allocated, and only outWidth and outHeight are
        // filled.
        _options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, _options);
        double scale_w;
        double scale_h;
        double scale;
        
        scale_w = (double)_options.outWidth / width;
        scale_h = (double)_options.outHeight / height;

        // Use the smaller of the two ratios.
        if (scale_w > scale_h) {
            scale = scale_h;
        } else {
            scale = scale_w;
        }

        // Never upscale. A 500 px image for a 1000 px target gives 0.5, which is raised to 1.
        if (scale < 1.0) {
            scale = 1;
        }
        
        return scale;
    }
    
    /**
     * Get scale of the picture.
     * 
     * @param filepath
     * @param rect
     * @return
     */
    public static double getScale(String filepath, Rect rect) {
        // Only the size of rect is used; its position is ignored.
        return getScale(filepath, rect.width(), rect.height());
    }
}
