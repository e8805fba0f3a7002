/*
 * A shape element that describes a gradient: an ordered list of stops, optional start and end
 * shapes, a blend mode that starts as ADD, and a reference node used to resolve the layer. Stops
 * come in two kinds, built by addSimpleStop and addStop and told apart by getKind, which returns 0
 * or 1. Layer, alpha and flag values live in the attribute store. The list, shapes, mode and
 * reference are plain fields that copyFields carries over to each copy.
 */
package unnamed;

import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

public class GradientStyle2 extends ShapeElement2
{
	 /**
	  * The node whose root getResolvedLayer consults when no layer is stored; null turns that
	  * fallback off.
	  */
	 public ViewNode2 reference;
	 private List<Tracer.GradientStop> stops;
	 private ShapeElement2 startShape;
	 private ShapeElement2 endShape;
	 private PorterDuff.Mode blendMode;
	 
	 
	 
	 /**
	  * RadialStop and LinearStop are inner classes, so each stop keeps a link to the gradient that
	  * created it.
	  */
	 final class RadialStop implements Tracer.RadialStopData
	 {
		 private int startOffset;
		 private int startValue;
		 
		 public RadialStop(final int startOffset, final int startValue){
			 this.startOffset = startOffset;
			this.startValue = startValue;
		 }
		 
		 @Override
		 public final int getKind(){
			return 0;
		 }
		 
		 @Override
		 public final int getValue(){
			return this.startValue;
		 }
		 
		 @Override
		 public final int getOffset(){
			return this.startOffset;
		 }
	 }

	 
	 final class LinearStop implements Tracer.LinearStopData
	 {
		 private int midOffset;
		 private int startOffset;
		 private int startValue;
		 
		 public LinearStop(final int startOffset, final int startValue, final int midOffset){
			 this.startOffset = startOffset;
			this.startValue = startValue;
			this.midOffset = midOffset;
		 }
		 
		 @Override
		 public final int getKind(){
			return 1;
		 }
		 
		 @Override
		 public final int getValue(){
			return this.startValue;
		 }
		 
		 @Override
		 public final int getStartOffset(){
			return this.startOffset;
		 }
		 
		 @Override
		 public final int getMidOffset(){
			return this.midOffset;
		 }
	 }

	 
	 public GradientStyle2(){
		// No layer key is written here, so getResolvedLayer reads -1 and falls back to the
		// reference.
		super(3);
		this.reference = null;
		this.stops = new ArrayList<Tracer.GradientStop>();
		this.blendMode = PorterDuff.Mode.ADD;
	 }
	
	 public GradientStyle2(final int layer){
		super(3);
		this.reference = null;
		this.stops = new ArrayList<Tracer.GradientStop>();
		this.blendMode = PorterDuff.Mode.ADD;
		this.setLayer(layer);
		this.setSize(0.0f);
	 }
	
	 public GradientStyle2(final int layer, final int type){
		super(type);
		this.reference = null;
		this.stops = new ArrayList<Tracer.GradientStop>();
		this.blendMode = PorterDuff.Mode.ADD;
		this.setLayer(layer);
		this.setSize(0.0f);
	 }
	
	 private GradientStyle2 copyFields() throws CloneNotSupportedException {
		// super.copy resolves to ShapeElement2.copy, which copies the attributes without
		// re-entering this override. The copy shares the same stops list and shape objects, so
		// addStop on either instance changes both.
		final GradientStyle2 gradientStyle2 = (GradientStyle2)super.copy();
		gradientStyle2.reference = this.reference;
		gradientStyle2.stops = this.stops;
		gradientStyle2.startShape = this.startShape;
		gradientStyle2.endShape = this.endShape;
		gradientStyle2.blendMode = this.blendMode;
		return gradientStyle2;
	 }
	
	 public final void setOutlined(final boolean b){
		this.attributes.setBoolean(476, b);
	 }
	
	 public final void setBlurred(final boolean b){
		this.attributes.setBoolean(507, b);
	 }
	
	 public final void setBlendMode(final PorterDuff.Mode mode){
		this.blendMode = mode;
	 }
	
	 // Falls back to the matching style of the root node when no layer is set.
	 public final int getResolvedLayer(){
		int intValue;
		// Example: with key 480 unset, a non-root reference and a root whose matching style stores
		// 4, the result is 4; if that style is missing or the reference is itself the root, -1 is
		// returned.
		if ((intValue = this.attributes.getInt(480, -1)) == -1 && this.reference != null) {
		 final ViewNode2 root = this.reference.getRoot();
		 if (root != this.reference) {
			GradientStyle2 resolvedLayer;
			// CroppedImageFill instances take the root's stroke, and all other gradients take the
			// root's mid marker; that style is then resolved recursively.
			if (this instanceof CroppedImageFill) {
			 resolvedLayer = root.getStroke();
			}
			else {
			 resolvedLayer = root.getMarkerMid();
			}
			if (resolvedLayer != null) {
			 intValue = resolvedLayer.getResolvedLayer();
			}
		 }
		}
		return intValue;
	 }
	
	 public final void setStartAlpha(final int n){
		this.attributes.setInt(505, n);
	 }
	
	 public final void setEndAlpha(final int n){
		this.attributes.setInt(506, n);
	 }
	
	 public final void setStartShape(final ShapeElement2 startShape){
		this.startShape = startShape;
	 }
	
	 /**
	  * Linear stops carry a middle offset besides the start offset and value; the argument order
	  * is start offset, value, middle offset.
	  */
	 public final void addStop(final int startOffset, final int startValue, final int midOffset){
		this.stops.add(this.new LinearStop(startOffset, startValue, midOffset));
	 }
	
	 public final void setEndShape(final ShapeElement2 endShape){
		this.endShape = endShape;
	 }
	
	 @Override
	 public Object clone() throws CloneNotSupportedException {
		return this.copyFields();
	 }
	
	 public final boolean isBlurred(){
		return this.attributes.getBoolean(507, false);
	 }
	
	 @Override
	 public final AttributedNode copyAttributed() throws CloneNotSupportedException {
		return this.copyFields();
	 }
	
	 public final ShapeElement2 getStartShape(){
		return this.startShape;
	 }
	
	 public final ShapeElement2 getEndShape(){
		return this.endShape;
	 }
	
	 public final PorterDuff.Mode getBlendMode(){
		return this.blendMode;
	 }
	
	 public final List<Tracer.GradientStop> getStops(){
		return this.stops;
	 }
	
	 public final int getStartAlpha(){
		return this.attributes.getInt(505, 0);
	 }
	
	 public final int getEndAlpha(){
		return this.attributes.getInt(506, 0);
	 }
	
	 /**
	  * clone, copyAttributed and copy all return copyFields, so every copy path yields a
	  * GradientStyle2 with the same shared fields.
	  */
	 @Override
	 public final ShapeElement2 copy() throws CloneNotSupportedException {
		return (ShapeElement2)this.copyFields();
	 }
	
	 public final void addSimpleStop(final int offset, final int value){
		this.stops.add(this.new RadialStop(offset, value));
	 }
	
	 public final boolean hasStops(){
		return this.stops.size() > 0;
	 }
	
	 public final void setLayer(final int layer){
		this.attributes.setInt(480, layer);
	 }
}
