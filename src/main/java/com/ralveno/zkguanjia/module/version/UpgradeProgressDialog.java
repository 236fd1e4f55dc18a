/*
 * Downloads an APK from a given URL into the app's cache directory, shows the percent progress in
 * a dialog that cannot be cancelled, and then hands the file to the system package installer.
 * onCreate binds the views and starts the download at once, so every view exists before any
 * callback runs. When the download finishes, the archive's package name and signer set are
 * compared with the installed app. A match leads to installAPK. A mismatch deletes the file and
 * shows the failure state, as a network failure does. In the failure state the progress area is
 * hidden and an OK button that dismisses the dialog appears.
 */
package com.ralveno.zkguanjia.module.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.okhttpfinal.FileDownloadCallback;
import com.ralveno.zkguanjia.http.okhttpfinal.HttpRequest;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import toastcompat.ToastManager;

public class UpgradeProgressDialog extends AlertDialog {
    // The app's own cache: no other app can write there, so the file checked is the file installed.
    private final String savePath = getContext().getCacheDir().getPath();
    /**
     * The time in milliseconds when the dialog is built is prefixed to the name, so dialogs built
     * in different milliseconds write different files.
     */
    private final String saveFileName = savePath + "/" + System.currentTimeMillis() + "_zkgj.apk";
    private String apkUrl;
    private TextView progressTV, titleTV;
    private ProgressBar progressBar;
    private Button okBTN;
    private View line;
    private View mProgressView;

    public UpgradeProgressDialog(Context context, String apkUrl) {
        super(context);
        this.apkUrl = apkUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_progress);
        progressTV = (TextView) findViewById(R.id.update_progress_percent);
        progressBar = (ProgressBar) findViewById(R.id.update_progress_bar);
        // The maximum of 100 matches the percent values that onProgress receives, so progress can
        // be passed straight to the bar.
        progressBar.setMax(100);
        okBTN = (Button) findViewById(R.id.update_progress_btn);
        titleTV = (TextView) findViewById(R.id.update_progress_title);
        okBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        line = findViewById(R.id.update_progress_btn_line);
        mProgressView = findViewById(R.id.update_progress_bar_view);
        // The back key and outside touches do not close the dialog. It closes only through the OK
        // button shown on failure, or after the installer is launched.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The download starts the first time the dialog is shown, because onCreate runs then.
        downloadAPK();
    }

    private void downloadAPK() {
        final File file = new File(saveFileName);
        HttpRequest.download(apkUrl, file, new FileDownloadCallback() {
            @Override
            public void onProgress(int progress, long networkSpeed) {
                // progress is shown as a 0–100 percent value; networkSpeed is not displayed.
                progressTV.setText(progress + "%");
                progressBar.setProgress(progress);
            }

            @Override
            public void onDone() {
                if (isSignedLikeInstalledApp(file)) {
                    installAPK(file);
                } else {
                    // The rejected archive is deleted before the failure state is shown.
                    file.delete();
                    downloadFail();
                }
            }

            @Override
            public void onFailure() {
                downloadFail();
            }
        });
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, carries at
     * least one signature, and its signature set equals the installed app's set. The sets are
     * compared without regard to order, so archive {A,B} against installed {B,A} passes, while
     * {A,B} against {A} fails.
     */
    private boolean isSignedLikeInstalledApp(File file) {
        PackageManager pm = getContext().getPackageManager();
        // Null when the file cannot be parsed as an APK, which is treated as a mismatch.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getContext().getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package cannot be looked up, the archive is treated as not
            // matching.
            return false;
        }
    }

    /**
     * Switches the dialog from progress to failure: it swaps the title, hides the bar, and shows
     * the OK button and its divider.
     */
    private void downloadFail() {
        titleTV.setText("下载失败");
        mProgressView.setVisibility(View.GONE);
        okBTN.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }

    private void installAPK(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Readable, not writable, by the installer, which reads it from this app's cache.
        file.setReadable(true, false);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work even when the dialog's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ToastManager.getInstance().showToast("下载完成");
        getContext().startActivity(intent);
        // The dialog closes right after the installer is launched.
        dismiss();
    }
}
