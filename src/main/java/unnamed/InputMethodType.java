package unnamed;

import android.provider.Settings;
import android.view.View;

/**
 * The input methods that the editor's input connection tells apart, found from the id of the
 * device's default input method.
 */
public enum InputMethodType {
    InputMethodType_unknown(null),
    InputMethodType_sogouinput("sogou"),
    InputMethodType_baiduinput_mz("baidu.input_mz"),
    InputMethodType_baiduinput("baidu"),
    InputMethodType_chubao("cootek"),
    InputMethodType_ginger("ginger"),
    InputMethodType_sonyericsson("sonyericsson"),
    InputMethodType_swype("swype"),
    InputMethodType_googlepinyin("inputmethod.pinyin"),
    InputMethodType_googlelatin("inputmethod.latin"),
    InputMethodType_iflytek("iflytek"),
    InputMethodType_nokia("nokia"),
    InputMethodType_asus("asus"),
    InputMethodType_tswipepro("tswipe"),
    InputMethodType_gokeyboard("gokeyboard"),
    InputMethodType_atok("atok"),
    InputMethodType_openwnneasy("openwnn");

    /** The input methods told apart: all but the unknown one. */
    public static final InputMethodType[] knownTypes;

    static {
        InputMethodType[] all = values();
        knownTypes = new InputMethodType[all.length - 1];
        System.arraycopy(all, 1, knownTypes, 0, knownTypes.length);
    }

    private final String idPart;

    InputMethodType(String idPart) {
        this.idPart = idPart;
    }

    /** The type of the default input method, by the first type whose part its id holds. */
    public static InputMethodType detect(View view) {
        String id = Settings.Secure.getString(view.getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (id != null) {
            id = id.toLowerCase(java.util.Locale.US);
            for (InputMethodType type : knownTypes) {
                if (id.contains(type.idPart)) {
                    return type;
                }
            }
        }
        return InputMethodType_unknown;
    }
}
