package unnamed;

/**
 * Flags 2 to 13 each go to the matching FlipState setter and any other flag is ignored; the value
 * must be a Boolean or the cast throws.
 */
public final class ShapeFlagCommand extends PropertyCommand
{
	public ShapeFlagCommand(Element shape, int flag, Object oldValue, Object newValue)
	{
		super(shape, flag, oldValue, newValue);
	}

	@Override
	protected final void applyValue(Object value)
	{
		FlipState element = shape.getFlipState();
		switch(flag)
		{
			default:
				break;

			case 13:
				element.setFlag13((Boolean) value);
				break;

			case 12:
				element.setFlag12((Boolean) value);
				break;

			case 11:
				element.setFlag11((Boolean) value);
				break;

			case 10:
				element.setFlag10((Boolean) value);
				break;

			case 9:
				element.setFlag9((Boolean) value);
				break;

			case 8:
				element.setFlag8((Boolean) value);
				break;

			case 7:
				element.setFlag7((Boolean) value);
				break;

			case 6:
				element.setFlag6((Boolean) value);
				break;

			case 5:
				element.setFlag5((Boolean) value);
				break;

			case 4:
				element.setFlag4((Boolean) value);
				break;

			case 3:
				element.setFlag3((Boolean) value);
				break;

			case 2:
				element.setFlag2((Boolean) value);
				break;
		}
	}
}
