package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 16 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet16 extends Spreadsheet {
}
