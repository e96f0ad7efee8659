/*
 * Saves a feed item's image as a PNG in the activity's external pictures folder and reports the
 * result with a toast. One listener writes the bitmap and shows the error toast. The download task
 * calls it when the image arrives, and saveImage calls its failure path itself when the item has
 * no image.
 */
package flipboard.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLToast;
import flipboard.gui.FutureTask;
import flipboard.io.Download;
import flipboard.io.DownloadManager;
import flipboard.model.FeedItem;
import flipboard.service.Section;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves an item's image to the app's pictures folder (ITEM_ID.png).
 */
public class ImageSave {
    public static void saveImage(final FlipboardActivity activity, final FeedItem item, Section section) {
        FutureTask.Listener<Download, Bitmap> save = new FutureTask.Listener<Download, Bitmap>() {
            @Override
            public void onSuccess(FutureTask<Download, Bitmap> task, Bitmap bitmap) {
                // The file is named by the item id, so saving the same item again writes over the
                // earlier file.
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), item.id + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    FLToast.makeText(activity, activity.getString(R.string.save_image_done), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // A write error ends in the same error toast as a failed download.
                    onFailure(task, null);
                }
            }

            @Override
            public void onFailure(FutureTask<Download, Bitmap> task, Bitmap bitmap) {
                FLToast.showError(activity, activity.getString(R.string.save_image_failed));
            }
        };
        if (item.getImage() == null) {
            // With no image to fetch, the error toast shows at once and no task is passed.
            save.onFailure(null, null);
        } else {
            DownloadManager.instance.download(item.getImage().getImage(), false, false).addListener(save);
        }
    }
}
