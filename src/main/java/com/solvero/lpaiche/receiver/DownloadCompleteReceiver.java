/*
 * Reacts to a download-finished broadcast by opening the package installer for the downloaded
 * file, but only when the broadcast's download id equals the id saved earlier in PrefsStore.
 */
package com.solvero.lpaiche.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvero.util.PrefsStore;

public class DownloadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// 保存的下载ID
		long downId = PrefsStore.getInstance().getDownloadId();
		// The saved id is reset to -1 before the comparison, so it is cleared on every broadcast
		// received, matching or not.
		PrefsStore.getInstance().setDownloadId(-1);
		if (downId != -1 && downId == id) {
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
			Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downId);
			// getUriForDownloadedFile returns null when the download did not succeed, and in that
			// case nothing is launched.
			if (downloadFileUri != null) {
				installApkIntent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
				// NEW_TASK is needed to start an activity from a receiver context, and the read
				// grant lets the installer open the content URI.
				installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(installApkIntent);
			}
		}
	}

}
