package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 8 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet8 extends Spreadsheet {
}
