package cn.norvavio.moffice.spreadsheet.multiactivity;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;

/** Window slot 11 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet11 extends Spreadsheet {
}
