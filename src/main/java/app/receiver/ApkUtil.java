package app.receiver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;

public class ApkUtil {
    /**
     * Starts the package installer on the file. The file is handed over as a file: URI, so the VM
     * policy that forbids exposing one is lifted first.
     */
    public static void install(Activity activity, File apkFile) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
