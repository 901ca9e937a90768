package com.solvero.lpaiche.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.util.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DownloadCompleteReceiverTest extends AppTestCase {

	private static long download(DownloadManager downloads, String url) {
		long id = downloads.enqueue(new DownloadManager.Request(Uri.parse(url)));
		shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		return id;
	}

	private static void complete(Application app, long id) {
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();
	}

	@Test
	public void installerStartsOnlyForTheStoredDownload() {
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long other = download(downloads, "http://www.cartrade.example/other.apk");
		long update = download(downloads, server.state.software.url);
		PrefsStore.getInstance().setDownloadId(update);
		complete(app, other);
		assertNull(nextStarted());

		PrefsStore.getInstance().setDownloadId(update);
		complete(app, update);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(update, Long.parseLong(install.getData().getLastPathSegment()));
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}
}
