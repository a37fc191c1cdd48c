/*
 * Builds every app dialog from one layout through build, which wires a confirm button that
 * dismisses and then runs an optional action, and a cancel button that only dismisses. The public
 * methods differ in title, message and whether cancel shows. updateDialog also chains into
 * download, which queues the apk with the system DownloadManager and, through a one-shot receiver,
 * opens the installer when that download finishes.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.utils.T;

import de.greenrobot.event.EventBus;

public class DialogManager {

    public interface OnFiltrationSelectedListener {
        void onSelected(String choice);
    }

    /**
     * Set on both the download request and the install intent, so the package installer handles
     * the file.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /** A message with cancel and confirm; confirm closes the dialog and runs onOk. */
    public static void showDialog(Context context, String msg, View.OnClickListener onOk) {
        build(context, context.getString(R.string.hint), msg, context.getString(R.string.confirm),
                context.getString(R.string.cancel), onOk).show();
    }

    /** Offers the new version at apkPath; a forced update cannot be put off. */
    public static void updateDialog(final Context context, boolean promotionType, final String apkPath) {
        // A null cancel text hides the later button for a forced update, which leaves update-now
        // as the only button.
        Dialog d = build(context, context.getString(R.string.update_title), null, context.getString(R.string.update_now),
                promotionType ? null : context.getString(R.string.update_later), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A path without an http prefix is treated as relative and joined to
                        // ServiceConfig.getRootUrl(); for example "/apk/app.apk" becomes the root
                        // followed by that path.
                        download(context, apkPath.startsWith("http") ? apkPath : ServiceConfig.getRootUrl() + apkPath);
                    }
                });
        // A forced update also ignores back and outside taps, so the dialog closes only through
        // confirm, which starts the download.
        d.setCancelable(!promotionType);
        d.show();
    }

    /** Downloads the apk and hands it to the package installer when done. */
    private static void download(Context context, String url) {
        // The application context backs the service, the receiver and the install activity, since
        // the dialog's activity may be gone by the time the download finishes.
        final Context app = context.getApplicationContext();
        final DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        req.setMimeType(APK_TYPE);
        req.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "sp2p.apk");
        final long id = dm.enqueue(req);
        T.showShort(context, context.getString(R.string.update_downloading));
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // ACTION_DOWNLOAD_COMPLETE fires for every download, so broadcasts for other ids,
                // or with no id (read as -1), are ignored and leave the receiver registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return;
                // Unregistering on the first match makes the receiver one-shot, so repeated
                // updates do not pile up receivers.
                app.unregisterReceiver(this);
                Uri apk = dm.getUriForDownloadedFile(id);
                // A null Uri opens nothing. NEW_TASK is required to start an activity from the
                // application context, and the read grant lets the installer open the content Uri.
                if (apk != null) app.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, APK_TYPE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13, registerReceiver takes an export flag; EXPORTED lets the completion
        // broadcast sent by the download service reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else app.registerReceiver(receiver, filter);
    }

    /** On confirm the user is logged out and listeners are told through BusUser. */
    public static void logoutDialog(Activity act) {
        build(act, act.getString(R.string.hint), act.getString(R.string.logout_confirm), act.getString(R.string.confirm),
                act.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is cleared before BusUser is posted, so subscribers handling the
                        // event read the cleared value.
                        BaseApplication.getInstance().setUserId("");
                        EventBus.getDefault().post(new BusUser());
                    }
                }).show();
    }

    public static void webInfoErrorDialog(Context context, String msg) {
        // Only confirm shows, and it just closes the dialog, because both the cancel text and the
        // action are null.
        build(context, context.getString(R.string.hint), msg, context.getString(R.string.confirm), null, null).show();
    }

    public static void redPacketOrExpMoneyDialog(Context context, String msg) {
        build(context, context.getString(R.string.congratulations), msg, context.getString(R.string.confirm), null, null).show();
    }

    /** layout/dialog_alert: a null message or cancel text hides that view. */
    private static Dialog build(Context context, String title, String msg, String ok, String cancel,
                                final View.OnClickListener onOk) {
        // Each call creates a fresh Dialog and leaves showing it to the caller, as updateDialog
        // does after setting cancelability.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(R.layout.dialog_alert);
        ((TextView) dialog.findViewById(R.id.dialog_title_txt)).setText(title);
        TextView msgTxt = (TextView) dialog.findViewById(R.id.dialog_msg_txt);
        msgTxt.setText(msg);
        msgTxt.setVisibility(msg == null ? View.GONE : View.VISIBLE);
        TextView okBtn = (TextView) dialog.findViewById(R.id.dialog_ok_btn);
        okBtn.setText(ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onOk runs; with a null onOk, confirm is a plain close.
                dialog.dismiss();
                if (onOk != null) onOk.onClick(v);
            }
        });
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.dialog_cancel_btn);
        cancelBtn.setText(cancel);
        cancelBtn.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
