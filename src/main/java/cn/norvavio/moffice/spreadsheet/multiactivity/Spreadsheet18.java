package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 18 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet18 extends Spreadsheet {
}
