package flipboard.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import flipboard.model.Ad;

/**
 * Video helpers.
 */
public class VideoUtil {
    /** Plays the video in the device's video player. */
    public static void playVideo(Context context, Ad.VideoInfo videoInfo) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(videoInfo.url), "video/*"));
    }
}
