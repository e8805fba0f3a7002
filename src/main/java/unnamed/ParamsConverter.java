/*
 * Contract for turning one Params into another; NewsApiFactory returns implementations.
 */
package unnamed;

import cn.norvavio.moffice.common.infoflow.base.Params;

public interface ParamsConverter {
    public Params convert(Params params);

}
