/*
 * Static helpers built around Android's image-capture intent. requestCamera picks a destination by
 * SDK level, records it in the shared mCurrentPhotoPath (above SDK 32 it records a MediaStore Uri
 * in Modul.imageUriForCamera instead) and launches the camera for a result. Later calls read that
 * same static path to measure, decode, downscale, recompress in place or delete the photo, so they
 * only make sense once a capture has written to it. getStandardRez supplies the target size for
 * both decode-time sampling (getScaledCapturedImage) and resizing an already decoded bitmap
 * (resizeToSpecifications). The storage queries report space in MB for the same per-SDK directory
 * that requestCamera uses.
 */
package shared.Camera;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import shared.Modul;

public class Camera {

    /**
     * ACTION_TAKE_PHOTO_B is the request code that every camera launch in this class passes to
     * startActivityForResult.
     */
    public static final int ACTION_TAKE_PHOTO_B = 1;
    public static final int ACTION_TAKE_PHOTO_S = 2;
    public static final int ACTION_TAKE_VIDEO = 3;
    /**
     * Shared target of every decode, compress and delete method. requestCamera sets it only on SDK
     * 32 and below, and the deprecated request methods also set it. Each request method nulls it
     * when preparing the target fails.
     */
    public static String mCurrentPhotoPath;

    /**
     * inJustDecodeBounds makes the decoder read only the image header, so no pixel memory is
     * allocated. The header's dimensions are copied into lastPicHeight and lastPicWidth.
     */
    public static void updatePickBounds(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath,options);
        lastPicHeight = options.outHeight;
        lastPicWidth = options.outWidth;
    }

    public static int lastPicHeight;
    public static int lastPicWidth;

    private static long mLastSize;
    private static Long mLastDate;

    /**
     * For a missing file, File.length and lastModified both return 0, so these fields become 0
     * rather than throwing.
     */
    public static void readOriginalParams(){
        File f = new File(mCurrentPhotoPath);
        mLastSize = f.length();
        mLastDate = f.lastModified();
    }

    public static void deleteOriginialIfPossible(){
    }
    /**
     * Passing a null directory makes File.createTempFile use the default temporary directory. It
     * adds random characters between the prefix and ".jpg" and creates the empty file before
     * returning.
     */
    private static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "LUPA_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                null);

        return image;
    }

    /**
     * Uses the same directory choice as requestCamera: DCIM up to SDK 28, the app's external files
     * directory on 29, and Downloads above that. Block size times available blocks gives bytes,
     * then integer division by 1048576 gives whole MB. For example, 4096-byte blocks with 262144
     * available come to 1073741824 bytes, which is 1024 MB. Any exception, including a null
     * directory, yields -1.
     */
    public static int getMBFreeSpace(){
        try {

            File f;
            if (Build.VERSION.SDK_INT <= 28) f = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            else if (Build.VERSION.SDK_INT == 29) f = Modul.parinte.getExternalFilesDir(null);
            else f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            StatFs statfs = new StatFs(f.getAbsolutePath());
            long bytesAvailable = statfs.getBlockSizeLong() * statfs.getAvailableBlocksLong();
            return (int)(bytesAvailable/(1024 * 1024));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same calculation as getMBFreeSpace but with the total block count, so it reports the whole
     * volume rather than the free part. Any exception yields -1.
     */
    public static int getMBTotalSpace(){
        try {

            File f;
            if (Build.VERSION.SDK_INT <= 28) f = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            else if (Build.VERSION.SDK_INT == 29) f = Modul.parinte.getExternalFilesDir(null);
            else f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            StatFs statfs = new StatFs(f.getAbsolutePath());
            long bytesTotal = statfs.getBlockSizeLong() * statfs.getBlockCountLong();
            return (int)(bytesTotal/(1024 * 1024));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static byte[] getImageBytes()  {

        File file = new File(Camera.mCurrentPhotoPath);

        // The array is sized from the file length before reading. A missing file therefore gives
        // an empty array, and the open failure is caught.
        byte[] bytes = new byte[(int) file.length()];

        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {


            // readFully either fills the whole array or throws an IOException. The catch below
            // then returns whatever was read, with the rest left as zeros.
            in.readFully(bytes);
        }
        catch (IOException e){
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Points the camera at a fresh temp file through a file Uri. If creating the file fails, the
     * path is nulled but the intent is still launched, just without EXTRA_OUTPUT.
     */
    @Deprecated
    public static void requestCameraV1() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try{
            File photoFile = createImageFile();
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

        }
        catch (Exception ex){
            ex.printStackTrace();
            mCurrentPhotoPath = null;
        }

        Modul.parinte.startActivityForResult(takePictureIntent, Camera.ACTION_TAKE_PHOTO_B);
    }

    /**
     * Inserts an empty MediaStore image row and passes its content Uri as the output.
     * mCurrentPhotoPath receives only the path part of that Uri.
     */
    @Deprecated
    public static void requestCameraV2(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            ContentValues values = new ContentValues();
            Uri photoUri = Modul.parinte.getContentResolver().insert(MediaStore
                            .Images.Media.EXTERNAL_CONTENT_URI,
                    values);

            mCurrentPhotoPath = photoUri.getPath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentPhotoPath = null;
        }

        Modul.parinte.startActivityForResult(takePictureIntent, Camera.ACTION_TAKE_PHOTO_B);
    }

    public static void requestCamera(){
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File dest;
            if (Build.VERSION.SDK_INT <= 28) dest = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            else if (Build.VERSION.SDK_INT == 29) dest = Modul.parinte.getExternalFilesDir(null);
            else dest = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Up to SDK 32, the camera gets a file Uri to a timestamped
            // "LUPA_yyyyMMdd_HHmmss.jpeg" in the chosen directory, and that absolute path becomes
            // mCurrentPhotoPath. Newer levels use a MediaStore row instead, and this branch leaves
            // mCurrentPhotoPath as it was.
            if (Build.VERSION.SDK_INT <= 32) {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                File photoFile = new File(dest, "LUPA_" + timeStamp + ".jpeg");
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                Modul.parinte.startActivityForResult(takePictureIntent, Camera.ACTION_TAKE_PHOTO_B);
            } else {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "MyPicture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());
                // the target uri is kept in Modul for later use when the result arrives
                Modul.imageUriForCamera = Modul.parinte.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT param: where the captured image will be stored
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Modul.imageUriForCamera);
                Modul.parinte.startActivityForResult(intent, Camera.ACTION_TAKE_PHOTO_B);
            }
        } catch (Exception e) {
            // Any failure clears the path, hides the progress HUD and shows an alert asking the
            // user to check the app's storage access.
            mCurrentPhotoPath = null;
            Modul.ascundeHUD();
            Modul.showAlertBox("LUPA GPS", "Camera nu a putut fi deschis\u0103. V\u0103 rug\u0103m s\u0103 verificati dac\u0103 aplicatia are acces la storage (de exemplu la SD card), iar apoi re\u00eencerca\u0163i.");
        }
    }

    /**
     * A null mCurrentPhotoPath makes the File constructor throw a NullPointerException, which the
     * catch below prints. The boolean result of delete is ignored.
     */
    public static void deleteImages() {
        try
        {
            File camera = new File(mCurrentPhotoPath);
            camera.delete();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first decode only fills the dimensions and returns null. The second decodes at full
     * resolution because no sample size is set.
     */
    @Deprecated
    public static Bitmap getCapturedImageV1(){


        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, opts);

        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, opts);

        return bitmap;

    }

    /**
     * Same two-pass full-resolution decode as getCapturedImageV1, reading the same shared path.
     */
    @Deprecated
    public static Bitmap getCapturedImageV2(){

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, opts);

        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, opts);

        return bitmap;
    }

    /**
     * Decodes the current file at full resolution. BitmapFactory returns null when the file is
     * missing or cannot be decoded.
     */
    public static Bitmap getCapturedImage(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);
        return bitmap;

    }

    /**
     * Round-trips the bitmap through a temporary PNG so it can be re-decoded with inSampleSize,
     * then deletes that PNG. For example, sampleSize 4 turns 4000×3000 into 1000×750.
     */
    public static Bitmap getCapturedImage(int sampleSize, Bitmap bitmap){
        if (bitmap == null) return null;
        String bitmapPath = saveToInternalStorage(bitmap);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;


        Bitmap bmp = BitmapFactory.decodeFile(bitmapPath, options);
        Camera.deleteImage(bitmapPath);
        return bmp;

    }

    /**
     * Files go into the app-private "imageDir" directory, named to the second. Two saves within
     * the same second therefore write the same file. PNG is lossless, so the quality argument of
     * 100 has no effect.
     */
    public static String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(Modul.parinte.getApplicationContext());
        // private app directory "imageDir", created if missing
        File directory = cw.getDir("imageDir", ContextWrapper.MODE_PRIVATE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File mypath=new File(directory,"Poza_" + timeStamp + ".png");

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned whether or not the write succeeded.
        return mypath.getAbsolutePath();
    }

    /**
     * Exceptions such as a null path are caught and printed. A file that does not exist is simply
     * left alone.
     */
    public static void deleteImage(String path) {
        try {

            File image_file = new File(path);
            image_file.delete();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Point getStandardRez(int quality, int width, int height){
        // x is the width and y the height. For a quality other than 1 or 2 the result stays
        // (width, height).
        Point point = new Point(width, height);
        // Only the longer side over the shorter is tested, rounded to two places. A value within
        // 0.1 of 1.33 (4000/3000 = 1.33) picks the 4:3 table. Everything else picks the 16:9 table.
        if (Math.abs(Modul.roundOff((double)Math.max(height, width) / (double)Math.min(height, width), 2) - 1.33) <= 0.1) {
            switch (quality) {
                case 1:
                    // x is the smaller side exactly when height > width.
                    if (height > width) point = new Point(1200, 1600);
                    else point = new Point(1600, 1200);
                    break;
                case 2:
                    if (height > width) point = new Point(1536, 2048);
                    else point = new Point(2048, 1536);
                    break;
            }
        }
        else {
            // Aspect ratios far from 4:3 land here. For example, 4000×2250 rounds to 1.78, which
            // is 0.45 from 1.33. At quality 2 in landscape it therefore becomes (2560, 1440). A
            // 3:2 photo, with ratio 1.5 and distance 0.17, also lands here.
            switch (quality) {
                case 1:
                    if (height > width) point = new Point(1080, 1920);
                    else point = new Point(1920, 1080);
                    break;
                case 2:
                    if (height > width) point = new Point(1440, 2560);
                    else point = new Point(2560, 1440);
                    break;
            }

        }
        return point;
    }

    /**
     * First reads only the photo's size, then decodes once more with a sample size derived from
     * getStandardRez. For quality values other than 1 or 2 the target equals the source, so
     * inSampleSize works out to 1.
     */
    public static Bitmap getScaledCapturedImage(int quality){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

        Point point = getStandardRez(quality, options.outWidth, options.outHeight);
        int reqWidth = point.x;
        int reqHeight = point.y;

        // Takes the ceiling of the larger ratio so the decoded image fits both requested sides.
        // For example, a 3000 wide by 4000 high photo at quality 1 gets a request of 1200 by 1600,
        // so max(ceil(2.5), ceil(2.5)) = 3. The decoder uses powers of two, so a 3 decodes like
        // a 2.
        options.inSampleSize = (int)Math.max(Math.ceil((float) options.outWidth / (float) reqWidth),
                Math.ceil((float) options.outHeight / (float) reqHeight));
        // The bounds pass left bitmap null. Clearing the flag lets this second call decode the
        // actual pixels.
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

        return bitmap;
    }

    /**
     * Overwrites the file at mCurrentPhotoPath, encoding JPEG only for version 0 and PNG only for
     * version 1. On success the input is recycled and a fresh full-resolution decode of the
     * rewritten file is returned, so callers must switch to the returned bitmap. On an IOException
     * from opening or closing the stream, the input is returned unrecycled.
     */
    public static Bitmap compress(int desiredQuality, Bitmap bitmap, int compressingVersion){
        try{
            FileOutputStream pOut = new FileOutputStream(mCurrentPhotoPath);
            if (compressingVersion == 0)
                bitmap.compress(Bitmap.CompressFormat.JPEG, desiredQuality, pOut);
            if (compressingVersion == 1)
                bitmap.compress(Bitmap.CompressFormat.PNG, desiredQuality, pOut);
            pOut.close();
            bitmap.recycle();

            return getCapturedImage();
        }
        catch (IOException e){
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Decodes the current photo at full resolution and rewrites it in place in the chosen format.
     */
    public static Bitmap compress(int desiredQuality, int compressingVersion){
        return compress(desiredQuality, getCapturedImage(), compressingVersion);
    }

    /**
     * Defaults to JPEG, that is, version 0.
     */
    public static Bitmap compress(int desiredQuality){
        return compress(desiredQuality, getCapturedImage(),0);
    }




    /**
     * Two-pass decode whose power-of-two sample size comes from calculateInSampleSize.
     */
    @Deprecated
    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(mCurrentPhotoPath, options);
    }

    /**
     * For example, a 4000×3000 bitmap at quality 2 targets 2048×1536. Since it exceeds that
     * target, Modul.resize produces the new bitmap and the original is recycled.
     */
    public static Bitmap resizeToSpecifications(int quality, Bitmap bitmap){
        Point point = getStandardRez(quality, bitmap.getWidth(), bitmap.getHeight());
        int reqWidth = point.x;
        int reqHeight = point.y;
        // Returned as-is only when both sides are at most the target. Otherwise the input is
        // recycled and a new bitmap is returned.
        if (bitmap.getWidth() <= reqWidth && bitmap.getHeight() <= reqHeight) return bitmap;
        else {
            Bitmap returnedBitmap = Modul.resize(reqWidth, reqHeight, bitmap);
            bitmap.recycle();
            return returnedBitmap;
        }
    }

    /**
     * Doubles the sample size while both halved sides, divided by it, stay above the request. The
     * decoded result therefore never drops below the requested size. For example, 4000×3000 with a
     * request of 1600×1200 gives halves of 2000 and 1500. Since 1500 exceeds 1200, the size
     * becomes 2. Then 1000 and 750 fit, so it returns 2, which decodes to 2000×1500.
     */
    @Deprecated
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth){
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight/inSampleSize) > reqHeight || (halfWidth/inSampleSize) > reqWidth){
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }




    /**
     * Writes two lowercase hex characters per byte, high nibble first. Masking after the shift
     * undoes sign extension on negative bytes. For example, 0xAF (−81) shifted right by 4 gives
     * −6, and masking with 0x0F gives 10, which encodes as 'a'. The output array is exactly twice
     * the input length.
     */
    @Deprecated
    public static char[] encodeByesBase16(byte[] bytesToEncode){
        char[] theEncoded = new char[bytesToEncode.length * 2];
        int count = 0;
        for (byte b: bytesToEncode){
            theEncoded[count++] = encodeByte((byte)((b >> 4) & 0x0F));
            theEncoded[count++] = encodeByte((byte)(b & 0x0F));

        }

        return theEncoded;
    }

    /**
     * Values 0 to 9 become digits by offset from '0', and 10 to 15 map to 'a' to 'f'. The final
     * '0' is reached only for values outside 0 to 15, which the masked calls above never pass.
     */
    @Deprecated
    private static char encodeByte(byte b) {
        if (b < 10) {
            return (char) (b + '0');
        }
        switch (b) {
            case 10:
                return 'a';
            case 11:
                return 'b';
            case 12:
                return 'c';
            case 13:
                return 'd';
            case 14:
                return 'e';
            case 15:
                return 'f';
        }
        return '0';
    }
}
