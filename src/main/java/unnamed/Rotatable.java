/*
 * An object with bounds and a rotation; ViewNode2 stores one under key 22 and sums rotations up
 * the parent chain.
 */
package unnamed;

public interface Rotatable {
	FloatRect getBounds();
	
	float getRotation();
	
	void setRotation(float rotation);

}
