/*
 * Picks the ParamsConverter for a source name. Null, unknown or misspelled names fall back to the
 * only enum value, so every input currently yields the same converter.
 */
package unnamed;

import cn.norvavio.moffice.common.infoflow.cards.news.api.YidianApi;

public final class NewsApiFactory {
    public static enum ApiSource {
        yidian
    }

    public static ParamsConverter create(String source) {
        ApiSource api = ApiSource.yidian;
        try {
            api = ApiSource.valueOf(source);
        } catch (Exception e) {
            api = ApiSource.yidian;
        }
        switch (api) {
        case yidian:
            return YidianApi.getInstance();
        }
        return YidianApi.getInstance();
    }
}
