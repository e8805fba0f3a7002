/*
 * Turns a color description (a root color source plus a list of typed modifier items) into one
 * packed ARGB int. The root's runtime class decides which kind code and builder fields go into a
 * ColorRecord. ColorUtil2.applyProperties then uses that record and the theme to seed a shared
 * Ranges.RangeValues. Each modifier item becomes a Property, and the whole list is applied to the
 * same RangeValues through applyStops. finish() runs before h, s, l and a are read and packed, and
 * a null description skips all of this and yields the fixed fallback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ColorResolver2 {

    /**
     * The result depends on one accumulator, values, and on the order of steps: base color first,
     * then modifiers, then finish(), then reading h, s, l, a. A null colorStraight returns before
     * theme is used.
     */
    public static int resolveColor(ItemList colorStraight, ThemeContext theme) {
        int color;
        if (colorStraight == null) {
            // opaque black
            color = -16777216;
        } else {
            // Filled in place by applyProperties and then applyStops; its fields are read only
            // after finish().
            Ranges.RangeValues values = new Ranges.RangeValues();
            ColorRecord properties = ColorRecord.create();
            ColorSource root = colorStraight.root;
            // At most one branch matches, by the runtime class of root. If root matches none of
            // them, properties reaches applyProperties with only the state create() gave it.
            if (root instanceof SchemeColor) {
                SchemeColor schemeColor = (SchemeColor) root;
                properties.setKind(4);
                // The name is looked up in PresetTable.SCHEME_INDEX and unboxed with intValue(),
                // so a null lookup result would throw NullPointerException here.
                properties.setSchemeIndex(PresetTable.SCHEME_INDEX.get(schemeColor.impl.getName()).intValue());
            } else if (root instanceof ModifiedColor) {
                ModifiedColor modifiedColor = (ModifiedColor) root;
                properties.setKind(2);
                ColorRecord.StopsBuilder stops = properties.stopsBuilder();
                // The base goes in through getVal(), while lum and sat are copied as they stand.
                stops.setBase(modifiedColor.base.getVal());
                stops.setLum(modifiedColor.lum);
                stops.setSat(modifiedColor.sat);
            } else if (root instanceof RgbColor) {
                RgbColor rgbColor = (RgbColor) root;
                properties.setKind(3);
                ColorRecord.RgbBuilder rgbBuilder = properties.rgbBuilder();
                // The packed rgb int is split into separate channel values by the ColorUtil2
                // helpers.
                int rgb = rgbColor.rgb;
                rgbBuilder.setRed(ColorUtil2.redOf(rgb));
                rgbBuilder.setGreen(ColorUtil2.greenOf(rgb));
                rgbBuilder.setBlue(ColorUtil2.blueOf(rgb));
            } else if (root instanceof PresetColor) {
                PresetColor presetColor = (PresetColor) root;
                properties.setKind(5);
                // Same unboxing as the scheme case: the preset name's lookup must give a non-null
                // value.
                properties.setPresetIndex(PresetTable.PRESET_INDEX.get(presetColor.getPresetName()).intValue());
            } else if (root instanceof HslColor) {
                HslColor hslColor = (HslColor) root;
                properties.setKind(0);
                ColorRecord.HslBuilder hslBuilder = properties.hslBuilder();
                hslBuilder.setH(hslColor.h);
                hslBuilder.setS(hslColor.s);
                hslBuilder.setL(hslColor.l);
            } else if (root instanceof RgbColorAlt) {
                RgbColorAlt rgbColorAlt = (RgbColorAlt) root;
                // The channels go into the builder from rgbBuilderAlt, not the one from rgbBuilder
                // used in the RgbColor branch.
                ColorRecord.RgbBuilder altBuilder = properties.rgbBuilderAlt();
                int altRgb = rgbColorAlt.rgb;
                altBuilder.setRed(ColorUtil2.redOf(altRgb));
                altBuilder.setGreen(ColorUtil2.greenOf(altRgb));
                altBuilder.setBlue(ColorUtil2.blueOf(altRgb));
            }
            // Seeds values from the base color before any modifier runs, because the modifiers
            // adjust what this call produced.
            ColorUtil2.applyProperties(properties, values, theme);
            int size = colorStraight.items.size();
            // Pre-sized to the item count and filled in item order, which applyStops then follows.
            List<Property> modifiers = new ArrayList<>(size);
            int index = 0;
            while (index < size) {
                Property property = Property.create();
                TypedValue2 item = colorStraight.items.get(index);
                byte type = item.type;
                double value = item.value;
                // Each type byte from 1 to 28 maps to kind type minus 1. For example, type 5
                // becomes kind 4 with its value stored by setValue4. Types 7, 8, 9, 16 and 17 set
                // only a kind and ignore value.
                switch (type) {
                    case 1:
                        property.setKind(0);
                        property.setValue0(value);
                        break;
                    case 2:
                        property.setKind(1);
                        property.setValue1(value);
                        break;
                    case 3:
                        property.setKind(2);
                        property.setValue2(value);
                        break;
                    case 4:
                        property.setKind(3);
                        property.setValue3(value);
                        break;
                    case 5:
                        property.setKind(4);
                        property.setValue4(value);
                        break;
                    case 6:
                        property.setKind(5);
                        property.setValue5(value);
                        break;
                    case 7:
                        property.setKind(6);
                        break;
                    case 8:
                        property.setKind(7);
                        break;
                    case 9:
                        property.setKind(8);
                        break;
                    case 10:
                        property.setKind(9);
                        property.setValue9(value);
                        break;
                    case 11:
                        property.setKind(10);
                        property.setValue10(value);
                        break;
                    case 12:
                        property.setKind(11);
                        property.setValue11(value);
                        break;
                    case 13:
                        property.setKind(12);
                        property.setValue12(value);
                        break;
                    case 14:
                        property.setKind(13);
                        property.setValue13(value);
                        break;
                    case 15:
                        property.setKind(14);
                        property.setValue14(value);
                        break;
                    case 16:
                        property.setKind(15);
                        break;
                    case 17:
                        property.setKind(16);
                        break;
                    case 18:
                        property.setKind(17);
                        property.setValue17(value);
                        break;
                    case 19:
                        property.setKind(18);
                        property.setValue18(value);
                        break;
                    case 20:
                        property.setKind(19);
                        property.setValue19(value);
                        break;
                    case 21:
                        property.setKind(20);
                        property.setValue20(value);
                        break;
                    case 22:
                        property.setKind(21);
                        property.setValue21(value);
                        break;
                    case 23:
                        property.setKind(22);
                        property.setValue22(value);
                        break;
                    case 24:
                        property.setKind(23);
                        property.setValue23(value);
                        break;
                    case 25:
                        property.setKind(24);
                        property.setValue24(value);
                        break;
                    case 26:
                        property.setKind(25);
                        property.setValue25(value);
                        break;
                    case 27:
                        property.setKind(26);
                        property.setValue26(value);
                        break;
                    case 28:
                        property.setKind(27);
                        property.setValue27(value);
                        break;
                }
                // Added even when the type matched no case, in which case the Property keeps
                // create()'s defaults.
                modifiers.add(property);
                index++;
            }
            // Applies the modifiers, in list order, to the values already seeded from the base
            // color.
            ColorUtil2.applyStops(modifiers, values);
            values.finish();
            // Only the four fields of values feed the packed color.
            color = ColorUtil2.toArgb(values.h, values.s, values.l, values.a);
        }
        return color;
    }
}
