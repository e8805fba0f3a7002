package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 15 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet15 extends Spreadsheet {
}
