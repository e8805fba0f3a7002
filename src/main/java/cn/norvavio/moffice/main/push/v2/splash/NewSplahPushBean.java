package cn.norvavio.moffice.main.push.v2.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.Serializable;

import unnamed.Downloadable;
import unnamed.Md5Util;

/**
 * One splash from the push server: its picture (pic_url, kept under files/splash/), how long it
 * shows (splash_time seconds), where a tap on it goes (net_url, opened by jump_type "browser" or
 * "webview") and how often it may show (show_limit, 0: always). shown counts the times it showed.
 */
public final class NewSplahPushBean implements Serializable, Downloadable {
    public String _name;
    public String pic_url;
    public int splash_time;
    public String net_url;
    public String jump_type;
    public String close_url;
    public String share_name;
    public int allow_jump_to_app;
    public int allow_download;
    public int show_limit;
    public int shown;

    @Override
    public String getUrl() {
        return pic_url;
    }

    @Override
    public String getPath() {
        return new File(OfficeApp.getInstance().getFilesDir(), "splash/" + Md5Util.md5(pic_url)).getPath();
    }

    @Override
    public boolean isDownloaded() {
        return pic_url != null && new File(getPath()).length() > 0;
    }

    /** The downloaded picture; null while it is not there. */
    public Bitmap getBitmap() {
        return isDownloaded() ? BitmapFactory.decodeFile(getPath()) : null;
    }

    public void onShow() {
        shown++;
    }

    /** The splash has shown as often as the server allows. */
    public boolean isReachServerLimitation() {
        return show_limit > 0 && shown >= show_limit;
    }

    public boolean isAllowJumpToApp() {
        return allow_jump_to_app == 1;
    }

    public boolean isAllowDownload() {
        return allow_download == 1;
    }
}
