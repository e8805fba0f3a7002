/*
 * Property command that sets one boolean flag on a shape's flip state, the flag number choosing
 * the setter.
 */
package unnamed;

public final class ShapeFlagCommand extends PropertyCommand
{
	public ShapeFlagCommand(Element shape, int flag, Object oldValue, Object newValue)
	{
		super(shape, flag, oldValue, newValue);
	}

	@Override
	protected final void applyValue(Object value)
	{
		FlipState flipState = shape.getFlipState();
		switch(flag)
		{
			// Flag numbers outside 2 to 13 are ignored, so applying them changes nothing.
			default:
				break;

			case 13:
				// Each value is cast to Boolean, so it must be a Boolean for the known flags.
				flipState.setFlag13((Boolean) value);
				break;

			case 12:
				flipState.setFlag12((Boolean) value);
				break;

			case 11:
				flipState.setFlag11((Boolean) value);
				break;

			case 10:
				flipState.setFlag10((Boolean) value);
				break;

			case 9:
				flipState.setFlag9((Boolean) value);
				break;

			case 8:
				flipState.setFlag8((Boolean) value);
				break;

			case 7:
				flipState.setFlag7((Boolean) value);
				break;

			case 6:
				flipState.setFlag6((Boolean) value);
				break;

			case 5:
				flipState.setFlag5((Boolean) value);
				break;

			case 4:
				flipState.setFlag4((Boolean) value);
				break;

			case 3:
				flipState.setFlag3((Boolean) value);
				break;

			case 2:
				flipState.setFlag2((Boolean) value);
				break;
		}
	}
}
