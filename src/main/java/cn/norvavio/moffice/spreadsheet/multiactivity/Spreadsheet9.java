package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 9 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet9 extends Spreadsheet {
}
