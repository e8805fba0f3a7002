/*
 * Keeps one lazily created shared instance holding a resource store and a listener; setStore and
 * setListener replace them, getStore returns the current store, and clear sets both to null rather
 * than restoring the default listener.
 */
package unnamed;

public final class ResourceManager {
    // 单例实例
    private static ResourceManager instance = null;
    // 默认监听器实例
    private ResourceListener listener = new DefaultListener();
    // ResourceStore 引用
    private ResourceStore store = null;

    // 构造函数
    private ResourceManager() {
    }

    // 获取单例实例
    public static ResourceManager getInstance() {
        if (instance == null) {
            // Created on the first call only; every later call returns this same object.
            instance = new ResourceManager();
        }
        return instance;
    }

    // 监听器的默认实现类（空实现）
    class DefaultListener implements ResourceListener {

    }

    // 设置ResourceStore实例
    public final void setStore(ResourceStore store) {
        this.store = store;
    }

    // 设置监听器
    public final void setListener(ResourceListener listener) {
        this.listener = listener;
    }

    // 获取关联的 ResourceStore 实例
    public final ResourceStore getStore() {
        return this.store;
    }

    // 清理资源
    public final void clear() {
        this.listener = null;
        this.store = null;
    }
}
