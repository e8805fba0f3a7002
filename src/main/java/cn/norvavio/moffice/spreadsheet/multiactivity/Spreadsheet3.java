package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 3 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet3 extends Spreadsheet {
}
