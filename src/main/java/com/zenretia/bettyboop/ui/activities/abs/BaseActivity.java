/*
 * Gives every screen a progress dialog, a share sheet that can first put the image on a white
 * background, and the handling of a picked gallery photo, which is passed on to
 * Navigator.openImageEdit.
 */
package com.zenretia.bettyboop.ui.activities.abs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.imagetask.BackgroundFillTask;
import com.zenretia.bettyboop.imagetask.base.TaskCallback;
import com.zenretia.bettyboop.imagetask.base.error.TaskError;
import com.zenretia.bettyboop.model.ImageFile;
import com.zenretia.bettyboop.ui.adapters.AppListAdapter;
import com.zenretia.bettyboop.utils.Navigator;

import java.io.File;

/**
 * The screens' common part: the progress dialog, the share sheet and the gallery's answer to
 * Navigator.openPhotobomb.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Created in onCreate, so it is null until a subclass has called super.onCreate.
     */
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
    }

    /**
     * Skips null or already hidden dialogs, so it can be called whatever the dialog's state.
     */
    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Lists the apps that take an image; the tapped one is sent the image, on a white
     * background when withBackground is set.
     */
    public void shareImage(String path, boolean withBackground) {
        if (!withBackground) {
            showShareSheet(path);
            return;
        }
        // The sheet opens only from onSuccess, with the path of the filled file rather than the
        // original.
        new BackgroundFillTask(path, "white", new TaskCallback<ImageFile>() {
            @Override
            public void onSuccess(@NonNull ImageFile result) {
                showShareSheet(result.getFile().getAbsolutePath());
            }

            @Override
            public void onError(TaskError taskError) {
            }
        }).start();
    }

    private void showShareSheet(final String path) {
        final RecyclerView appList = new RecyclerView(this);
        appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_title)
                .setView(appList)
                .create();
        // The adapter is set after the dialog is built so its click handler can dismiss it; the
        // tapped view's tag carries the package name to target.
        appList.setAdapter(new AppListAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with a fixed package goes straight to that app instead of a chooser,
                // with the file passed as a file Uri.
                final Intent intent = new Intent(Intent.ACTION_SEND)
                        .setType("image/png")
                        .setPackage((String) view.getTag())
                        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(intent);
                // Dismissed after the app starts, so the sheet is gone when the user comes back.
                dismissDialog(dialog);
            }
        }));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful photo pick that returned a Uri continues; cancelled picks and other
        // request codes stop here.
        if (requestCode == Navigator.REQUEST_PICK_PHOTO && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Navigator.openImageEdit(this, data.getData());
        }
    }
}
