package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 2 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet2 extends Spreadsheet {
}
