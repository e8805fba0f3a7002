/*
 * Base for layers that keep a PrioritizedLayer target: both hit tests always return 0, and destroy
 * drops the target reference.
 */
package unnamed;

public class BaseLayer implements LayerHandler
{
    protected PrioritizedLayer target = null;

    public BaseLayer(PrioritizedLayer target)
    {
        this.target = target;
    }


    @Override
    public final int hitTestTap(float x, float y)
    {
        return 0;
    }

    @Override
    public final int hitTestDrag(float x, float y)
    {
        return 0;
    }

    @Override
	public final void destroy() {
		target = null;
	}
}
