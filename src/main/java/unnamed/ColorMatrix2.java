/*
 * Keeps a 4 by 5 color transform as 20 floats in row order, where the fifth column is an additive
 * offset. It starts as the identity, or is copied from another matrix or from an array. multiply
 * composes a second matrix onto it in place.
 */
package unnamed;

public final class ColorMatrix2
{
	final public float[] values = new float[20];

	public ColorMatrix2()
	{
		this.reset();
	}

	public ColorMatrix2(ColorMatrix2 copy)
	{
		// Copies exactly 20 floats, so the two matrices share no storage afterward.
		System.arraycopy(copy.values, 0, this.values, 0, 20);
	}

	public ColorMatrix2(float[] src)
	{
		// src must hold at least 20 floats, or arraycopy throws; any extra floats are ignored.
		System.arraycopy(src, 0, values, 0, 20);
	}

	/**
	 * Replaces values with left times this. Each matrix is read as 5 by 5 with an implied last row
	 * of 0 0 0 0 1. So each result row's offset is left's row applied to this matrix's offset
	 * column, plus left's own offset. Because values is read while products are written, results
	 * go to a separate array first.
	 */
	public final void multiply(ColorMatrix2 left)
	{
		int i = 0;
		int l = 0;
		float[] tmpmatrix = null;
		// The condition is never true, so a temporary array is always used
		if(left != this && this != this)
		    tmpmatrix = values;
		else
			tmpmatrix = new float[20];
		float[] lvalues = left.values;
		float[] rvalues = this.values;
	     for(i = 0, l = 0; i < 20; i += 5) 
	     {
             for(int j = 0; j < 4; j++) 
                 tmpmatrix[l++] = (lvalues[i] * rvalues[j]) +
                                 (lvalues[i + 1] * rvalues[j + 5]) + 
                                 (lvalues[i + 2] * rvalues[j + 10]) +
                                 (lvalues[i + 3] * rvalues[j + 15]);
                tmpmatrix[l++] = (lvalues[i] * rvalues[4]) + 
                                 (lvalues[i + 1] * rvalues[9]) + 
                                 (lvalues[i + 2] * rvalues[14]) +
                                 (lvalues[i + 3] * rvalues[19]) +
                                  lvalues[i + 4];
         }
	     if(tmpmatrix != this.values)
	    	 System.arraycopy(tmpmatrix, 0, this.values, 0, 20);
	}

	public final void reset()
	{
		 float[] m = values;
		 // Zeros indices 19 down to 1; index 0 is skipped here but set on the next line.
		 for(int i = 19; i > 0; i--) 
		     m[i] = 0;
		 // Indices 0, 6, 12 and 18 are the diagonal of a 4 by 5 row-major matrix, so this gives
		 // the identity with zero offsets.
		 m[18] = m[12] = m[6] = m[0] = 1.0F;
	}

	public final void set(float src[])
	{
        System.arraycopy(src, 0, values, 0, 20);
	}
}
