package org.vallelia.hudson.plugin.tool.labels;

import hudson.Extension;
import hudson.tools.ToolInstallation;
import hudson.tools.ToolProperty;
import hudson.tools.ToolPropertyDescriptor;

import org.kohsuke.stapler.DataBoundConstructor;
import org.vallelia.hudson.plugin.tool.labels.resources.Messages;

/**
 * Labels given to the nodes on which a tool installation is located.
 */
public class ToolLabelsProperty extends ToolProperty<ToolInstallation>
{
  /** Whitespace-separated labels. */
  private final String labels;

  @DataBoundConstructor
  public ToolLabelsProperty(String labels)
  {
    this.labels = labels;
  }

  public String getLabels()
  {
    return labels;
  }

  /**
   * Returns the property attached to the given tool installation, or {@code null}.
   */
  public static ToolLabelsProperty of(ToolInstallation tool)
  {
    return tool.getProperties().get(ToolLabelsProperty.class);
  }

  @Override
  public Class<ToolInstallation> type()
  {
    return ToolInstallation.class;
  }

  @Extension
  public static class DescriptorImpl extends ToolPropertyDescriptor
  {
    @Override
    public String getDisplayName()
    {
      return Messages.getToolPropertyDisplayName();
    }
  }
}
