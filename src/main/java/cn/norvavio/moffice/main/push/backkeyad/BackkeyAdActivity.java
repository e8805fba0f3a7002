package cn.norvavio.moffice.main.push.backkeyad;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.main.push.common.PushBean;

import unnamed.PushBackKeyManager;
import unnamed.PushHelper;

/**
 * Shows the back-key ad that a document window asked for as it was left: the downloaded image of
 * the current back-key push bean, with a close button. Without an ad it closes at once.
 */
public class BackkeyAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushBean bean = PushBackKeyManager.getInstance(this).getNextPushBean();
        if (bean == null) {
            finish();
            return;
        }
        setContentView(R.layout.public_backkey_ad);
        ImageView image = (ImageView) findViewById(R.id.backkey_ad_image);
        image.setImageBitmap(BitmapFactory.decodeFile(PushHelper.getFilePath(bean.url, "doc_exit_ad", bean.serverType)));
        findViewById(R.id.backkey_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
