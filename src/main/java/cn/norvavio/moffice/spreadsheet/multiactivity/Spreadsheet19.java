package cn.norvavio.moffice.spreadsheet.multiactivity;

/** Window slot 19 of the spreadsheet (see MultiActivityConfig). */
public class Spreadsheet19 extends MultiSpreadSheet {
}
