/*
 * Robolectric test of ShapeRenderer2.hitTest for a single ellipse, and for a group that holds it,
 * at points inside and outside the ellipse.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeRenderer2Test {
    @Test
    public void anEllipseIsHitInsideItsOutlineOnlyAndAGroupThroughItsChildren() {
        Document document = new Document();
        Element ellipse = new Element(document);
        ellipse.type = 3;
        ellipse.getProperties().getBounds().set(0, 0, 100, 100);
        ShapeRenderer2 tester = new ShapeRenderer2();
        FloatRect box = new FloatRect(0, 0, 100, 100);
        // The centre of the 100 by 100 ellipse is inside it. (5, 5) lies in the box but about 64
        // from the centre, beyond the radius of 50.
        assertTrue(tester.hitTest(ellipse, box, new FloatPoint(50, 50)));
        assertFalse(tester.hitTest(ellipse, box, new FloatPoint(5, 5)));

        Group group = new Group(document);
        group.addChild(ellipse);
        // The group's box is twice its children's units, so the ellipse's centre lies at 100.
        FloatRect groupBox = new FloatRect(0, 0, 200, 200);
        assertTrue(tester.hitTest(group, groupBox, new FloatPoint(100, 100)));
        // (12, 12) in group units is (6, 6) in the child's units, again inside the box but outside
        // the ellipse.
        assertFalse(tester.hitTest(group, groupBox, new FloatPoint(12, 12)));
    }
}
