package unnamed;

/** A part of the spreadsheet's panel that its panel context keeps while the window lives. */
public interface PanelListener {
}
