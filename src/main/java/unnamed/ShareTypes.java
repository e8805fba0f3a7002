/*
 * Holds two lazily built tables that map share keys to sort priorities: getShareTypes for sending
 * a file and getCopyLinkTypes. A key is either a pseudo key starting with "share." for a built-in
 * target or an activity class name, matched against a resolved activity's activityInfo.name. Each
 * table is cached in a static field and refilled in place when the UI language switches into or
 * out of Chinese. Callers holding a returned map therefore see it cleared and refilled. Lower
 * values rank earlier, and getDefaultPriority gives the rank for anything unlisted.
 */
package unnamed;

import cn.norvavio.core.runtime.Platform;

import java.util.HashMap;

public final class ShareTypes {
    
    /**
     * lastChinese records which language the cached map was last built for.
     */
    private static HashMap<String, Byte> shareTypes;
    private static boolean lastChinese = false;
    
    private static HashMap<String, Byte> copyLinkTypes;
    private static boolean lastCopyChinese = false;
    
    /**
     * Rebuilds on the first call or after a language switch. Trace: on a first call in English,
     * lastChinese (false) equals isChinese (false), so languageChanged is false, but shareTypes is
     * null and the map is built. A later call in Chinese sets lastChinese to true and refills the
     * same map.
     */
    public static HashMap<String, Byte> getShareTypes() {
        final boolean isChinese = Platform.getUILanguage() == Language.UILanguage_chinese;
        final boolean languageChanged = lastChinese != isChinese;
        if (languageChanged) { lastChinese = isChinese; }
        if (languageChanged || shareTypes == null) {
            // The existing instance is cleared and reused rather than replaced.
            if (shareTypes == null) {
                shareTypes = new HashMap<String, Byte>();
            } else {
                shareTypes.clear();
            }
            // These two keys are put in every language and edition, which addTargets relies on for
            // "share.mail".
            shareTypes.put("share.mail", (byte) 1);
            shareTypes.put("share.via_dropbox", (byte) 2);
            // In Chinese, both editions rank the same four activity classes from 3 to 6. The
            // domestic edition also adds cloud storage at 7 and "share.play" at 8.
            if (lastChinese) {
                if (Edition.isDomestic()) {
                    shareTypes.put("com.tencent.mobileqq.activity.JumpActivity", (byte) 3);// QQ
                    shareTypes.put("com.tencent.mobileqq.activity.qfileJumpActivity", (byte) 4);// QQ
                    shareTypes.put("com.tencent.mm.ui.tools.ShareImgUI", (byte) 5);// WeChat
                    shareTypes.put("com.tencent.mm.ui.tools.ShareToTimeLineUI", (byte) 6);// Moment
                    shareTypes.put("share.cloudStorage", (byte) 7);
                    shareTypes.put("share.play", (byte) 8);
                } else {
                    shareTypes.put("com.tencent.mobileqq.activity.JumpActivity", (byte) 3);//qq
                    shareTypes.put("com.tencent.mobileqq.activity.qfileJumpActivity", (byte) 4);//qq_qfile
                    shareTypes.put("com.tencent.mm.ui.tools.ShareImgUI", (byte) 5);//weixin
                    shareTypes.put("com.tencent.mm.ui.tools.ShareToTimeLineUI", (byte) 6);//weixin
                }
            } else {
                // In other languages the ranks restart at 3, so one key can have different values
                // by language. For example, "share.cloudStorage" is 7 in Chinese and 3 otherwise.
                if (Edition.isDomestic()) {
                    shareTypes.put("share.cloudStorage", (byte) 3);
                    shareTypes.put("com.skype.android.app.main.SplashActivity", (byte) 4);// Skype
                    shareTypes.put("share.play", (byte) 5);
                } else {
                    shareTypes.put("com.skype.android.app.main.SplashActivity", (byte) 3);// Skype
                }
            }
        }
        
        return shareTypes;
    }

    /**
     * Uses the same caching scheme as getShareTypes but with its own flag and map, so each table
     * follows language switches separately.
     */
    public static HashMap<String, Byte> getCopyLinkTypes() {
        final boolean isChinese = Platform.getUILanguage() == Language.UILanguage_chinese;
        final boolean languageChanged = lastCopyChinese != isChinese;
        if (languageChanged) { lastCopyChinese = isChinese; }
        if (languageChanged || copyLinkTypes == null) {
            if (copyLinkTypes == null) {
                copyLinkTypes = new HashMap<String, Byte>();
            } else {
                copyLinkTypes.clear();
            }
            // In this table, copy link ranks ahead of mail.
            copyLinkTypes.put("share.copy_link", (byte) 1);
            copyLinkTypes.put("share.mail", (byte) 2);
            if (lastCopyChinese) {
                copyLinkTypes.put("com.tencent.mobileqq.activity.JumpActivity", (byte) 3);// QQ
                copyLinkTypes.put("com.tencent.mobileqq.activity.qfileJumpActivity", (byte) 4);// QQ
                copyLinkTypes.put("com.tencent.mm.ui.tools.ShareImgUI", (byte) 5);// WeChat
                copyLinkTypes.put("com.tencent.mm.ui.tools.ShareToTimeLineUI", (byte) 6);// Moment
                copyLinkTypes.put("com.sina.weibo.ComposerDispatchActivity", (byte) 7);// Weibo
                copyLinkTypes.put("com.sina.weibo.EditActivity", (byte) 8);// Weibo
                copyLinkTypes.put("com.xiaomi.channel.control.SystemShareActivity", (byte) 9);// MiLiao
                copyLinkTypes.put("com.evernote.clipper.ClipActivity", (byte) 10);//Evernote
                copyLinkTypes.put("share.sms", (byte) 11);// SMS
            } else {
                // The non-Chinese ranks again restart at 3 after the two shared keys.
                copyLinkTypes.put("com.evernote.clipper.ClipActivity", (byte) 3);//Evernote
                copyLinkTypes.put("share.sms", (byte) 4);// SMS
                copyLinkTypes.put("com.facebook.messenger.activity.ShareLauncherActivity", (byte) 5);// Messenger
                copyLinkTypes.put("com.facebook.messenger.intents.ShareIntentHandler", (byte) 6);// Messenger
                copyLinkTypes.put("com.facebook.composer.shareintent.ImplicitShareIntentHandler", (byte) 7);// Facebook
                copyLinkTypes.put("com.whatsapp.ContactPicker", (byte) 8);// WhatsApp
                copyLinkTypes.put("com.skype.android.app.main.SplashActivity", (byte) 9);// Skype
                copyLinkTypes.put("com.twitter.android.composer.ComposerActivity", (byte) 10);// Twitter
                copyLinkTypes.put("kik.android.chat.activity.KikPlatformLanding", (byte) 11);// Kik
                copyLinkTypes.put("jp.naver.line.android.activity.selectchat.SelectChatActivity", (byte) 12);// Line
                copyLinkTypes.put("com.google.android.apps.plus.phone.SignOnActivity", (byte) 13);// GooglePlus
                copyLinkTypes.put("com.google.android.apps.plus.phone.SignOnActivity", (byte) 14);// GooglePlus
                copyLinkTypes.put("com.google.android.libraries.social.gateway.GatewayActivity", (byte) 15);
                copyLinkTypes.put("com.google.android.apps.babel.phone.ShareIntentActivity", (byte) 16);// Hangouts
            }
        }
        
        return copyLinkTypes;
    }
    
    /**
     * 0x7F is 127, the largest byte value, so unlisted apps rank after every table value, which go
     * up to 16. Against mail, compareTo gives 127 - 1 = 126, which is greater than 0.
     */
    public static byte getDefaultPriority() {
        return 0x7F;
    }

}
