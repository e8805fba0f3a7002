package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 13 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet13 extends MultiSpreadSheet {
}
