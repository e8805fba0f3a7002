package cn.norvavio.moffice.extlibs.shiqu;

/**
 * A ShiQu native ad source, loaded by class name. getInfo fills infos[0..3] with the current ad's
 * image url, title, description and click action (a Runnable), and leaves them when there is none.
 */
public interface IShiQuAd {
    void getInfo(Object[] infos);
}
