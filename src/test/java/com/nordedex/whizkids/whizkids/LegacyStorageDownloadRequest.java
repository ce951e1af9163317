package com.nordedex.whizkids.whizkids;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * The device's download request for an app on legacy external storage, as this app (target SDK 22) is: a download
 * may go to any folder of external storage. Robolectric's own request takes only the standard folders.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageDownloadRequest extends ShadowDownloadManager.ShadowRequest {

    @RealObject
    private DownloadManager.Request request;

    @Override
    @Implementation
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // dirType is used as a plain folder under the external storage root. For example,
        // "edu_net" and "a.txt" give <root>/edu_net/a.txt.
        File folder = new File(Environment.getExternalStorageDirectory(), dirType);
        // The folder is created first so the destination exists. A false result for an existing
        // folder is ignored.
        folder.mkdirs();
        // Sets the URI on the real request so the shadow records the chosen destination.
        return request.setDestinationUri(Uri.fromFile(new File(folder, subPath)));
    }
}
