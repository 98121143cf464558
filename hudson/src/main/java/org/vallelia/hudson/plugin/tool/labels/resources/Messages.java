package org.vallelia.hudson.plugin.tool.labels.resources;

import org.jvnet.localizer.Localizable;
import org.jvnet.localizer.ResourceBundleHolder;

/**
 * Localized messages.
 *
 */
public class Messages
{
  /** Resource bundle holder. */
  private static final ResourceBundleHolder holder =
      ResourceBundleHolder.get(Messages.class);

  /**
   * Returns the message for tool property display name.
   * 
   * @return the message
   */
  public static String getToolPropertyDisplayName()
  {
    return holder.format("getToolPropertyDisplayName");
  }

/**
   * Returns the message for tool property display name.
   * 
   * @return the message
   */
  public static Localizable _getToolPropertyDisplayName()
  {
    // Unlike the method above, this defers the lookup, so the text is resolved in the locale
    // current when it is rendered.
    return new Localizable(holder, "getToolPropertyDisplayName");
  }
}
