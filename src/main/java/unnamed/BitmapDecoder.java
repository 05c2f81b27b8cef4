/*
 * Decodes an image file at reduced size into a mutable bitmap, fitting it to a 1280x720 box turned
 * to match the image's orientation. JPEGs may decode into a caller-supplied bitmap of one fixed
 * size. If that reuse fails, the method decodes again without it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.os.Build.VERSION;

public abstract class BitmapDecoder
{
   public static final Config PREFERRED_CONFIG;
   public static final int TARGET_BYTE_COUNT;

   static {
      Config config;
      // Devices on API 29 and above decode JPEGs as ARGB_8888 at 4 bytes per pixel, and older ones
      // use RGB_565 at 2.
      if (VERSION.SDK_INT >= 29) {
         config = Config.ARGB_8888;
      } else {
         config = Config.RGB_565;
      }

      PREFERRED_CONFIG = config;
      int bytesPerPixel;
      if (PREFERRED_CONFIG == Config.ARGB_8888) {
         bytesPerPixel = 4;
      } else {
         bytesPerPixel = 2;
      }

      // 921600 is 1280 times 720, the size of the reusable bitmap, so this comes to 3686400 bytes
      // with ARGB_8888 or 1843200 with RGB_565.
      TARGET_BYTE_COUNT = 921600 * bytesPerPixel;
   }

   public static Bitmap decode(String path, Bitmap bitmap, boolean useReusableBitmap) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      // The bounds-only pass leaves a zero or negative size when the file can't be read, and that
      // case returns null.
      if (options.outWidth <= 0 || options.outHeight <= 0) {
         return null;
      } else {
         // A square image counts as landscape.
         boolean portrait = options.outHeight > options.outWidth;
         int textureWidth;
         if (portrait) {
            textureWidth = 720;
         } else {
            textureWidth = 1280;
         }

         int textureHeight;
         if (portrait) {
            textureHeight = 1280;
         } else {
            textureHeight = 720;
         }

         options.inSampleSize = ViewUtils.calculateInSampleSize(options.outWidth, options.outHeight, textureWidth, textureHeight, 1);
         options.inJustDecodeBounds = false;
         options.inScaled = false;
         options.inMutable = true;
         boolean jpeg = "image/jpeg".equals(options.outMimeType);
         Config config;
         if (jpeg) {
            config = PREFERRED_CONFIG;
         } else {
            config = Config.RGB_565;
         }

         options.inPreferredConfig = config;
         boolean dither;
         if (options.inPreferredConfig == Config.RGB_565) {
            dither = true;
         } else {
            dither = false;
         }

         options.inDither = dither;
         if (jpeg && useReusableBitmap) {
            // A reused bitmap must be live, mutable, of the preferred config and of the exact byte
            // count; otherwise a new 1280x720 one is made.
            if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable() || bitmap.getConfig() != PREFERRED_CONFIG || bitmap.getAllocationByteCount() != TARGET_BYTE_COUNT) {
               bitmap = Bitmap.createBitmap(1280, 720, PREFERRED_CONFIG);
            }

            options.inBitmap = bitmap;
         }

         try {
            return BitmapFactory.decodeFile(path, options);
         } catch (IllegalArgumentException e) {
            // BitmapFactory throws IllegalArgumentException when inBitmap can't hold the image.
            // The retry decodes without reuse, so it rethrows instead of recursing again.
            if (!useReusableBitmap) {
               throw e;
            }
            return BitmapDecoder.decode(path, null, false);
         }
      }
   }
}
