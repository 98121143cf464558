// Stand-in for Jenkins core, which no registry here serves: only the members that the Jenkins
// edition calls, each handed on to hudson.model.Hudson of Hudson 1.395.
package jenkins.model;

import hudson.DescriptorExtensionList;
import hudson.model.Describable;
import hudson.model.Descriptor;
import hudson.model.Hudson;
import hudson.model.labels.LabelAtom;

public class Jenkins {
  private final Hudson hudson;

  private Jenkins(Hudson hudson) {
    this.hudson = hudson;
  }

  public static Jenkins getInstance() {
    return new Jenkins(Hudson.getInstance());
  }

  public LabelAtom getLabelAtom(String name) {
    return hudson.getLabelAtom(name);
  }

  public <T extends Describable<T>, D extends Descriptor<T>> DescriptorExtensionList<T, D>
      getDescriptorList(Class<T> type) {
    return hudson.getDescriptorList(type);
  }
}
