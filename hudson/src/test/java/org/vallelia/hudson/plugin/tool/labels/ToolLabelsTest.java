/*
 * Checks the finder in a running Hudson: labels from JDK and Ant installations are compared for
 * the master and for a slave with its own tool homes, and the configure page is used to save,
 * reload and read back the property.
 */
package org.vallelia.hudson.plugin.tool.labels;

import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import hudson.model.JDK;
import hudson.model.LabelFinder;
import hudson.model.Node;
import hudson.model.labels.LabelAtom;
import hudson.slaves.DumbSlave;
import hudson.tasks.Ant.AntInstallation;
import hudson.tools.ToolLocationNodeProperty;
import hudson.tools.ToolLocationNodeProperty.ToolLocation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jvnet.hudson.test.HudsonTestCase;
import org.vallelia.hudson.plugin.tool.labels.resources.Messages;

public class ToolLabelsTest extends HudsonTestCase
{
  /**
   * Wraps one labels property in the list that the installation constructors take.
   */
  private static List<ToolLabelsProperty> property(String labels)
  {
    return Collections.singletonList(new ToolLabelsProperty(labels));
  }

  /**
   * Expected atoms come from the same getLabelAtom call that the finder uses, so set equality
   * compares like with like.
   */
  private Set<LabelAtom> atoms(String... names)
  {
    Set<LabelAtom> atoms = new HashSet<LabelAtom>();
    for (String name : names)
    {
      atoms.add(hudson.getLabelAtom(name));
    }
    return atoms;
  }

  private Collection<LabelAtom> find(Node node)
  {
    return LabelFinder.all().get(ToolLabelsFinder.class).findLabels(node);
  }

  public void testLabelsFromToolsOnNodes() throws Exception
  {
    JDK.DescriptorImpl jdks = hudson.getDescriptorByType(JDK.DescriptorImpl.class);
    jdks.setInstallations(new JDK("jdk1", "/opt/jdk1", property(" a  b\n\tc ")),
        new JDK("jdk2", "/opt/jdk2", property("c e")), new JDK("jdk3", "/opt/jdk3"));
    AntInstallation.DescriptorImpl ants =
        hudson.getDescriptorByType(AntInstallation.DescriptorImpl.class);
    // Ant1's global home is empty, so its labels b and d are absent on the master: only jdk1 (a,
    // b, c) and jdk2 (c, e) count, and jdk3 has no property.
    ants.setInstallations(new AntInstallation("ant1", "", property("b d")));
    assertEquals(atoms("a", "b", "c", "e"), find(hudson));

    // The node's homes come first: jdk1 has none there, ant1 has one.
    DumbSlave slave = createSlave();
    slave.getNodeProperties().add(new ToolLocationNodeProperty(
        new ToolLocation(jdks, "jdk1", ""), new ToolLocation(ants, "ant1", "/usr/ant")));
    // The empty node home for jdk1 is used instead of null, so it does not fall back to /opt/jdk1
    // and a drops out, while ant1's /usr/ant adds b and d.
    assertEquals(atoms("b", "c", "d", "e"), find(slave));
  }

  public void testConfigureProperty() throws Exception
  {
    hudson.getDescriptorByType(JDK.DescriptorImpl.class).setInstallations(
        new JDK("jdk1", "/opt/jdk1", property("a")));
    AntInstallation.DescriptorImpl ants =
        hudson.getDescriptorByType(AntInstallation.DescriptorImpl.class);
    ants.setInstallations(new AntInstallation("ant1", "/opt/ant"));
    HtmlPage page = new WebClient().goTo("configure");
    assertTrue(page.asText().contains(Messages.getToolPropertyDisplayName()));
    HtmlForm form = page.getFormByName("config");
    List<HtmlInput> inputs = form.getInputsByName("_.labels");
    // Two labels fields are expected, though only jdk1 carries the property.
    assertEquals(2, inputs.size());
    for (HtmlInput input : inputs)
    {
      input.setValueAttribute("x  y");
    }
    submit(form);

    hudson.reload();
    assertEquals("x  y", ToolLabelsProperty.of(hudson.getJDK("jdk1")).getLabels());
    // Filling the field for ant1, which had no property, does not attach one.
    assertNull(ToolLabelsProperty.of(ants.getInstallations()[0]));
    assertTrue(hudson.getAssignedLabels().contains(hudson.getLabelAtom("y")));
  }
}
