package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 8 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet8 extends MultiSpreadSheet {
}
