package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Classes named at run time (ads, the QR code) are made by the constructor that takes the given values. */
public class ReflectUtilTest {
    @Test
    public void theConstructorTakesPrimitivesSupertypesAndNulls() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        // StringBuilder(int) for a boxed int, StringBuilder(CharSequence) for a StringBuffer.
        assertEquals(0, ((StringBuilder) ReflectUtil.newInstance(loader, "java.lang.StringBuilder", new Object[]{16})).length());
        assertEquals("ab", ReflectUtil.newInstance(loader, "java.lang.StringBuilder", new Object[]{new StringBuffer("ab")}).toString());
        assertEquals("report.txt", ReflectUtil.newInstance(loader, "java.io.File", new Object[]{null, "report.txt"}).toString());
    }
}
