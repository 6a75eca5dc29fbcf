package com.fentavo.find.function.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fentavo.find.management.page.Page;
import com.fentavo.find.management.page.PageManager;
import com.fentavo.find.support.file.FileTools;
import com.fentavo.find.support.network.NetworkListener;
import com.fentavo.find.support.network.NetworkManager;
import com.fentavo.find.support.network.NetworkRequest;
import com.fentavo.find.support.network.request.DownloadFileRequest;

import java.io.File;
import java.util.HashMap;

/**
 * Offers a new version found by VersionCheckRequest and downloads it from its url. A forced update
 * (enforceUpdate) can't be declined; a declined optional one (needUpdate) sends StartPage its
 * noUpdate param, so the start sequence goes on.
 */
public class UpdateManager implements NetworkListener {

	private Activity mActivity = null;
	private String mApkPath = null;

	public UpdateManager(Activity activity) {
		mActivity = activity;
	}

	/**
	 * @param params name (package name), url (download url), and enforceUpdate or needUpdate
	 */
	public void showNoticeDialog(final HashMap<String, String> params) {
		final boolean enforce = "true".equals(params.get("enforceUpdate"));
		// StartPage names the package, VersionInfoPage the package file
		String name = params.get("name");
		mApkPath = FileTools.PHONE_DIR + (name.endsWith(".apk") ? name : name + ".apk");
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("发现新版本");
		builder.setMessage(enforce ? "需要更新到新版本才能继续使用" : "是否更新到新版本？");
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DownloadFileRequest request = new DownloadFileRequest(UpdateManager.this);
				request.setUrl(params.get("url"));
				request.setDownloadFilePath(mApkPath);
				NetworkManager.getInstance().sendNetworkRequest(request);
			}
		});
		if (!enforce) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Page page = PageManager.getInstance().getPage("StartPage");
					if (page != null) {
						HashMap<String, Object> pageParams = new HashMap<String, Object>();
						pageParams.put("noUpdate", "noUpdate");
						page.onReceivePageParams(pageParams);
					}
				}
			});
		}
		builder.show();
	}

	@Override
	public void onNetworkCallback(NetworkRequest request) {
		// The downloaded package is handed to the system installer.
		if (((DownloadFileRequest) request).isSuccess()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(mApkPath)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
		} else {
			Toast.makeText(mActivity, "网络不太给力呀，等会儿再试试吧~", Toast.LENGTH_SHORT).show();
		}
	}
}
