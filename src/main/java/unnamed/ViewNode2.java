/*
 * A drawable node whose geometry, style parts and flags are attribute entries read and written by
 * integer key. Each setter for a child style object also hooks that object to this node's
 * attribute listener. Nodes link upward through parentNode, which is used to add up rotations.
 * They link sideways through sibling; the last node of a sibling chain owns a softly held
 * ShapeBounds layout cache shared by the whole chain. Layout methods record the requested size and
 * then delegate to that cache. Equality and hashing use only the host's identity and zOrder, and
 * serialization writes zOrder before the attributes.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.ref.SoftReference;

public class ViewNode2 extends AttributedNode implements Cloneable, DrawNode {
	// node state
	ElementHost host = null;
	/**
	 * Set by GroupNode2.addChild. getAccumulatedRotation recurses through it, and copies keep the
	 * same parent.
	 */
	ViewNode2 parentNode = null;
	/**
	 * Stays -1 until setZOrder or readExternal sets it. It is part of equals and hashCode, so
	 * changing it while the node sits in a hash-based collection breaks lookups.
	 */
	private int zOrder = -1;
	/**
	 * copyNode deep-copies this field through copy(), unlike most other fields.
	 */
	ShapeData2 shapeData = null;
	/**
	 * Held softly, so the collector may clear it; getLayoutCache rebuilds it on demand. Copies
	 * start with null, so they never share the original's cache.
	 */
	SoftReference<ShapeBounds> cachedLayout = null;
	/**
	 * getRoot and getLayoutCache follow this link to the last node of the chain.
	 */
	ViewNode2 sibling = null;
	/**
	 * Created once in the constructor. The setters pass this same instance to style objects, so
	 * changes in those objects reach onAttributeChanged.
	 */
	Attributes.AttributeListener attributeListener = null;
	int nodeType = 0;
	// last requested layout dimensions
	float mWidth = 0;
	/**
	 * Both sizes are overwritten by every layout call before it delegates to the cache.
	 */
	float mHeight = 0;
	
	public ViewNode2(ElementHost host) {
		super();
		// A null host leaves the field null, so getStyleSource returns null for this node.
		if(host!= null)
		 this.host = host;
		attributeListener = new Attributes.AttributeListener() {
			
			@Override
			public final void valueChanged(boolean isCommited) {
				onAttributeChanged(isCommited);				
			}
		};
		// Installed on the Attributes created by super(), so changes to this node's own entries
		// also reach onAttributeChanged.
		this.getAttributes().attributeListener = attributeListener;
	}
	
	   private void setMarkerStart(final GradientStyle2 start)
	   {
	       if (null != start)
	       {
	           // Set a reference to me
	           start.reference = this;
	           start.setAttributeListener(this.attributeListener);
	       }

	       // Key 475 is the entry that getMarkerMid reads. A null start is passed to put as well.
	       this.getAttributes().put(
                   475, 
                   start);
	   }
	   
	   private void setMarkerMid(final GroupElement mid)
	   {
	       if (null != mid)
	       {
	           mid.setAttributeListener(this.attributeListener);
	       }

	       // Key 474; getActiveMarker reads it directly.
	       this.getAttributes().put(
                   474, 
                   mid);
	   }
	   
	   
	   private ShapeBounds getLayoutCache() {
		   ViewNode2 node = this;
			 // Walks to the last sibling so the whole chain uses one cache; a node with no sibling
			 // owns its own cache.
			 while (node.sibling != null) {
			    node = node.sibling;
		    }
		    // create the cache if absent or already collected
			if (node.cachedLayout == null || node.cachedLayout.get() == null) {
		    	ShapeBounds su = new ShapeBounds(node);
		    	node.cachedLayout = new SoftReference<ShapeBounds>(su);
		    }
			return node.cachedLayout.get();
	    }
	   
	   // Called by the attributes interface when an attribute is changed.
	   protected final void onAttributeChanged(boolean isNewValue)
	   {
	   	if (this.getStyleSource() != null) {
	   		this.getStyleSource();
	       }
	   }

	   public final void setFlags(final BoolProps bsprops)
	   {
	       // Key 812. getFlags creates and stores a default here when the entry is absent.
	       this.getAttributes().put(812, bsprops);
	   }

	   /**
	    * Only a RotatableNode gets the listener. getAccumulatedRotation reads the rotation of any
	    * Rotatable type.
	    */
	   public final void setRotatable(final Rotatable size)
	   {
	       if (null != size && size instanceof RotatableNode) 
	       {
	           ((RotatableNode)size).setAttributeListener(this.attributeListener);
	       }
	       // Key 22; put is called for a null argument too.
	       this.getAttributes().put(
	               22, 
	               size);
	   }
	   
	   // Stores the element under the key of its type and clears the other two marker keys
	   public final void setMarker(ShapeElement2 element)
	   {
	       // Tests run in the order MarkerEnd, GroupElement, GradientStyle2, so an object of
	       // several of these types is stored only under the first match. An element of none of
	       // these types changes nothing, and null passes null for all three keys.
	       if (null == element)
	       {
	           this.setMarkerEnd((MarkerEnd)null);
	           this.setMarkerMid((GroupElement)null);
	           this.setMarkerStart((GradientStyle2)null);
	       }
	       else if (element instanceof MarkerEnd) 
	       {
	           this.setMarkerEnd((MarkerEnd)element);
	           this.setMarkerMid((GroupElement)null);
	           this.setMarkerStart((GradientStyle2)null);
	       }
	       else if (element instanceof GroupElement)
	       {
	           this.setMarkerMid((GroupElement)element);
	           this.setMarkerEnd((MarkerEnd)null);
	           this.setMarkerStart((GradientStyle2)null);
	       }
	       else if (element instanceof GradientStyle2)
	       {
	           this.setMarkerStart((GradientStyle2)element);
	           this.setMarkerEnd((MarkerEnd)null);
	           this.setMarkerMid((GroupElement)null);
	       }
	   }

	   public final void setMarkerEnd(final MarkerEnd marker)
	   {
	       if (null != marker)
	       {
	           marker.setAttributeListener(this.attributeListener);
	       }

	       // Key 473 is read by getMarker and checked first by getActiveMarker.
	       this.getAttributes().put(
	               473, 
	               marker);
	   }
	   
	  
	   public final void setTransform(LineFormat transform)
	   {
	       if (null != transform) 
	       {
	           transform.setAttributeListener(this.attributeListener);
	       }
	       this.getAttributes().put(
	               562, 
	               transform);
	   }


	   public final void setClip(ShapeNode2 clip)
	   {
	       if (null != clip) 
	       {
	           clip.setAttributeListener(this.attributeListener);
	       }
	       this.getAttributes().put(
	               62, 
	               clip);
	   }

	   public final void setFill(Fill fill) {
	       // A null fill is ignored, so this setter never sets key 622 to null. The fill also
	       // records this node as its owner.
	       if (null != fill) {
	           this.getAttributes().put(622, fill);
	           fill.owner = this;
	           fill.setAttributeListener(this.attributeListener);
	       }
	   }
	   
	   
	   public final void setExtra(Extra extra) {
			// Key 933. Unlike the other style setters, it attaches no listener.
			this.getAttributes().put(933, extra);
	   } 
	   
	   @Override
	   public final int getDisplayFlags() {
		   // Key 816, with 0 when absent; GroupNode2 sets it to 0 explicitly.
		   return this.getAttributes().getInt(
			            816, 
			            0);
	   }
	   
	   public final boolean isPinned() {
	        return this.getAttributes().getBoolean(
	                793, 
	                false);
	   }
	   
	   public final int getNodeType() {
		   return nodeType;
	   }
	   
	   public final boolean isBoldFlag() {
	        return this.getAttributes().getBoolean(
	                476, 
	                false);
	    }
	   
	   // Returns the "hidden" flag.
	   @Override
	   public final boolean isHidden() {
		    return this.getAttributes().getBoolean(
		            814, 
		            false);
		}
	   
	   /** A removed node leaves the tree, so none that is drawn is deleted. */
	   @Override
	   public boolean isDeleted() {
		    return false;
	   }

	   /**
	    * Kept as a field rather than an attribute, so the shallow clone shares the same reference
	    * and writeExternal does not save it.
	    */
	   private TextBoxAttributes text;

	   /** A plain view node holds no text box until a slide's text layer sets one. */
	   @Override
	   public TextBoxAttributes getText() {
		    return text;
	   }

	   public final void setText(TextBoxAttributes text) {
		    this.text = text;
	   }

	   /** Stores a box under the given key, as setAttribute does (742: the layer's frame). */
	   public final void setProperty(int key, FloatRect box) {
		    setAttribute(key, box);
	   }

	   public final String getLabel() {
		    // Key 815. The fallback LayoutConstants.emptyString is null, so a node without a label
		    // returns null.
		    return this.getAttributes().getString(
		            815, 
		            LayoutConstants.emptyString);
		}
	   
	  // True when both the clip and border flags are set, or the display flags lie in 136..175
	  public final boolean isVisibleOverride()
	   {
	  	  boolean clipVisible = false;
	  	  ShapeNode2 clip = this.getClip();
	  	  if (null != clip)
	  	  {
	  			  clipVisible = clip.attributes.getBoolean(
	  		  				 83,
	  		  				 false);
	  	  }
	  	  
	  	 boolean effectVisible = false;
	  	  ShapeEffect border = this.getBorder();
	  	  
	  	  if (null != border)
	  	  {
	  		  effectVisible = border.attributes.getBoolean(
	 		  				 431,
	 		  				 false);
	  	  }
	       

	      boolean visibilityOverride = false;
	      
	      // A missing clip or border counts as false, so both objects must exist for this branch
	      // to apply.
	      if(effectVisible && clipVisible)
	      {
	         visibilityOverride = true;
	      }
	      else
	      {
        
	         // For example, flags 144 (0x90) give true even without a clip, while 204 gives false
	         // here.
	         int flag = this.getDisplayFlags();

	         if (flag >= 0x88 && flag <= 0xAF)
	         {
	            visibilityOverride = true;
	         }
	      }

	        return  visibilityOverride;
	    }

	   
	   @Override
	   public final Texture getTexture() 
	   {
		      Object texture = this.getAttributes().getObject(831);
		      if (null == texture) 
		      {
		          return null;      
		      } 
		      else 
		      {
		          return (Texture)texture;
		      }
		}
	   
	   @Override
	   public final Extra getExtra() {
		   return (Extra) this.getAttributes().getObject(
				   933);
	   }
	   
	    /**
	     * Returns true if the extra is enabled and present.
	     */
	    @Override
	    public final boolean hasExtra()
	    {
	        // Key 934 defaults to true, so the extra counts as enabled unless that key is stored
	        // as false.
	        return this.getAttributes().getBoolean(
	                934, true) 
	                && this.getExtra() != null;
	    }
	    
		@Override
		public final boolean isFlagV() {
			BoolProps props = this.getFlags();
			// getFlags creates the object when the entry is absent, so this assertion does not
			// fail on a missing entry.
			assert props != null;
			return props.isFlagV();
		}

		@Override
		public final boolean isFlagW() {
			BoolProps props = this.getFlags();
			assert props != null;
			return props.isFlagW();
		}
		
	   @Override
		   public final PathData[] layoutAt(float width, float height) {
	       mWidth = width;
	       mHeight = height;
	       // Builds paths with the cache of the chain's last sibling, not necessarily with this
	       // node's own cache.
	       return getLayoutCache().buildPaths(width, height);
	   }
	   
	   @Override
		public Object clone() throws CloneNotSupportedException {
			// Routes to copyNode, which GroupNode2 overrides, so clone yields the most specific
			// copy.
			return copyNode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof ViewNode2)) {
				return false;
			}
			ViewNode2 other = (ViewNode2) obj;
			// Hosts are compared by reference and attributes are ignored. For example, two nodes
			// of one host that both keep the default zOrder -1 are equal.
			if (host != other.host) {
				return false;
			}
			if (zOrder != other.zOrder) {
				return false;
			}
			
			return true;
		}
		
		public ViewNode2 copyNode() throws CloneNotSupportedException {
			// This is a super call, so it reaches AttributedNode's copy and does not recurse back
			// into copyNode. The attributes copied there are then replaced by a second copy.
			ViewNode2 p =  (ViewNode2)super.copyAttributed();
			Attributes attrs = this.getAttributes();
			p.setAttributes(attrs != null ? attrs.copy() : null); 
			p.shapeData = shapeData != null ? shapeData.copy () : null;
			p.host = this.host;
			p.cachedLayout = null;
			p.zOrder = this.zOrder;
			// The copy names the same parent but is not added to that parent's children. sibling,
			// nodeType, text, mWidth, mHeight and attributeListener keep the values Object.clone
			// copied.
			p.parentNode = this.parentNode;
			return p;
		}

		@Override
		public AttributedNode copyAttributed() throws CloneNotSupportedException {
			// Keeps AttributedNode's clone path on the view-node copy.
			return copyNode();
		}
		
	   public final StyleSource getStyleSource() {
			return (this.host != null) ? this.host.getStyleSource() : null;
		}
		
		public final ViewNode2 getRoot() {
			ViewNode2 node = this;
		    // Same walk as getLayoutCache, so the node returned is the one that owns the shared
		    // cache.
		    while (node.sibling != null) {
		    	node = node.sibling;
		    }
		    return node;	
		}

		@Override
		public final Rotatable getRotatable() {
			Object rotatable = this.getAttributes().getObject(
	    			 22);
	    	if (null == rotatable) 
	    	{
	    		return null;		
	    	}
	    	else 
	    	{
	    		return (Rotatable)rotatable;
	    	}
		}
		
		   public final MarkerEnd getMarker()
		   {
		       Object object = this.getAttributes().getObject(
		                473);

		       return (null == object ? null : (MarkerEnd) object);
		   }

		   public final GradientStyle2 getMarkerMid()
		   {
		       // Key 475 is the entry setMarkerStart writes, not the 474 entry that setMarkerMid
		       // writes.
		       Object shape = this.getAttributes().getObject(
		                475);
		            
		       return null == shape ? null : (GradientStyle2) shape;
		   }
		   
		   @Override
		   public final LineFormat getTransform() {
				 Object transform = this.getAttributes().getObject(562);
				 if (null == transform) 
				 {
					 return null;		
				 }	else 
				 {
					 return (LineFormat)transform;
				 }
		   }
		   
		   @Override
		    public final BoolProps getFlags()
		    {
		       // A missing entry is replaced by a new default BoolProps, which is stored, so later
		       // calls return that same instance.
		       BoolProps flags = (BoolProps)this.getAttributes().getObject(
		                812);
		       
		       if (null == flags)
		       {
                   flags = new BoolProps();
                   this.setFlags(flags);
		       }
		       
		      return flags;
		    }
		   
		   
		   // Returns the stored fill; without one, the default fill is used and the entry is cleared.
		   @Override
		   public final Fill getFill() {
				 Object fill = this.getAttributes().getObject(622);
				 Fill fillEx;

				 if (null == fill) {
					   SharedCache.getInstance();
					 // SharedCache.createDefaultExtra returns null, so without a stored fill this
					 // method returns null after passing null for key 622.
					 fillEx = SharedCache.createDefaultExtra();
					 this.getAttributes().put(622, null);
				 }
				 else 
				 {
					 fillEx = (Fill)fill;
				 }		
				 return fillEx;
		   	
		   }
		   
		   @Override
		   public final CroppedImageFill getStroke() {
		      Object stroke = this.getAttributes().getObject(662);
		      if (null == stroke) 
		      {
		          return null;      
		      } 
		      else 
		      {
		          return (CroppedImageFill)stroke;
		      }
		   }
		   
		   @Override
		   public final ShapeEffect getBorder()
		   {
		      Object border = this.getAttributes().getObject(422);
		      if (null == border) 
		      {
		          return null;      
		      } 
		      else 
		      {
		          return (ShapeEffect)border;
		      }
		   }


		   public final ShapeNode2 getClip()
		   {
		       Object clip = this.getAttributes().getObject(
		               62);

		       return (null == clip ? null : (ShapeNode2) clip);
		   }

		    @Override
		    public final BaseStyle getShadow()
		    {
		       Object shadow = this.getAttributes().getObject(
		               172);
		      if (null == shadow) 
		      {
		          return null;      
		      } 
		      else 
		      {
		          return (BaseStyle)shadow;
		      }
		    }
		    
		   @Override
		   public final ClipSpec getGlow()
		   {
		   	// Cast without a check; a stored value of another type throws ClassCastException.
		   	return (ClipSpec) this.getAttributes().getObject(232);
		   }

		   @Override
		   public final Effect getEffect()
		   {
		   	return (Effect) this.getAttributes().getObject(332);
		   }
		   
		    @Override
		    public final ShapeElement2 getActiveMarker()
		    {
		        // Precedence is key 473 (MarkerEnd), then key 474 read directly, then key 475
		        // through getMarkerMid. The result is null when none of them is stored.
		        ShapeElement2 marker = this.getMarker();

		        if (null == marker)
		        {
		            marker = (GroupElement)this.getAttributes().getObject(474);
		            
		            if (null == marker)
		            {
		                marker = this.getMarkerMid();
		                
		                if (null == marker)
		                {
		                    marker = null;
		                }
		            }
		        }

		        return marker;
		    }

		   @Override
		   public final BlurStyle getOpacity()
		   {
		      Object opacity = this.getAttributes().getObject(262);
		      if (null == opacity) 
		      {
		          return null;      
		      } 
		      else 
		      {
		          return (BlurStyle)opacity;
		      }
		   
		   }
		   
		   // Rotation of this node plus that of all its parents
		   @Override
		    public final float getAccumulatedRotation()
		   {
		        float rotation = 0;

		        // Any stored Rotatable provides its rotation.
		        Rotatable rotatable = this.getRotatable();

		        if (null != rotatable)
		        {
		        	rotation += rotatable.getRotation();
		        }

		        ViewNode2 parentNode = this.parentNode;
		        
		        if (null != parentNode)
		        {
		            // Recursion adds each ancestor's rotation, and a node without a Rotatable adds
		            // 0. For example, own 30 plus parent 15 with no grandparent gives 45.
		            rotation += parentNode.getAccumulatedRotation();
		        }

		        return rotation;
		   }
		   
		   @Override
		   public final boolean isComplex()
		   {
			// True when the display flags are exactly 204, when key 476 is set on this node, or
			// when key 476 is set on the object stored under key 475.
			return (this.getDisplayFlags() == 204 || this.isBoldFlag()
					|| (this.getMarkerMid() != null && this.getMarkerMid()
					.attributes.getBoolean(476, false)));

		   }
		    
		   @Override
		   public final ViewNode2 getShapeProps() {
			   return this;
		   }

		   @Override
		   public final Rotatable getGeometry() {
			   return this.getRotatable();
		   }

		   @Override
		   public final ViewNode2  getTopNode() {
			   // Key 895 overrides the top node; when it is absent the node is its own top. A
			   // value that is not a ViewNode2 throws ClassCastException.
			   ViewNode2 topNode = (ViewNode2)this.getAttributeValue(895);      
		       
		       return (null == topNode) ? this : topNode;
		   }
		   
		   public final void setAttribute(int       	attributeId, 
 	                          Object attributeValue)
    {
        this.getAttributes().put(
                attributeId, 
                attributeValue);
    }

		   
		   @Override
		   public final FloatRect layoutFit(FloatRect bounds)
		    {
			    mWidth = bounds.width();
			    mHeight = bounds.height();
			    return getLayoutCache().computeBounds(bounds);
		    }
		   
		   @Override
		   public final float getRotation(){
		      Rotatable rotatable = this.getRotatable();
		      // Returns only this node's rotation; getAccumulatedRotation adds the parents'
		      // rotations.
		      return null == rotatable ? 0f : rotatable.getRotation();
		  }
		   
		   
		   // Returns the bounds of the laid out paths, or the given bounds when there are none.
		   public final FloatRect renderBounds(FloatRect bounds)
		   {
			    mWidth = bounds.width();
			    mHeight = bounds.height();
			    
			   ShapeBounds shapeBonds = getLayoutCache();
			   // Cleared first so that a result from an earlier size is not returned when no paths
			   // are built now.
			   shapeBonds.cachedBounds = null;
			   shapeBonds.buildPaths(bounds.width(), bounds.height());
		      
		      if (null != shapeBonds.subPaths)
		      {
		      	// The transformed bounds are offset to the given rectangle's top-left, then
		      	// mirrored around its centre using the cache element's V and W flags with zero
		      	// rotation.
		      	FloatRect dst = shapeBonds.computeTransformedBounds(bounds);
		      	// calculate bounds of all the paths (transformed, etc)
		      	dst.offset(bounds.left, bounds.top);

		         shapeBonds.cachedBounds = GeometryUtils.mirrorAndRotate(dst, 
		               bounds.centerX(), 
		               bounds.centerY(),
		               shapeBonds.element.isFlagV(),
		               shapeBonds.element.isFlagW(), 0f);
		         shapeBonds.dirty = false;
		      }
		      if (null == shapeBonds.cachedBounds)
		      {
		      	// With no sub-paths, the given rectangle object itself becomes the cached result
		      	// and is returned.
		      	shapeBonds.cachedBounds = bounds;      
		      }

		      // When hasExtra is true, the result is also added to the region of the cache
		      // element's extra.
		      if(shapeBonds.element.hasExtra())              
		      {
		          shapeBonds.element.getExtra().getRegion().add(shapeBonds.cachedBounds);

		      }
		      
		      return shapeBonds.cachedBounds; 
		  }

		   @Override
			public int hashCode() {
				// Consistent with equals: identityHashCode follows the reference comparison of
				// hosts (0 for null), and zOrder is added. For example, zOrder 2 gives 31*h + 2.
				return 31 * System.identityHashCode(host) + zOrder;
			}
		   
		   public final void setLabel(String value)
		    {
		        // Key 815, read by getLabel.
		        this.getAttributes().setString(
		                815, 
		                value);
		    }
		   
		   @Override
		   public final FloatRect layoutSize(float newWidth, float newHeight)
	       {
		    	mWidth = newWidth;
		    	mHeight = newHeight;
			    return getLayoutCache().createBounds(newWidth, newHeight);
	       }

		   /**
		    * Gets an attribute (boxed) value, or null if not present.
		    */
		 public final Object getAttributeValue(int attributeId)
		 {
			 return this.getAttributes().getObject(attributeId);
		 }
		 

		    public final void setNodeType(int flags) {
			  nodeType = flags;
		    }

		    public final void setZOrder(int indx) {
				 zOrder = indx;  
			}
		   
		   public final void setDisplayFlags(int displayFlags)
		    {
			      // Key 816, read by getDisplayFlags, isVisibleOverride and isComplex.
			      this.getAttributes().setInt(
			                816, 
			                displayFlags);
		    }
		   
		   @Override
		    public void readExternal(ObjectInput in) throws IOException, 
		            ClassNotFoundException
		    { 
			  	// zOrder comes before the attributes, matching writeExternal; GroupNode2 reads its
			  	// children before both.
			  	zOrder = in.readInt();
		    	super.readExternal(in);
		    }
		   
		   public final void setHidden(boolean hide)
		    {
		        // Key 814, read by isHidden.
		        this.getAttributes().setBoolean(
		                814, 
		                hide);
		    }
		   
		   @Override
		    public void writeExternal(ObjectOutput out) throws IOException
		    {
			    out.writeInt(zOrder);
			    super.writeExternal(out);
		    }

}
