/*
 * Welcome screen that makes sure a chat account is signed in, then opens ChatActivity on a
 * conversation with the fixed target from ChatConst. onCreate configures the shared ImagePicker
 * and then calls initData. If JMessageClient already reports a current user, initData goes
 * straight to the chat; otherwise it registers an account named by the current timestamp, or logs
 * in with the name saved in SharePreferenceManager. After a successful registration the callback
 * posts SDK_AUTH_FLAG to a MyHandler, whose handleMessage logs in and repeats the caching and
 * navigation of the direct login path. The userId field carries the chosen name into both login
 * callbacks.
 */
package jiguang.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import jiguang.chat.ChatConst;
import jiguang.chat.R;
import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.DialogCreator;
import jiguang.chat.utils.HandleResponseCode;
import jiguang.chat.utils.SharePreferenceManager;
import jiguang.chat.utils.ToastUtil;
import jiguang.chat.utils.imagepicker.GlideImageLoader;
import jiguang.chat.utils.imagepicker.ImagePicker;
import jiguang.chat.utils.imagepicker.view.CropImageView;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Selection limit passed to the image picker in initImagePicker; this class never assigns it,
     * so it holds whatever other code set, or zero by default.
     */
    public static int maxImgCount;
    private Context mContext;

    /**
     * Created only on the registration branch; onDestroy dismisses it if it is still showing.
     */
    private Dialog loadingDialog;
    /**
     * Message code that MyHandler answers with a login after a successful registration.
     */
    private static final int SDK_AUTH_FLAG = 1002;
    /**
     * Account name picked in goToRegisterAndLoginActivity and read later by the asynchronous
     * register and login callbacks.
     */
    private String userId = "";

    /**
     * Returns 14 digits: four for the year, then two each for month, day, 24-hour hour, minute and
     * second. Used as a new username, so two calls within the same second give the same name.
     */
    public static String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Used when the SDK already has a signed-in user; finish drops the welcome screen so Back does
     * not return to it.
     */
    private void goToMainActivity() {
        Intent intent = new Intent();
        intent.putExtra("conv_title", "产品客服");
        intent.putExtra("targetId", ChatConst.TARGET_ID_STR);
        intent.putExtra("targetAppKey", ChatConst.TARGET_APP_KEY_STR);
        // The cast selects the putExtra(String, Bundle) overload, so an explicit null draft is
        // stored.
        intent.putExtra("draft", (Bundle) null);
        intent.setClass(mContext, ChatActivity.class);
        WelcomeActivity.this.mContext.startActivity(intent);
        finish();
    }

    private void goToRegisterAndLoginActivity() {
        // Reuses a saved account name, or makes a fresh timestamp name if none is stored yet.
        if (SharePreferenceManager.getRegistrName() == null) {
            userId = getTime();
        } else {
            userId = SharePreferenceManager.getRegistrName();
        }

        // Registers when either the first-login flag or the saved name is missing. The flag is set
        // before the result arrives. If registration fails, no name is saved, so the next launch
        // registers again under a new timestamp.
        if (SharePreferenceManager.getFristLogin() == null || SharePreferenceManager.getRegistrName() == null) {
            Log.e("SBI-->", "SSSS222222");
            loadingDialog = DialogCreator.createLoadingDialog(mContext, "正在为您注册账号，请稍等...");
            loadingDialog.show();
            SharePreferenceManager.setFristLogin("Frist");

            // Every path here uses the same fixed password, and the login paths rely on that.
            JMessageClient.register(userId, "1234", new BasicCallback() {
                public void gotResult(int status, String desc) {
                    if (status == 0) {
                        SharePreferenceManager.setRegisterName(userId);
                        SharePreferenceManager.setRegistePass("1234");
                        // The login after registration runs in MyHandler rather than directly
                        // inside this callback.
                        Message msg = new Message();
                        msg.what = SDK_AUTH_FLAG;
                        new MyHandler().sendMessage(msg);
                    } else {
                        HandleResponseCode.onHandle(mContext, status, false);

                    }
                }
            });
        } else {
            // Reached when a saved name and the first-login flag both exist but the SDK has no
            // current user.
            JMessageClient.login(userId, "1234", new BasicCallback() {
                public void gotResult(int status, String desc) {
                    Log.e("SBI-->", "SSSS1111--->" + userId);
                    if (status == 0) {
                        SharePreferenceManager.setCachedPsw("1234");

                        // Caches the avatar path, or stores null so that a path cached for an
                        // earlier account does not linger.
                        UserInfo myInfo = JMessageClient.getMyInfo();
                        File avatarFile = myInfo.getAvatarFile();
                        if (avatarFile != null) {
                            SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                        } else {
                            SharePreferenceManager.setCachedAvatarPath(null);
                        }
                        String userName = myInfo.getUserName();
                        String appKey = myInfo.getAppKey();
                        // Keeps one local UserEntry per name and app key. It is created only when
                        // the lookup finds none, so repeated logins add no duplicates.
                        UserEntry user = UserEntry.getUser(userName, appKey);
                        if (null == user) {
                            user = new UserEntry(userName, appKey);
                            user.save();

                        }
                        Log.e("SBI-->", "SSSS222--->" + user.appKey + "---" + user.username);
                        Intent intent = new Intent();
                        intent.putExtra("conv_title", "产品客服");
                        intent.putExtra("targetId", ChatConst.TARGET_ID_STR);
                        intent.putExtra("targetAppKey", ChatConst.TARGET_APP_KEY_STR);
                        intent.putExtra("draft", (Bundle) null);
                        intent.setClass(mContext, ChatActivity.class);
                        WelcomeActivity.this.mContext.startActivity(intent);
                        finish();

                    } else {
                        // On failure the user stays on the welcome screen and sees the SDK's
                        // description.
                        ToastUtil.shortToast(mContext, "登陆失败" + desc);
                        Log.e("SBI-->", "登陆失败" + desc);
                    }
                }
            });
        }
    }

    private void initData() {

        // A non-null current user means the SDK already holds a session, so the register and login
        // steps are skipped.
        if (JMessageClient.getMyInfo() == null) {

            goToRegisterAndLoginActivity();
        } else {
            goToMainActivity();
        }
    }

    /**
     * Configures the shared ImagePicker instance: crop box 800 by 800 pixels, saved image scaled
     * to 1000 by 1000.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Must be set before initData, because the intents and callbacks started there use
        // mContext.
        mContext = this;
        initImagePicker();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that may still be showing, so its window is not left attached to a
        // destroyed activity.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * An inner, non-static class, so it can read userId and mContext and call finish on this
     * activity.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    // Logs in with the name just registered and follows the same steps as the
                    // direct login path. On failure it only logs; it shows no toast.
                    JMessageClient.login(userId, "1234", new BasicCallback() {
                        public void gotResult(int status, String desc) {
                            if (status == 0) {
                                SharePreferenceManager.setCachedPsw("1234");

                                UserInfo myInfo = JMessageClient.getMyInfo();
                                File avatarFile = myInfo.getAvatarFile();
                                if (avatarFile != null) {
                                    SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                                } else {
                                    SharePreferenceManager.setCachedAvatarPath(null);
                                }
                                String userName = myInfo.getUserName();
                                String appKey = myInfo.getAppKey();
                                UserEntry user = UserEntry.getUser(userName, appKey);
                                if (null == user) {
                                    user = new UserEntry(userName, appKey);
                                    user.save();

                                }
                                Log.e("SBI-->", "SSSS222--->" + user.appKey + "---" + user.username);
                                Intent intent = new Intent();
                                intent.putExtra("conv_title", "产品客服");
                                intent.putExtra("targetId", ChatConst.TARGET_ID_STR);
                                intent.putExtra("targetAppKey", ChatConst.TARGET_APP_KEY_STR);
                                intent.putExtra("draft", (Bundle) null);
                                intent.setClass(mContext, ChatActivity.class);
                                WelcomeActivity.this.mContext.startActivity(intent);
                                finish();
                            } else {
                                Log.e("SBI-->", "登陆失败" + desc);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
