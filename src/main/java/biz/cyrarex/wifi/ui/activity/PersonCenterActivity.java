/*
 * Shows the signed-in user's profile: an editable nickname, a portrait that can be replaced, and
 * links to other screens. A portrait change starts from the dialog opened by tapping the portrait.
 * Results come back through onActivityResult: a camera shot is saved to external storage and sent
 * to CropActivity, a gallery pick goes straight to CropActivity, and the crop result is decoded,
 * rounded and handed with handler to fragment.saveImage. Handler message 1 then stores the
 * portrait, and message 3 stores the nickname. uri and output are shared between readCropImage and
 * loadImageSuccess, and getData reloads the user fields from preferences before they are read.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.ui.fragment.ManagerFragment;
import biz.cyrarex.wifi.ui.fragment.PersonCenterFragment;
import biz.cyrarex.wifi.ui.utils.ImageUtil;
import biz.cyrarex.wifi.ui.view.ImageUpdateDialog;
import biz.cyrarex.wifi.ui.view.LoadHeadImageDialog;
import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class PersonCenterActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	/** 从相册获取 */
	public static final int SELECT_PICTURE = 0x02;
	// 裁剪图片
	public static final int REQ_CODE_PHOTO_CROP = 0x66;
	// Opens TimeTunnelActivity through onClick.
	private RelativeLayout timeTunnelLayout;// 记忆小路
	private RelativeLayout myCollectLayout;// 我的收藏
	// Bound to rl_about_etao; onClick opens ModifyPasswordActivity from it.
	private RelativeLayout relativeLayout;// 修改密码
	private ImageView updateUserNameImage;// 更新按钮
	private EditText userNameText;// 用户名
	private String userNickname;// 用户昵称
	private String userName;// 用户名
	private ImageView updateUserImage;// 头像
	// Kept from onCreate so edit mode can restore the field's look after it was cleared.
	private Drawable background;// 输入框背景
	// Built once in onCreate and shown by clickImage whenever the portrait is tapped.
	ImageUpdateDialog dialog;// 修改头像的Dialog
	// Only constructed here and used as a helper for saveImage and updateUserName; handler is
	// passed along so replies arrive as messages.
	private PersonCenterFragment fragment;// 个人信息
	private LoadHeadImageDialog loadHeadImageDialog;// 加载头像时的Dialog
	// Request code that onActivityResult routes to readPhoto.
	public static final int TAKE_PHOTO = 0x01;// 拍照
	// Rewritten in several places: from preferences by getData, as a timestamp name by readPhoto,
	// and as the crop file's last path segment by loadImageSuccess.
	private String imageName;// 图片的名称
	private Bitmap photo;// 个人头像
	// Rounded portrait made by readCropImage; loadImageSuccess shows and saves it.
	private Bitmap output;// 加载头像
	// Crop result set by readCropImage; loadImageSuccess reads it, so message 1 is only valid
	// after a crop result has arrived.
	private Uri uri;// 图片的Uri
	private ImageView pbLoading;
	// Filled by ViewUtils.inject in onCreate.
	@ViewInject(R.id.update_image_view)
	private View updateImageView;
	private ImageUtil imageUtil = new ImageUtil();
	// Reacts only to the "updateImage" action by reloading preferences and redrawing the portrait;
	// it is the same instance later passed to unregisterReceiver.
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("updateImage".equals(action)) {
				getData();
				setUserImage();
			}
		}
	};
	
	/**
	 * 注册广播接口
	 */
	private void registerBoradcastReceiver() {
		// The filter holds only "updateImage"; registration in onCreate is paired with
		// unregisterReceiver in onDestroy.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("updateImage");
		// 注册广播
		registerReceiver(receiver, myIntentFilter);
	}
	
	/**
	 * 点击头像的事件，显示dialog
	 * 
	 * @param dialog
	 */
	public void clickImage(Dialog dialog) {
		dialog.show();
		Display d = getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// Width is the display width minus 40 px; a 720 px wide display gives a 680 px dialog.
		p.width = d.getWidth()-40;
		dialog.getWindow().setAttributes(p);
	}

	// 更新头像和用户名的Handler
	Handler handler = new Handler() {
		// what 1 means the portrait upload finished and 3 means the nickname update finished; any
		// other value is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadImageSuccess();
				break;
			case 3:
				loadNickSuccess();
				break;
			}
		}
	};

	@Override
	public CharSequence getActivityTitle() {
		return getString(R.string.person);
	}

	/**
	 * 根据Uri转化为Bitmap对象
	 * 
	 * @param mUri
	 * @return
	 */
	public Bitmap getBitmap(Uri mUri) {
		// Returns null when getInputStream could not open the uri or the stream is not a decodable
		// image; errors while closing are swallowed.
		Bitmap map = null;// 初始化一个Bitmap对象
		InputStream mInputStream = null;// 初始化一个InputStream对象
		try {
			mInputStream = getInputStream(mUri);// 通过Uri得到InputStream对象
			map = BitmapFactory.decodeStream(mInputStream);// 将InputStream转化成Bitmap对象
		} finally {
			if (mInputStream != null)// 如果InputStream不空则关闭
				try {
					mInputStream.close();// 关闭InputStream
				} catch (IOException e) {
				}
		}
		return map;// 返回Bitmap
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// Each call rereads all three values, so callers run it before using userName or imageName
		// to pick up changes made elsewhere.
		userNickname = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.NICK_NAME);
		userName = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERNAME);
		imageName = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERHEADIMAGE);
	}

	/**
	 * 根据Uri返回一个InputStream对象
	 * 
	 * @param mUri
	 * @return InputStream对象
	 */
	public InputStream getInputStream(Uri mUri) {
		InputStream mInputStream = null;
		try {
			// file: uris are read straight from their path and every other scheme goes through
			// ContentResolver; a missing file leaves the result null.
			if (mUri.getScheme().equals("file")) {// 如果Uri是File类型的Uri
				mInputStream = new FileInputStream(mUri.getPath());// 通过mUri所在路径来获得InputStream对象
			} else {// 其他类型的Uri调用openInputStream(mUri)方法得到InputStream对象
				mInputStream = getContentResolver().openInputStream(mUri);
			}
		} catch (FileNotFoundException e) {
		}
		return mInputStream;// 返回InputStream对象
	}

	/**
	 * 成功加载图片的方法
	 */
	public void loadImageSuccess() {
		// The saved name is the text after the last slash of the crop uri's path, e.g.
		// "/sdcard/crop/a1.jpg" gives index 12 and "a1.jpg".
		updateUserImage.setImageBitmap(output);
		final String name = uri.getPath();
		int index = name.lastIndexOf("/");
		// Refreshes userName before saving, but also overwrites imageName, which is why the new
		// name is assigned only after this call.
		getData();
		imageName = uri.getPath().substring(index + 1);
		LogUtils.i("uri = "+uri+"   imageName = "+imageName);
    	imageUtil.saveHead(userName, imageName, output);
    	// Persisting the name is what lets setUserImage and the broadcast receiver find this
    	// portrait later.
    	PreferencesUtils.putString(MyApplication.appContext,
				ConstantValue.USERHEADIMAGE, imageName);
	}

	/**
	 * 成功加载昵称的方法
	 */
	public void loadNickSuccess() {
		// Persists the submitted text, puts the field back into its read-only look, and resets the
		// tag to 1 so the next tap enters edit mode again.
		PreferencesUtils.putString(MyApplication.appContext,
				ConstantValue.NICK_NAME, userNameText.getText().toString());// 把昵称保存到SharedPreferences
		userNameText.setEnabled(false);// 不可编辑
		userNameText.setTextColor(Color.WHITE);// 字体颜色设置为白色
		userNameText.setBackgroundDrawable(null);// 隐藏输入框背景
		updateUserNameImage.setImageResource(R.drawable.pencil);// 更新图标设置为铅笔
		updateUserNameImage.setTag(1);// 图标处理更新状态
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so backing out of the camera, gallery or crop
		// changes nothing.
		if (resultCode == RESULT_OK) {// 如果获取数据成功
			switch (requestCode) {
			case SELECT_PICTURE:// 从相册获取
				readLocalImage(data);
				break;
			case REQ_CODE_PHOTO_CROP:// 裁剪图片
				readCropImage(data);
				break;
			case TAKE_PHOTO:// 拍照
				readPhoto(data);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_edit_username:// 昵称
			this.updateUserName();
			break;
		// Goes to updateUserImage, which is the nickname edit/submit toggle.
		case R.id.imv_update_username:// 更改图标
			this.updateUserImage();
			break;
		case R.id.rl_time_road:// 记忆小路
			startActivity(new Intent(PersonCenterActivity.this,
					TimeTunnelActivity.class));
			BaseAnimation.translateBetweenActivity(PersonCenterActivity.this);
			break;
		case R.id.rl_mine_collect:// 我的收藏
			startActivity(new Intent(PersonCenterActivity.this,
					CollectActivity.class));
			BaseAnimation.translateBetweenActivity(PersonCenterActivity.this);
			break;
		case R.id.rl_about_etao:// 修改密码
			startActivity(new Intent(PersonCenterActivity.this,
					ModifyPasswordActivity.class));
			// Only this target finishes the current screen; the other two keep it on the back
			// stack.
			finish();
			BaseAnimation.translateBetweenActivity(PersonCenterActivity.this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(PersonCenterActivity.this);
		setContentView(R.layout.activity_person_center);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 默认隐藏输入法
		getData();// 获取用户昵称
		// loadHeadImageDialog is passed in as it stands at this point in onCreate.
		fragment = new PersonCenterFragment(loadHeadImageDialog, this);// 初始化头像
		userNameText = (EditText) findViewById(R.id.et_edit_username);// 初始化用户名
		userNameText.setText(userNickname);// 设置用户名
		userNameText.setTextColor(Color.WHITE);// 字体颜色
		userNameText.clearFocus();// 不自动获取焦点
		// Saved before being cleared so updateUserImage can show the input box again.
		background = userNameText.getBackground();// 保存输入框背景
		userNameText.setBackgroundDrawable(null);// 隐藏输入框背景
		userNameText.setEnabled(false);// 不可编辑
		userNameText.setOnClickListener(this);// 点击事件
		updateUserNameImage = (ImageView) findViewById(R.id.imv_update_username);// 初始化修改昵称按钮
		// Tag 1 means read-only and 0 means editing; updateUserImage and loadNickSuccess switch
		// between them.
		updateUserNameImage.setTag(1);// 点击完后的tag处理
		updateUserNameImage.requestFocus();// 初始化获取焦点
		updateUserNameImage.setOnClickListener(this);
		updateUserImage = (ImageView) findViewById(R.id.civ_user_portrait);// 头像
		// Must run after updateUserImage has been looked up, since it draws into that view.
		setUserImage();
		registerBoradcastReceiver();// 注册广播接受者
		dialog = new ImageUpdateDialog(this, R.style.dialog);// 初始化修改头像的Dialog
		dialog.setCanceledOnTouchOutside(true);// 点击其他区域消失Dialog
		updateUserImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickImage(dialog);
			}
		});
		timeTunnelLayout = (RelativeLayout) findViewById(R.id.rl_time_road);// 记忆小路
		timeTunnelLayout.setOnClickListener(this);
		myCollectLayout = (RelativeLayout) findViewById(R.id.rl_mine_collect);// 我的收藏
		myCollectLayout.setOnClickListener(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_about_etao);// 修改密码
		relativeLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);// 取消广播
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK with an intent naming ManagerFragment; every other key keeps the
		// default handling.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK, new Intent(PersonCenterActivity.this,
					ManagerFragment.class));// 返回数据到ManagerFragment
			finish();
			BaseAnimation.translateFinishActivity(this);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation also returns RESULT_OK, but without an intent.
			setResult(RESULT_OK);
			finish();
			BaseAnimation.translateFinishActivity(PersonCenterActivity.this);
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 读取上传的Uri
	 */
	public void readCropImage(Intent data) {
		if (data != null) {
			// CropActivity's result arrives in the "crop_image_uri" extra.
			uri = data.getParcelableExtra("crop_image_uri");
			photo = getBitmap(uri);
			// Radius 15 matches setUserImage, so a fresh portrait looks the same as a reloaded
			// one.
			output = RoundCornerImageView.toRoundCorner(photo, 15);
			// Without a network connection only a toast is shown and nothing is saved, so the
			// displayed portrait stays unchanged.
			if (NetUtils.checkNetWork(PersonCenterActivity.this)) {// 如果有网络
				fragment.saveImage(uri.getPath(), output, handler);
			} else {
				PromptManager.showToast(PersonCenterActivity.this,
						"您未连接网络，请检查网络连接");
			}
		}
	}

	/**
	 * 读取本地uri
	 */
	public void readLocalImage(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			Log.e("uri", data.getData() + "");
			if (uri != null) {
				// Gallery images are cropped in place, so no output path is given.
				startPhotoCrop(uri, null, REQ_CODE_PHOTO_CROP);
			}
		}
	}

	/**
	 * 从相机获得图片Uri并跳转到裁剪图片的方法
	 * 
	 * @param data
	 */
	public void readPhoto(Intent data) {
		String sdStatus = Environment.getExternalStorageState();
		// Without mounted external storage the shot is dropped, because it must be written to a
		// file before cropping.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {// 检测sd是否可用
			Log.i("TestFile", "SD card is not avaiable/writeable right now.");
			return;
		}
		if (data != null) {
			// The pattern uses hh, a 12-hour clock with no AM/PM marker, so shots taken twelve
			// hours apart at the same minute and second get the same name.
			imageName = DateFormat
					.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
					+ ".jpg";// 使用当前时间实例化一个名称
			// Reads the bitmap from the result's "data" extra.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");// 通过Intent返回的Extras得到图片的Bitmap对象
			FileOutputStream b = null;
			boolean written = false;
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Appmarket/";
			File file = new File(path);
			file.mkdirs();// 创建文件夹
			String fileName = path + imageName;
			try {
				b = new FileOutputStream(fileName);
				// Quality 100; written stays false if compress fails, the file cannot be opened,
				// or flush or close throws.
				written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
			} catch (FileNotFoundException e) {
				e.printStackTrace();// 打印错误日志
			} finally {
				try {
					if (b != null) {
						b.flush();// 刷新缓冲区
						b.close();// 关闭流
					}
				} catch (IOException e) {
					written = false;
					e.printStackTrace();// 打印错误日志
				}
			}
			if (!written) {
				return;
			}
			// Wraps the saved file in a file: uri for CropActivity.
			String imgUrl = "file://" + fileName;// 图片的本地路径转换成字符串
			startPhotoCrop(Uri.parse(imgUrl), path + imageName,
					REQ_CODE_PHOTO_CROP);// 跳转到裁剪图片
		}
	}

	/**
	 * 每次切换到该页面设置头像 先从SD中读取，失败后使用默认头像
	 */
	public void setUserImage() {
		getData();
		// A null or empty stored name means no portrait was ever saved, so the default is drawn
		// without touching storage.
		if(imageName == null ||imageName.isEmpty()){
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.default_portrait);// 初始化位图对象
			updateUserImage.setImageBitmap(bm);// 设置图标
			return;
		}
		// Looked up under the current userName, the same key that loadImageSuccess saves with.
		Bitmap bitmap = imageUtil.readHead(userName, imageName);
		if(bitmap == null){
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.default_portrait);// 初始化位图对象
			updateUserImage.setImageBitmap(bm);// 设置图标
		} else {
			// 变成圆角
			bitmap = RoundCornerImageView.toRoundCorner(bitmap, 15);
			updateUserImage.setImageBitmap(bitmap);
		}
    }

	/**
	 * 开始裁剪图片的方法
	 * 
	 * @param uri
	 * @param outputPath
	 * @param requestCode
	 */
	public void startPhotoCrop(Uri uri, String outputPath, int requestCode) {
		Intent intent = new Intent(PersonCenterActivity.this,
				CropActivity.class);
		// Only the source uri is sent; requestCode decides which onActivityResult branch handles
		// the result.
		intent.putExtra("image_uri", uri);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 确认更新昵称
	 */
	public void updateNickNameSubmit() {
		// Checks run in order: network first, then length, which must be 1 to 5 characters;
		// "abcdef" (6) is rejected and an empty field too.
		if (!NetUtils.checkNetWork(PersonCenterActivity.this)) {// 检测网络
			Toast.makeText(PersonCenterActivity.this, "您未连接网络，请检查网络连接！",
					Toast.LENGTH_LONG).show();
		} else {
			int length = userNameText.getText().length();
			if (length > 5) {
				Toast.makeText(PersonCenterActivity.this, "昵称不能超过五个字请重新输入！",
						Toast.LENGTH_LONG).show();// 弹出吐司
			} else {
				if (length <= 0) {
					Toast.makeText(PersonCenterActivity.this, "昵称不能为空！",
							Toast.LENGTH_LONG).show();
				} else {
					// Success comes back as handler message 3, which runs loadNickSuccess.
					fragment.updateUserName(userNameText.getText().toString(),
							handler);
				}
			}
		}
	}

	/**
	 * 切换昵称编辑状态，或提交修改后的昵称
	 */
	public void updateUserImage() {
		// The tag holds a boxed Integer, so equals(1) compares values; the first tap opens editing
		// and the second submits.
		if (updateUserNameImage.getTag().equals(1)) {// 先点击更改图标
			userNameText.setBackgroundDrawable(background);// 显示输入框背景
			userNameText.setTextColor(Color.WHITE);// 白色
			updateUserNameImage.setImageResource(R.drawable.correct);// 更改图标设置为对号
			userNameText.setInputType(InputType.TYPE_CLASS_TEXT);// 文本框设置为文本类型
			userNameText.setFocusable(true);// 可以获取焦点
			userNameText.setEnabled(true);// 可以编辑
			updateUserNameImage.setTag(0);// 重命名TAG
			// Places the cursor after the existing text so typing appends to it.
			userNameText.setSelection(userNameText.getText().length());// 光标移动到最后一位
		} else {// 点击确认更改
			updateNickNameSubmit();// 提交更改的昵称
		}
	}

	/**
	 * 输入昵称
	 */
	public void updateUserName() {
		// Runs when the nickname field is clicked, which Android only reports once updateUserImage
		// has enabled it.
		userNameText.setFocusable(true);// 可获得焦点
		userNameText.requestFocus();// 可以获得焦点
		userNameText.setEnabled(true);// 使可编辑状态
		InputMethodManager manager = (InputMethodManager) userNameText
				.getContext().getSystemService(
						android.content.Context.INPUT_METHOD_SERVICE);// 获得输入法管理器
		manager.showSoftInput(userNameText, 0);// 打开输入法对话框
	}
}
