/*
 * Builds an alert dialog whose message is the whole text of a raw change-log resource, read again
 * on each call, with one button that dismisses it.
 */
package com.solnofen.Gold.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solnofen.Gold.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the change log kept in res/raw/changelog.
 */
public class GdChangeLog {
    private Context _ctx;

    public GdChangeLog(Context ctx) {
        _ctx = ctx;
    }

    /**
     * A dialog with the whole change log, closed by its OK button.
     */
    public AlertDialog getFullLogDialog() {
        // Title and button text come from string resources; the dialog is created but not shown,
        // so the caller must show it.
        AlertDialog.Builder builder = new AlertDialog.Builder(_ctx);
        builder.setTitle(_ctx.getResources().getString(R.string.changelog_full_title))
                .setMessage(readLog())
                .setPositiveButton(_ctx.getResources().getString(R.string.changelog_ok_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        return builder.create();
    }

    /**
     * Copies the resource into memory through a 1 KB buffer and decodes it with the platform's
     * default charset; on an IOException the stack trace is printed and whatever was read so far
     * is returned.
     */
    private String readLog() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = _ctx.getResources().openRawResource(R.raw.changelog);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toString();
    }
}
