package org.vallelia.jenkins.plugin.tool.labels;

import hudson.Extension;
import hudson.model.Descriptor;
import hudson.model.LabelFinder;
import hudson.model.Node;
import hudson.model.labels.LabelAtom;
import hudson.tools.ToolDescriptor;
import hudson.tools.ToolInstallation;
import hudson.tools.ToolLocationNodeProperty;
import hudson.tools.ToolProperty;

import java.util.Collection;
import java.util.HashSet;
import java.util.StringTokenizer;

import jenkins.model.Jenkins;

/**
 * Finds labels from {@linkplain hudson.tools.ToolInstallation tools}.
 */
@Extension
public class ToolLabelsFinder extends LabelFinder {
  /**
   * Gets a {@linkplain ToolLabelsProperty tool labels property} from
   * {@code installation}.
   *
   * @param installation the {@linkplain hudson.tools.ToolInstallation tool
   * installation} that may have the tool labels property attached to it
   * @return {@linkplain ToolLabelsProperty the tool labels property} attached
   * to {@code installation}; or {@code null} if there is no such property
   */
  protected ToolLabelsProperty getToolLabelsProperty(ToolInstallation installation) {
    // Only the first labels property is used if several are attached.
    for (ToolProperty<?> property : installation.getProperties()) {
      if (property instanceof ToolLabelsProperty) {
        return (ToolLabelsProperty)property;
      }
    }
    return null;
  }

  /**
   * Adds available labels to {@code labels}.
   *
   * @param labels
   * a target collection {@code labels} for labels to be added
   * @param tools a {@linkplain ToolLocationNodeProperty tool locations node
   * property}, if any; or {@code null} to use default tool locations unless
   * the node overrides them
   * @param descriptor
   * a tool descriptor {@code descriptor} which has installations
   */
  protected void addLabels(Collection<LabelAtom> labels,
      ToolLocationNodeProperty tools,
      ToolDescriptor<?> descriptor) {
    Jenkins jenkins = Jenkins.getInstance();

    for (ToolInstallation installation : descriptor.getInstallations()) {
      ToolLabelsProperty labelsProperty = getToolLabelsProperty(installation);
      if (labelsProperty == null) {
        continue;
      }

      // Get the installation path, defaults to one set by default locations.
      String installationDir = null;
      if (tools != null) {
        installationDir = tools.getHome(installation);
      }
      // A node property with no entry for this installation yields null here, so the default home
      // is used instead.
      if (installationDir == null) {
        installationDir = installation.getHome();
      }

      // Labels count only when a non-empty home is known, from the node or the default, so an
      // installation without a path on this node adds nothing.
      if (installationDir != null && !installationDir.isEmpty()) {
        // The labels string splits on whitespace with no empty tokens, so "jdk8  linux" gives two
        // atoms.
        StringTokenizer tokenizer =
          new StringTokenizer(labelsProperty.getLabels());
        while (tokenizer.hasMoreTokens()) {
          String word = tokenizer.nextToken();
          labels.add(jenkins.getLabelAtom(word));
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<LabelAtom> findLabels(Node node) {
    Jenkins jenkins = Jenkins.getInstance();
    // This is null when the node has no tool location property; addLabels then uses default homes.
    ToolLocationNodeProperty tools =
        node.getNodeProperties().get(ToolLocationNodeProperty.class);

    // A set keeps a label shared by several installations from appearing twice.
    HashSet<LabelAtom> labels = new HashSet<LabelAtom>();
    for (Descriptor<ToolInstallation> descriptor
        : jenkins.getDescriptorList(ToolInstallation.class)) {
      assert descriptor instanceof ToolDescriptor;
      ToolDescriptor<?> toolDescriptor = (ToolDescriptor<?>)descriptor;
      addLabels(labels, tools, toolDescriptor);
    }

    return labels;
  }
}
