/*
 * Holds a tool installation's labels string as entered, unsplit; the finder tokenizes it when
 * collecting a node's labels.
 */
package org.vallelia.jenkins.plugin.tool.labels;

import hudson.Extension;
import hudson.tools.ToolInstallation;
import hudson.tools.ToolProperty;
import hudson.tools.ToolPropertyDescriptor;

import org.kohsuke.stapler.DataBoundConstructor;

/**
 * Labels given to the nodes on which a {@linkplain ToolInstallation tool
 * installation} is located.
 */
public class ToolLabelsProperty extends ToolProperty<ToolInstallation> {
  /** Whitespace-separated labels. */
  private final String labels;

  /**
   * Stapler binds the form field named labels to this argument on submit.
   */
  @DataBoundConstructor
  public ToolLabelsProperty(String labels) {
    this.labels = labels;
  }

  public String getLabels() {
    return labels;
  }

  @Override
  public Class<ToolInstallation> type() {
    return ToolInstallation.class;
  }

  @Extension
  public static class DescriptorImpl extends ToolPropertyDescriptor {
    @Override
    public String getDisplayName() {
      // The configuration page shows this name, which the test looks for.
      return "Tool labels";
    }
  }
}
