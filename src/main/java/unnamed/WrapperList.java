/*
 * Wraps each item in an ItemWrapper; onSetup also creates an Adapter delegate and posts it to
 * BackgroundExecutor2 with a 59 delay.
 */
package unnamed;

public class WrapperList<t> extends WrapperListBase<t>
{
    @Override
    protected ItemWrapperBase<t> createWrapper(t item)
    {
        return new ItemWrapper<>(item);
    }

    @Override
    protected final void onSetup()
    {
        super.onSetup();
        delegate= new Adapter();
        BackgroundExecutor2.getInstance().postDelayed(delegate,59);
    }
    Adapter delegate;
}
