package unnamed;

import cn.norvavio.moffice.main.common.ServerParamsUtil;

/**
 * The server's switch for popularize (promotion) content: params "popularize" with status "on".
 */
public final class PopularizeSwitch {
    public static boolean isOn() {
        ServerParamsUtil.Params params = ServerParamsUtil.getParams("popularize");
        return params != null && params.result == 0 && "on".equals(params.status);
    }
}
