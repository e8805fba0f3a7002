/*
 * Hosts the info-flow screen: it fixes the orientation, inflates the layout and builds an
 * InfoFlowPolicy whose confirm request is always answered true and whose name request shares the
 * fixed path /sdcard/parse.txt. Each update the policy reports re-attaches the list view to it,
 * and the policy's onDestroy runs when the activity is destroyed.
 */
package cn.norvavio.moffice.common.infoflow;

import android.app.Activity;
import android.os.Bundle;

import cn.norvavio.moffice.R;

import unnamed.CompleteListener;
import unnamed.ConfirmPolicy;
import unnamed.DeviceUtil2;
import unnamed.InfoFlowPolicy;
import unnamed.ShareHandler;

public class InfoFlowActivity extends Activity {
    InfoFlowListView listView;
    InfoFlowPolicy controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil2.fixOrientation(this);
        setContentView(R.layout.public_infoflow_layout);
        // listView is assigned before the update listener is registered below, because update()
        // reads it.
        listView = (InfoFlowListView) findViewById(R.id.list);
        controller = new InfoFlowPolicy(this, new ConfirmPolicy() {
            @Override
            public final void requestConfirm(CompleteListener<Boolean> callback) {
                callback.onComplete(true);
            }

            @Override
            public final void requestName(ShareHandler handler) {
                handler.shareFile("/sdcard/parse.txt");
            }
        });
        controller.addUpdateListener(new InfoFlowPolicy.UpdateListener() {
            @Override
            public final void update() {
                controller.attach(listView);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
