/*
 * Lazily creates one shared factory and builds Elements for a Document. resolveStyle in this class
 * returns null.
 */
package unnamed;

public class ElementFactory
{
	protected static ElementFactory instance; 
	
	static
	{
		// Left null until the first getInstance call creates the instance.
		instance = null; 
	}
	
	public static ElementFactory getInstance()
	{
		if (ElementFactory.instance == null)
			ElementFactory.instance = new ElementFactory();
		return ElementFactory.instance;
	}

	public static Element createElement(Document document)
	{
		return new Element(document);
	}
	
	public ElementStyle resolveStyle(Element element) { return null; }

}
