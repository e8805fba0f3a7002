package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 17 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet17 extends Spreadsheet {
}
