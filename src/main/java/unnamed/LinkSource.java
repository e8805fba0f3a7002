/*
 * Enumerates three link sources; the constants carry no fields or behavior.
 */
package unnamed;

public enum LinkSource
{
  CurrentFolder, BrowsedPages, RecentFiles;
}
