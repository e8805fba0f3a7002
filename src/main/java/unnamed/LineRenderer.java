/*
 * Paints one laid-out line and everything drawn around its text, with drawLine as the single entry
 * point. drawLine clips the canvas to the line's box and shifts it by the line's vertical shift.
 * It then picks an active color, draws border fills, run fills and color-span backgrounds, and
 * hands floating shapes to a lazily created CharRunRenderer. Inline float items, edge and
 * decoration lines, glyph marks, highlight underlines, the caret and the selection follow in that
 * order. Character x positions and widths come from settings.starts and settings.ends and are
 * copied in windows of 256 into the host's scratch arrays. cacheStart records which index each
 * window begins at.
 */
package unnamed;

import unnamed.PendingSet.RecycleIterator;

import java.util.ArrayList;
import unnamed.ColorSpanSet.ColorSpan;
import unnamed.PendingSet.RecycleIterator;

public final class LineRenderer extends BorderBase
{
  /**
   * Created on the first drawLine call and kept for later lines; setContext passes new contexts on
   * to it.
   */
  private CharRunRenderer backgroundPainter;
  /**
   * Reused scratch rectangle for border, line-run and color-span fills, so no rectangle is
   * allocated per run.
   */
  private PoolRect tempRect=new PoolRect();
  /**
   * Character index held at slot 0 of the scratch position and width arrays; -1 means nothing is
   * cached and the next fillCache must load.
   */
  private int cacheStart=-1;

  public LineRenderer(RenderContext context)
  {
    super(context);
  }

  // shifts x by the leftmost decoration of the visible floating child at the given index
  private static float addFloatOffset(float x,int index,LayoutBox box)
  {
    // A missing or hidden child, or one without decorations, leaves x unchanged; otherwise x grows
    // by the smallest decoration left edge.
    LayerRef layer=(LayerRef) box.findFloatingChildByIndex(index);
    if(layer!=null&&!layer.isHidden())
    {
      ShapeGroup group=layer.group;
      if(group!=null&&group.hasDecorations())
      {
        RecycleIterator<RangeNode> iter=group.getDecorations().iterator();
        iter.reset();
        float minLeft=java.lang.Float.MAX_VALUE;
        while(true)
        {
          RangeNode node=iter.nextOrNull();
          if(node==null)
            break;
          minLeft=java.lang.Math.min(minLeft,node.getLeft());
        }
        iter.recycle();
        x+=minLeft;
      }
    }
    return x;
  }

  /**
   * Walks floating shapes, then inline shapes, letting each consume part of the run's characters.
   * It keeps the largest topOffset+descent and the largest font size until every character is
   * accounted for. Result is that bottom plus 8% of the largest size plus the shape baseline and
   * area top; e.g. bottom 12, size 10, baseline 4, top 100 gives 12+0.8+4+100=116.8.
   */
  private float computeBaseline(RunMap.Run runAtIndex,ShapeHost shape,FloatRect area)
  {
    float bottom=0.0F;
    int charCount=runAtIndex.length;
    RecycleIterator<WrapShape> iter=shape.getFloatingShapes().iterator();
    float maxSize=0.0F;
    while(true)
    {
      WrapShape wrap=iter.next();
      if(wrap==null)
        break;
      // consume reports how many of the remaining characters this shape covers; shapes covering
      // none are skipped without affecting bottom or size.
      int used=wrap.consume(runAtIndex.start,charCount,settings.indexLookup);
      if(used<=0)
        continue;
      Spacing spacing=wrap.spacing;
      bottom=java.lang.Math.max(bottom,wrap.topOffset+spacing.descent);
      maxSize=java.lang.Math.max(maxSize,spacing.size);
      charCount-=used;
      if(charCount<=0)
        break;
    }
    iter.recycle();
    // characters not covered by the primary shapes are looked up in the secondary ones
    if(charCount>0)
    {
      iter=shape.getInlineShapes().iterator();
      while(true)
      {
        WrapShape wrap=iter.next();
        if(wrap==null)
          break;
        int used=wrap.consume(runAtIndex.start,charCount,settings.indexLookup);
        if(used<=0)
          continue;
        Spacing info=wrap.spacing;
        bottom=java.lang.Math.max(bottom,wrap.topOffset+info.descent);
        maxSize=java.lang.Math.max(maxSize,info.size);
        charCount-=used;
        if(charCount<=0)
          break;
      }
      iter.recycle();
    }
    return bottom+0.08F*maxSize+(shape.baseline+area.top);
  }

  /**
   * Draws a run either as a filled rectangle or as an underline at the computed baseline. For
   * horizontal, unmirrored shapes the run is one span from its first character's start to its last
   * character's start plus width. Otherwise characters can sit out of order, so the run is built
   * from per-character positions and split into as many segments as needed.
   */
  private void drawTextRuns(LayoutBox box,RunMap.Run run,ShapeHost shape,FloatRect area,boolean underline)
  {
    if(!shape.isVertical()&&!shape.isMirrored())
    {
      int endIdx=run.start+run.length-1;
      float startX=settings.starts.get(run.start);
      float endX=settings.starts.get(endIdx);
      endX+=settings.ends.get(endIdx);
      startX=addFloatOffset(startX,run.start,box);
      if(underline)
      {
        float baseline=computeBaseline(run,shape,area);
        drawUnderline(startX,endX,baseline,settings.theme.getForeground());
      }
      else
      {
        drawRect(startX,area.top,endX,area.bottom);
      }
    }
    else
    {
      float[] positions=host.scratch.xPositions;
      float[] widths=host.scratch.widths;
      int bufStart=shape.getStartIndex();
      int bufEnd=shape.getEnd();
      // Loads the window starting at the shape's first index; run.start-cacheStart must then fall
      // inside the 256 loaded entries.
      fillCache(positions,widths,bufStart,bufEnd);
      LayoutBox layout=shape.getLayoutBox();
      float startX=positions[run.start-cacheStart];
      startX=addFloatOffset(startX,run.start,layout);
      float top=area.top;
      float endX=startX+java.lang.Math.abs(widths[run.start-cacheStart]);
      // Rectangles reach down to area.bottom; only underlines need the computed baseline.
      float baseline=underline?computeBaseline(run,shape,area):area.bottom;
      int j=run.start+1;
      int end=run.start+run.length;
      // adjacent characters are merged into one segment, others are drawn separately
      while(j<end)
      {
        // Past the loaded window, reload so it begins at j; the index j-cacheStart then restarts
        // at 0.
        if(j>=bufStart+256)
        {
          fillCache(positions,widths,j,bufEnd);
          bufStart=j;
        }
        float posX=positions[j-cacheStart];
        posX=addFloatOffset(posX,run.start,layout);
        float nextEndX=posX+java.lang.Math.abs(widths[j-cacheStart]);
        // Next character starts within lineGap of the segment end, so it extends the segment
        // rightward; e.g. segment 10..20, char at 20.5 width 5, lineGap 1 gives 10..25.5.
        if(java.lang.Math.abs(endX-posX)<settings.lineGap)
        {
          j++;
          endX=nextEndX;
        }
        else
        {
          // Next character ends within lineGap of the segment start, so it lies just to the left
          // and extends the segment leftward.
          if(java.lang.Math.abs(startX-nextEndX)<settings.lineGap)
          {
            startX=posX;
            j++;
            continue;
          }
          if(underline)
            drawUnderline(startX,endX,baseline,settings.theme.getForeground());
          else
            drawRect(startX,top,endX,baseline);
          startX=posX;
          j++;
          endX=nextEndX;
        }
      }
      // Flushes the last open segment, which the loop never draws itself.
      if(underline)
        drawUnderline(startX,endX,baseline,settings.theme.getForeground());
      else
        drawRect(startX,top,endX,baseline);
    }
  }

  /**
   * Finds the first floating shape, then inline shape, that contains pos and draws a vertical bar
   * over that shape's ascent-to-descent height. If no shape contains pos nothing is drawn.
   */
  private void drawMarkerAt(ShapeHost shape,int pos)
  {
    RecycleIterator<WrapShape> iter=shape.getFloatingShapes().iterator();
    WrapShape wrap;
    do
    {
      wrap=iter.next();
    }
    while(wrap!=null&&!wrap.contains(pos,settings.indexLookup));
    iter.recycle();
    if(wrap==null)
    {
      iter=shape.getInlineShapes().iterator();
      do
      {
        wrap=iter.next();
      }
      while(wrap!=null&&!wrap.contains(pos,settings.indexLookup));
      iter.recycle();
    }
    if(wrap!=null)
    {
      Spacing spacing=wrap.spacing;
      float startY=shape.getVerticalShift()+wrap.topOffset-spacing.ascent;
      float endY=startY+spacing.ascent+spacing.descent;
      float x=settings.starts.get(pos);
      // When the shape's direction differs from the settings direction, the bar moves to the far
      // edge of the character by adding its width.
      if(wrap.isRtl)
      {
        if(!settings.rightToLeft)
          x+=settings.ends.get(pos);
      }
      else if(settings.rightToLeft)
        x+=settings.ends.get(pos);
      // Bar width scales with RenderUtil.fillRatio.
      float w=3.0F*RenderUtil.fillRatio;
      paint.strokeLine(x,startY,x,endY,-16218128,w);
    }
  }

  // loads up to 256 positions and widths starting at the given index, unless already cached
  private void fillCache(float[] positions,float[] widths,int first,int last)
  {
    // A repeat call with the same first index keeps the loaded data, so callers may call this
    // freely before each indexed read.
    if(cacheStart!=first)
    {
      cacheStart=first;
      // Loads at most 256 entries; e.g. first 300, last 700 loads indices 300..555.
      int count=java.lang.Math.min(256,last-first+1);
      settings.starts.copyTo(first,count,positions,0);
      settings.ends.copyTo(first,count,widths,0);
    }
  }

  /**
   * Callers must pass a shape whose runs and index ranges match settings.starts and settings.ends.
   * Every canvas save, translation and active-color change made here is undone before returning.
   */
  public final void drawLine(ShapeHost shape,FloatRect bounds,LayoutBox box,FloatRect clip,float scale)
  {
    // Cached windows from a previous line are not trusted.
    cacheStart=-1;
    float shift=shape.getVerticalShift();
    // Pooled copy of clip, offset by the shift below so it matches the translated canvas; recycled
    // at the end.
    FloatRect clipRect=FloatRect.obtain();
    clipRect.setRect(clip);
    FloatRect lineClip=FloatRect.obtain();
    float marginLeft=box.getMarginLeft();
    float marginTop=box.getMarginTop();
    // Clip spans the box's outer width measured from its content origin, and is cut at the box's
    // outer height.
    lineClip.left=-marginLeft;
    lineClip.top=bounds.top;
    lineClip.right=box.getOuterWidth()-marginLeft;
    lineClip.bottom=java.lang.Math.min(bounds.bottom,box.getOuterHeight()-marginTop);
    // Paired with restore at the end, which also undoes the clip.
    canvas.save();
    canvas.clipRect(lineClip.left,lineClip.top,lineClip.right,lineClip.bottom);
    if(java.lang.Float.compare(shift,0.0F)!=0)
    {
      clipRect.offset(0.0F,shift);
      canvas.translate(0.0F,shift);
    }
    int oldColor=settings.activeColor;
    int lineColor=settings.activeColor;
    // the first styled attachment under the line decides the active color
    if(box.hasAttachments()&&!settings.suppressDecor)
    {
      RecycleIterator<TileSource> iter=box.getAttachments().iterator();
      while(!iter.isDone())
      {
        TileSource tile=iter.next();
        if(tile.backdrop==null||!bounds.intersects(tile.getLeft(),tile.getTop(),tile.getRight(),tile.getBottom()))
          continue;
        lineColor=tile.backdrop.getColor();
        if(tile.backdrop.getStyle()!=0)
        {
          // Keeps only the low 24 bits of the secondary color; it replaces the primary when the
          // primary equals that fixed constant or the secondary has lower luminance.
          int overrideColor=tile.backdrop.getSecondaryColor()&16777215;
          if((lineColor==-16777216)||(ColorUtil2.luminance(overrideColor)<ColorUtil2.luminance(lineColor)))
            lineColor=overrideColor;
        }
        break;
      }
      iter.recycle();
    }
    // Read by glyph color resolution below and restored from oldColor before the markers are
    // drawn.
    settings.activeColor=lineColor;
    if(!settings.suppressDecor&&shape.hasBorderRuns())
    {
      PendingSet<BorderRun> borderRuns=shape.getBorderRuns();
      if(!borderRuns.isEmpty())
      {
        RecycleIterator<BorderRun> iter=borderRuns.iterator();
        while(!iter.isDone())
        {
          BorderRun br=iter.next();
          tempRect.setRect(br);
          // Border and line-run rectangles are extended down by lineGap so adjacent lines meet
          // without a gap.
          tempRect.bottom+=settings.lineGap;
          RenderUtil.drawBorder(settings.theme,br.style,tempRect,paint);
        }
        iter.recycle();
      }
    }
    if(shape.hasLineRuns())
    {
      PendingSet<LineRun> lineRuns=shape.getLineRuns();
      if(!lineRuns.isEmpty())
      {
        RecycleIterator<LineRun> iter=lineRuns.iterator();
        while(!iter.isDone())
        {
          LineRun lr=iter.next();
          tempRect.setRect(lr);
          tempRect.bottom+=settings.lineGap;
          paint.fillRectColor(tempRect,StyleColors.colorFor(lr.styleIndex));
        }
        iter.recycle();
      }
    }
    // Span backgrounds are drawn only in colors-only mode, for layouts of type 0, when at least
    // one span exists.
    if(settings.hasColorSpans&&settings.colorSpansOnly&&box.getLayout()!=null&&box.getLayout().getType()==0&&settings.colorSpans.size()>0)
    {
      int firstIndex=shape.getStartIndex();
      int endIndex=shape.getEndIndex();
      int spanCount=settings.colorSpans.size();
      int s=0;
      for(;s<spanCount;s++)
      {
        ColorSpan span=settings.colorSpans.get(s);
        // Empty or inverted spans are skipped.
        if(span.start>=span.end)
          continue;
        RunMap.Run run=span.runs.findRun(firstIndex,endIndex);
        if(run==null||run.length<=0)
          continue;
        // Span color is darkened on a dark background and lightened otherwise.
        int color=ColorPalette.adjust(span.color,ColorUtil2.isDark(settings.theme.getBackground())?ColorUtil.Mode.darken:ColorUtil.Mode.lighten);
        // Horizontal case builds one rectangle from the first character's start to the last
        // character's start plus width, full line height plus lineGap; the shared fill after the
        // branch draws it.
        if(!shape.isVertical()&&!shape.isMirrored())
        {
          int first=run.start;
          int length=run.length;
          float[] positions=host.scratch.xPositions;
          float[] widths=host.scratch.widths;
          fillCache(positions,widths,shape.getStartIndex(),shape.getEnd());
          int last=first+length-1;
          tempRect.top=0.0F;
          tempRect.bottom=shape.lineHeight+settings.lineGap;
          tempRect.left=settings.starts.get(first);
          tempRect.right=settings.starts.get(last)+java.lang.Math.abs(settings.ends.get(last));
        }
        else
        {
          int first=run.start;
          int length=run.length;
          float[] positions=host.scratch.xPositions;
          float[] widths=host.scratch.widths;
          int bufStart=shape.getStartIndex();
          int bufEnd=shape.getEnd();
          fillCache(positions,widths,bufStart,bufEnd);
          tempRect.top=0.0F;
          tempRect.bottom=shape.lineHeight+settings.lineGap;
          tempRect.left=positions[first-cacheStart];
          tempRect.setWidth(java.lang.Math.abs(widths[first-cacheStart]));
          int end=first+length;
          for(int j=first+1;j<end;j++)
          {
            if(j>=bufStart+256)
            {
              fillCache(positions,widths,j,bufEnd);
              bufStart=j;
            }
            float posX=positions[j-cacheStart];
            float nextEndX=posX+java.lang.Math.abs(widths[j-cacheStart]);
            // Same merge rule as drawTextRuns: extend right, extend left, or fill the current
            // piece and start a new one.
            if(java.lang.Math.abs(tempRect.right-posX)<settings.lineGap)
              tempRect.right=nextEndX;
            else if(java.lang.Math.abs(tempRect.left-nextEndX)<settings.lineGap)
              tempRect.left=posX;
            else
            {
              paint.fillRectColor(tempRect,color);
              tempRect.left=posX;
              tempRect.right=nextEndX;
            }
          }
        }
        // Fills the horizontal rectangle, or the last open piece of the merged case.
        paint.fillRectColor(tempRect,color);
      }
    }
    if(backgroundPainter==null)
      backgroundPainter=new CharRunRenderer(host);
    backgroundPainter.drawRuns(shape.getFloatingShapes(),clipRect,box,bounds);
    // The scratch arrays are reached through host rather than owned here, so the window is
    // invalidated before they are used again.
    cacheStart=-1;
    if(!shape.getInlineShapes().isEmpty())
    {
      // Float items are rendered with the line's shift removed, then the shift is reapplied.
      canvas.translate(0.0F,-shift);
      PendingSet<WrapShape> shapes=shape.getInlineShapes();
      // Item rendering gets the clip only when settings.mode is 0, and null otherwise.
      FloatRect rect=settings.mode!=0?null:clip;
      RecycleIterator<WrapShape> iter=shapes.iterator();
      iter.reset();
      IndexLookup lookup=settings.indexLookup;
      while(true)
      {
        WrapShape wrap=iter.nextOrNull();
        if(wrap==null)
          break;
        // Only shapes of type 7 refer to floating children; others are passed over.
        if(7==wrap.type)
        {
          int layerIndex=wrap.indexOf(lookup);
          LayerRef layer=(LayerRef) box.findFloatingChildByIndex(layerIndex);
          if(layer!=null&&!layer.isHidden())
          {
            NodeRenderer4 nr=NodeRenderer4.obtain(host);
            nr.renderFloatItem(box,layer,rect,false,false,scale);
            nr.recycle();
          }
        }
      }
      iter.recycle();
      canvas.translate(0.0F,shift);
    }
    if(shape.hasEdgeLines())
    {
      PendingSet<EdgeLine> lines=shape.getEdgeLines();
      if(!lines.isEmpty())
      {
        RecycleIterator<EdgeLine> iter=lines.iterator();
        while(!iter.isDone())
        {
          EdgeLine line=iter.next();
          Spacing s=line.spacing;
          // Color resolution falls back to the spacing's own color.
          int resolvedColor=RenderUtil.resolveColor(host.colorScheme,settings,box,line.colorIndex,line.backIndex,line.spacing,s.color);
          paint.drawEdge(line.type,resolvedColor,line.width,line.left,line.y,line.right,line.y);
        }
        iter.recycle();
      }
    }
    if(shape.hasDecoLines())
    {
      PendingSet<EdgeLine> lines=shape.getDecoLines();
      if(!lines.isEmpty())
      {
        RecycleIterator<EdgeLine> iter=lines.iterator();
        while(!iter.isDone())
        {
          EdgeLine line=iter.next();
          int resolvedColor=RenderUtil.resolveColor(host.colorScheme,settings,box,line.colorIndex,line.backIndex,line.spacing,-16777216);
          // Stroke is never thinner than settings.minStroke.
          float stroke=java.lang.Math.max(line.width,settings.minStroke);
          // Type 1 draws one line raised by half its stroke so its lower edge sits on y; type 2
          // draws two lines one stroke above and below y; other types draw nothing.
          if(line.type==1)
            paint.strokeLine(line.left,line.y-(stroke/2.0F),line.right,line.y-(stroke/2.0F),resolvedColor,stroke);
          else if(line.type==2)
          {
            paint.strokeLine(line.left,line.y-stroke,line.right,line.y-stroke,resolvedColor,stroke);
            paint.strokeLine(line.left,line.y+stroke,line.right,line.y+stroke,resolvedColor,stroke);
          }
        }
        iter.recycle();
      }
    }
    if(shape.hasGlyphRuns())
    {
      PendingSet<GlyphRun> glyphs=shape.getGlyphRuns();
      if(!glyphs.isEmpty())
      {
        float[] positions=host.scratch.xPositions;
        float[] widths=host.scratch.widths;
        int bufStart=shape.getStartIndex();
        int bufEnd=shape.getEnd();
        fillCache(positions,widths,bufStart,bufEnd);
        RecycleIterator<GlyphRun> iter=glyphs.iterator();
        while(!iter.isDone())
        {
          GlyphRun gr=iter.next();
          int color;
          // Palette colors are used only when color spans are on and the run names a palette index
          // other than -1.
          if(settings.hasColorSpans&&-1!=gr.colorIndex)
            color=ColorPalette.colorFor(gr.colorIndex);
          else
            color=RenderUtil.resolveTextColor(settings.theme,gr.spacing,settings.activeColor,settings.suppressDecor);
          int grStart=gr.start;
          int count=gr.length;
          switch(gr.type)
          {
            case 1:
            {
              // one dot centered over each character
              int end=grStart+count;
              int j=grStart;
              for(;j<end;j++)
              {
                if(j>=bufStart+256)
                {
                  fillCache(positions,widths,j,bufEnd);
                  bufStart=j;
                }
                // Dot sits at the character's horizontal center; e.g. start 40, width 10 gives x
                // 45.
                float dotX=positions[j-cacheStart]+java.lang.Math.abs(widths[j-cacheStart])/2.0F;
                paint.drawDot(dotX,gr.y,gr.size,color);
              }
              break;
            }
            case 2:
            {
              Spacing info=gr.spacing;
              // Font is set once per run, before its characters are drawn.
              paint.setFont(color,info.size,info.style);
              int end=grStart+count;
              int j=grStart;
              for(;j<end;j++)
              {
                if(j>=bufStart+256)
                {
                  fillCache(positions,widths,j,bufEnd);
                  bufStart=j;
                }
                // A fixed mark is drawn at each character's start x, at the run's y.
                paint.drawText("\uFE51",positions[j-cacheStart],gr.y);
              }
              break;
            }
          }
        }
        iter.recycle();
      }
    }
    if(settings.highlightEnabled&&(settings.highlightRuns!=null))
    {
      int firstIndex=shape.getStartIndex();
      int endIndex=shape.getEndIndex();
      RunMap hl=settings.highlightRuns;
      // Highlight work is skipped unless some highlight run touches this line's index range.
      if(hl.findRun(firstIndex,endIndex)!=null)
      {
        RecycleIterator<WrapShape> iter=shape.getFloatingShapes().iterator();
        // Describes the underline group still waiting to be drawn; zero thickness means none is
        // pending.
        float groupThickness=0.0F;
        float groupStartX=0.0F;
        float groupEndX=0.0F;
        float groupY=0.0F;
        IndexLookup lookup=settings.indexLookup;
        while(true)
        {
          WrapShape wrap=iter.next();
          if(wrap==null)
            break;
          Spacing info=wrap.spacing;
          int item=wrap.firstIndex;
          // Each shape's items form a chain through lookup.getNext that ends at -1.
          for(;item!=-1;item=lookup.getNext(item))
          {
            int start=lookup.getStart(item);
            int count=lookup.getEnd(item)-start;
            ArrayList<RunMap.Run> itemRuns=null;
            int itemEnd=start+count;
            int k=0;
            int hlSize=hl.runs.size();
            // clip the highlighted runs to this item
            while(k<hlSize)
            {
              RunMap.Run run=hl.runs.get(k);
              if(run.length==0)
              {
                if((run.start>=start)&&(run.start<itemEnd))
                {
                  if(itemRuns==null)
                    itemRuns=new ArrayList<RunMap.Run>();
                  // A zero-length run inside the item is kept as a zero-length entry.
                  itemRuns.add(new RunMap.Run(run.start,0));
                }
              }
              else
              {
                if((run.start<itemEnd)&&(start<run.start+run.length))
                {
                  if(itemRuns==null)
                    itemRuns=new ArrayList<RunMap.Run>();
                  // Overlap is clipped to the item; e.g. item 10..20 and run 15 length 10 give
                  // start 15, length 5.
                  int rs=java.lang.Math.max(run.start,start);
                  int re=java.lang.Math.min(run.start+run.length,itemEnd);
                  itemRuns.add(new RunMap.Run(rs,re-rs));
                }
              }
              k++;
            }
            if(itemRuns!=null)
            {
              int size=itemRuns.size();
              int s=0;
              for(;s<size;s++)
              {
                RunMap.Run currentRun=itemRuns.get(s);
                // Thickness is 5% of the item's font size.
                float thickness=info.size*0.05F;
                float lineY=wrap.topOffset;
                float currentX1;
                float currentX2;
                int lastIdx=currentRun.start+currentRun.length-1;
                // For right-to-left text the visual left edge is the last character's start and
                // the right edge is the first character's start plus its width.
                if(wrap.isRtl)
                {
                  currentX1=settings.starts.get(lastIdx);
                  float sx=settings.starts.get(currentRun.start);
                  currentX2=sx+settings.ends.get(currentRun.start);
                }
                else
                {
                  currentX1=settings.starts.get(currentRun.start);
                  float ex=settings.starts.get(lastIdx);
                  currentX2=ex+settings.ends.get(lastIdx);
                }
                // a run starting where the last one ended extends the current group
                if(java.lang.Float.compare(groupEndX,currentX1)==0)
                {
                  groupY=java.lang.Math.max(lineY,groupY);
                  groupThickness=java.lang.Math.max(groupThickness,thickness);
                  currentX1=groupStartX;
                }
                else
                {
                  // Draws the previous group before starting a new one at this run.
                  if(groupThickness!=0.0F)
                  {
                    paint.drawStyledLineScaled(15,-1426128896,groupThickness,groupStartX,groupY,groupEndX,groupY);
                  }
                  groupY=lineY;
                  groupThickness=thickness;
                }
                groupEndX=currentX2;
                groupStartX=currentX1;
              }
            }
            else
            {
              // An item with no highlighted runs ends any pending group.
              if(groupThickness!=0.0F)
              {
                paint.drawStyledLineScaled(15,-1426128896,groupThickness,groupStartX,groupY,groupEndX,groupY);
                groupThickness=0.0F;
              }
            }
          }
        }
        iter.recycle();
        // Draws the group still pending after all shapes.
        if(groupThickness!=0.0F)
          paint.drawStyledLineScaled(15,-1426128896,groupThickness,groupStartX,groupY,groupEndX,groupY);
      }
    }
    // Markers below are drawn without the line shift; drawMarkerAt applies the shift itself.
    settings.activeColor=oldColor;
    if(java.lang.Float.compare(shift,0.0F)!=0)
      canvas.translate(0.0F,-shift);
    if(settings.showMarkers)
    {
      int firstIndex=shape.getStartIndex();
      int endIndex=shape.getEndIndex();
      RunMap.Run caretRun=settings.caretRuns.findRun(firstIndex,endIndex);
      if(caretRun!=null)
      {
        // With the caret shown, a marker bar is drawn at the caret start; otherwise a non-empty
        // caret run is filled as a rectangle.
        if(settings.showCaret)
        {
          if(settings.showCaret)
            drawMarkerAt(shape,caretRun.start);
        }
        else if(caretRun.length>0)
          drawTextRuns(box,caretRun,shape,lineClip,false);
      }
      firstIndex=shape.getStartIndex();
      endIndex=shape.getEndIndex();
      RunMap.Run selRun=null;
      if(settings.selectionRuns!=null)
        selRun=settings.selectionRuns.findRun(firstIndex,endIndex);
      // A non-empty selection is underlined rather than filled.
      if(selRun!=null&&selRun.length>0)
        drawTextRuns(box,selRun,shape,lineClip,true);
    }
    canvas.restore();
    // Both rectangles came from FloatRect.obtain and go back to its pool.
    lineClip.recycle();
    clipRect.recycle();
  }

  @Override
  public final void setContext(RenderContext ctx)
  {
    // The painter exists only after the first drawLine, so it is updated only when present.
    super.setContext(ctx);
    if(backgroundPainter!=null)
      backgroundPainter.setContext(ctx);
  }
}
