/*
 * A mutable three-component float vector with a dot product and in-place normalization.
 */
package unnamed;

public final class Vec3
{
	 public float x;
	 public float y;
	 public float z;
	
	 public Vec3(){
		super();
		this.x = 0.0f;
		this.y = 0.0f;
		this.z = 0.0f;
	 }
	
	 public Vec3(final float x, final float y, final float z){
		super();
		this.x = x;
		this.y = y;
		this.z = z;
	 }
	
	 public Vec3(final Vector3 vector){
		super();
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;
	 }
	
	 public final float dot(final Vec3 vec3){
		return this.x * vec3.x + this.y * vec3.y + this.z * vec3.z;
	 }
	
	 public final void normalize(){
		final double length = Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
		// A zero-length vector is left as it is rather than divided by zero; otherwise each
		// component is divided by the length, so (3, 0, 4) becomes (0.6, 0, 0.8).
		if (length != 0.0) {
		 this.x = (float)(this.x / length);
		 this.y = (float)(this.y / length);
		 this.z = (float)(this.z / length);
		}
	 }
}
