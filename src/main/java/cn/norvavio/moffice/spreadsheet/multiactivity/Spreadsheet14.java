package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 14 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet14 extends Spreadsheet {
}
