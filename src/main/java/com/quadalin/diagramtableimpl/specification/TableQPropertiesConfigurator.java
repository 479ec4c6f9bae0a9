/*
 * Supplies a fixed property configuration for table diagrams. It adds no custom properties and no
 * listeners, and it provides no setter, group or resource provider. Its validator wraps the
 * caller's validator in TablePropertyNameValidator. The three boolean flags always return true,
 * and there is no state for dispose to release. TableSpecificationFactory.createConfigurator
 * creates it only for diagrams that TableManager reports as tables.
 */
package com.quadalin.diagramtableimpl.specification;

import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.properties.Property;
import com.quadalin.magicdraw.properties.PropertyResourceProvider;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesConfigurator;
import com.quadalin.magicdraw.properties.qproperties.QPropertiesSetter;
import com.quadalin.magicdraw.uml.PropertyNameValidator;
import com.quadalin.uml2.ext.jmi.smartlistener.SmartListenerConfig;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.Collections;
import java.util.List;

@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
class TableQPropertiesConfigurator
  implements QPropertiesConfigurator
{
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  TableQPropertiesConfigurator() {}

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public List getCustomProperties(Element element, PropertyNameValidator validator)
  {
    // Returns the shared immutable empty list, so a caller cannot add to it; both arguments are
    // ignored.
    return Collections.emptyList();
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public boolean isForceConfiguration()
  {
    // Constant true, independent of any element or state, like isUseForQProperties and
    // isModeChangeSupported below.
    return true;
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public void addListeners(String listenerName, SmartListenerConfig config)
  {
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public SmartListenerConfig createSmartListenerConfig(Property property, Element element)
  {
    // No listener config is built for any property. Together with the empty addListeners above,
    // this configurator attaches no change listeners to table properties.
    return null;
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public PropertyNameValidator createValidator(PropertyNameValidator validator)
  {
    // The only method here with real behaviour. The returned validator calls the given one first
    // and then rejects table-structure column properties. Because isValid calls the given
    // validator without a null check, passing null leads to an exception on the first isValid
    // call.
    return new TablePropertyNameValidator(validator);
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public QPropertiesSetter getQPropertiesSetter()
  {
    // Null here and in getGroup and getResourceProvider below means this configurator supplies
    // none of these, whatever property is passed.
    return null;
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public boolean isUseForQProperties()
  {
    // Constant true, so the configurator is always offered for these properties.
    return true;
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public String getGroup(Property property)
  {
    return null;
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public PropertyResourceProvider getResourceProvider(Property property)
  {
    return null;
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public boolean isModeChangeSupported()
  {
    // Constant true, the same for every table diagram.
    return true;
  }

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public void dispose() {
  }
}
