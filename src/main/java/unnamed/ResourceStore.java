package unnamed;

// 资源库接口
public interface ResourceStore {
    // 追加原始资源数据
    public int appendBytes(byte[] data, ResourceType type);
    // 注册资源路径
    public void registerResource(String path, int groupId);
    // 解析资源ID
    public int resolveResourceId(String path);
    // 根据路径加载原始资源
    public byte[] loadResource(String path);
    // 设置监听器
    public void setListener(Relation relation);
}
