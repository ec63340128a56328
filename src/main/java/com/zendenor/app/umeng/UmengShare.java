/*
 * Builds share content for one social or messaging platform and posts it through the Umeng social
 * service. getinstance hands every caller one shared object, and sharePlatform uses the activity
 * from the latest call for images, handlers and toasts. sharePlatform picks an image, which is the
 * launcher icon when no image string is given. It then registers the chosen platform's handler,
 * fills that platform's content object, sets it on the controller and calls postShare with a
 * listener that toasts the outcome. UMENGSHARE_SINA and any code without a case leave sharemedia
 * null, so nothing is posted.
 */
package com.zendenor.app.umeng;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.zendenor.app.R;

public class UmengShare {

    /**
     * Shared instance, created on the first getinstance call and kept for the life of the process.
     */
    private static UmengShare umengShare = null;

    /**
     * Public, so a caller can also build a separate instance that getinstance does not track.
     */
    public UmengShare(Activity mActivity) {

        System.out.println("设置了activity");
        this.activity = mActivity;
    }

    /**
     * 获取UmengShare对象
     *
     * @param activity
     * @return
     */
    public static UmengShare getinstance(Activity activity) {
        // Every call gets the same instance, which then uses the activity passed in that call.
        if (umengShare == null) {
            synchronized (activity) {
                if (umengShare == null) {
                    umengShare = new UmengShare(activity);
                }
            }
        }
        umengShare.activity = activity;
        return umengShare;
    }

    /**
     * 微信appKey
     */
    private static final String weixinkey = "YOUR_WEIXIN_APP_ID";
    /**
     * 微信分享密钥
     */
    private static final String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";
    /**
     * QQ appkey
     */
    private static final String qqAppKey = "YOUR_QQ_APP_ID";
    /**
     * QQ分享密钥
     */
    private static final String qqAppSecrect = "YOUR_QQ_APP_KEY";
    /**
     * 友盟控制器
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Replaced on every sharePlatform call, so it always holds the image of the latest share.
     */
    private UMImage umimage;//要分享的图片
    private Activity activity;
    /**
     * 微信
     */

    public static final int UMENGSHARE_WEIXIN = 0;
    /**
     * 微信朋友圈
     */
    public static final int UMENGSHARE_WEIXINCIRCLE = 1;
    /**
     * 新浪微博
     */
    public static final int UMENGSHARE_SINA = 2;
    /**
     * 手机短信
     */
    public static final int UMENGSHARE_MESSAGE = 3;
    /**
     * QQ
     */
    public static final int UMENGSHARE_QQ = 4;
    /**
     * QQ空间
     */
    public static final int UMENGSHARE_QZONE = 5;
    /**
     * 邮箱
     */
    public static final int UMENGSHARE_EMAIL = 6;

    /**
     * 对外接口
     *
     * @param platform 要分享的某一平台
     * @param title    标题
     * @param content  内容
     * @param tagUrl   url
     * @param tablogo  logo信息
     * @param bitmap   url
     */
    public void sharePlatform(int platform, String title, String content, String tagUrl, String tablogo, String bitmap) {
        // Fetched again on each share under the same descriptor, so the field initializer's value
        // is only used until the first share.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // A null or empty string falls back to the app's launcher icon; any other string is handed
        // to UMImage as the image source.
        if (TextUtils.isEmpty(bitmap)) {
            umimage = new UMImage(activity, R.drawable.ic_launcher);
        } else {
            umimage = new UMImage(activity, bitmap);
        }
        Log.e("yyg", "标题:" + title);
        Log.e("yyg", "内容:" + content);
        Log.e("yyg", "RUL:" + tagUrl);
        Log.e("yyg", "图片:" + bitmap);
        SHARE_MEDIA sharemedia = null;
        // 设置分享内容
        switch (platform) {
            case UMENGSHARE_WEIXIN:
                // The WeChat handler is built and registered on each share, before the content is
                // set on the controller.
                UMWXHandler wxHandler = new UMWXHandler(activity, weixinkey, weixinAppSecret);
                wxHandler.addToSocialSDK();

                // 设置微信好友分享内容
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                // 设置分享文字
                weixinContent.setTitle(title);
                weixinContent.setTargetUrl(tagUrl);
                weixinContent.setShareContent(content);
                // 设置分享图片
                weixinContent.setShareMedia(umimage);
                mController.setShareMedia(weixinContent);
                sharemedia = SHARE_MEDIA.WEIXIN;
                break;
            case UMENGSHARE_WEIXINCIRCLE:
                // 添加微信分享
                UMWXHandler wxCircleHandler = new UMWXHandler(activity, weixinkey, weixinAppSecret);
                // The same app id and secret are used for Moments; setToCircle(true) is what
                // switches this handler from chat to Moments.
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();

                // 设置微信朋友圈分享内容
                CircleShareContent circleMedia = new CircleShareContent();
                // tablogo is appended straight to the title, so a title of "Sale" and a tablogo of
                // "-Shop" give "Sale-Shop".
                circleMedia.setTitle(title + tablogo);
                circleMedia.setShareContent(content);
                circleMedia.setShareMedia(umimage);
                circleMedia.setTargetUrl(tagUrl);
                mController.setShareMedia(circleMedia);
                sharemedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case UMENGSHARE_MESSAGE:
                sharemedia = SHARE_MEDIA.SMS;
                addSMS();
                SmsShareContent smsShareContent = new SmsShareContent();
                // SMS carries only text: content "Hi" and tagUrl "u" give "Hi\nu", with no title
                // or image.
                smsShareContent.setShareContent(content + "\n" + tagUrl);
                mController.setShareMedia(smsShareContent);
                break;
            case UMENGSHARE_QQ:
                sharemedia = SHARE_MEDIA.QQ;
                // 添加QQ支持, 并且设置QQ分享内容的target url
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, qqAppKey, qqAppSecrect);
                qqSsoHandler.addToSocialSDK();
                QQShareContent qqShareContent = new QQShareContent();
                // 设置分享参数
                qqShareContent.setShareImage(umimage);
                qqShareContent.setShareContent(content);
                // QQ also appends tablogo to the title, matching Moments and QZone, but not WeChat
                // chat or email.
                qqShareContent.setTitle(title + tablogo);
                qqShareContent.setTargetUrl(tagUrl);
                mController.setShareMedia(qqShareContent);
                break;
            case UMENGSHARE_QZONE:
                sharemedia = SHARE_MEDIA.QZONE;
                QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, qqAppKey, qqAppSecrect);
                qZoneSsoHandler.addToSocialSDK();
                QZoneShareContent qzone = new QZoneShareContent();
                // 设置分享文字
                qzone.setShareContent(content);
                // 设置点击消息的跳转URL
                qzone.setTargetUrl(tagUrl);
                Log.d("AAA", tagUrl);
                // 设置分享内容的标题
                qzone.setTitle(title + tablogo);
                // 设置分享图片
                qzone.setShareImage(umimage);
                mController.setShareMedia(qzone);
                break;
            case UMENGSHARE_EMAIL:
                sharemedia = SHARE_MEDIA.EMAIL;
                addEmail();
                MailShareContent mailShareContent = new MailShareContent();
                mailShareContent.setTitle(title);
                // Email puts the link on a new line after the body text, the same way SMS does,
                // and also attaches the image.
                mailShareContent.setShareContent(content + "\n" + tagUrl);
                mailShareContent.setShareImage(umimage);
                mController.setShareMedia(mailShareContent);
                break;

        }
        // sharemedia is still null here for UMENGSHARE_SINA or an unknown code, so no post starts
        // and no toast is shown.
        if (sharemedia != null) {
            mController.postShare(activity, sharemedia,
                    new SocializeListeners.SnsPostListener() {

                        @Override
                        public void onStart() {

                            // Shown as soon as the SDK starts the post, before any result arrives.
                            Toast.makeText(activity, "正在启动,请稍候···", Toast.LENGTH_LONG).show();
                            Log.e("yyg", "正在启动,请稍候");
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity) {
                            Log.e("yyg", "分享结果:【" + media.toString() + "】【" + eCode + "】【" + entity.toString() + "】");
                            // Only code 200 counts as success; every other code shows the failure
                            // toast.
                            if (eCode == 200) {

                                Toast.makeText(activity, "平台分享成功", Toast.LENGTH_LONG).show();
                            } else {

                                Toast.makeText(activity, "平台分享失败", Toast.LENGTH_LONG).show();

                            }
                        }
                    });
        }
    }

    // 添加短信平台
    private void addSMS() {
        // Registers the SMS handler again each time an SMS share is requested.
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    // 添加邮件平台
    private void addEmail() {
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
    }
}
