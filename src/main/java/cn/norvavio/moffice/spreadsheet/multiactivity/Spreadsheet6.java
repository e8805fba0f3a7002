package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 6 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet6 extends Spreadsheet {
}
