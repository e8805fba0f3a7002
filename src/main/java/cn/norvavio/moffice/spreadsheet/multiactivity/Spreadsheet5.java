package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 5 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet5 extends Spreadsheet {
}
