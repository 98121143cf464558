package org.vallelia.hudson.plugin.tool.labels;

import hudson.Extension;
import hudson.model.Descriptor;
import hudson.model.Hudson;
import hudson.model.LabelFinder;
import hudson.model.Node;
import hudson.model.labels.LabelAtom;
import hudson.tools.ToolDescriptor;
import hudson.tools.ToolInstallation;
import hudson.tools.ToolLocationNodeProperty;

import java.util.Collection;
import java.util.HashSet;
import java.util.StringTokenizer;

@Extension
public class ToolLabelsFinder extends LabelFinder
{
  /**
   * Initializes this {@code ToolLabelsFinder} object.
   */
  public ToolLabelsFinder()
  {
  }

  /**
   * Retrieves the {@link ToolLabelsProperty} object associated with the given
   * tool installation.
   *
   * @deprecated Use {@link ToolLabelsProperty#of} instead.
   *
   * @param tool  tool installation.
   *
   * @return an instance {@link ToolLabelsProperty}, or {@code null}.
   */
  @Deprecated
  protected ToolLabelsProperty getToolLabelsProperty(ToolInstallation tool)
  {
    return ToolLabelsProperty.of(tool);
  }

  /**
   * Adds labels for the given tool installation to the given collection.
   *
   * @param localLocations  node tool location
   *
   * @param tools  tool installations to show the labels.
   *
   * @param labels  collection to which labels are added.
   */
  protected void addLabels(ToolLocationNodeProperty localLocations,
      ToolInstallation[] tools, Collection<LabelAtom> labels)
  {
    Hudson hudson = Hudson.getInstance();

    for (ToolInstallation i : tools)
    {
      ToolLabelsProperty property = ToolLabelsProperty.of(i);
      if (property != null)
      {
        String home = null;
        // The node may lack a tool locations property; then only global homes count.
        if (localLocations != null)
        {
          // A home set for this node takes precedence over the installation's global home.
          home = localLocations.getHome(i);
        }
        if (home == null)
        {
          home = i.getHome();
        }
        // A tool without a non-empty home on this node adds no labels, so its labels mark only
        // nodes where the tool is located.
        if (home != null && !home.isEmpty())
        {
          // Labels are separated by whitespace; runs of spaces, tabs or newlines give no empty
          // tokens.
          StringTokenizer tokenizer = new StringTokenizer(property.getLabels());
          while (tokenizer.hasMoreTokens())
          {
            String token = tokenizer.nextToken();
            labels.add(hudson.getLabelAtom(token));
          }
        }
      }
    }
  }

  @Override
  public Collection<LabelAtom> findLabels(Node node)
  {
    Hudson hudson = Hudson.getInstance();

    ToolLocationNodeProperty localLocations = node.getNodeProperties().get(
        ToolLocationNodeProperty.class);
    // A set, so a label shared by several tools appears once.
    Collection<LabelAtom> labels = new HashSet<LabelAtom>();
    for (Descriptor<ToolInstallation> descriptor :
        hudson.getDescriptorList(ToolInstallation.class))
    {
      // Only tool descriptors list installations; other descriptors are skipped.
      if (descriptor instanceof ToolDescriptor)
      {
        ToolDescriptor<?> toolDescriptor = (ToolDescriptor<?>) descriptor;
        addLabels(localLocations,
                  toolDescriptor.getInstallations(),
                  labels);
      }
    }

    return labels;
  }
}

// vim:set et sw=2 sts=2:
