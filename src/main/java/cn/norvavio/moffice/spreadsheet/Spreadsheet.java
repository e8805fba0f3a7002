package cn.norvavio.moffice.spreadsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.MultiDocumentActivity;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;
import unnamed.CustomDialog;
import unnamed.DeviceFlags;
import unnamed.NameUtil;
import unnamed.PageSetup;
import unnamed.SheetBook;
import unnamed.SheetPrintPanel;
import unnamed.ToastUtil;

/**
 * The spreadsheet's document window, opened in one of its window slots: it opens the workbook at
 * FILEPATH and lists its sheets; its menu's Print opens the print panel in a dialog.
 */
public class Spreadsheet extends MultiDocumentActivity {
    private SheetBook book;
    private TextView sheetsView;
    private SheetPrintPanel printPanel;
    private CustomDialog printDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceFlags.filePath = getFilePath();
        try {
            book = SheetBook.open(getFilePath());
        } catch (IOException | RuntimeException e) {
            ToastUtil.show(this, R.string.public_fileNotExist, 0);
            finish();
            return;
        }
        sheetsView = new TextView(this);
        setContentView(sheetsView);
        onRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.et_print_btn, Menu.NONE, R.string.et_print_btn_text);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.et_print_btn) {
            showPrint();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The print dialog: its panel works on the workbook's print settings; Cancel takes them back. */
    void showPrint() {
        if (printDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.phone_ss_print_setting, null);
            printPanel = new SheetPrintPanel(view);
            printDialog = new CustomDialog(this);
            printDialog.setTitleRes(R.string.et_print_btn_text);
            printDialog.setView(view);
            printDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    printPanel.restore();
                }
            });
        }
        PageSetup pageSetup = new PageSetup();
        printPanel.loadData(book, pageSetup, pageSetup, null, null);
        printPanel.onPanelShown();
        printDialog.show();
    }

    @Override
    public String getActivityName() {
        return getClass().getName();
    }

    @Override
    public LabelRecord.ActivityType getActivityType() {
        return LabelRecord.ActivityType.ET;
    }

    @Override
    public String getFilePath() {
        return getIntent().getStringExtra("FILEPATH");
    }

    @Override
    public void onRefresh() {
        if (sheetsView != null) {
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < book.getSheetCount(); i++) {
                names.add(NameUtil.formatName(book.getSheet(i).name()));
            }
            sheetsView.setText(TextUtils.join("\n", names));
        }
    }

    @Override
    public void onCloseActivity() {
        finish();
    }
}
