/*
 * Holds a default theme as public mutable fields: thirteen numbered colour ints, each with a top
 * byte of 0xFF, the names of the accent, hyperlink, dark and light slots, four slot colours taken
 * from the numbered ones, and name and key strings. The constructor sets every field except the
 * name and key strings declared last.
 */
package unnamed;

public final class ThemeDefaults {
    public int themeColor12; // 主题色12，默认值0xFFEEECE1（浅米色）
    public int themeColor1;  // 主题色1，默认值0xFF4F81BD（蓝色）
    public int themeColor10; // 主题色10，默认值0xFF0000FF（蓝色）
    public int themeColor9;  // 主题色9，默认值0xFF800080（紫色）
    public int themeColor13; // 主题色13，默认值0xFF000000（黑色）
    public int themeColor11; // 主题色11，默认值0xFFFFFFFF（白色）
    public int themeColor8;  // 主题色8，默认值0xFF1F497D（深蓝色）
    public int themeColor5;  // 主题色5，默认值0xFF4BACC6（青色）
    public int themeColor4;  // 主题色4，默认值0xFF8064A2（紫色）
    public int themeColor7;  // 主题色7，默认值0xFF000000（黑色）
    public int themeColor6;  // 主题色6，默认值0xFFF79646（橙色）
    public int themeColor3;  // 主题色3，默认值0xFF9BBB59（绿色）
    public int themeColor2;  // 主题色2，默认值0xFFC0504D（红色）
    public String accent1Name; // 主题色名称1，默认值为"accent1"
    public String accent2Name; // 主题色名称2，默认值为"accent2"
    public String accent3Name; // 主题色名称3，默认值为"accent3"
    public String accent4Name; // 主题色名称4，默认值为"accent4"
    public String accent5Name; // 主题色名称5，默认值为"accent5"
    public String accent6Name; // 主题色名称6，默认值为"accent6"
    public String folHlinkName; // 已访问超链接主题色名称，默认值为"folHlink"
    public String hlinkName; // 超链接主题色名称，默认值为"hlink"
    public String lt1AltName; // 主题色名称，默认值为"lt1"
    public String lt2AltName; // 主题色名称，默认值为"lt2"
    public String dk1AltName; // 主题色名称，默认值为"dk1"
    public String dk2AltName; // 主题色名称，默认值为"dk2"
    public int dk1Color; // 默认值对应主题色7（黑色）
    public int lt1Color; // 默认值对应主题色11（白色）
    public int dk2Color; // 默认值对应主题色8（深蓝色）
    public int lt2Color; // 默认值对应主题色12（浅米色）
    public String dk1Name; // 主题色名称dk1，默认值为"dk1"
    public String dk2Name; // 主题色名称dk2，默认值为"dk2"
    public String lt1Name; // 主题色名称lt1，默认值为"lt1"
    public String lt2Name; // 主题色名称lt2，默认值为"lt2"
    // The slot names and colour-map keys that a sheet picture's colours are resolved by.
    public String dark1, dark2, light1, light2, hyperlink, followedHyperlink, accent1, accent2, accent3, accent4, accent5, accent6;
    /**
     * Like the names declared just above, these keys are not set by the constructor, so they stay
     * null until a caller assigns them.
     */
    public String accent1Key, accent2Key, accent3Key, accent4Key, accent5Key, accent6Key, hyperlinkKey, followedHyperlinkKey;
    public String text1Key, text2Key, background1Key, background2Key;

    // 构造函数
    // 初始化各属性默认值
    public ThemeDefaults() {
        themeColor12 = 0xFFEEECE1;
        themeColor1 = 0xFF4F81BD;
        themeColor10 = 0xFF0000FF;
        themeColor9 = 0xFF800080;
        themeColor13 = 0xFF000000;
        themeColor11 = 0xFFFFFFFF;
        themeColor8 = 0xFF1F497D;
        themeColor5 = 0xFF4BACC6;
        themeColor4 = 0xFF8064A2;
        themeColor7 = 0xFF000000;
        themeColor6 = 0xFFF79646;
        themeColor3 = 0xFF9BBB59;
        themeColor2 = 0xFFC0504D;

        accent1Name = "accent1";
        accent2Name = "accent2";
        accent3Name = "accent3";
        accent4Name = "accent4";
        accent5Name = "accent5";
        accent6Name = "accent6";
        folHlinkName = "folHlink";
        hlinkName = "hlink";
        dk1Name = "dk1";
        dk2Name = "dk2";
        lt1Name = "lt1";
        lt2Name = "lt2";
        // The Alt names hold the same strings as dk1Name through lt2Name but are separate fields,
        // so changing one leaves the other unchanged.
        lt1AltName = "lt1";
        lt2AltName = "lt2";
        dk1AltName = "dk1";
        dk2AltName = "dk2";

        // These copy the numbered colours by value and must come after them; reassigning
        // themeColor7 afterwards does not update dk1Color.
        dk1Color = themeColor7;
        lt1Color = themeColor11;
        dk2Color = themeColor8;
        lt2Color = themeColor12;
    }

}
