/*
 * Lets the user change a dealer's avatar, area, address and postcode and send them through
 * DealerRepositoryImpl.updateDealerInfo. The model passed by start seeds the views. The avatar
 * goes through a chain of results in onActivityResult: request 1 (camera) or 2 (picker) leads to 3
 * (crop), whose bitmap saveCroppedAvatar writes to photoFile and records as avatarPath; request 4
 * returns the chosen area. The confirm button sends a new model built only from avatarPath, the
 * two text fields and areaIds. It also covers the screen with progressLayout and keeps the request
 * handle so the back key can cancel the request.
 */
package com.solvero.lpaiche.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.util.StorageDirs;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.model.net.DealerInfoModel;
import com.solvero.net.impl.DealerRepositoryImpl;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_base_info_edit)
public class BaseInfoEditActivity extends BaseActivity {
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.iv_base_info_confirm)
	private ImageView confirmButton;
	@ViewInject(R.id.iv_account_icon)
	private ImageView avatarView;
	@ViewInject(R.id.tv_account_city)
	private TextView cityView;
	@ViewInject(R.id.et_account_address)
	private EditText addressEdit;
	@ViewInject(R.id.et_account_postcode)
	private EditText postcodeEdit;
	@ViewInject(R.id.rl_progress_dialog)
	private RelativeLayout progressLayout;

	/**
	 * Model read from the launching intent; it may be null, in which case the fields keep their
	 * layout defaults.
	 */
	private DealerInfoModel dealerInfo;
	/**
	 * Target file for the next avatar; a new timestamped file under the photo directory is chosen
	 * each time an item in the avatar dialog is picked.
	 */
	private File photoFile;
	/**
	 * Path of the last cropped avatar written to disk; it is null until one is saved and is sent
	 * as-is on confirm.
	 */
	private String avatarPath;
	/**
	 * Handle of the update in flight, read by onKeyDown; it is cleared on error.
	 */
	private Callback.Cancelable requestHandle;
	/**
	 * Area ids sent on confirm; this keeps "-1" until the area chooser returns, even though
	 * cityView starts with the model's area.
	 */
	private String areaIds = "-1";

	public static void start(Context context, DealerInfoModel dealerInfo) {
		Intent intent = new Intent(context, BaseInfoEditActivity.class);
		// Read back in onCreate with getSerializableExtra under the same "model" key.
		intent.putExtra("model", dealerInfo);
		context.startActivity(intent);
	}

	private void saveCroppedAvatar(Intent data) {
		ByteArrayOutputStream outputStream = null;
		BufferedOutputStream fOut = null;
		// Because cropImage sets "return-data", the crop screen hands back the bitmap in the
		// "data" extra; with no extras nothing changes.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
			// A null bitmap shows the default icon, writes no file and leaves avatarPath as it
			// was.
			if (bitmap == null) {
				avatarView.setImageResource(R.mipmap.base_info_user_icon);
			} else {
				avatarView.setImageBitmap(bitmap);
			}
			try {
				outputStream = new ByteArrayOutputStream();

				if (bitmap != null) {
					// A quality-100 JPEG is built in memory first and then written to photoFile in
					// one go; avatarPath is set only after the write, so a failure keeps the
					// earlier path.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							outputStream);
					fOut = new BufferedOutputStream(new FileOutputStream(
							photoFile));
					fOut.write(outputStream.toByteArray());
					avatarPath = photoFile.getAbsolutePath();

				}
			} catch (Exception e) {
				e.getStackTrace();
			} finally {
				// Both streams are closed whether or not the write worked; close errors are only
				// printed.
				try {
					if (outputStream != null)
						outputStream.close();
					if (fOut != null)
						fOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void cropImage(final Uri uri) {
		// Asks a crop activity for a square (aspect 1:1) result scaled to 300 by 300 and returned
		// as data rather than as a file; the answer comes back as request 3.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", 300);
		cropIntent.putExtra("outputY", 300);
		cropIntent.putExtra("return-data", true);
		cropIntent.putExtra("noFaceDetection", true);
		startActivityForResult(cropIntent, 3);
	}

	@Override
	protected void initData() {
		// Same loading and failure icon as the view screen.
		ImageOptions imageOptions = new ImageOptions.Builder().setCrop(true)
				.setLoadingDrawableId(R.mipmap.user_icon)
				.setFailureDrawableId(R.mipmap.user_icon)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
				.build();

		// With no model, the views keep their layout defaults and nothing is bound.
		if (dealerInfo != null) {
			x.image().bind(avatarView, dealerInfo.getAvatar(), imageOptions);
			cityView.setText(dealerInfo.getArea());
			addressEdit.setText(dealerInfo.getAddress());
			postcodeEdit.setText(dealerInfo.getPostcode());
			
		}
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen area comes back as request 4 with "area" text and "ids" extras.
				startActivityForResult(new Intent(BaseInfoEditActivity.this,
						AreaChoseListActivity.class), 4);
			}
		});

		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaseInfoEditActivity.this,
						ResourceHelper.getDialogTheme());
				builder.setItems(new String[] { "拍照", "从相册选择" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Made before the branch, so both the camera path and the picker
								// path have a file for the cropped result; the camera also writes
								// its full photo here.
								photoFile = new File(StorageDirs.getPhotoDir(),
										System.currentTimeMillis() + ".jpg");
								// Item 0 starts the camera (request 1) writing to photoFile; item
								// 1 opens an image picker (request 2) that returns a content URI.
								if (which == 0) {
									Intent cameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(photoFile));
									startActivityForResult(cameraIntent, 1);
								} else if (which == 1) {
									Intent pickIntent = new Intent(
											Intent.ACTION_GET_CONTENT);
									pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
									pickIntent.setType("image/*");
									pickIntent.putExtra("return-data", true);
									startActivityForResult(pickIntent, 2);
								}

							}
						});
				builder.show();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DeviceInfo.isNetworkConnected()) {
					// The overlay blocks touches while the request runs.
					progressLayout.setVisibility(View.VISIBLE);
					// A fresh model with only the editable fields; other dealer fields from
					// dealerInfo are not sent.
					DealerInfoModel model = new DealerInfoModel();
					model.setAvatar(avatarPath);
					model.setPostcode(postcodeEdit.getText().toString());
					model.setAddress(addressEdit.getText().toString());
					model.setArea(areaIds);
					requestHandle = DealerRepositoryImpl.getInstance().updateDealerInfo(model, new SingleLoginHandler<Void>(BaseInfoEditActivity.this) {
						@Override
						public void onSuccess(Void data) {
							// On success the screen closes, and a BaseInfoActivity beneath it
							// reloads in its onResume.
							ToastUtil.showShort("用户信息修改成功");
							progressLayout.setVisibility(View.GONE);
							BaseInfoEditActivity.this.finish();
						}

						@Override
						public void showError(ErrorCode errorCode) {
							super.showError(errorCode);
							// A finished request leaves the back key free.
							requestHandle = null;
							progressLayout.setVisibility(View.GONE);
						}
					});
				} else {
					ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
				}
			}
		});

		progressLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so nothing under the visible progress
				// overlay can be pressed.
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera shot opens no crop screen, as photoFile was not written.
		switch (requestCode) {
			case 1:
				/*
				 * 用户点击了从照相机获取
				 */
				if (resultCode == RESULT_OK)
					cropImage(Uri.fromFile(photoFile));
				break;
			case 2:
            /*
             * 用户从图库中选择图片
             */
				if (data != null) {
					cropImage(data.getData());
				}

				break;
			case 3:
				// Any returned intent goes to saveCroppedAvatar, which does nothing when the
				// intent carries no extras.
				if (data != null) {
					saveCroppedAvatar(data);
				}
				break;
			case 4:
				if (data != null) {
					// Both extras come from AreaChoseListActivity; a missing "ids" sets areaIds to
					// null.
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						cityView.setText(bundle.getString("area"));
						areaIds = bundle.getString("ids");
						Logger.uiLogger
								.info("ids:" + bundle.getString("ids"));
					}
				}
				break;
			default:
				break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			dealerInfo = (DealerInfoModel) intent.getSerializableExtra("model");
		}
		// dealerInfo must be read before initData, which uses it; listeners are attached after the
		// views are filled.
		initData();
		initListeners();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While an update is pending, the first back press cancels it and stays on the screen;
		// once the request is cancelled or cleared, back behaves normally and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
			if (requestHandle != null && !requestHandle.isCancelled()) {
				requestHandle.cancel();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
