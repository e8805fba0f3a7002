package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 13 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet13 extends Spreadsheet {
}
