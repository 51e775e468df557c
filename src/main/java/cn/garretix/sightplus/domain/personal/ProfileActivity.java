/*
 * Shows the signed-in user's profile (username, nickname, gender, birthday, signature, id and a
 * round avatar) and lets the user change it. initView binds the rows and fills them from the
 * application's user object and ProfileUtil, and onResume fills them again. Row taps go to
 * MHandler, whose onClick hands a join point to AspectManager, while onClickBody opens a dialog,
 * the birthday picker or an editor activity for the tapped row. Gender, birthday and avatar
 * changes go to three presenters with the user's token, and the listener callbacks then refetch
 * the profile. Picked, cropped and camera images return through onActivityResult under request
 * codes 1, 2 and 3023, and the editors return under codes 4 and 5.
 */
package cn.garretix.sightplus.domain.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.ProFileResponse;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.birthdayview.TimeSelector;

import com.google.gson.Gson;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.FriendCallbacks;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import unnamed.ProfileCallbacks;
import unnamed.ProfileClickTask;
import unnamed.ProfileEditPresenter;
import unnamed.ProfilePresenter;
import unnamed.ProfileRequester;
import unnamed.ProfileUpdateCallbacks;

/**
 * 个人信息
 */

public class ProfileActivity extends SwipeBackActivity implements ProfileCallbacks.ProfileListener, FriendCallbacks.FriendListener, ProfileUpdateCallbacks.ProfileUpdateListener {
    private RelativeLayout nicknameLayout;
    private TextView nicknameText, nicknameEdit, genderEdit;

    private TextView signatureEdit;

    private TextView useridEdit;

    /**
     * Crop output file on external storage. It is deleted after the avatar upload either succeeds
     * or fails.
     */
    private File avatarFile;
    private ImageView avatarImage;

    /**
     * Bitmap read from the "data" extra of the crop or camera result before it is Base64-encoded
     * for upload.
     */
    private Bitmap avatar;

    /**
     * Set by the gender dialog just before the request is sent, so that onFriendRemoved can label
     * the result. It defaults to male.
     */
    private boolean isMale = true;
    /**
     * Links an avatar upload to the profile refetch that follows it. onProfileUpdated sets it, and
     * onProfileUpdated2 redraws the avatar only while it is true, then clears it.
     */
    private boolean uploadingAvatar;

    /**
     * One listener instance is shared by the avatar, nickname, gender, signature and birthday
     * rows. It dispatches on the view id.
     */
    private MHandler clickListener = new MHandler();
    /**
     * Each presenter is given this activity as its listener, so its results arrive through the
     * callback methods below.
     */
    private ProfileEditPresenter genderPresenter = new ProfileEditPresenter(this);
    private ProfilePresenter birthdayPresenter = new ProfilePresenter(this);
    private ProfileRequester profilePresenter = new ProfileRequester(this);

    /**
     * File Uri of avatarFile, passed to the crop activity as MediaStore.EXTRA_OUTPUT.
     */
    private Uri cropUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colour and light mode are set before the layout is inflated.
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_profile);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(R.string.my_profile));

        View avatarLayout = findViewById(R.id.profile_avatar);
        nicknameLayout = (RelativeLayout) findViewById(R.id.profile_nickname);
        avatarImage = (ImageView) findViewById(R.id.profile_avatar_image);

        TextView usernameText = (TextView) findViewById(R.id.profile_username_text);

        nicknameText = (TextView) findViewById(R.id.profile_nickname_text);
        nicknameEdit = (TextView) findViewById(R.id.profile_nickname_edit);

        SightPlusApplication app = (SightPlusApplication) getApplication();

        //用户名称
        SightPlusApplication.UserInfo user = app.user();
        usernameText.setText(user.getUsername());

        // The nickname title is replaced only when the user object has a non-empty nickname;
        // otherwise the layout's own text stays.
        if (user.getNickname() != null && user.getNickname().length() > 0)
            nicknameText.setText(user.getNickname());


        avatarLayout.setOnClickListener(clickListener);
        nicknameLayout.setOnClickListener(clickListener);
        RelativeLayout genderLayout = (RelativeLayout) findViewById(R.id.profile_gender);
        genderLayout.setOnClickListener(clickListener);
        genderEdit = (TextView) findViewById(R.id.profile_gender_edit);

        RelativeLayout signatureLayout = (RelativeLayout) findViewById(R.id.profile_signature);
        signatureLayout.setOnClickListener(clickListener);
        signatureEdit = (TextView) findViewById(R.id.profile_signature_edit);

        useridEdit = (TextView) findViewById(R.id.profile_userid_edit);

        RelativeLayout birthdayLayout = (RelativeLayout) findViewById(R.id.profile_birthday);
        birthdayEdit = (TextView) findViewById(R.id.profile_birthday_edit);
        birthdayLayout.setOnClickListener(clickListener);


        ArLog.d("ProfileActivity", "old head image -> " + user.getAvatar());
        // Draws the avatar URL the user object holds now. onProfileUpdated2 calls this again after
        // an upload.
        loadAvatar(user);

        // The picker is built once, and then the labels are filled from the stored profile values.
        initBirthdayPicker();
        updateProfileInfo();
    }

    private TextView birthdayEdit;
    private TimeSelector birthdayPicker;
    /**
     * Last picked birthday as "yyyy-MM-dd". onProfileLoaded shows it once the server accepts it.
     */
    public String birthDate;

    /**
     * Builds the picker only if none exists yet. Its range runs from 1950-01-01 00:00 to the
     * current time, and it is limited to year, month and day. On a pick with no network it only
     * toasts. With a network, "1990-05-12 00:00" is trimmed to "1990-05-12", parsed to
     * local-midnight milliseconds and divided by 1000, so the server receives whole seconds as a
     * string along with the token.
     */
    private void initBirthdayPicker() {
        if (birthdayPicker == null) {
            String nowTime = new SimpleDateFormat("yyyy-MM-dd hh:mm").format(new Date());
            birthdayPicker = new TimeSelector(ProfileActivity.this, new TimeSelector.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(String time) {
                    if (!NetWorkUtils.isNetWorkConn(ProfileActivity.this)) {
                        baseHelper().showToast(getString(R.string.found_net_wrong));
                    } else {
                        birthDate = trimTime(time);
                        SightPlusApplication app = (SightPlusApplication) getApplication();
                        SightPlusApplication.UserInfo user = app.user();
                        long birthTime = parseDateToMillis(birthDate) / 1000;
                        birthdayPresenter.updateProfile(user.getToken(), birthTime + "");
                    }
                }
            }, "1950-01-01 00:00", nowTime);
            birthdayPicker.setMode(TimeSelector.MODE.YMD);
        }
    }

    /**
     * Cuts the text at the last space, dropping the time part: "1990-05-12 00:00" becomes
     * "1990-05-12". A null input returns null.
     */
    public String trimTime(String time) {
        return time == null ? null : time.substring(0, time.lastIndexOf(" "));
    }


    /**
     * Takes whole seconds, not milliseconds, and scales them by 1000 before formatting in the
     * default time zone. This is the inverse of the divide-by-1000 in the picker callback.
     */
    public String formatTimestamp(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(time * 1000));
    }

    /**
     * Parses the date in the default time zone. On a ParseException the stack trace is printed and
     * 0 is returned, which is the epoch instant.
     */
    public static long parseDateToMillis(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long millis = 0;
        try {
            millis = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume so that values saved by the nickname and signature editors,
        // or by a refetch, show on return.
        updateProfileInfo();
    }

    /**
     * Reads each stored field by key through ProfileUtil. Empty nickname, signature or birthday
     * values show the not_set text. The id is shown as stored. birthDay must hold seconds as
     * digits for Long.parseLong. Gender "1" shows man and "2" shows woman; any other value leaves
     * the gender label as it was.
     */
    private void updateProfileInfo() {
        SightPlusApplication app = (SightPlusApplication) getApplication();
        SightPlusApplication.UserInfo user = app.user();
        String nickname = ProfileUtil.getUserInfo(app, "nickname");
        String signature = ProfileUtil.getUserInfo(app, "signature");
        String id = ProfileUtil.getUserInfo(app, "id");
        String birthDate = ProfileUtil.getUserInfo(app, "birthDay");
        String gender = ProfileUtil.getUserInfo(app, "gender");

        nicknameEdit.setText(TextUtils.isEmpty(nickname) ? getString(R.string.not_set) : nickname);
        signatureEdit.setText(TextUtils.isEmpty(signature) ? getString(R.string.not_set) : signature);
        useridEdit.setText(id);

        String date = null;
        if (!TextUtils.isEmpty(birthDate))
            date = formatTimestamp(Long.parseLong(birthDate));
        birthdayEdit.setText(TextUtils.isEmpty(date) ? getString(R.string.not_set) : date);

        if ("1".equals(gender)) genderEdit.setText(getString(R.string.man));
        if ("2".equals(gender)) genderEdit.setText(getString(R.string.woman));


    }

    /**
     * Hides loading in every case. With a model it labels the gender from isMale, toasts success,
     * then has genderPresenter refetch the profile for the app.
     */
    @Override
    public void onFriendRemoved(BaseModel model) {
        baseHelper().hideLoading();
        if (model != null) {
            if (isMale)
                genderEdit.setText(getString(R.string.man));
            else
                genderEdit.setText(getString(R.string.woman));
            baseHelper().showToast(getString(R.string.modify_success));
            SightPlusApplication app = (SightPlusApplication) getApplication();
            genderPresenter.fetchProfile(app);

        }
    }

    /**
     * With a model it casts it to CommonResponse and toasts the text Toaster.getMessage returns
     * for its errorMessage.
     */
    @Override
    public void onFriendRemoveFailed(BaseModel model) {
        baseHelper().hideLoading();
        if (model != null) {
            CommonResponse response = (CommonResponse) model;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), response.errorMessage));
        }
    }

    /**
     * Shows the birthDate string set by the picker callback, then refetches the profile through
     * birthdayPresenter.
     */
    @Override
    public void onProfileLoaded(BaseModel model) {
        baseHelper().hideLoading();
        if (model != null) {
            birthdayEdit.setText(birthDate);
            baseHelper().showToast(getString(R.string.modify_success));
            SightPlusApplication app = (SightPlusApplication) getApplication();
            birthdayPresenter.fetchProfile(app);
        }
    }

    /**
     * Same error handling as onFriendRemoveFailed: the model is cast to CommonResponse and its
     * errorMessage is toasted through Toaster.
     */
    @Override
    public void onProfileLoadFailed(BaseModel model) {
        baseHelper().hideLoading();
        if (model != null) {
            CommonResponse response = (CommonResponse) model;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), response.errorMessage));
        }
    }

    /**
     * The flag is set before loadProfile is called, so that the refetch result in
     * onProfileUpdated2 knows to redraw the avatar.
     */
    @Override
    public void onProfileUpdated(BaseModel model) {
        ArLog.d("ProfileActivity", "-----modify head image success-----");
        baseHelper().hideLoading();
        if (model != null) {
            // The crop file has been uploaded, so the local copy is removed.
            if (null != avatarFile && avatarFile.exists())//如果头像文件存在的话 删除
            {
                avatarFile.delete();
            }
            baseHelper().showToast(getString(R.string.msg_profile_avatar_success));
            SightPlusApplication app = (SightPlusApplication) getApplication();
            uploadingAvatar = true;
            profilePresenter.loadProfile(app);
            ArLog.d("ProfileActivity", "------get person profile info again-----");
        }
    }

    @Override
    public void onProfileUpdateFailed(BaseModel model) {
        // Clears the flag so that a later profile refetch does not redraw the avatar.
        uploadingAvatar = false;
        baseHelper().hideLoading();
        if (model != null) {
            if (null != avatarFile && avatarFile.exists())//如果头像文件存在的话 删除
            {
                avatarFile.delete();
            }
            CommonResponse response = (CommonResponse) model;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), response.errorMessage));

        }
    }

    /**
     * Turns the response result into a JSON string with Gson and parses it back as a JSONObject,
     * which is the form ProfileUtil.updateFromJSON takes. If parsing throws JSONException, the
     * stack trace is printed, nothing is stored and the avatar is not redrawn.
     */
    @Override
    public void onProfileUpdated2(BaseModel model) {
        ArLog.d("ProfileActivity", "------get person profile info success-----");
        baseHelper().hideLoading();
        if (model != null) {
            ProFileResponse response = (ProFileResponse) model;
            Gson gson = new Gson();
            String json = gson.toJson(response.result);
            try {
                JSONObject jsonObject = new JSONObject(json);
                SightPlusApplication app = (SightPlusApplication) getApplication();
                ProfileUtil.updateFromJSON(app, jsonObject);
                // loadAvatar reads app.user(), so it runs after updateFromJSON to pick up the new
                // avatar URL.
                if (uploadingAvatar) {
                    SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
                    loadAvatar(userInfo);

                    ArLog.d("ProfileActivity", "new head image -> " + response.result.getAvatar());

                    uploadingAvatar = false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only hides the loading indicator; no message is shown.
     */
    @Override
    public void onProfileUpdateFailed2(BaseModel model) {
        baseHelper().hideLoading();
    }

    // woven join point: MHandler.onClick is routed through AspectManager
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Builds the shared static part once, when the class is initialised, before any click can
        // use it.
        initStaticPart();
    }

    /**
     * Describes MHandler.onClick, taking a View named view and returning void, as a
     * method-execution signature. onClick reuses this static part for every join point it creates.
     */
    private static void initStaticPart() {
        JoinPointFactory factory = new JoinPointFactory("ProfileActivity.java", MHandler.class);
        onClickStaticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "cn.garretix.sightplus.domain.personal.ProfileActivity$MHandler",
                        "android.view.View", "view", "", "void"), 247);
    }

    /**
     * Its constructor is private, so it is created only through the clickListener field of this
     * activity.
     */
    public class MHandler implements View.OnClickListener {
        private MHandler() {
        }

        /**
         * Reaches the activity through the handler argument. The avatar and gender rows open
         * bottom sheets, the birthday row opens the picker, and the nickname and signature rows
         * start editors whose results come back under request codes 4 and 5.
         */
        public final void onClickBody(MHandler handler, View view, JoinPoint joinPoint) {
            switch (view.getId()) {
                case R.id.profile_avatar:
                    handler.getActivity().showAvatarDialog();
                    break;
                case R.id.profile_nickname:

                    String nickname = handler.getActivity().nicknameEdit.getText().toString().trim();

                    // If the label shows the not_set placeholder, an empty string is passed so
                    // that the editor does not start with placeholder text.
                    nickname = handler.getActivity().getString(R.string.not_set).equals(nickname) ? "" : nickname;

                    NavigateUtils.navigateToEditNickNameActivity(handler.getActivity(), nickname, 4);
                    break;
                case R.id.profile_gender:
                    handler.getActivity().showGenderDialog();
                    break;
                case R.id.profile_birthday:
                    handler.getActivity().showBirthdayPicker(view);
                    break;
                case R.id.profile_signature:
                    NavigateUtils.navigateToEditSignatureActivity(handler.getActivity(), 5);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onClickStaticPart, this, this, view);
                AspectManager aspect = AspectManager.aspectOf();
                Object[] args = {this, view, joinPoint};
                aspect.around(new ProfileClickTask(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * The unchecked generic cast lets a checked Throwable leave onClick without being wrapped.
         * The RuntimeException return type only lets the caller write throw; nothing is ever
         * returned.
         */
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private ProfileActivity getActivity() {
            return ProfileActivity.this;
        }
    }

    /**
     * Does nothing if initBirthdayPicker has not built the picker yet.
     */
    private void showBirthdayPicker(View view) {
        if (birthdayPicker != null) {
            birthdayPicker.show();
        }
    }

    /**
     * The user is captured as final for the button listeners. The man and woman buttons set isMale
     * before sending "1" or "2" followed by the token; note that the birthday presenter takes the
     * token first. With no network they toast and leave the sheet open.
     */
    private void showGenderDialog() {

        SightPlusApplication app = (SightPlusApplication) getApplication();
        final SightPlusApplication.UserInfo user = app.user();

        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_choose_gender)
                .setFromBottom(true)
                .setWidthRatio(0.95f)
                .createAndShow();

        dialog.setClickListener(R.id.man, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetWorkConn(ProfileActivity.this)) {
                    baseHelper().showToast(getString(R.string.found_net_wrong));
                } else {
                    ProfileActivity.this.isMale = true;
                    genderPresenter.updateProfile("1", user.getToken());
                    dialog.dismiss();
                }
            }
        });

        dialog.setClickListener(R.id.woman, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetWorkConn(ProfileActivity.this)) {
                    baseHelper().showToast(getString(R.string.found_net_wrong));
                } else {
                    ProfileActivity.this.isMale = false;
                    genderPresenter.updateProfile("2", user.getToken());
                    dialog.dismiss();
                }
            }
        });
        dialog.setClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The camera and gallery buttons both check the network first. With none they toast and keep
     * the sheet open; otherwise they launch the chooser and dismiss the sheet.
     */
    private void showAvatarDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_camara_gallery)
                .setWidthRatio(0.95f)
                .setFromBottom(true)
                .createAndShow();

        dialog.setClickListener(R.id.btn_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetWorkConn(ProfileActivity.this)) {
                    baseHelper().showToast(getString(R.string.found_net_wrong));
                } else {
                    openCamera();
                    dialog.dismiss();
                }

            }
        });
        dialog.setClickListener(R.id.btn_photos, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetWorkConn(ProfileActivity.this)) {
                    baseHelper().showToast(getString(R.string.found_net_wrong));
                } else {
                    openGallery();
                    dialog.dismiss();
                }
            }
        });
        dialog.setClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Request code 2: the picked image Uri comes back to onActivityResult, which passes it to
     * cropImage.
     */
    private void openGallery() {
        Intent gallerry = new Intent(Intent.ACTION_PICK);
        gallerry.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(gallerry, 2);
    }

    /**
     * Creates the fixed-name output file if it is missing. If creation throws IOException, it
     * returns without starting the crop. The crop is square and 240 by 240. Because return-data is
     * true, the bitmap also comes back in the "data" extra, which the request code 1 branch reads.
     */
    private void cropImage(Uri uirUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        avatarFile = new File(Environment.getExternalStorageDirectory().getPath() + "/sightplus_avatar.jpg");
        if (!avatarFile.exists()) {
            try {
                avatarFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        cropUri = Uri.fromFile(avatarFile);

        intent.setDataAndType(uirUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240);// 输出图片大小
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 1);
    }

    private void loadAvatar(SightPlusApplication.UserInfo user) {
        // Loads the avatar URL into a circular image, with me_tx_man as the fallback drawable.
        GlideUtils.setCircleTargetImage(ProfileActivity.this, user.getAvatar(), avatarImage, R.drawable.me_tx_man);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Code 1 is the crop result. With OK, its bitmap is encoded, loading is shown and the
        // avatar upload is sent with the token.
        if (requestCode == 1 && resultCode == RESULT_OK)//从相册获取头像回调
        {
            SightPlusApplication.UserInfo user = ((SightPlusApplication) getApplication()).user();
            if (data != null) {
                avatar = data.getParcelableExtra("data");
                if (avatar != null) {

                    String encodeAvatar = encodeBitmapToBase64(avatar);

                    baseHelper().showLoading(getString(R.string.msg_settings_avatar_loading));
                    profilePresenter.updateProfile(encodeAvatar, user.getToken());
                    ArLog.d("ProfileActivity", "------upload head image from gallery----uploading-----");


                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK)//从相册选择图片回调
        {
            // Exceptions from starting the crop are printed, and no upload happens.
            if (data != null) {
                try {
                    cropImage(data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 4)//修改昵称回调
        {
            // Codes 4 and 5 do not check resultCode; the label changes whenever the editor returns
            // an Intent.
            if (data != null) {
                String nickName = data.getStringExtra("nickName");
                nicknameEdit.setText(nickName);
            }

        } else if (requestCode == 5)//修改个性签名回调
        {
            if (data != null) {
                String signature = data.getStringExtra("signature");
                signatureEdit.setText(signature);
            }
        } else if (requestCode == 3023 && resultCode == RESULT_OK) {
            avatar = data.getParcelableExtra("data");
            SightPlusApplication.UserInfo user = ((SightPlusApplication) getApplication()).user();
            if (avatar != null) {
                String encodeAvatar = encodeBitmapToBase64(avatar);
                baseHelper().showLoading(getString(R.string.msg_settings_avatar_loading));
                profilePresenter.updateProfile(encodeAvatar, user.getToken());
            }


        }
    }

    /**
     * Compresses to JPEG at quality 100 and Base64-encodes with flag 0 (Base64.DEFAULT), adding a
     * "data:image/jpg;base64," prefix. It returns null for a null bitmap or if an IOException is
     * thrown. The finally block flushes and closes again, which has no effect on a
     * ByteArrayOutputStream.
     */
    public static String encodeBitmapToBase64(Bitmap image) {
        String data = null;
        ByteArrayOutputStream baos = null;
        if (null != image) {
            try {
                baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                return "data:image/jpg;base64," + Base64.encodeToString(baos.toByteArray(), 0);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != baos) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return data;
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera result is read from the "data" extra under request
     * code 3023.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 3023);
    }


}
