/*
 * Turns a paragraph into an Android Layout for drawing. createLayout prepares the paint and the
 * source text. Plain text uses the default run's font. Rich text becomes a SpannableStringBuilder
 * whose runs add size, typeface, style, color, script, vertical-glyph, hidden-range and indent
 * spans. createLayout then picks an alignment and a line spacing factor. layoutText puts unwrapped
 * left-to-right text in a BoringLayout and everything else in a StaticLayout, with exception
 * fallbacks on the static path. The boringMetrics object lives on the instance and is refilled on
 * each unwrapped layout.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ScaleXSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class TextLayoutBuilder {
	private static final int	sdkInt				= Build.VERSION.SDK_INT;
	/**
	 * Line spacing multipliers by font name; getLineSpacing uses a factor only when it is below
	 * the current value, which starts at 1.2.
	 */
	private static final Map< String, Float >	lineSpacingFactors						= new HashMap< String, Float >() {
																						{
																							put( "Times New Roman", 1.05f );
																							put( "微软雅黑", 0.9f );
																							put( "Arial", 1.06f );
																							put( "Arial Unicode MS", 0.9f );
																							put( "Arial Narrow", 1.06f );
																							put( "Verdana", 0.9f );
																							put( "华文中宋", 0.9f );
																							put( "楷体_GB2312", 1.06f );
																							put( "黑体", 1.16f );
																							put( "MS Gothic", 1.01f );
																							put( "MS PGothic", 1.01f );
																							put( "华文新魏", 1.12f );
																							put( "隶书", 1.1f );
																							put( "华文楷体", 0.93f );
																							put( "苹方-简", 0.88f );
																							put( "经典特宋简", 1.02f );
																							put( "Tahoma", 1.0f );
																							put( "Cambria", 1.065f );
																							put( "Microsoft YaHei UI", 0.9f );
																							put( "Cambria", 0.95f );
																							put( "Microsoft YaHei UI Light", 1.04f );
																						}
																					};
	
	/**
	 * Both bracket tables are kept in ascending char order because applySpans searches them with
	 * Arrays.binarySearch; a new entry must be inserted in order.
	 */
	private static final char[]	horizontalBrackets						= new char[] { '〈', '〉', '《', '》', '「', '」',
			'『', '』', '【', '】', '〔', '〕', '〖', '〗', '（', '）', '［', '］', '｛', '｝' };
	private static final char[]	verticalBrackets					= new char[] { '︗', '︘', '︵', '︶', '︷',
			'︸', '︹', '︺', '︻', '︼', '︽', '︾', '︿', '﹀', '﹁', '﹂', '﹃', '﹄' };
	
	/**
	 * Reused for every unwrapped layout: measureBoring fills it and the BoringLayout is built from
	 * it, so it always holds the most recent paragraph's metrics.
	 */
	private BoringLayout.Metrics boringMetrics						= new BoringLayout.Metrics();
	
    /**
     * includePad only chooses the class: false gives CompatStaticLayout, true the platform
     * StaticLayout, and both receive false as the padding argument. Any Exception is retried once
     * with a plain StaticLayout. The width is truncated to an int, so 120.9 becomes 120.
     */
    private static Layout createStaticLayout(CharSequence source, float layoutWidth,
            Layout.Alignment align, TextPaint paint, float spacingMult,
            float spacingAdd, boolean includePad) {

        Layout layout = null;

        try {
            if (!includePad) {
                layout = new CompatStaticLayout(source, 0, source.length(), paint, (int) layoutWidth,
                        align, spacingMult, spacingAdd, false, null, 0);
            } else {
                layout = new StaticLayout(source, 0, source.length(), paint, (int) layoutWidth, align, spacingMult, spacingAdd, false, null, 0);
            }
        } catch (Exception ee) {
            layout = new StaticLayout(source, 0, source.length(), paint, (int) layoutWidth, align, spacingMult, spacingAdd, false, null, 0);
        }

        return layout;
    }
    
    /**
     * Called only on SDK 16. If the spanned layout throws anything, the paint is reset to the
     * paragraph's default run font and the text is laid out as a plain string, without its spans.
     */
    private static Layout createLayoutWithFallback(CharSequence source, TextParagraph paragraph, float layoutWidth,
            Layout.Alignment align, TextPaint paint, float spacingMult, float spacingAdd) {

        Layout layout = null;

        try {
            layout = createStaticLayout(source, layoutWidth, align, paint, spacingMult,
            		spacingAdd, paragraph.bullet != null);
        } catch (Throwable t) {
            FontHelper.applyRunFont( paragraph.defaultRun, paint);
            layout = new StaticLayout(source.toString(), paint, (int) layoutWidth, align, spacingMult, spacingAdd, false);
        }

        return layout;
    }

    /**
     * Covers runs of upright characters in vertical text with a glyph span
     * and hides their default drawing.
     */
    private void applySpans(Spannable builder, int rangeStart, int end,
    		float textSize, int color, Typeface typeface, int textStyle, boolean superscript, boolean subscript) {
        // end is clamped to the text so a run longer than the builder cannot index past it.
        if (end > builder.length()) {
            end = builder.length();
        }
        // lastBreak equal to end means no range is open; otherwise it is where the current upright
        // range began.
        int lastBreak = end;
        int i = rangeStart;
        for (; i < end; i++) {
        	// A char opens or extends a range if it is CJK and not a horizontal bracket, or if it
        	// is a vertical bracket; any other char closes the open range. If positions 2 and 3
        	// qualify and 4 does not, one pair of spans covers 2 up to 4.
        	if ((TextParagraph.isCjkChar( builder.charAt(i) ) && Arrays.binarySearch(horizontalBrackets, builder.charAt(i)) < 0)
        			|| Arrays.binarySearch(verticalBrackets, builder.charAt(i)) >= 0) {
        		if (end == lastBreak) {
        			lastBreak = i;
        		}
        	} else if (i > lastBreak) {
        		builder.setSpan(new VerticalGlyphSpan(lastBreak, i, textSize, color, typeface, textStyle, superscript, subscript), lastBreak, i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        		builder.setSpan(new ForegroundColorSpan(0), lastBreak, i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        		lastBreak = end;
        	}
        }
        // Closes a range that is still open when the loop reaches end.
        if (i > lastBreak) {
        	builder.setSpan(new VerticalGlyphSpan(lastBreak, i, textSize, color, typeface, textStyle, superscript, subscript), lastBreak, i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        	builder.setSpan(new ForegroundColorSpan(0), lastBreak, i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }
	
    /**
     * Applies the character formatting of the runs as spans; returns false for plain paragraphs.
     */
    private boolean applyRichText(SpannableStringBuilder builder, TextParagraph paragraph, int hangingOffset, int restIndent) {
    	if (!paragraph.richText) {
    		return false;
    	}
    	int length = builder.length();
    	// Runs are walked through the paragraph's firstRun/nextRun pair. The loop stops at the
    	// first run ending past the text, so any later runs are skipped too.
    	for (TextRun run = paragraph.firstRun() ; run != null && run.end <= length ; run = paragraph.nextRun()) {
    		int start = run.start;
    		int limit = run.end;
    		float runSize = run.fontSize;
    		if (run.subscript || run.superscript) {
    			// Only the size used for the spans is scaled: a size of 20 becomes 16 here, and
    			// the run keeps 20.
    			runSize = run.fontSize * 0.8F;
    			// The run object itself is changed here: its baselineOffset is reset for sub- and
    			// superscript.
    			run.baselineOffset = 0f;
    		}

    		int fontSize = (int) runSize;
    		
    		// capsMode 0 uppercases the run, 1 keeps its text, and 2 builds small caps; any other
    		// value adds no size span.
    		switch (run.capsMode) {
    		case 0:
    			builder.replace(start, limit, builder.subSequence(start, limit).toString().toUpperCase());
    			builder.setSpan(new AbsoluteSizeSpan(fontSize), start, limit, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    			break;
    		case 1:
    			builder.setSpan(new AbsoluteSizeSpan(fontSize), start, limit, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    			break;
    		case 2:
    			// SpannableStringBuilder.subSequence returns a new builder, so runText keeps the
    			// text as it was before the replace and the case tests below see the original
    			// letters.
    			CharSequence runText = builder.subSequence(start, limit); 
     			int runTextLength = runText.length();
	            boolean inLowercase = false;
	            int lastRunStart = 0;

	            builder.replace(start, limit, runText.toString().toUpperCase());
	            char c = runText.charAt(0);
	            // Only ASCII a to z count as lowercase. Each switch between lowercase and other
	            // chars closes a piece, and lowercase pieces get 80% size: Hello at size 20 gives
	            // 20 for the first char and 16 for the next four.
	            if (c >= 0x61 && c <= 0x7A) {
	                inLowercase = true;
	            }
	            
	            int j = 1;
	            for (; j < runTextLength; j++) {
	            	c = runText.charAt(j);
	            	boolean lowercase = c >= 0x61 && c <= 0x7A;
	            	if (lowercase != inLowercase) {
	            		builder.setSpan(inLowercase ? new AbsoluteSizeSpan((int) (fontSize * 0.8f)) : new AbsoluteSizeSpan(fontSize), 
	            				lastRunStart + start, start + j, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	            		inLowercase = lowercase;
	            		lastRunStart = j;
	            	}
	            }
    			// Sizes the last piece, which the loop never closes.
    			if (lastRunStart < j) {
            		builder.setSpan(inLowercase ? new AbsoluteSizeSpan((int) (fontSize * 0.8f)) : new AbsoluteSizeSpan(fontSize), 
            				lastRunStart + start, j + start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    			}
    			break;
    		}
    		Typeface typeface = FontHelper.getTypeface( run.fontName, false, false);
    		builder.setSpan(new CustomTypefaceSpan("", typeface), start, limit, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    		// The Typeface constants add up: ITALIC is 2 and bold adds 1, giving BOLD_ITALIC 3, or
    		// BOLD 1 without italic.
    		int textStyle = 0;
    		if (run.italic) {
    			textStyle = Typeface.ITALIC;
    		}
    		if (run.bold) {
    			textStyle++;
    		}
    		if (textStyle != 0) {
    			builder.setSpan(new FontStyleSpan(textStyle), start, limit, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    		}
    		builder.setSpan(new ForegroundColorSpan(run.color), start, limit, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    		if (run.superscript) {
    			builder.setSpan(new SuperscriptSpan(), start, limit, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    		}
    		
    		if (run.subscript) {
    			builder.setSpan(new SubscriptSpan(), start, limit, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    			builder.setSpan(new ScaleXSpan(0.8f), start, limit, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    		}
    		// Vertical glyph spans are added only for textDirection 3, 4 and 6, at the run's
    		// truncated size.
    		if (4 == paragraph.textDirection ||
    				3 == paragraph.textDirection ||
    				6 == paragraph.textDirection) {
    			applySpans(builder, start, limit, fontSize, run.color, typeface, textStyle, run.superscript, run.subscript);
    		}
    	}
    	
    	// squeeze the hidden range to almost no width
    	if (paragraph.hiddenRange != null && builder.length() > 0) {
    		int hiddenStart = paragraph.hiddenRange.start;
    		int hiddenEnd = paragraph.hiddenRange.end;
    		// The end is clamped to the text; a range that is empty after clamping gets no span.
    		if (hiddenEnd > builder.length()) {
    			hiddenEnd = builder.length();
    		}
    		if (hiddenEnd > hiddenStart) {
    			ScaleXSpan glyphXSpan = new ScaleXSpan(0.00001f);
    			builder.setSpan(glyphXSpan, hiddenStart, hiddenEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    		}
    	}
    	
    	// The first line is indented by hangingOffset, every following line by restIndent.
    	LeadingMarginSpan.Standard leadingSpan = new LeadingMarginSpan.Standard(hangingOffset, restIndent);
		builder.setSpan(leadingSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		return true;
    }
    
    private float getLineSpacing(TextParagraph paragraph) {
	    float lineSpacing = 1.2f;
		boolean hasCalibri = false;
		boolean hasOtherFont = false;
		boolean lastRunIsMingLiU = false;
		
		TextRun run = paragraph.firstRun();
		String text = paragraph.plainText;
		while (run != null) {
			
			// hasCalibri and hasOtherFont build up over all runs seen so far, so once both are
			// true every later run uses 1.08 instead of its table factor.
			if (run.fontName.equals("Calibri")) {
				hasCalibri = true;
			} else {
				hasOtherFont = true;
			}
			
			lastRunIsMingLiU = run.fontName.equals("新細明體");
			
			Float base;
			if (hasOtherFont && hasCalibri) {
				base = 1.08f;
			} else {
				base = lineSpacingFactors.get(run.fontName);
			}
			
			// A smaller factor is taken only if the run has at least one char other than space,
			// comma, question mark, semicolon or a quote; positions at or past the text length
			// count as content. Without Calibri, Arial then Verdana gives 0.9, and a font missing
			// from the table changes nothing.
			if (base != null && base < lineSpacing) {
				boolean takeIt = false;
				int textLength = text.length();
				for (int i = run.start ; i < run.end ; i++) {
					if (i < textLength) {
						// skip spaces and punctuation
						if (" ,?;'\"".contains(text.subSequence(i, i + 1))) {
							continue;
						}
					}
					takeIt = true;
					break;
				}
				
				if (takeIt) {
					lineSpacing = base;
				}
			}
    		run = paragraph.nextRun();
		}
		
		// lastRunIsMingLiU reflects only the last run, since each run overwrites it.
		if (lastRunIsMingLiU && Float.compare(lineSpacing, 1.08f) == 0) {
			lineSpacing = 1.168f;
		}
		
		return lineSpacing;
	}

    public final Layout createLayout(RectF bounds, TextPaint textPaint, TextParagraph paragraph, int hangingOffset, int restIndent) {
        CharSequence source = null;

        // Plain paragraphs are styled entirely through the paint. Rich ones reset the paint to the
        // default paint's settings and carry their formatting in spans.
        if (!paragraph.richText) {
            source = paragraph.text;
            FontHelper.applyRunFont(paragraph.defaultRun, textPaint);
        } else {
        	textPaint.set(FontHelper.defaultPaint);
            
        	textPaint.setTypeface(Typeface.DEFAULT);
            // setFlags replaces all paint flags, leaving only anti-aliasing.
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            source = new SpannableStringBuilder(paragraph.text);
            applyRichText((SpannableStringBuilder) source, paragraph, hangingOffset, restIndent);
            
            // With no runs the spans set no size, so the paint takes the default run's size.
            if (paragraph.runs.isEmpty()) {
            	textPaint.setTextSize(paragraph.defaultRun.fontSize);
            }
        }

        short align = paragraph.format.alignment;
        boolean latinRtl = paragraph.format.rightToLeft;

        // Without right-to-left, codes 2, 6 and 7 center and 3 uses the opposite side. With
        // right-to-left, 1 uses the opposite side from Honeycomb on, and 3 does so only before it.
        // All other codes stay ALIGN_NORMAL.
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (!latinRtl) {
            switch (align) {
                case 2: // 中
                case 6: // 中
                case 7: // 中
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
                case 3: // 右
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
                default:
                    break;
            }
        } else {
            switch (align) {
                case 1: // 左
                    if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    }
                    break;
                case 2: // 中
                case 6: // 中
                case 7: // 中
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
                case 3: // 右
                    if (sdkInt < Build.VERSION_CODES.HONEYCOMB) {
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    }
                    break;
                default:
                    break;
            }
        }

        // The paragraph's spacing is multiplied by the font factor, e.g. 1.5 times 0.9 gives 1.35.
        float spacing = (float) (paragraph.format.lineSpacing) * getLineSpacing(paragraph);
        Layout layout = layoutText(source, paragraph, bounds.width(), alignment, textPaint, spacing);

        return layout;
    }
    
    /**
     * 排版
     */
    protected final Layout layoutText(CharSequence source, TextParagraph paragraph,
            float layoutWidth, Layout.Alignment alignment, TextPaint textPaint,
            float spacing) {

        Layout layout = null;

        // Only text that neither wraps nor runs right to left is laid out as a single BoringLayout
        // line.
        if (!paragraph.format.wrapText && !paragraph.format.rightToLeft) {
            float spacingAdd = (float) (paragraph.format.spacingAdd);
            FontHelper.measureBoring( paragraph.text, boringMetrics, paragraph.defaultRun, paragraph.runs);
            // The width is the larger of the box and the measured text, truncated: 200 and 350.7
            // give 350.
            float breadth = (int) Math.max(layoutWidth, boringMetrics.width);

            // very long single lines are cut before laying them out
            CharSequence text;
            if (source.length() > 5215) {
                // A negative measured width gets the shorter 3520-char cut. Its width is then
                // estimated as 3520 times the width of # at the default run's size.
                if (boringMetrics.width < 0) {
                    text = source.subSequence(0, 3520);
                    textPaint.setTextSize(paragraph.defaultRun.fontSize);
                    breadth = Math.max(breadth, (int) (textPaint.measureText("#") * 3520.0f));
                } else {
                    text = source.subSequence(0, 5215);
                }
            } else {
                text = source;
            }
            
            layout = new BoringLayout(text, textPaint, (int) breadth, alignment,
                    spacing, spacingAdd, boringMetrics, false);
        } 
        
        else {

            // Only SDK 16 goes through the catch-all fallback; a bullet turns on the includePad
            // choice.
            if (sdkInt == 16) {
                layout = createLayoutWithFallback(source, paragraph, layoutWidth,
						alignment, textPaint, spacing, (float) (paragraph.format.spacingAdd));
            } else {
            	layout = createStaticLayout(source, layoutWidth, alignment, textPaint,
                        spacing, (float) (paragraph.format.spacingAdd),
                        (null != paragraph.bullet));
            }
        }

        return layout;
    }
	
}
