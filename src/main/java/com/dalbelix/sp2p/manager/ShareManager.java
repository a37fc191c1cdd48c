/*
 * Shares a web link through the Umeng social library. getInstance stores a ShareEntity in a static
 * field and returns one lazily created manager; sharePlatform then builds a UMWeb from that entity
 * and starts a ShareAction. getInstance must run first, because the entity it sets is what gets
 * shared.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.entites.ShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

public class ShareManager {

	private static ShareManager shareManager;
	/**
	 * Static and shared by all callers; each getInstance call overwrites it, even with null.
	 */
	private static ShareEntity entity;
	private Activity act;
	private ProgressDialog dialog;

	private ShareManager() {

	}

	public static ShareManager getInstance(ShareEntity intentEntity) {
		if (shareManager == null) {
			shareManager = new ShareManager();
		}
		entity = intentEntity;
		return shareManager;
	}

	/**
	 * 分享到指定的平台
	 * 
	 * @param act
	 *            activity的实例
	 * @param platform
	 *            分享的平台
	 */
	public void sharePlatform(Activity act, SHARE_MEDIA platform) {
		this.act = act;
		// With no entity, a blank ShareEntity is stored and nothing is shared on this call.
		if (entity == null) {
			entity = new ShareEntity();
		} else {
			/* 分享进度对话框 */
			dialog = new ProgressDialog(act);

			UMWeb web = new UMWeb(entity.getUrl());
			web.setTitle(entity.getTitle());
			// The thumbnail is always share_logo; the entity's own image is not used here.
			web.setThumb(new UMImage(act, R.drawable.share_logo));
			web.setDescription(entity.getContent());

			// The dialog created above is shown by the listener in onStart and closed in onResult,
			// onError or onCancel; the listener reads the act and dialog fields set by the latest
			// call.
			new ShareAction(act)
					.withText(entity.getTitle())
					.withMedia(web).setPlatform(platform)
					.setCallback(shareListener).share();
		}
	}

	/* 分享的监听 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			/* 分享完成之后 的操作 */
			Toast.makeText(act, "分享成功了", Toast.LENGTH_LONG).show();
			SocializeUtils.safeCloseDialog(dialog);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			SocializeUtils.safeCloseDialog(dialog);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			SocializeUtils.safeCloseDialog(dialog);
			Toast.makeText(act, "分享取消了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {
			/* 分享开始的操作 */
			SocializeUtils.safeShowDialog(dialog);
		}
	};

}
