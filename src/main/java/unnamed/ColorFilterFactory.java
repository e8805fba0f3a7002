/*
 * Builds a color matrix from an ImageAware's settings by concatenating steps in a fixed order:
 * alpha and redBlue, then retro or gray, then color replacement, then saturation. Each step is
 * skipped when its setting is zero or off, so with nothing set a fresh ColorMatrix3 is returned
 * unchanged.
 */
package unnamed;

/**
 * 根据 ImageAware 里的参数配置来构建出需要的颜色矩阵
 * 
 */
public final class ColorFilterFactory {
    /**
     * 返回一个创建好的颜色矩阵，如果 aware 是 null 则返回 null
     */
    public static ColorMatrix3 buildColorFilter(ImageAware aware) {
        if (aware == null) {
            return null;
        }
        ColorMatrix3 cm = new ColorMatrix3();
        float alpha = aware.getAlpha();
        float redBlue = aware.getRedBlue();

        // The matrix is a 4×5 layout with the fifth column as an additive offset; alpha 0.2 adds
        // 51 to r, g and b, and redBlue 0 keeps their scale at 1.
        if (alpha != 0 || redBlue != 0) {
            ColorMatrix3 baseCM = new ColorMatrix3();
            // 映射 alpha
            float offset = alpha * 255;
            // 映射 redBlue
            float rb = redBlue + 1;
            // 设置 alpha 和 redBlue
            float[] mat = new float[]{
                    rb, 0, 0, 0, offset,
                    0, rb, 0, 0, offset,
                    0, 0, rb, 0, offset,
                    0, 0, 0, 1, 0
            };
            baseCM.set(mat);
            // 乘上基础操作
            cm.concat(baseCM);
        }

        // 灰度和复古不能同时存在，复古优先
        if (aware.isRetro()) {
            ColorMatrix3 retroCM = new ColorMatrix3();
            retroCM.set(new float[]{
                    // r.
                    78.693f, 155.39699f, 20.91f, 0, -32385,
                    // g.
                    78.693f, 155.39699f, 20.91f, 0, -32385,
                    // b.
                    78.693f, 155.39699f, 20.91f, 0, -32385,
                    0, 0, 0, 1, 0
            });
            cm.concat(retroCM);
        } else if (aware.isGray()) {
            ColorMatrix3 saturationCM = new ColorMatrix3();
            saturationCM.setSaturation(0);
            cm.concat(saturationCM);
        }

        // 换色
        if (aware.isColorReplaceEnabled()) {
            ColorMatrix3 modificationMat;

            // 色值要规格化到 0~1
            int originColor = aware.getOriginColor();
            int finalColor = aware.getFinalColor();

            // Channels are read from a packed RGB int and normalized to 0..1; e.g. 0xFF0000 gives
            // r = 1, g = 0, b = 0.
            float r = ((originColor >> 16) & 0xff) / 255.f;
            float g = ((originColor >> 8) & 0xff) / 255.f;
            float b = ((originColor & 0xff) / 255.f);

            float outR = ((finalColor >> 16) & 0xff) / 255.f;
            float outG = ((finalColor >> 8) & 0xff) / 255.f;
            float outB = ((finalColor & 0xff) / 255.f);

            // Each out value becomes the change from origin to final color; origin 0xFF0000 to
            // final 0x0000FF gives outR = -1, outG = 0, outB = 1.
            outR -= r;
            outG -= g;
            outB -= b;

            modificationMat = new ColorMatrix3();

            // Each output channel row takes a fixed weighted sum of the input r, g, b, scales it
            // by that channel's change, and adds the origin channel back as an offset in 0..255.
            modificationMat.array[0] = outR * 0.2157f;
            modificationMat.array[1] = outR * 0.7137f;
            modificationMat.array[2] = outR * 0.0706f;
            modificationMat.array[3] = 0;
            modificationMat.array[4] = r * 255;

            modificationMat.array[5] = outG * 0.2157f;
            modificationMat.array[6] = outG * 0.7137f;
            modificationMat.array[7] = outG * 0.0706f;
            modificationMat.array[8] = 0;
            modificationMat.array[9] = g * 255;

            modificationMat.array[10] = outB * 0.2157f;
            modificationMat.array[11] = outB * 0.7137f;
            modificationMat.array[12] = outB * 0.0706f;
            modificationMat.array[13] = 0;
            modificationMat.array[14] = b * 255;

            // The alpha row passes alpha through unchanged.
            modificationMat.array[15] = 0;
            modificationMat.array[16] = 0;
            modificationMat.array[17] = 0;
            modificationMat.array[18] = 1;
            modificationMat.array[19] = 0;

            cm.concat(modificationMat);
        }

        // Saturation comes last, after any gray step, so it applies to the already-adjusted
        // colors.
        float s = aware.getSaturation();
        if (s != 0) {
            ColorMatrix3 saturationCM = new ColorMatrix3();
            saturationCM.setSaturation(s);
            cm.concat(saturationCM);
        }

        return cm;
    }
}
