package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 11 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet11 extends MultiSpreadSheet {
}
