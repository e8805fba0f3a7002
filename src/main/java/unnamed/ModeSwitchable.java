package unnamed;

/**
 * Callers pass true for night mode and false for day mode.
 */
public interface ModeSwitchable {
    /**
     * @param isNight 设置成夜间模式或白天模式
     */
    void setMode(boolean isNight);
}
