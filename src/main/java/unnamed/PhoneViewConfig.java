/*
 * Supplies page size, margin, padding, line spacing and balloon button metrics for the phone view.
 * The constructor reads defaults from dimension resources, storing most of them as ratios (pixel
 * size divided by 100). A phoneViewCustom.conf file at the external storage root can then override
 * them. setPageSize must run before the size-based getters, because it sets the scale and page
 * size that padding, margins and button sizes are derived from.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import cn.norvavio.core.runtime.Platform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class PhoneViewConfig
implements PhoneViewMetrics {
    private final boolean configEnabled = true;
    /**
     * Read only if it exists; its lines begin with the same key strings used as resource names.
     */
    private final String configFilePath = Environment.getExternalStorageDirectory() + File.separator + "phoneViewCustom.conf";
    private final String keyMarginLeftRight = "writer_phone_view_margin_left_right";
    private final String keyMarginTop = "writer_phone_view_margin_top";
    private final String keyMarginBottom = "writer_phone_view_margin_bottom";
    private final String keyAdjustLine = "writer_phone_view_adjust_line";
    private final String keyCloseLineSpace = "writer_phone_view_close_line_space_lines";
    private final String keyCloseSpaceBefore = "writer_phone_view_close_space_before_lines";
    private final String keyMiddleLineSpace = "writer_phone_view_middle_line_space_lines";
    private final String keyMiddleSpaceBefore = "writer_phone_view_middle_space_before_lines";
    private final String keyLooseLineSpace = "writer_phone_view_loose_line_space_lines";
    private final String keyLooseSpaceBefore = "writer_phone_view_loose_space_before_lines";
    private final String keyDefaultCharHeight = "writer_phone_view_default_char_display_height";
    private float pageWidth = 0.0f;
    private float pageHeight = 0.0f;
    private int webViewMargin = 0;
    private int webViewMarginBottom = 0;
    private float balloonButtonWidth = 0.0f;
    private float balloonButtonHeight = 0.0f;
    /**
     * Button sizes in pixels taken straight from resources; setPageSize turns them into layout
     * units.
     */
    private int balloonButtonWidthRaw = 0;
    private int balloonButtonHeightRaw = 0;
    /**
     * Fractions of the page width or height: a resource of 5 px becomes 0.05.
     */
    private float marginLeftRightRatio;
    private float marginTopRatio;
    private float marginBottomRatio;
    private float adjustLineRatio;
    private float closeLineSpaceRatio;
    private float closeSpaceBeforeRatio;
    private float middleLineSpaceRatio;
    private float middleSpaceBeforeRatio;
    private float looseLineSpaceRatio;
    private float looseSpaceBeforeRatio;
    /**
     * Pixels, not a ratio: taken from the resource as is, or from the file multiplied by density.
     */
    private float defaultCharHeight;
    private float density;
    /**
     * Zero until setPageSize runs; the margin getters divide by it.
     */
    private float scale;

    public PhoneViewConfig(Context context) {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        ResourceLookup resourceLookup = Platform.getResourceManager();
        this.webViewMargin = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_web_view_margin"));
        this.webViewMarginBottom = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_web_view_margin_bottom"));
        // Float division keeps small values: 12 px gives 0.12 where integer division would give 0.
        this.marginLeftRightRatio = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_margin_left_right")) / 100.0f;
        this.marginTopRatio = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_margin_top")) / 100.0f;
        this.marginBottomRatio = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_margin_bottom")) / 100.0f;
        this.adjustLineRatio = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_adjust_line")) / 100.0f;
        this.closeLineSpaceRatio = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_close_line_space_lines")) / 100.0f;
        this.closeSpaceBeforeRatio = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_close_space_before_lines")) / 100.0f;
        this.middleLineSpaceRatio = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_middle_line_space_lines")) / 100.0f;
        this.middleSpaceBeforeRatio = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_middle_space_before_lines")) / 100.0f;
        this.looseLineSpaceRatio = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_loose_line_space_lines")) / 100.0f;
        this.looseSpaceBeforeRatio = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_loose_space_before_lines")) / 100.0f;
        this.defaultCharHeight = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_phone_view_default_char_display_height"));
        File configFile = new File(this.configFilePath);
        // Density is read before the file is loaded because the char height override multiplies by
        // it.
        this.density = DeviceUtil2.getDensity(context);
        // Without the file, all resource values stand. An exception part-way keeps any values
        // already applied from earlier lines.
        if (configFile.exists()) {
            try {
                fileReader = new FileReader(configFile);
                bufferedReader = new BufferedReader(fileReader);
                this.loadConfig(bufferedReader);
            }
            catch (Exception exception) {
                // an unreadable config file keeps the resource defaults
            }
            finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    }
                    catch (IOException iOException) {}
                }
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    }
                    catch (IOException iOException) {}
                }
            }
        }
        // Read after the file, so the file never overrides button sizes.
        this.balloonButtonWidthRaw = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_balloon_btn_width"));
        this.balloonButtonHeightRaw = context.getResources().getDimensionPixelSize(resourceLookup.getDimenId("writer_balloon_btn_height"));
    }

    /**
     * Returns the first run of digits found at or after the given offset, or 0 if there is none.
     */
    private static int getInt(String line, int offset) {
        // Non-digits end or precede the run, so "-12.5" gives 12, and an offset past the end gives
        // 0. A run too long for int makes parseInt throw NumberFormatException, which the
        // constructor's catch absorbs.
        char[] chars = line.toCharArray();
        int start = offset;
        int length = chars.length;
        while (start < length) {
            if (Character.isDigit(chars[start])) break;
            ++start;
        }
        int end = start;
        while (end < length && Character.isDigit(chars[end])) {
            ++end;
        }
        if (end > start) {
            return Integer.parseInt(line.substring(start, end));
        }
        return 0;
    }

    /**
     * Reads "key value" lines; reading stops at the first empty line.
     */
    private void loadConfig(BufferedReader bufferedReader) throws IOException {
        String line;
        // Each offset passed to getInt is the key's length plus one, skipping the key and one
        // separator. For example, "writer_phone_view_margin_top" is 28 characters, so scanning
        // starts at 29, and "writer_phone_view_margin_top 8" gives 0.08. Lines matching no key are
        // skipped, and a key given twice keeps the later value.
        while ((line = bufferedReader.readLine()) != null && line.length() > 0) {
            if (line.startsWith("writer_phone_view_margin_left_right")) {
                this.marginLeftRightRatio = PhoneViewConfig.getInt(line, 36) / 100.0f;
                continue;
            }
            if (line.startsWith("writer_phone_view_margin_top")) {
                this.marginTopRatio = PhoneViewConfig.getInt(line, 29) / 100.0f;
                continue;
            }
            if (line.startsWith("writer_phone_view_margin_bottom")) {
                this.marginBottomRatio = PhoneViewConfig.getInt(line, 32) / 100.0f;
                continue;
            }
            if (line.startsWith("writer_phone_view_adjust_line")) {
                this.adjustLineRatio = PhoneViewConfig.getInt(line, 30) / 100.0f;
                continue;
            }
            if (line.startsWith("writer_phone_view_close_line_space_lines")) {
                this.closeLineSpaceRatio = PhoneViewConfig.getInt(line, 41) / 100.0f;
                continue;
            }
            if (line.startsWith("writer_phone_view_close_space_before_lines")) {
                this.closeSpaceBeforeRatio = PhoneViewConfig.getInt(line, 43) / 100.0f;
                continue;
            }
            if (line.startsWith("writer_phone_view_middle_line_space_lines")) {
                this.middleLineSpaceRatio = PhoneViewConfig.getInt(line, 42) / 100.0f;
                continue;
            }
            if (line.startsWith("writer_phone_view_middle_space_before_lines")) {
                this.middleSpaceBeforeRatio = PhoneViewConfig.getInt(line, 44) / 100.0f;
                continue;
            }
            if (line.startsWith("writer_phone_view_loose_line_space_lines")) {
                this.looseLineSpaceRatio = PhoneViewConfig.getInt(line, 41) / 100.0f;
                continue;
            }
            if (line.startsWith("writer_phone_view_loose_space_before_lines")) {
                this.looseSpaceBeforeRatio = PhoneViewConfig.getInt(line, 43) / 100.0f;
                continue;
            }
            if (!line.startsWith("writer_phone_view_default_char_display_height")) continue;
            // Unlike the ratios, this value is not divided by 100 but scaled by density: 20 with
            // density 2.0 gives 40.
            this.defaultCharHeight = PhoneViewConfig.getInt(line, 46) * this.density;
        }
    }

    @Override
    public final float getAdjustedHeight() {
        // Example: ratio 0.1 and page height 2000 give 1800.
        return (1.0f - this.adjustLineRatio) * this.pageHeight;
    }

    @Override
    public final float getBalloonButtonHeight() {
        return this.balloonButtonHeight;
    }

    @Override
    public final float getBalloonButtonWidth() {
        return this.balloonButtonWidth;
    }

    @Override
    public final float getDefaultCharHeight() {
        return this.defaultCharHeight;
    }

    @Override
    public final float getLineSpacing(SectionSource.Spacing spacing) {
        // Spacing constants without a case return 0; LO0SE falls out of the switch to the loose
        // value.
        switch (spacing) {
            default: {
                return 0.0f;
            }
            case CLOSE: {
                return this.closeLineSpaceRatio;
            }
            case MIDDLE: {
                return this.middleLineSpaceRatio;
            }
            case LO0SE: 
        }
        return this.looseLineSpaceRatio;
    }

    @Override
    public final float getMarginBottom() {
        // Margins come from the pixel web view margins, converted to layout units and divided by
        // scale; left, right and top all use webViewMargin.
        return Units.toLayoutY(this.webViewMarginBottom) / this.scale;
    }

    @Override
    public final float getMarginLeft() {
        return Units.toLayoutX(this.webViewMargin) / this.scale;
    }

    @Override
    public final float getMarginRight() {
        return Units.toLayoutX(this.webViewMargin) / this.scale;
    }

    @Override
    public final float getMarginTop() {
        return Units.toLayoutY(this.webViewMargin) / this.scale;
    }

    @Override
    public final float getPageHeight() {
        return this.pageHeight;
    }

    @Override
    public final float getPageWidth() {
        return this.pageWidth;
    }

    @Override
    public final float getPaddingBottom() {
        // Padding is a ratio of the page size set by setPageSize, so it is 0 before that call.
        return this.marginBottomRatio * this.pageHeight;
    }

    @Override
    public final float getPaddingLeft() {
        return this.marginLeftRightRatio * this.pageWidth;
    }

    @Override
    public final float getPaddingRight() {
        return this.marginLeftRightRatio * this.pageWidth;
    }

    @Override
    public final float getPaddingTop() {
        return this.marginTopRatio * this.pageHeight;
    }

    @Override
    public final float getSpaceBefore(SectionSource.Spacing spacing) {
        // Same mapping as getLineSpacing, applied to the space-before ratios.
        switch (spacing) {
            default: {
                return 0.0f;
            }
            case CLOSE: {
                return this.closeSpaceBeforeRatio;
            }
            case MIDDLE: {
                return this.middleSpaceBeforeRatio;
            }
            case LO0SE: 
        }
        return this.looseSpaceBeforeRatio;
    }

    @Override
    public final int getWebViewMargin() {
        return this.webViewMargin;
    }

    @Override
    public final int getWebViewMarginBottom() {
        return this.webViewMarginBottom;
    }

    @Override
    public final void setPageSize(int width, int height, float scale) {
        // A scale of 0 is treated as 1, so the divisions here and in the margin getters stay
        // finite. Example: width 1080 with scale 2 gives pageWidth = Units.toLayoutX(1080) / 2.
        this.scale = scale == 0.0f ? 1.0f : scale;
        this.pageWidth = Units.toLayoutX(width) / this.scale;
        this.pageHeight = Units.toLayoutY(height) / this.scale;
        this.balloonButtonWidth = Units.toLayoutX(this.balloonButtonWidthRaw) / this.scale;
        this.balloonButtonHeight = Units.toLayoutY(this.balloonButtonHeightRaw) / this.scale;
    }
}
