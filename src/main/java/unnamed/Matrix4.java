/*
 * Holds a 4x4 float matrix in a 16-element array that transformPoint and transformPoints read
 * column by column, with the translation in elements 12 to 14. multiply, rotateX, rotateY and
 * translate compose a new step on the right of the current transform, so the most recently added
 * step acts on points first. The fourth row is never used when transforming, so points are treated
 * with an implied w of 1 and no perspective divide.
 */
package unnamed;

public final class Matrix4 {
    public float[] elements;

    // 构造函数，创建单位矩阵
    public Matrix4() {
        elements = new float[16];
        reset(); // 初始化矩阵
    }

    // 构造函数，复制另一个矩阵的元素
    public Matrix4(Matrix4 other) {
        elements = new float[16];
        for (int i = 0; i < elements.length; i++) {
            // Copies all 16 values, so later changes to either matrix leave the other unchanged.
            elements[i] = other.elements[i];

        }
    }


    // 构造函数，使用给定的16个元素构造4x4矩阵
    public Matrix4(float m0, float m1, float m2, float m3, float m4, float m5, float m6, float m7, float m8, float m9, float m10, float m11, float m12, float m13, float m14, float m15) {
        elements = new float[16];
        elements[0] = m0;
        elements[1] = m1;
        elements[2] = m2;
        elements[3] = m3;
        elements[4] = m4;
        elements[5] = m5;
        elements[6] = m6;
        elements[7] = m7;
        elements[8] = m8;
        elements[9] = m9;
        elements[10] = m10;
        elements[11] = m11;
        elements[12] = m12;
        elements[13] = m13;
        elements[14] = m14;
        elements[15] = m15;
    }

    // 构造函数，直接使用给定的16元素数组
    public Matrix4(float[] values) {
        // The given array itself becomes the storage, so writes to it change this matrix until
        // multiply swaps in a new array.
        Asserts.assertEquals(16, values.length);
        elements = values;
    }

    // 重置矩阵为单位矩阵
    private void reset() {
        // The diagonal indices 0, 5, 10 and 15 are the same in row- and column-major order, so the
        // identity does not depend on the layout.
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                //对角线上的元素设置为1.0，其他元素设置为0.0
                elements[i * 4 + j] = (i == j) ? 1.0F : 0.0F;
            }
        }
    }

    // 通过矩阵变换点的3D坐标
    //列优先读取
    public final Vector3 transformPoint(Vector3 point) {
        float x = point.x;
        float y = point.y;
        float z = point.z;
        Vector3 vector3D = new Vector3();
        // Column j occupies elements 4j to 4j+3; the implied w of 1 adds the translation column,
        // and elements 3, 7, 11 and 15 are ignored.
        vector3D.x = elements[0] * x + elements[4] * y + elements[8] * z + elements[12] * 1.0F;
        vector3D.y = elements[1] * x + elements[5] * y + elements[9] * z + elements[13] * 1.0F;
        vector3D.z = x * elements[2] + y * elements[6] + elements[10] * z + elements[14] * 1.0F;
        return vector3D;
    }

    // 将另一个矩阵左乘到当前矩阵（结果为 other × 当前矩阵）
    public final void multiply(Matrix4 other) {
        // Read column-major, result column i row j sums this[row j, column k] times other[row k,
        // column i], which is this times other, so other acts on a point before the existing
        // transform; a fresh array is needed because elements is still read while results are
        // produced.
        float[] right = other.elements;
        float[] result = new float[16];

        // 遍历目标矩阵的每个元素
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 4; ++j) {
                // 初始化当前元素的计算结果，后续会累加乘积和
                float sum = 0.0F;

                // 遍历中间维度（即other矩阵的列、当前矩阵的行）
                // 执行点积运算：sum = (other矩阵第i行元素) · (当前矩阵第j列元素)
                for (int k = 0; k < 4; ++k) {
                    // 通过位运算计算索引（等价于乘以4）
                    sum += right[(i << 2) + k] * elements[(k << 2) + j];
                }

                // 计算结果存入结果数组的当前位置
                result[(i << 2) + j] = sum;
            }
        }
        // 将当前矩阵的元素数组替换为计算得到的结果数组
        this.elements = result;
    }

    // 对二维点阵列应用变换，以给定z值作为每个点的第三个分量，返回变换后的三维点阵列
    public final float[] transformPoints(float[] points, float z) {
        // 计算点阵列中点的数量（一维数组长度除以2，每个点含x、y两个分量）
        int pointCount = points.length / 2;

        // 创建结果数组（每个点的x、y、z三个分量）
        float[] result = new float[pointCount * 3];

        // pointCount rounds down, so an odd-length input drops its last value; points {1,2,3,4,5}
        // gives two points and a 6-element result.
        for (int i = 0; i < pointCount; ++i) {
            // 获取当前点的x和y分量（从输入数组中按偏移量提取）
            float x = points[i * 2];
            float y = points[i * 2 + 1];

            // Same formula as transformPoint with every point sharing the given z; outputs are
            // written at offsets 3i, 3i+1 and 3i+2.
            result[i * 3] = elements[0] * x + elements[4] * y + elements[8] * z + elements[12] * 1.0F;
            result[i * 3 + 1] = elements[1] * x + elements[5] * y + elements[9] * z + elements[13] * 1.0F;
            result[i * 3 + 2] = x * elements[2] + y * elements[6] + elements[10] * z + elements[14] * 1.0F;
        }
        // 返回变换后的点阵列
        return result;
    }

    /**
     * Builds a rotation about the X axis and composes it through multiply, giving y' = cos*y -
     * sin*z and z' = sin*y + cos*z in the rotation's frame; at 90 degrees (0, 1, 0) maps to (0, 0,
     * 1) up to float rounding.
     */
    public final void rotateX(float degrees) {
        double radians = Math.toRadians(degrees); // 将角度转换为弧度
        float cos = (float) Math.cos(radians); // 计算余弦值
        float sin = (float) Math.sin(radians); // 计算正弦值

        // 创建绕X轴旋转的矩阵
        Matrix4 rotationMatrix = new Matrix4();
        rotationMatrix.elements[5] = cos;
        rotationMatrix.elements[6] = sin;
        rotationMatrix.elements[9] = -sin;
        rotationMatrix.elements[10] = cos;

        // 将当前矩阵与旋转矩阵相乘, 以执行旋转操作
        multiply(rotationMatrix);
    }

    /**
     * Builds a rotation about the Y axis and composes it through multiply, giving x' = cos*x +
     * sin*z and z' = -sin*x + cos*z; at 90 degrees (1, 0, 0) maps to (0, 0, -1) up to float
     * rounding.
     */
    public final void rotateY(float degrees) {
        double radians = Math.toRadians(degrees); // 将角度转换为弧度
        float cos = (float) Math.cos(radians); // 计算余弦值
        float sin = (float) Math.sin(radians); //计算正弦值

        // 创建绕Y轴旋转的矩阵
        Matrix4 rotationMatrix = new Matrix4();
        rotationMatrix.elements[0] = cos;
        rotationMatrix.elements[2] = -sin;
        rotationMatrix.elements[8] = sin;
        rotationMatrix.elements[10] = cos;

        // 将当前矩阵与旋转矩阵相乘, 以执行旋转操作
        multiply(rotationMatrix);
    }

    // 对矩阵进行平移操作，沿X、Y、Z轴移动指定的距离
    public final void translate(float dx, float dy, float dz) {
        // Adds dx, dy and dz times the first three columns to the translation column, which equals
        // multiplying by a pure translation on the right without building it; element 15 also
        // shifts by elements 3, 7 and 11, and stays put while those are 0.
        for (int i = 0; i < 4; ++i) {
            elements[i + 12] += elements[i] * dx + elements[i + 4] * dy + elements[i + 8] * dz;
        }
    }
}
