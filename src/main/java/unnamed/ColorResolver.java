/*
 * Turns the colour codes stored on an Element into integers with RGB in the low 24 bits and, once
 * resolved, an alpha byte on top. resolveColor picks the fill or the line colour.
 * applyColorTransform passes a plain code through with the given alpha, or, for a code whose top
 * byte is 0x10, takes a base colour from the element's fill, line or effect style and scales,
 * lightens, adds, subtracts or inverts each channel by a strength byte. Base-colour lookups call
 * back into applyColorTransform with the style's stored colour, so stored colours may themselves
 * be transform codes.
 */
package unnamed;

// 颜色属性解析工具类
public final class ColorResolver {
    /**
     * Set once by the constructor; each lookup reads the element's current styles with no caching,
     * so results follow later changes to the element.
     */
    private Element source = null; // 当前元素的引用

    // 构造函数，接收目标元素
    public ColorResolver(Element target) {
        source = target;
    }

    // 解析填充样式对应的颜色（无填充样式时为白色）
    private int resolveFillColor() {
        // The stored fill colour goes through applyColorTransform with alpha 255, so it may be
        // either a plain RGB value or a transform code.
        FillPaint fill = source.getFillPaint();
        if (fill != null) {
            // 获取填充样式对应的颜色值
            int color = fill.getColor();
            // 应用颜色变换
            return applyColorTransform(color, 255);
        }
        return 0xFFFFFF; // 默认白色
    }

    // 解析线条颜色（色值）
    private int resolveLineColor() {
        LineStyle line = source.getLineStyle();
        if (line != null) {
            int color = line.getColor();
            return applyColorTransform(color, 0xFF);
        }
        return 0; // 默认黑色
    }

    // 颜色值叠加并限制最大值为255
    private static int addClamped(int base, int delta) {
        int sum = base + delta;
        return sum > 0xFF ? 0xFF : sum; // 最大值不超过255
    }

    // 通用颜色解析入口（填充样式满足isTextFill时用填充颜色，否则用线条颜色）
    public final int resolveColor() {
        FillPaint fill = source.getFillPaint();
        // A fill counts only when present and visible; otherwise the line colour is used, which is
        // 0 when the element has no line style.
        if (fill == null || !fill.isVisible()) {
            return resolveLineColor();
        }
        return resolveFillColor();
    }

    // 颜色变换核心逻辑（处理不同类型的颜色指令）
    public final int applyColorTransform(int code, int baseAlpha) {
        // 判断是否是变换指令（最高字节为0x10）
        boolean isTransformCode = ((code >> 24) == 0x10);
        // Any top byte other than exactly 0x10 is a plain colour; for example code 0x00336699 with
        // baseAlpha 255 returns 0xFF336699.
        if (!isTransformCode) {
            // 非变换指令：保留低24位RGB，Alpha取自baseAlpha（0~255），与变换指令相同
            int rgb = code & 0xFFFFFF; // 保留低24位RGB
            int extractedAlpha = (baseAlpha & 0xFF) << 24; // baseAlpha作为高8位
            return rgb | extractedAlpha;
        }

        // 获取颜色变换操作类型
        int operationType = code & 0xF00;

        // 步骤1：根据基础颜色类型确定颜色值
        int baseColor = 0;
        // A transform code packs 0x10 in bits 24-31, the strength in bits 16-23, the operation in
        // bits 8-11 and the base-colour selector in bits 0-7; bits 12-15 are ignored.
        int baseColorType = code & 0xFF; // 获取颜色类型标识
        switch (baseColorType) {
            case 0xF0 -> baseColor = resolveFillColor();
            case 0xF1 -> { // 线条可见时取线条色，否则取填充对应的颜色
                LineStyle line = source.getLineStyle();
                // Unlike resolveColor, this selector checks the line's visibility rather than the
                // fill's and prefers the line.
                baseColor = (line != null && line.isVisible()) ? resolveLineColor() : resolveFillColor();
            }
            case 0xF2 -> baseColor = resolveLineColor();    // 线条颜色
            case 0xF3 -> { // 阴影色：默认取灰色（0x808080），若有效果样式则取其阴影色
                baseColor = 0x808080;
                var effect = source.getEffectStyle();
                if (effect != null) {
                    // The shadow colour is itself resolved through this method, so it may also be
                    // a transform code.
                    baseColor = applyColorTransform(effect.getShadowColor(), 0xFF);
                }
            }
            case 0xF5 -> { // 填充色：默认取白色，若有填充样式则取填充色
                FillPaint fill = source.getFillPaint();
                baseColor = (fill != null) ? applyColorTransform(fill.getColor(), 0xFF) : 0xFFFFFF;
            }
            case 0xF6 -> { // 线条实色：默认取白色，若有线条样式则取线条色
                LineStyle line = source.getLineStyle();
                // Unlike 0xF2, whose fallback without a line style is 0, this selector falls back
                // to white.
                baseColor = (line != null) ? applyColorTransform(line.getColor(), 0xFF) : 0xFFFFFF;
            }
            case 0xF7 -> baseColor = resolveColor();       // 通用颜色解析结果
            default -> baseColor = 0;                       // 未知类型默认黑色
        }

        // 步骤2：提取操作强度（0~255）
        int strength = (code >> 16) & 0xFF;
        int finalRGB = 0;

        // 步骤3：根据操作类型处理颜色混合（未知类型结果为0）
        switch (operationType) {
            // Each channel becomes channel*strength/255 with integer truncation, so strength 255
            // keeps the colour and 0 gives black; base 0xC86432 with strength 128 gives red 100,
            // green 50, blue 25, that is 0x643219.
            case 0x100 -> { // 颜色相乘（多通道按强度缩放）
                int r = (baseColor >> 16) & 0xFF;
                r = (r * strength) / 255 << 16;
                int g = (baseColor >> 8) & 0xFF;
                g = (g * strength) / 255 << 8;
                int b = baseColor & 0xFF;
                b = (b * strength) / 255;
                finalRGB = r | g | b;
            }
            // Each channel becomes 255 + (channel-255)*strength/255 and the shift applies to that
            // whole sum, since << binds looser than +; strength 255 keeps the colour, 0 gives
            // white, and channel 0 with strength 128 gives 255 - 128 = 127.
            case 0x200 -> { // 按强度向白色混合（多通道）
                int r = (baseColor >> 16) & 0xFF;
                r = 255 + ((r - 255) * strength) / 255 << 16;
                int g = (baseColor >> 8) & 0xFF;
                g = 255 + ((g - 255) * strength) / 255 << 8;
                int b = baseColor & 0xFF;
                b = 255 + ((b - 255) * strength) / 255;
                finalRGB = r | g | b;
            }
            // Adds the strength to each channel, capping at 255, so 0xF0 plus strength 0x20 gives
            // 0xFF.
            case 0x300 -> { // 颜色叠加（多通道增强）
                int r = (baseColor >> 16) & 0xFF;
                r = addClamped(r, strength) << 16;
                int g = (baseColor >> 8) & 0xFF;
                g = addClamped(g, strength) << 8;
                int b = baseColor & 0xFF;
                b = addClamped(b, strength);
                finalRGB = r | g | b;
            }
            // Subtracts the strength from each channel and stops at 0, so 0x30 minus strength 0x50
            // gives 0.
            case 0x400 -> { // 颜色相减（多通道暗化）
                int r = (baseColor >> 16) & 0xFF;
                r = Math.max(r - strength, 0) << 16;
                int g = (baseColor >> 8) & 0xFF;
                g = Math.max(g - strength, 0) << 8;
                int b = baseColor & 0xFF;
                b = Math.max(b - strength, 0);
                finalRGB = r | g | b;
            }
            // Each channel becomes strength minus channel, floored at 0; with strength 255 this
            // inverts the colour, turning 0x00FF80 into 0xFF007F.
            case 0x500 -> { // 颜色反相减（强度减去各通道值）
                int r = (baseColor >> 16) & 0xFF;
                r = Math.max(strength - r, 0) << 16;
                int g = (baseColor >> 8) & 0xFF;
                g = Math.max(strength - g, 0) << 8;
                int b = baseColor & 0xFF;
                b = Math.max(strength - b, 0);
                finalRGB = r | g | b;
            }
        }

        // 步骤4：应用自定义Alpha值（0~255）
        int resultAlpha = baseAlpha & 0xFF;
        // 组合RGB和Alpha通道：高8位Alpha，低24位RGB
        return (finalRGB & 0x00FFFFFF) | (resultAlpha << 24);
    }
}
