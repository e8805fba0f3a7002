package cn.norvavio.moffice.main.tv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.moffice.R;

import unnamed.FileOpener3;
import unnamed.StorageUtil;

/** The home of the TV meeting build: browse the USB drives or the local documents. */
public class HomeTVMeetingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tv_meeting);
        findViewById(R.id.home_tv_meeting_moblie_disk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener3.open(HomeTVMeetingActivity.this, "", true);
            }
        });
        findViewById(R.id.home_tv_meeting_local_document).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOpener3.open(HomeTVMeetingActivity.this, StorageUtil.getLocalDocumentsDir().getAbsolutePath(), false);
            }
        });
    }
}
